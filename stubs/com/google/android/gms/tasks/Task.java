// Stand-in for Play services' com.google.android.gms.tasks.Task: the result of an asynchronous
// call. The stand-ins make tasks that are already complete (see Tasks), so listeners added to
// them are called at once, on the caller's thread.
package com.google.android.gms.tasks;

/**
 * Lacks isSuccessful, getException and other Play services Task methods.
 */
public abstract class Task<TResult> {
    /** The result of a successful task; a failed task throws its exception wrapped. */
    public abstract TResult getResult();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
