// Stand-in for Play services' com.google.android.gms.location.Priority: location accuracy levels.
package com.google.android.gms.location;

/**
 * Lacks PRIORITY_LOW_POWER and PRIORITY_PASSIVE.
 */
public final class Priority {
    private Priority() {
    }

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
}
