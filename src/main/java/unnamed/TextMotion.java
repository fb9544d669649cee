/*
 * A value pair of a mode number and an animated flag, with two shared instances. Equality compares
 * both fields, so any other combination prints as "Invalid".
 */
package unnamed;

/**
 * Text motion setting, either static or animated.
 */
public final class TextMotion
{
	public static final TextMotion STATIC;

	public static final TextMotion ANIMATED;

	public final int mode;
	public final boolean animated;

	static
	{
		// STATIC uses mode 2 and ANIMATED uses mode 1. toString matches by value, not by identity,
		// so new TextMotion(2,false) also prints TextMotion.Static.
		STATIC=new TextMotion(2,false);
		ANIMATED=new TextMotion(1,true);
	}

	public TextMotion(int mode,boolean animated)
	{
		this.mode=mode;
		this.animated=animated;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if(this!=obj)
		{
			if(!(obj instanceof TextMotion))
			{
				return false;
			}
			TextMotion textMotion=(TextMotion)obj;
			if(this.mode!=textMotion.mode||this.animated!=textMotion.animated)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public final int hashCode()
	{
		// Computes the mode's hash times 31 plus the flag's hash.
		return Boolean.hashCode(this.animated)+(Integer.hashCode(this.mode)*31);
	}

	@Override
	public final String toString()
	{
		if(equals(STATIC))
		{
			return "TextMotion.Static";
		}
		if(!equals(ANIMATED))
		{
			return "Invalid";
		}
		return "TextMotion.Animated";
	}
}
