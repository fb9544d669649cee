/*
 * Offers fixed alert distances in metres and turns a metre count into a label: metres below 1000,
 * miles otherwise.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final class DistanceChoices {
    public static final DistanceChoices INSTANCE = new DistanceChoices();
    private static final List<Integer> all = CollectionsKt.listOf(new Integer[]{100, 250, 500, 800, 1609, 3219, 4828, 8047, 16093});

    private DistanceChoices() {
    }

    public final List<Integer> getAll() {
        return all;
    }

    /**
     * Values within 0.01 of a whole mile print without decimals: 1609 gives 0.9998 mi, so "1 mi",
     * while 1200 gives 0.7456, so "0.7 mi".
     */
    public final String label(int metres) {
        if (metres < 1000) {
            return metres + " m";
        }
        double miles = metres / 1609.344d;
        if (Math.abs(miles - MathKt.roundToInt(miles)) < 0.01d) {
            return MathKt.roundToInt(miles) + " mi";
        }
        return String.format(Locale.UK, "%.1f mi", miles);
    }
}
