/*
 * Static helpers that append a rectangle or a rounded rectangle to the android.graphics.Path held
 * by a PathImpl, which each shape passed in must be. Both lazily create and then reuse the
 * PathImpl's RectF, and the rounded version does the same with its eight-entry radii array, so
 * later calls reuse the same storage. The winding direction comes from EnumOrdinals.ordinalOf(1).
 */
package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

public abstract interface PathShape
{
	static void addRectToPath(PathShape shape, BoundsRect rect)
	{
		// The cast requires shape to be a PathImpl.
		PathImpl pathImpl=(PathImpl)shape;
		float left=rect.left;
		float bottom=rect.bottom;
		float right=rect.right;
		float top=rect.top;
		// Every edge must be a real number; if any is NaN, the path is left unchanged and an
		// illegal-argument failure is raised.
		if((!Float.isNaN(left)&&!Float.isNaN(top)&&!Float.isNaN(right)&&!Float.isNaN(bottom)))
		{
			if(pathImpl.rect==null)
			{
				pathImpl.rect=new RectF();
			}
			RectF rectF=pathImpl.rect;
			rectF.set(left,top,right,bottom);
			Path path=pathImpl.path;
			RectF bounds=pathImpl.rect;
			// ordinal 0 draws counter-clockwise, 1 clockwise
			int ordinal=EnumOrdinals.ordinalOf(1);
			Path.Direction direction;
			if(ordinal!=0)
			{
				if(ordinal!=1)
				{
					Failures.unmatchedBranch();
					return;
				}
				direction=Path.Direction.CW;
			}
			else
			{
				direction=Path.Direction.CCW;
			}
			path.addRect(bounds,direction);
			return;
		}
		Failures.illegalArgument("Invalid rectangle, make sure no value is NaN");
	}

	static void addRoundRectToPath(PathShape shape, RoundedBounds rect)
	{
		Path.Direction directionCCW;

		PathImpl pathImpl=	(PathImpl)shape;
		if(pathImpl.rect==null)
		{
			pathImpl.rect=new RectF();
		}
		RectF rectF=pathImpl.rect;
		float left=rect.left;
		float top=rect.top;
		float right=rect.right;
		float bottom=rect.bottom;
		long topLeft=rect.topLeftRadius;
		long topRight=rect.topRightRadius;
		long bottomRight=rect.bottomRightRadius;
		long bottomLeft=rect.bottomLeftRadius;
		// Unlike addRectToPath, this method sets the edges without a NaN check.
		rectF.set(left,top,right,bottom);
		if(pathImpl.radii==null)
		{
			pathImpl.radii=new float[8];
		}
		float[] radii=pathImpl.radii;
		// Each packed corner radius is split into an x and a y value, stored from the top-left
		// corner clockwise, which is the pair order Path.addRoundRect reads.
		radii[0]=PackedRadius.x(topLeft);
		radii[1]=PackedRadius.y(topLeft);
		radii[2]=PackedRadius.x(topRight);
		radii[3]=PackedRadius.y(topRight);
		radii[4]=PackedRadius.x(bottomRight);
		radii[5]=PackedRadius.y(bottomRight);
		radii[6]=PackedRadius.x(bottomLeft);
		radii[7]=PackedRadius.y(bottomLeft);
		Path path=pathImpl.path;
		RectF bounds=pathImpl.rect;
		float[] cornerRadii=pathImpl.radii;
		// ordinal 0 draws counter-clockwise, 1 clockwise
		int ordinal=EnumOrdinals.ordinalOf(1);
		if(ordinal!=0)
		{
			if(ordinal!=1)
			{
				Failures.unmatchedBranch();
				return;
			}
			directionCCW=Path.Direction.CW;
		}
		else
		{
			directionCCW=Path.Direction.CCW;
		}
		path.addRoundRect(bounds,cornerRadii,directionCCW);
	}
}
