/*
 * Captures Map<String, String> as a runtime generic type for Gson.
 */
package uk.co.zensalor.ppmaps

import com.google.gson.reflect.TypeToken

class StringMapType : TypeToken<Map<String, String>>()
