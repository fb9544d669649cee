// Stand-in for Play services' com.google.android.gms.tasks.CancellationToken: only its type is
// used (the app passes null to getCurrentLocation).
package com.google.android.gms.tasks;

/**
 * Lacks onCanceledRequested.
 */
public abstract class CancellationToken {
    public abstract boolean isCancellationRequested();
}
