package uk.co.zensalor.ppmaps;

import com.google.gson.JsonElement;

import unnamed.Function1;
import unnamed.FunctionReference;
import unnamed.Unit;

/**
 * Bound reference to setQuiet on a given PrefsSync, usable wherever a one-argument function is
 * expected.
 */
final class QuietSyncFunction extends FunctionReference implements Function1 {
    public QuietSyncFunction(Object receiver) {
        super(1, 0, PrefsSync.class, receiver, "setQuiet", "setQuiet(Lcom/google/gson/JsonElement;)V");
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
