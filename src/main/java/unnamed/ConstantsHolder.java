/*
 * Exposes the shared ComposeNodeKeys instance as an interface constant.
 */
package unnamed;

public abstract interface ConstantsHolder
{
	public static final ComposeNodeKeys DEFAULT_INSTANCE=ComposeNodeKeys.INSTANCE;
}
