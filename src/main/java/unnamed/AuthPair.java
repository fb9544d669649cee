/*
 * Immutable pair of one PairOwner and one PairInfo; the constructor takes the owner first.
 */
package unnamed;

public final class AuthPair {
    public final PairInfo info;
    public final PairOwner owner;
    public AuthPair(PairOwner owner, PairInfo info) {
        this.info = info;
        this.owner = owner;
    }
}
