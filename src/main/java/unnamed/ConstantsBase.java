/*
 * Abstract base type exposing one shared constant, NONE, fixed at zero.
 */
package unnamed;

public abstract class ConstantsBase extends BaseType {
    public static final int NONE;

    static {
        NONE = 0;
    }
}
