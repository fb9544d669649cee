// Stand-in for Play services' com.google.android.gms.wearable.DataMapItem: reads a DataItem's data
// back as the DataMap it was put from.
package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * Play services has getUri(); this stub keeps the URI unread.
 */
public final class DataMapItem {
    private final Uri uri;
    private final DataMap dataMap;

    private DataMapItem(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        byte[] data = item.getData();
        return new DataMapItem(item.getUri(), data == null ? new DataMap() : DataMap.fromByteArray(data));
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
