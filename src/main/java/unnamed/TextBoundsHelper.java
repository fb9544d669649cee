/*
 * Passes a character range to Paint.getTextBounds, which writes into rect the bounding box of the
 * text from start up to end.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

public abstract class TextBoundsHelper
{
	public static final void measureText(Paint paint, CharSequence text, int start, int end, Rect rect)
	{
		paint.getTextBounds(text,start,end,rect);
	}
}
