// Stand-in for Play services' com.google.android.gms.wearable.PutDataMapRequest: builds a
// PutDataRequest from a DataMap.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataMapRequest {
    private final PutDataRequest request;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(PutDataRequest request) {
        this.request = request;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(PutDataRequest.create(path));
    }

    public Uri getUri() {
        return request.getUri();
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    public PutDataMapRequest setUrgent() {
        request.setUrgent();
        return this;
    }

    public boolean isUrgent() {
        return request.isUrgent();
    }

    /** The request, its data the DataMap's bytes, and each top-level asset of the map added under its key. */
    public PutDataRequest asPutDataRequest() {
        request.setData(dataMap.toByteArray());
        for (String key : dataMap.keySet()) {
            Object v = dataMap.get(key);
            if (v instanceof Asset) request.putAsset(key, (Asset) v);
        }
        return request;
    }
}
