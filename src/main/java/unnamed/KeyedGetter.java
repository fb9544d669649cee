/*
 * A readable property that is also a one-argument function, read through get.
 */
package unnamed;

public interface KeyedGetter extends ReadableProperty, UnaryFunction {
    Object get(Object obj);
}
