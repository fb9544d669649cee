/*
 * Abstract session over CompositionState values, with abstract state queries, attach, detach and
 * remove, tag setting and a snapshot context. Its event, request, reset and stop hooks default to
 * doing nothing, and getDispatcher returns EmptyLocals.VALUE unless overridden.
 */
package unnamed;

import java.util.Set;

public abstract class ChannelSession {

    public abstract void applyState(CompositionState parent, KeyedLambda content);
    public abstract boolean isClosed();
    public abstract boolean isReady();
    public abstract boolean isDone();
    public abstract int size();

    public LocalValues getDispatcher() {
        return EmptyLocals.VALUE;
    }

    public void onEvent(ComposerState event) {
    }

    public void onRequest(ComposerHandle composer) {
    }

    public void onReset() {
    }

    public abstract ExecutionContext getSnapshot();
    public abstract void attach(CompositionState state);
    public abstract void setTags(Set recomposeScopes);
    public abstract void detach(CompositionState state);
    public abstract void remove(CompositionState state);

    public void onStop() {
    }

}
