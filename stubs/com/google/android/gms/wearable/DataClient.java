// Stand-in for Play services' com.google.android.gms.wearable.DataClient: the Wear OS data layer
// kept in this process. putDataItem stores the item under its path (replacing the one before, as
// the data layer does); getDataItem reads it back. Nothing reaches a watch.
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DataClient {
    /** The node id this device's items carry in their URIs. */
    static final String LOCAL_NODE = "local";

    private static final Map<String, DataItem> items = new HashMap<>();

    DataClient(Context context) {
    }

    /** Stores a copy of [request]'s data under its path; the task's result is the stored item. */
    public Task<DataItem> putDataItem(PutDataRequest request) {
        String path = request.getUri().getPath();
        Uri uri = new Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).authority(LOCAL_NODE).path(path).build();
        byte[] data = request.getData() == null ? null : request.getData().clone();
        DataItem item = new StoredItem(uri, data);
        synchronized (items) {
            items.put(path, item);
        }
        return Tasks.forResult(item);
    }

    /** The item last put at [uri]'s path (any node), or a null result if there is none. */
    public Task<DataItem> getDataItem(Uri uri) {
        // Only the path is matched, so any host finds the item; Play services matches the node in
        // the host too.
        synchronized (items) {
            return Tasks.forResult(items.get(uri.getPath()));
        }
    }

    private static final class StoredItem implements DataItem {
        private final Uri uri;
        private final byte[] data;

        StoredItem(Uri uri, byte[] data) {
            this.uri = uri;
            this.data = data;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public byte[] getData() {
            return data == null ? null : data.clone();
        }

        @Override
        public String toString() {
            return "DataItem(" + uri + ", " + (data == null ? 0 : data.length) + " bytes)";
        }
    }
}
