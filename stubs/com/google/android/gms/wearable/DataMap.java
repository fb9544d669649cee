// Stand-in for Play services' com.google.android.gms.wearable.DataMap: string-keyed values
// (strings, doubles, nested DataMaps) that turn into bytes and back.
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeMap;

/**
 * Play services' DataMap also holds ints, longs, booleans, byte arrays, assets and lists and has
 * remove and containsKey; this stub has none of these.
 */
public class DataMap {
    private static final byte NULL = 0;
    private static final byte STRING = 1;
    private static final byte DOUBLE = 2;
    private static final byte MAP = 3;

    // Sorted, so the same contents always give the same bytes.
    private final TreeMap<String, Object> map = new TreeMap<>();

    public DataMap() {
    }

    public void putString(String key, String value) {
        map.put(key, value);
    }

    public void putDouble(String key, double value) {
        map.put(key, value);
    }

    public void putDataMap(String key, DataMap value) {
        map.put(key, value);
    }

    public String getString(String key) {
        Object v = map.get(key);
        return v instanceof String ? (String) v : null;
    }

    public double getDouble(String key) {
        return getDouble(key, 0.0);
    }

    public double getDouble(String key, double defaultValue) {
        Object v = map.get(key);
        return v instanceof Double ? (Double) v : defaultValue;
    }

    public DataMap getDataMap(String key) {
        Object v = map.get(key);
        return v instanceof DataMap ? (DataMap) v : null;
    }

    public Object get(String key) {
        return map.get(key);
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(map.size());
            for (java.util.Map.Entry<String, Object> e : map.entrySet()) {
                writeText(out, e.getKey());
                Object v = e.getValue();
                if (v == null) {
                    out.writeByte(NULL);
                } else if (v instanceof String) {
                    out.writeByte(STRING);
                    writeText(out, (String) v);
                } else if (v instanceof Double) {
                    out.writeByte(DOUBLE);
                    out.writeDouble((Double) v);
                } else {
                    out.writeByte(MAP);
                    writeBlob(out, ((DataMap) v).toByteArray());
                }
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static DataMap fromByteArray(byte[] bytes) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
            DataMap m = new DataMap();
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String key = readText(in);
                byte type = in.readByte();
                switch (type) {
                    case NULL: m.map.put(key, null); break;
                    case STRING: m.map.put(key, readText(in)); break;
                    case DOUBLE: m.map.put(key, in.readDouble()); break;
                    case MAP: m.map.put(key, fromByteArray(readBlob(in))); break;
                    default: throw new IllegalArgumentException("unknown DataMap entry type " + type);
                }
            }
            return m;
        } catch (IOException e) {
            throw new IllegalArgumentException("not DataMap bytes", e);
        }
    }

    private static void writeText(DataOutputStream out, String s) throws IOException {
        writeBlob(out, s.getBytes(StandardCharsets.UTF_8));
    }

    private static String readText(DataInputStream in) throws IOException {
        return new String(readBlob(in), StandardCharsets.UTF_8);
    }

    private static void writeBlob(DataOutputStream out, byte[] b) throws IOException {
        out.writeInt(b.length);
        out.write(b);
    }

    private static byte[] readBlob(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataMap && map.equals(((DataMap) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
