/*
 * Returns the extras Bundle of a ViewStructure through ViewStructure.getExtras.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewStructure;

public abstract class ViewStructureUtils
{
	public static Bundle extrasOf(ViewStructure structure)
	{
		return structure.getExtras();
	}
}
