/*
 * Change operation with no int arguments and two object arguments. Executing it takes a function
 * from object slot 0 and a composition handle from slot 1, then invokes the function with the
 * handle. Slot names are anchor and composition, and other positions defer to the base class.
 */
package unnamed;

public final class AnchorCompositionOp extends ChangeOperation {
    public static final AnchorCompositionOp INSTANCE = new AnchorCompositionOp(0, 2, 1);

    public AnchorCompositionOp(int intCount, int objectCount, int order) {
        super(intCount, objectCount, order);
    }

    @Override
    public final void execute(OperationArgs args, NodeApplier applier, StoreWriter writer, RememberTracker tracker) {
        SingleFunction content = (SingleFunction) args.objectAt(0);
        CompositionHandle composition = (CompositionHandle) args.objectAt(1);
        content.invoke(composition);
    }

    @Override
    public final String objectParamName(int position) {
        if (position == 0) {
            return "anchor";
        } else {
            return position == 1 ? "composition" : super.objectParamName(position);
        }
    }
}
