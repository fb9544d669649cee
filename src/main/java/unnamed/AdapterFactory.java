/*
 * Returns one fixed value adapter only when the requested raw type is in the set that kind picks,
 * and null for any other type. Kind 0 accepts exactly Number, and every other kind accepts
 * Calendar or GregorianCalendar.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class AdapterFactory implements JsonAdapterFactory {
   public final int kind;
   public final ValueAdapter adapter;

   public AdapterFactory(ValueAdapter adapter, int kind) {
      this.kind = kind;
      this.adapter = adapter;
   }

   @Override
   public final ValueAdapter create(JsonEngine gson, TypeDescriptor type) {
      ValueAdapter result;
      switch(this.kind) {
      case 0:
         result = type.getRawType() == Number.class ? this.adapter : null;
         break;
      default:
         Class rawType = type.getRawType();
         // Raw classes are compared by identity, so a Calendar subclass other than
         // GregorianCalendar gets null.
         result = rawType != Calendar.class && rawType != GregorianCalendar.class ? null : this.adapter;
      }

      return result;
   }

   @Override
   public String toString() {
      String result;
      switch(this.kind) {
      case 1:
         result = "Factory[type=" + Calendar.class.getName() + '+' + GregorianCalendar.class.getName() + ",adapter=" + this.adapter + "]";
         break;
      default:
         result = super.toString();
      }

      return result;
   }
}
