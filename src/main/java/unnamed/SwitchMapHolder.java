/*
 * Holds an array indexed by StateKind ordinal and sized to the current number of values. Ordinals
 * 0, 1 and 2 map to 1, 2 and 3, and any further ordinals stay 0.
 */
package unnamed;

public abstract class SwitchMapHolder
{
	public static final int[] $SwitchMap$unnamed$StateKind;

	// Maps each StateKind ordinal to its switch case.
	static
	{
		int[] map=new int[StateKind.values().length];
		try
		{
			map[0]=1;
		}
		catch(NoSuchFieldError ignored)
		{
		}
		try
		{
			map[1]=2;
		}
		catch(NoSuchFieldError ignored)
		{
		}
		try
		{
			map[2]=3;
		}
		catch(NoSuchFieldError ignored)
		{
		}
		$SwitchMap$unnamed$StateKind=map;
	}
}
