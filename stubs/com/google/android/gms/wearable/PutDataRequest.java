// Stand-in for Play services' com.google.android.gms.wearable.PutDataRequest: a data-layer item
// to put (path, data bytes, assets, urgency).
package com.google.android.gms.wearable;

import android.net.Uri;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PutDataRequest {
    public static final String WEAR_URI_SCHEME = "wear";

    private final Uri uri;
    private byte[] data;
    private final Map<String, Asset> assets = new LinkedHashMap<>();
    private boolean urgent;

    private PutDataRequest(Uri uri) {
        this.uri = uri;
    }

    /** A request for the item at [path], which must not be empty. */
    public static PutDataRequest create(String path) {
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

    public PutDataRequest putAsset(String key, Asset asset) {
        if (key == null || asset == null) throw new NullPointerException("asset key and asset must not be null");
        assets.put(key, asset);
        return this;
    }

    public Asset getAsset(String key) {
        return assets.get(key);
    }

    public Map<String, Asset> getAssets() {
        return Collections.unmodifiableMap(assets);
    }

    /** Marks the item for immediate delivery. */
    public PutDataRequest setUrgent() {
        urgent = true;
        return this;
    }

    public boolean isUrgent() {
        return urgent;
    }
}
