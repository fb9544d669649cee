/*
 * A three-argument composable lambda that draws a decoration box around the content it receives.
 * It uses stored settings for label, border, selection, shape, colours, leading and trailing
 * slots, modifier state and text style. invoke works out the change bits and skips when the
 * composer allows it. Otherwise it obtains a ContainerContent lambda and passes everything to
 * SharedCallbacks.DEFAULT.decorationBox.
 */
package unnamed;

public final class ContentComposable extends LambdaBase implements ComposeLambda
{
	public final String label;
	public final boolean showBorder;
	public final boolean selected;
	public final ContentShape shape;
	public final ContentColors colors;
	public final ComposableFunction1 leadingContent;
	public final ComposableFunction1 trailingContent;
	public final ModifierState modifierState;
	public final TextStyleSpec textStyle;

	public ContentComposable(String label,boolean showBorder,boolean selected,ContentShape shape,ContentColors colors,ComposableFunction1 leadingContent,ComposableFunction1 trailingContent,ModifierState modifierState,TextStyleSpec textStyle)
	{
		super(3);
		this.label=label;
		this.showBorder=showBorder;
		this.selected=selected;
		this.shape=shape;
		this.colors=colors;
		this.leadingContent=leadingContent;
		this.trailingContent=trailingContent;
		this.modifierState=modifierState;
		this.textStyle=textStyle;
	}

	@Override // ComposeLambda
	public final Object invoke(Object contentArg,Object composerArg,Object changedArg)
	{
		ComposableFunction1 content=(ComposableFunction1)contentArg;
		Composer composer=(Composer)composerArg;
		int changed=((Number)changedArg).intValue();
		// When the caller left the content's change bits unset, the composer is asked whether
		// content changed: the result is 4 if it did and 2 if not.
		if((changed&6)==0)
		{
			changed|=((ComposerImpl)composer).i(content)?4:2;
		}
		// skip when nothing changed and the composer allows skipping
		if((changed&19)==18)
		{
			ComposerImpl composerImpl=(ComposerImpl)composer;
			if(composerImpl.A())
			{
				composerImpl.O();
				return Unit.a;
			}
		}
		Unit unit=Unit.a;
		SharedCallbacks support=SharedCallbacks.DEFAULT;
		TextStyleSpec textStyle=this.textStyle;
		boolean showBorder=this.showBorder;
		ContentColors colors=this.colors;
		ModifierState modifierState=this.modifierState;
		// The container lambda is obtained through the composer under a fixed key, built from the
		// stored border, colours, modifier state and text style.
		ComposableLambdaImpl lambda=ComposableLambdas.rememberLambda(2108828640,new ContainerContent(showBorder,colors,modifierState,textStyle),composer);
		// Shifting changed left by 3 and masking with 112 moves the content's low change bits up
		// for decorationBox; for example, 4 becomes 32.
		support.decorationBox(this.label,content,this.showBorder,this.selected,this.shape,this.colors,this.leadingContent,this.trailingContent,this.modifierState,null,lambda,(Composer)composerArg,(changed<<3)&112);
		return unit;
	}
}
