/*
 * Captures Map<String, Boolean> as a runtime generic type for Gson.
 */
package uk.co.zensalor.ppmaps

import com.google.gson.reflect.TypeToken

class BooleanMapType : TypeToken<Map<String, Boolean>>()
