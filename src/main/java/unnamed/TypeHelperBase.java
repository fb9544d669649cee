/*
 * Empty abstract subclass of TypeSupport that adds no members and only inherits.
 */
package unnamed;

public abstract class TypeHelperBase extends TypeSupport {}
