// Stand-in for Play services' com.google.android.gms.wearable.DataItem: one stored data-layer item.
package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * Lacks getAssets.
 */
public interface DataItem {
    Uri getUri();

    byte[] getData();
}
