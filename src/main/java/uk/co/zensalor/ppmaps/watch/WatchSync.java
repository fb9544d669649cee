/*
 * Builds a snapshot of app state from a string map and publishes it as one data item at a fixed
 * path on the Wearable data layer. push derives name, item and grunt maps, puts them with the
 * token and optional coordinates into a key-to-value map, and serializes that map in sorted key
 * order into a DataMapMessage byte array. It then attaches any assets collected during conversion
 * and sends the request through a new data client. The singleton keeps no mutable state, so each
 * call builds its own request.
 */
package uk.co.zensalor.ppmaps.watch;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.wearable.Asset;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApiSettings;
import unnamed.ArrayOutput;
import unnamed.CoreUtils;
import unnamed.DataMapEntry;
import unnamed.DataMapMessage;
import unnamed.DataRequest;
import unnamed.EntryValue;
import unnamed.Failures;
import unnamed.ListenerExecutors;
import unnamed.MessageBuilder;
import unnamed.MessageWriterSchema;
import unnamed.OutputWriter;
import unnamed.ProtoMessage;
import unnamed.SchemaRegistry;
import unnamed.StringMapBuilder;
import unnamed.Throws;
import unnamed.ValueConverter;
import unnamed.WearApi;
import unnamed.WearDataClient;
import unnamed.WearDataMap;
import unnamed.WearOptions;

/**
 * Pushes the app state (token, name, item and grunt maps and the optional
 * location) to paired Wear OS watches through the Wearable data layer.
 */
public final class WatchSync {

    /**
     * Every push builds its item URI from this one path.
     */
    public static final String PATH = "/ppmaps/state";
    public static final WatchSync INSTANCE = new WatchSync();

    private WatchSync() {}

