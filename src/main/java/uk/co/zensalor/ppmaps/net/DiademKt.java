/*
 * Typed lookups on a Gson JsonObject, one key per call. The scalar readers accept only JSON
 * primitives, so an explicit JSON null, an array or an object under the key yields null, while arr
 * and obj accept only their own element type. The object argument itself must be non-null.
 */
package uk.co.zensalor.ppmaps.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import unnamed.Failure;
import unnamed.Sets;

// JSON field readers over a Gson JsonObject. Safe defaults: missing or
// type-mismatched fields return null rather than throwing.

public final class DiademKt {
    public static final Boolean bool(JsonObject obj, String key) {
        JsonElement v = obj.get(key);
        if (v == null) return null;
        JsonPrimitive p = v.isJsonPrimitive() ? v.getAsJsonPrimitive() : null;
        if (p == null) return null;
        if (p.isBoolean()) return p.getAsBoolean();
        // Numbers go through getAsInt, which truncates first, so 0.5 becomes 0 and reads as false,
        // while -2 reads as true.
        if (p.isNumber()) return p.getAsInt() != 0;
        String s = p.getAsString();
        // Any other string is matched case-sensitively against these three, so "TRUE" or "no" give
        // false, never null.
        return Sets.setOf(new String[]{"1", "true", "yes"}).contains(s);
    }

    public static final Double dbl(JsonObject obj, String key) {
        JsonElement v = obj.get(key);
        if (v == null) return null;
        JsonPrimitive p = v.isJsonPrimitive() ? v.getAsJsonPrimitive() : null;
        if (p == null) return null;
        Object result;
        try {
            result = p.getAsDouble();
        } catch (Throwable e) {
            result = new Failure(e);
        }
        // An unparsable string such as "abc" throws inside getAsDouble; the Failure wrapper turns
        // that into null.
        return result instanceof Failure ? null : (Double) result;
    }

    public static final String str(JsonObject obj, String key) {
        JsonElement v = obj.get(key);
        if (v == null) return null;
        JsonPrimitive p = v.isJsonPrimitive() ? v.getAsJsonPrimitive() : null;
        if (p == null) return null;
        return p.getAsString();
    }

    public static final Integer int_(JsonObject obj, String key) {
        JsonElement v = obj.get(key);
        if (v == null) return null;
        JsonPrimitive p = v.isJsonPrimitive() ? v.getAsJsonPrimitive() : null;
        if (p == null) return null;
        Object result;
        try {
            // Parses as double and then narrows, so "7.9" gives 7 and -7.9 gives -7; Java
            // narrowing clamps huge values to Integer.MAX_VALUE or MIN_VALUE.
            result = (int) p.getAsDouble();
        } catch (Throwable e) {
            result = new Failure(e);
        }
        return result instanceof Failure ? null : (Integer) result;
    }

    public static final JsonArray arr(JsonObject obj, String key) {
        JsonElement v = obj.get(key);
        return v instanceof JsonArray ? (JsonArray)v : null;
    }

    public static final JsonObject obj(JsonObject obj, String key) {
        JsonElement v = obj.get(key);
        return v instanceof JsonObject ? (JsonObject)v : null;
    }
}
