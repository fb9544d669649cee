/*
 * Bound one-argument function reference to PrefsSync.setQuiet. The receiver given at construction
 * is used as the PrefsSync, and the generic invoke casts its argument to JsonElement and returns
 * Unit.
 */
package uk.co.zensalor.ppmaps;

import com.google.gson.JsonElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class QuietSyncFunction extends FunctionReferenceImpl implements Function1 {
    public QuietSyncFunction(Object receiver) {
        super(1, receiver, PrefsSync.class, "setQuiet", "setQuiet(Lcom/google/gson/JsonElement;)V", 0);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((JsonElement) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(JsonElement element) {
        ((PrefsSync) this.receiver).setQuiet(element);
    }
}
