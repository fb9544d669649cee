/*
 * A resolver first tests a SlotOwner with matches, then produces its Resumable array with resolve.
 */
package unnamed;

public abstract class ArgumentResolver {
    public abstract boolean matches(SlotOwner types);

    public abstract Resumable[] resolve(SlotOwner types);
}
