/*
 * Captures Map<String, List<Double>> as a runtime generic type for Gson.
 */
package uk.co.zensalor.ppmaps

import com.google.gson.reflect.TypeToken

class DoubleListMapType : TypeToken<Map<String, List<Double>>>()
