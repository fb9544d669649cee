package unnamed;

import java.util.List;

/**
 * Holds text inputs and recreates the cached painter when there is none, the layout key changed,
 * or the cached painter reports itself stale.
 */
public final class InputRefresher
{

	public final PainterSource painterSource;

	public final LayoutInfo layoutInfo;

	public final int maxLines;

	public final int minLines;

	public final boolean softWrap;

	public final int overflow;

	public final DensityInfo density;

	public final FontResolver fontFamilyResolver;

	public final List spans;

	public LayoutKey cachedKey;

	public TextPainter cachedPainter;

	// flags is not used
	public InputRefresher(PainterSource painterSource,LayoutInfo layoutInfo,boolean softWrap,DensityInfo density,FontResolver fontFamilyResolver,int flags)
	{
		this.painterSource=painterSource;
		this.layoutInfo=layoutInfo;
		// Fixed defaults: unlimited lines (Integer.MAX_VALUE), at least one line, overflow mode 1
		// and no spans. Only softWrap and the resolvers come from the caller.
		this.maxLines=2147483647;
		this.minLines=1;
		this.softWrap=softWrap;
		this.overflow=1;
		this.density=density;
		this.fontFamilyResolver=fontFamilyResolver;
		this.spans=EmptyItems.INSTANCE;
	}

	public final void refresh(LayoutKey key)
	{
		TextPainter painter=this.cachedPainter;
		// The key is compared by identity, so an equal but distinct key still rebuilds the
		// painter.
		if(painter==null||key!=this.cachedKey||painter.isStale())
		{
			this.cachedKey=key;
			LayoutInfo resolved=LayoutResolver.resolve(this.layoutInfo,key);
			painter=new TextPainter(this.painterSource,resolved,this.spans,this.density,this.fontFamilyResolver);
		}
		this.cachedPainter=painter;
	}
}