    /**
     * Sends the supplied state as an urgent data item. Errors from the data
     * client are ignored.
     */
    public void push(Context ctx,
                     String userToken,
                     Map<String, String> diadem,
                     Double lat,
                     Double lng) {
        // Names come from the shared MiniDiadem helper. The numbered calls keep entries such as
        // item_12 under key 12 and grunt_a_3 under key 3.
        Map<String, String> pokemonNames = uk.co.zensalor.ppmaps.shared.MiniDiadem.INSTANCE.pokemonNames(diadem);
        Map<String, String> itemMap  = numbered(diadem, "item_");
        Map<String, String> gruntMap = numbered(diadem, "grunt_a_");

        // With the current non-empty constant this branch is not taken.
        if (TextUtils.isEmpty(PATH)) {
            Throws.badArgument("An empty path was supplied.");
            return;
        }
        // The URI carries the wear scheme and the path, with no authority set.
        Uri uri = new Uri.Builder().scheme("wear").path(PATH).build();
        CoreUtils.requireNonNull("uri must not be null", uri);
        // The bundle receives the assets after serialization, and the null data slot is filled
        // with the serialized bytes.
        DataRequest req = new DataRequest(uri, new Bundle(), null, 1800000L);
        HashMap<String, Object> root = new HashMap<>();
        // A null token becomes an empty string, so the token key is present in every item.
        root.put("token", userToken == null ? "" : userToken);

        // Each submap is added only when it has entries, so an empty map leaves no key in the
        // item.
        if (!pokemonNames.isEmpty()) {
            WearDataMap names = new WearDataMap();
            for (Map.Entry<String, String> e : pokemonNames.entrySet()) {
                names.map.put(e.getKey(), e.getValue());
            }
            root.put("names", names);
        }
        if (!itemMap.isEmpty()) {
            WearDataMap items = new WearDataMap();
            for (Map.Entry<String, String> e : itemMap.entrySet()) {
                items.map.put(e.getKey(), e.getValue());
            }
            root.put("items", items);
        }
        if (!gruntMap.isEmpty()) {
            WearDataMap grunts = new WearDataMap();
            for (Map.Entry<String, String> e : gruntMap.entrySet()) {
                grunts.map.put(e.getKey(), e.getValue());
            }
            root.put("grunts", grunts);
        }
        // Coordinates go in only as a pair, under lat and lon; a single coordinate is dropped.
        if (lat != null && lng != null) {
            root.put("lat", lat);
            root.put("lon", lng);
        }

        // Serialize the entries, in key order, into a data map message.
        ArrayList<Asset> assets = new ArrayList<>();
        MessageBuilder mbuilder = DataMapMessage.newBuilder();
        // Sorting gives a fixed entry order; with every key present it is grunts, items, lat, lon,
        // names, token.
        java.util.TreeSet<String> keys = new java.util.TreeSet<>(root.keySet());
        java.util.ArrayList<DataMapEntry> entries = new java.util.ArrayList<>();
        java.util.Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String k = it.next();
            Object v = root.get(k);
            MessageBuilder eb = DataMapEntry.newBuilder();
            // ensureMutable comes before each direct write to eb.instance, because the setters
            // write that instance in place.
            eb.ensureMutable();
            DataMapEntry.setKey((DataMapEntry) eb.instance, k);
            // The converter may append Asset objects to assets, and each asset's index in that
            // list later becomes its bundle key.
            EntryValue val = ValueConverter.toValue(assets, v);
            eb.ensureMutable();
            DataMapEntry.setValue((DataMapEntry) eb.instance, val);
            entries.add((DataMapEntry) eb.build());
        }
        mbuilder.ensureMutable();
        DataMapMessage.setEntries((DataMapMessage) mbuilder.instance, entries);
        ProtoMessage bmmsg = (DataMapMessage) mbuilder.build();
        byte[] bytes;
        try {
            // The array is sized exactly to the serialized size. A short write raises
            // IllegalStateException, which is not caught here and propagates out of push.
            int size = bmmsg.serializedSize();
            byte[] out = new byte[size];
            ArrayOutput os = new ArrayOutput(size, out);
            MessageWriterSchema schema = SchemaRegistry.INSTANCE.schemaFor(bmmsg.getClass());
            OutputWriter coded = os.writer;
            // The stream's own writer is reused when present; otherwise one is created around the
            // stream.
            if (coded == null) coded = new OutputWriter(os);
            schema.writeTo(bmmsg, coded);
            int remaining = size - os.position;
            if (remaining != 0) {
                throw new IllegalStateException("Did not write as much data as expected.");
            }
            bytes = out;
        } catch (IOException e) {
            // On IOException the failure is reported and push returns without sending anything.
            Failures.ioFailure("Serializing " + DataMapMessage.class.getName()
                    + " to a byte array threw an IOException (should never happen).", e);
            return;
        }
        req.data = bytes;
        // Assets are keyed by their list index as decimal strings, "0", "1" and so on, matching
        // the order in which the converter added them.
        for (int i = 0; i < assets.size(); i++) {
            String key = Integer.toString(i);
            Asset a = (Asset) assets.get(i);
            if (key == null) {
                Throws.badState("asset key cannot be null: " + a);
                return;
            }
            if (a == null) {
                Throws.badState("asset cannot be null: key=" + key);
                return;
            }
            // Level 3 is Log.DEBUG, so this line only logs when debug logging is enabled for the
            // DataMap tag.
            if (Log.isLoggable("DataMap", 3)) {
                Log.d("DataMap", "asPutDataRequest: adding asset: " + key + " " + a.toString());
            }
            req.assets.putParcelable(key, a);
        }
        req.deadline = 0L;

        try {
            // A fresh client is built on the application context for every call. Both the empty
            // failure listener and the catch-all swallow send errors, so the caller gets no signal
            // that a push failed.
            new WearDataClient(ctx.getApplicationContext(), WearApi.API, WearOptions.DEFAULT, ApiSettings.DEFAULT)
                    .putDataItem(req)
                    .addOnFailureListener(ListenerExecutors.DEFAULT, failure -> {
                        // Failures are ignored.
                    });
        } catch (Throwable t) {
            // Errors are ignored.
        }
    }

    /** Entries whose key is `prefix` followed by digits, keyed by those digits. */
    private Map<String, String> numbered(Map<String, String> d, String prefix) {
        // Keeps only keys made of the prefix followed by one or more characters that are all
        // digits, keyed by that tail. With prefix item_, item_7 gives 7, while item_ and item_7a
        // are skipped. Character.isDigit also accepts non-ASCII digits.
        StringMapBuilder out = new StringMapBuilder();
        for (Map.Entry<String, String> e : d.entrySet()) {
            String k = e.getKey();
            String v = e.getValue();
            if (k.startsWith(prefix) && k.length() > prefix.length()) {
                String tail = k.substring(prefix.length());
                boolean numeric = true;
                for (int i = 0; i < tail.length(); i++) {
                    if (!Character.isDigit(tail.charAt(i))) { numeric = false; break; }
                }
                if (numeric) out.put(k.substring(prefix.length()), v);
            }
        }
        return out.build();
    }
}
