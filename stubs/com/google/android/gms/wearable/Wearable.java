// Stand-in for Play services' com.google.android.gms.wearable.Wearable: hands out the data-layer
// stand-in client.
package com.google.android.gms.wearable;

import android.content.Context;

public final class Wearable {
    private Wearable() {
    }

    public static DataClient getDataClient(Context context) {
        return new DataClient(context);
    }
}
