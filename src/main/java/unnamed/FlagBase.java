/*
 * Abstract BaseElement subclass whose only member is the constant FLAGS_NONE, set to zero.
 */
package unnamed;

public abstract class FlagBase extends BaseElement
{
	public static final int FLAGS_NONE;

	static
	{
		FLAGS_NONE=0;
	}
}
