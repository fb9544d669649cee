package uk.co.zensalor.ppmaps.ui;

import unnamed.LayoutBounds;
import unnamed.NodeCoordinates;
import unnamed.TourTargetLayout;
import unnamed.UiModifier;
import unnamed.UnitValue;

// Measures the on-screen frame of tagged composables for Tour spotlights.

public final class TourKt {
    public static UnitValue onTargetPlaced(String name, NodeCoordinates coords) {
        return recordFrame(name, coords);
    }

    // Register a composable as a Tour spotlight target. Records its root-space bounds.
    public static final UiModifier tourTarget(UiModifier modifier, String name) {
        // The name keys Tour's frame map, so two targets sharing a name overwrite each other's
        // frame.
        return androidx.compose.ui.layout.a.d(modifier, new TourTargetLayout(name, 9));
    }

    private static final UnitValue recordFrame(String name, NodeCoordinates coords) {
        // Runs on every placement, so the stored bounds follow layout changes and the latest
        // placement wins.
        Tour.INSTANCE.getFrames().put(name, LayoutBounds.rootOf(coords).boundsInRoot(coords, true));
        return UnitValue.INSTANCE;
    }
}
