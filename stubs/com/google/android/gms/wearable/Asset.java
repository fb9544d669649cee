// Stand-in for Play services' com.google.android.gms.wearable.Asset: a blob of bytes attached to
// a data-layer item.
package com.google.android.gms.wearable;

import java.util.Arrays;

public class Asset {
    private final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] assetData) {
        if (assetData == null) throw new NullPointerException("assetData must not be null");
        return new Asset(assetData.clone());
    }

    public byte[] getData() {
        return data.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Asset && Arrays.equals(data, ((Asset) o).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return "Asset[size=" + data.length + "]";
    }
}
