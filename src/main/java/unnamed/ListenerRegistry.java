package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListenerRegistry {
   public boolean enabled;
   /**
    * Copy-on-write lets dispatch iterate while listeners are added or removed.
    */
   public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
   public ActionFunction owner;

   public ListenerRegistry(boolean enabled) {
      super();
      this.enabled = enabled;
   }

   public abstract void dispatch();

   /**
    * No-op by default; subclasses override to clear state.
    */
   public void reset() {
   }

   // Overridable hook; does nothing by default.
   public void register(EventItem l) {
   }

   // Overridable hook; does nothing by default.
   public void unregister(EventItem l) {
   }
}
