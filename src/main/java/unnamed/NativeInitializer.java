package unnamed;

// Runs the NativeLib setup once, when this class is first loaded.
public final class NativeInitializer implements InitMarker {
   static {
      // Runs once per class loader, the first time this class initialises.
      NativeLib.ensureLoaded();
   }
}
