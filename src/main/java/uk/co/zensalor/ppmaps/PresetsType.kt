/*
 * Captures List<FilterPreset> as a Gson type token, keeping generics past erasure.
 */
package uk.co.zensalor.ppmaps

import com.google.gson.reflect.TypeToken

class PresetsType : TypeToken<List<FilterPreset>>()
