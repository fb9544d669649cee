/*
 * Adapts one of two admin chart composables to a two-argument composable function, picking the
 * chart by a kind that the chosen constructor fixes. The series constructor sets kind 0 and stores
 * two lists in first and second; the threshold constructor sets kind 1 and stores two Double
 * values there. invoke unpacks the composer and the changed flags from its arguments and forwards
 * them, with the stored fields, to AdminChartsKt.DualSeriesChart or ThresholdChart.
 */
package unnamed;

import java.util.List;

import uk.co.zensalor.ppmaps.ui.admin.AdminChartsKt;

public final class ChartFunction implements ComposableFunction1
{
	public final int kind;
	public final List items;
	/**
	 * Holds a List for kind 0 or a Double for kind 1, and invoke casts it to match, so kind and
	 * value type must stay paired.
	 */
	public final Object first;
	public final Object second;
	public final SingleArgFunction callback;
	public final Modifier axis;
	public final float scale;
	public final int width;
	public final int height;

	// Chart with two threshold values.
	public ChartFunction(List items, SingleArgFunction callback, Modifier axis, float scale, Double first, Double second, int width, int height)
	{
		this.kind=1;
		this.items=items;
		this.callback=callback;
		this.axis=axis;
		this.scale=scale;
		this.first=first;
		this.second=second;
		this.width=width;
		this.height=height;
	}

	// Chart with two extra series.
	public ChartFunction(List items, List first, List second, SingleArgFunction callback, Modifier axis, float scale, int width, int height)
	{
		this.kind=0;
		this.items=items;
		this.first=first;
		this.second=second;
		this.callback=callback;
		this.axis=axis;
		this.scale=scale;
		this.width=width;
		this.height=height;
	}

	@Override
	public final Object invoke(Object composerArg, Object changedArg)
	{
		int kind=this.kind;
		Object second=this.second;
		Object first=this.first;
		switch (kind)
		{
			case 0:
			{
				List pc=(List)first;
				List mc=(List)second;
				Composer composer=(Composer)composerArg;
				int changed=(Integer)changedArg;
				return AdminChartsKt.DualSeriesChart(this.items,pc,mc,this.callback,this.axis,this.scale,this.width,this.height,composer,changed);
			}
			// Any kind other than 0 takes the threshold path.
			default:
			{
				Double breatherThreshold=(Double)first;
				Double ivThreshold=(Double)second;
				Composer composer=(Composer)composerArg;
				int changed=(Integer)changedArg;
				return AdminChartsKt.ThresholdChart(this.items,this.callback,this.axis,this.scale,breatherThreshold,ivThreshold,this.width,this.height,composer,changed);
			}
		}
	}
}
