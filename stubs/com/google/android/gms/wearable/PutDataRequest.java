// Stand-in for Play services' com.google.android.gms.wearable.PutDataRequest: a data-layer item
// to put (path, data bytes, urgency).
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest {
    public static final String WEAR_URI_SCHEME = "wear";

    private final Uri uri;
    private byte[] data;

    private PutDataRequest(Uri uri) {
        this.uri = uri;
    }

    /** A request for the item at [path], which must not be empty. */
    public static PutDataRequest create(String path) {
        // Play services also demands a leading single "/"; this stub accepts any non-empty path.
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("An empty path was supplied.");
        return new PutDataRequest(new Uri.Builder().scheme(WEAR_URI_SCHEME).path(path).build());
    }

    public Uri getUri() {
        return uri;
    }

    public byte[] getData() {
        return data;
    }

    public PutDataRequest setData(byte[] data) {
        this.data = data;
        return this;
    }

    /** Marks the item for immediate delivery; the stand-in delivers every item at once. */
    public PutDataRequest setUrgent() {
        return this;
    }
}
