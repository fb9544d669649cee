/*
 * Builds a saved-state Bundle from the held source, whose expected type depends on kind. Kind 0
 * delegates to ActivityStateSaver for a MainActivity, kind 1 copies each list of a ListStateStore
 * snapshot under its own key, and any other kind delegates to StateRegistryCore.saveAll.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.zensalor.ppmaps.MainActivity;

public final class BundleProvider implements StateBundleSource {
   public final int kind;
   public final Object source;

   public BundleProvider(Object source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Bundle saveState() {
      Bundle result;
      switch(this.kind) {
      case 0:
         result = ActivityStateSaver.saveActivityState((MainActivity)this.source);
         break;
      case 1:
         Map lists = ((ListStateStore)this.source).snapshot();
         Bundle bundle = new Bundle();
         Iterable entries = lists.entrySet();

         for(Object item : entries) {
            Map.Entry entry = (Map.Entry)item;
            String key = (String)entry.getKey();
            List list = (List)entry.getValue();
            // putParcelableArrayList takes an ArrayList, so any other List is copied into a new
            // one first, while an ArrayList is stored as it is.
            bundle.putParcelableArrayList(key, list instanceof ArrayList ? (ArrayList)list : new ArrayList(list));
         }

         result = bundle;
         break;
      default:
         result = StateRegistryCore.saveAll((StateRegistryCore)this.source);
      }

      return result;
   }
}
