// Stand-in for Play services' com.google.android.gms.tasks.Tasks: makes tasks that are already
// complete, with a result or a failure.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Done<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Done<>(null, e);
    }

    /** A finished task: success listeners hear the result, failure listeners the exception. */
    private static final class Done<T> extends Task<T> {
        private final T result;
        private final Exception exception;

        Done(T result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public T getResult() {
            // Play services throws RuntimeExecutionException here; this stub throws a plain
            // RuntimeException.
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            if (exception == null) listener.onSuccess(result);
            return this;
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            if (exception != null) listener.onFailure(exception);
            return this;
        }
    }
}
