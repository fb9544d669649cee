// Stand-in for Play services' com.google.android.gms.wearable.PutDataMapRequest: builds a
// PutDataRequest from a DataMap.
package com.google.android.gms.wearable;

/**
 * Lacks Play services' setUrgent and getUri.
 */
public class PutDataMapRequest {
    private final PutDataRequest request;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(PutDataRequest request) {
        this.request = request;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(PutDataRequest.create(path));
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    /** The request, its data the DataMap's bytes. */
    public PutDataRequest asPutDataRequest() {
        request.setData(dataMap.toByteArray());
        return request;
    }
}
