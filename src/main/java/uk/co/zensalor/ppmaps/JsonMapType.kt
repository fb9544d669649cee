/*
 * Captures MutableMap<String, JsonObject> as a Gson type token, keeping generics past erasure.
 */
package uk.co.zensalor.ppmaps

import com.google.gson.JsonObject

import com.google.gson.reflect.TypeToken

class JsonMapType : TypeToken<MutableMap<String, JsonObject>>()
