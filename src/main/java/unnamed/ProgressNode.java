/*
 * Layout and input node that measures its child with offset constraints and passes pointer events
 * to a pointer-input node it delegates to. A focus change sets enabled.
 */
package unnamed;

public final class ProgressNode extends DelegatingNodeBase implements MeasuringNode, PointerInputHandler, FocusEventHandler {
   public ActionFunction scope;
   public boolean enabled;
   public final PointerInputNode layer;

   public ProgressNode(ActionFunction scope) {
      super();
      this.scope = scope;
      PointerInputBlock block = new PointerInputBlock(this, null, 9);
      PointerSnapshot emptyEvent = PointerDefaults.emptyEvent;
      PointerInputNode node = new PointerInputNode(null, null, null, block);
      addDelegate(node);
      this.layer = node;
   }

   @Override
   public void onFocusEvent(FocusSnapshot state) {
      this.enabled = state.isFocused();
   }

   @Override
   public MeasureOutcome measure(MeasureContext context, MeasurableChild measurable, long constraints) {
      int padPx = context.dpToPx(40.0F);
      int barH = context.dpToPx(10.0F);
      int minW = barH * 2;
      int minH = padPx * 2;
      // Constraints are offset by minW and minH, and the same amounts are then subtracted from the
      // child's size. At density 2, padPx is 80 and barH is 20, so minW is 40 and minH is 160. A
      // 300x500 child then gives a 260x340 layout.
      final PlacedChild placeable = measurable.measure(ConstraintUtils.offset(minW, minH, constraints));
      int ph = placeable.height - minH;
      int pw = placeable.width - minW;
      return context.layout(pw, ph, LayoutDefaults.noAlignmentLines, new PlaceAction(placeable, barH, padPx, 3));
   }

   @Override
   public void onPointerEvent(PointerSnapshot event, PointerPass pass, long bounds) {
      this.layer.onPointerEvent(event, pass, bounds);
   }

   @Override
   public void onCancelPointerInput() {
      this.layer.onCancelPointerInput();
   }
}
