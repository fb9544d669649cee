package uk.co.zensalor.ppmaps

import com.google.gson.reflect.TypeToken as b93

/**
 * Like the other map types, this pins Map<String, Boolean> past erasure.
 */
class BooleanMapType : b93<Map<String, Boolean>>()
