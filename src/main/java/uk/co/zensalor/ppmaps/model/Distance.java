package uk.co.zensalor.ppmaps.model;

import unnamed.ba1;
import unnamed.gp1;

/**
 * Formats a distance given in metres for display: metres below 995 m, miles from there on.
 */
public final class Distance {

    public static final int $stable = 0;

    public static final Distance INSTANCE = new Distance();

    private Distance() {
    }

    /** Whole metres under 100 m, nearest 10 m under 995 m, then miles. */
    public final String text(double metres) {
        if (metres < 100.0) {
            return ba1.j(gp1.H(metres), " m");
        }
        // The switch sits at 995 rather than 1000 because 995 m would round to "1000 m". It shows
        // as "0.6 mi" instead (995 / 1609.344 ≈ 0.62).
        if (metres < 995.0) {
            // Nearest 10 m.
            int m = gp1.H(metres / 10.0) * 10;
            return ba1.j(m, " m");
        }
        // 1609.344 is metres per international mile, so 16093.44 m gives "10 mi".
        double miles = metres / 1609.344;
        if (miles < 10) {
            // One decimal below 10 miles.
            return String.format("%.1f mi", miles);
        }
        return ba1.j(gp1.H(miles), " mi");
    }
}
