/*
 * Deletes a saved spot on the server by its label, then drops the matching spots from the store's
 * local list.
 */
package uk.co.zensalor.ppmaps.ui.alerts

import android.net.Uri
import com.google.gson.JsonObject

/**
 * The local list changes only after the request returns, so a request that throws leaves every
 * local spot in place.
 */
internal suspend fun AlertsStore.deleteSpotByPost(label: String) {
    // The label is URI-encoded because it forms a path segment; the POST body is an empty JSON
    // object.
    AlertsApi.request("locations/${Uri.encode(label)}/delete", token, method = "POST", JsonObject())
    // Drops every local spot with this label.
    spots = spots.filter { it.label != label }
}
