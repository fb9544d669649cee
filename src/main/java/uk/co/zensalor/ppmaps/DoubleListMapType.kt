package uk.co.zensalor.ppmaps

import unnamed.b93

/**
 * Named subclass keeps the Map<String, List<Double>> type argument readable at runtime.
 */
class DoubleListMapType : b93<Map<String, List<Double>>>()
