package uk.co.zensalor.ppmaps.net

import android.net.Uri
import android.os.Build
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.zensalor.ppmaps.PPMapsApp
import uk.co.zensalor.ppmaps.ui.Updater
import java.util.regex.Pattern

/**
 * Client for the PPMaps push relay API. Stateless: callers pass the auth token with each request.
 */
object Relay {

  private val BASE = System.getProperty("ppmaps.relay.base") ?: "https://beta.alerts.example/push/api/"
  private val JSON = "application/json".toMediaType()

  /** Sends a JSON request to the relay and returns the parsed response; POST and PUT without a body send an empty object. */
  private suspend fun call(
    method: String, path: String, key: String?, body: JsonElement?,
    query: Map<String, String> = emptyMap(),
  ): JsonElement = withContext(Dispatchers.IO) {
    // With no token, this fails as a 401 before any network request.
    val key = key ?: throw Diadem.Failure("Sign in with Discord first.", 401)
    val url = Uri.parse(BASE + path).buildUpon().apply {
      query.forEach { (k, v) -> appendQueryParameter(k, v) }
    }.build().toString()
    // OkHttp refuses a body on GET and requires one on POST and PUT, so GET and DELETE send none
    // and a bodiless POST or PUT sends "{}".
    val req = Request.Builder().url(url).header("Authorization", "Bearer $key")
      .header("X-PPMaps-App", appHeader)
      .method(method, (body?.toString() ?: if (method != "POST" && method != "PUT") null else "{}")?.toRequestBody(JSON))
      .build()
    Diadem.http.newCall(req).execute().use { r ->
      val code = r.code
      // An empty or non-JSON body parses to null rather than throwing, so an HTML error page still
      // yields the generic message below.
      val parsed = (r.body?.string() ?: "").let { runCatching { JsonParser.parseString(it) }.getOrNull() }
      if (!r.isSuccessful) {
        val message = (parsed as? JsonObject)?.get("error")?.asString
          ?: "The alerts server answered with an error ($code)."
        throw Diadem.Failure(message, code)
      }
      // A successful empty or non-JSON reply comes back as an empty object (an empty body parses to
      // JSON null).
      parsed?.takeUnless { it.isJsonNull } ?: JsonObject()
    }
  }

  /** X-PPMaps-App header value: platform, app version and device, limited to printable ASCII. */
  private val appHeader: String by lazy {
    val ctx = PPMapsApp.instance
    val installedCode = Updater.installedCode(ctx)
    val raw = "Android; ${Updater.installedName(ctx)} ($installedCode); " +
      Build.MANUFACTURER.replaceFirstChar { it.uppercase() } + " " + Build.MODEL
    // OkHttp rejects header values outside printable ASCII, so a model name like "Café 5" is sent
    // as "Caf 5".
    Pattern.compile("[^\\x20-\\x7E]").matcher(raw).replaceAll("")
  }

  suspend fun get(path: String, key: String?, query: Map<String, String> = emptyMap()) = call("GET", path, key, null, query)
  suspend fun post(path: String, key: String?, body: JsonElement?) = call("POST", path, key, body)
  suspend fun put(path: String, key: String?, body: JsonElement?) = call("PUT", path, key, body)
  suspend fun delete(path: String, key: String?) = call("DELETE", path, key, null)
}
