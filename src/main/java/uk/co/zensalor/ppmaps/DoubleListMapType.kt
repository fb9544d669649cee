package uk.co.zensalor.ppmaps

import com.google.gson.reflect.TypeToken as b93

/**
 * Named subclass keeps the Map<String, List<Double>> type argument readable at runtime.
 */
class DoubleListMapType : b93<Map<String, List<Double>>>()
