/*
 * DEFAULT is built once at class load as a KeyedLambda over SharedLambdas.FIRST, with a fixed
 * integer key and a false flag.
 */
package unnamed;

public abstract class DefaultSchemeHolder {
    public static final KeyedLambda DEFAULT;

    static {
        DEFAULT = new KeyedLambda(-1524796689, SharedLambdas.FIRST, false);
        SharedLambdas compose$registryScheme = SharedLambdas.SECOND;
        new KeyedLambda(2066864887, compose$registryScheme, false);
    }
}
