/*
 * Lists the raid level codes offered, maps each code to a display name and tests whether a code
 * falls in the shadow range.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

import java.util.List;

import unnamed.a90;
import unnamed.ba1;

public final class RaidLevel {
    public static final RaidLevel INSTANCE = new RaidLevel();
    /**
     * name(90) returns "All", so 90 does not denote a single level.
     */
    private static final List<Integer> levels = a90.E(new Integer[]{1, 3, 5, 6, 7, 8, 9, 10, 11, 13, 15, 90});
    public static final int $stable = 8;

    private RaidLevel() {
    }

    public final List<Integer> getLevels() {
        return levels;
    }

    /**
     * True for 11 to 15 inclusive, so 11, 13 and 15 from the list count as shadow while 10 and 90
     * do not.
     */
    public final boolean isShadow(int i) {
        return 11 <= i && i < 16;
    }

    /**
     * Codes with no case of their own, such as 2 or 4, fall to the default and get their label
     * from ba1.l with "Level " and the number.
     */
    public final String name(int i) {
        if (i == 1) {
            return "1\u2605";
        }
        if (i == 3) {
            return "3\u2605";
        }
        if (i == 13) {
            return "Shadow 3\u2605";
        }
        if (i == 15) {
            return "Shadow 5\u2605";
        }
        if (i == 90) {
            return "All";
        }
        switch (i) {
            case 5:
                return "5\u2605 Legendary";
            case 6:
                return "Mega";
            case 7:
                return "Mega Legendary";
            case 8:
                return "Ultra Beast";
            case 9:
                return "Elite";
            case 10:
                return "Primal";
            case 11:
                return "Shadow 1\u2605";
            default:
                return ba1.l("Level ", i);
        }
    }
}
