/*
 * Builds at class load a table indexed by PrimaryState ordinal: ordinal 0 maps to case 1 and
 * ordinal 1 to case 2, and any further ordinal stays 0. Each store is wrapped in a
 * NoSuchFieldError catch, so a missing entry leaves its slot at 0 instead of failing class
 * initialization.
 */
package unnamed;

/**
 * Ordinal lookup table for switches over enum values.
 */
public abstract class EnumSwitchMapHolder {
    public static final int[] $SwitchMap$unnamed$PrimaryState;

    static {
        int[] primaryMap = new int[PrimaryState.values().length];
        try {
            primaryMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            primaryMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] secondaryMap = new int[SecondaryState.values().length];
        try {
            secondaryMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            secondaryMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            secondaryMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$PrimaryState = primaryMap;
    }
}
