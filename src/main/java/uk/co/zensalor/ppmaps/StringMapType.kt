package uk.co.zensalor.ppmaps

import com.google.gson.reflect.TypeToken as b93

/**
 * Subclassing keeps Map<String, String> in the generic superclass signature, surviving erasure.
 */
class StringMapType : b93<Map<String, String>>()
