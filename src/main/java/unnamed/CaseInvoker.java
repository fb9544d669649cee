/*
 * Routes a single-argument call to one of eighteen behaviours picked by kind: kinds 0 through 16,
 * plus a default for any other value. deps is the captured value and p1 is the argument. Kinds 0
 * and 1 render collection elements and map entries, and print a marker when a value is the
 * container itself. Most other kinds cast deps and p1 to fixed types and forward them to an
 * app-level function. Kinds 5, 9, 12 and 14 only change state on deps and return the shared unit
 * value.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Map;

import uk.co.zensalor.ppmaps.AppStore;
import uk.co.zensalor.ppmaps.MapFilters;
import uk.co.zensalor.ppmaps.PushService;
import uk.co.zensalor.ppmaps.model.MapLayer;
import uk.co.zensalor.ppmaps.model.MapPin;
import uk.co.zensalor.ppmaps.model.PinMapper;
import uk.co.zensalor.ppmaps.nav.NavStore;
import uk.co.zensalor.ppmaps.net.Diadem;
import uk.co.zensalor.ppmaps.ui.FiltersKt;
import uk.co.zensalor.ppmaps.ui.MapController;
import uk.co.zensalor.ppmaps.ui.ScreenKt;
import uk.co.zensalor.ppmaps.ui.Tour;
import uk.co.zensalor.ppmaps.ui.admin.AdminChartsKt;
import uk.co.zensalor.ppmaps.ui.alerts.AlertsScreenKt;

// One callback class shared by several call sites; kind selects the behaviour.
public final class CaseInvoker implements SingleArgFunction {
   public final int kind;
   public final Object deps;

   public CaseInvoker(Object deps, int kind) {
      this.kind = kind;
      this.deps = deps;
   }

   @Override
   public final Object invoke(Object p1) {
      UnitValue unit = UnitValue.INSTANCE;
      switch(this.kind) {
      case 0:
         // An element that is the collection itself, by identity, prints as a marker instead of
         // its own string form.
         return p1 == this.deps ? "(this Collection)" : String.valueOf(p1);
      case 1: {
         Object map = this.deps;
         Map.Entry entry = (Map.Entry)p1;
         StringBuilder builder = new StringBuilder();
         Object key = entry.getKey();
         // The key and the value are each checked against the map on their own, so an entry with
         // key "a" whose value is the map renders as "a=(this Map)".
         builder.append(key == map ? "(this Map)" : String.valueOf(key)).append('=');
         Object value = entry.getValue();
         return builder.append(value != map ? String.valueOf(value) : "(this Map)").toString();
      }
      case 2:
         return AdminChartsKt.formatChartLabel((SimpleDateFormat)this.deps, (Double)p1);
      case 3:
         return AlertsScreenKt.pinForIndex((PinMapper)this.deps, (Integer)p1);
      case 4:
         return AppStore.isPinInBox((Diadem.Box)this.deps, (MapPin)p1);
      case 5:
         ((CacheJournal)this.deps).ioFailed = true;
         return unit;
      case 6:
         return FiltersKt.invokeFilterCallback((FilterCallback)this.deps, (FilterChoice)p1);
      case 7:
         return FiltersKt.isSameLayer((MapLayer)this.deps, (MapLayer)p1);
      case 8:
         return MapFilters.Pokemon.matchesPin((MapPin)this.deps, (String)p1);
      case 9:
         ((PendingResult)this.deps).complete(null);
         return unit;
      case 10:
         return NavStore.onLocationUpdate((NavStore)this.deps, (Location)p1);
      case 11:
         return PushService.Companion.handlePushToken((Context)this.deps, (String)p1);
      case 12:
         ((ConnectionHolder)this.deps).connection = (DatabaseConnection)p1;
         return unit;
      case 13:
         return ScreenKt.onMapEvent((MapController)this.deps, (MapEvent)p1);
      case 14:
         ((CancellableJob)this.deps).cancel(null);
         return unit;
      case 15:
         return Tour.onStepShown((TourStepState)this.deps, (TourTarget)p1);
      case 16:
         return Tour.onTargetPlaced((TourState)this.deps, (TourBounds)p1);
      default: {
         SingleArgFunction callback = (SingleArgFunction)this.deps;
         ResultState state = (ResultState)p1;
         // Idle and Loading states are ignored and return unit. Only a Success state reaches the
         // callback, and only when the callback is not null. An Error state is also ignored.
         if (!(state instanceof IdleState) && !(state instanceof LoadingState)) {
            if (state instanceof SuccessState) {
               if (callback != null) {
                  callback.invoke(state);
               }
            } else if (!(state instanceof ErrorState)) {
               // Any other ResultState subtype reports an unmatched branch, and the null return is
               // reached only if that call returns.
               WhenErrors.noBranchMatched();
               return null;
            }
         }

         return unit;
      }
      }
   }

   /**
    * Fixes kind 9, so invoke completes deps with null; the token argument is not stored.
    */
   public CaseInvoker(PendingResult deps, ResultToken token) {
      this.kind = 9;
      this.deps = deps;
   }
}
