/*
 * Formats admin figures as short text: time elapsed since a millisecond timestamp, a duration in
 * seconds, and an integer with digit grouping.
 */
package uk.co.zensalor.ppmaps.ui.admin;

import java.util.Arrays;
import java.util.Locale;

import unnamed.ba1;

public final class AdminStoreKt {
   public static final String ago(double millis) {
      // Both sides are truncated to whole seconds, and a future timestamp clamps to 0 ("0s ago");
      // e.g. 90 s elapsed gives "1m ago" and 7,300 s gives "2h ago".
      long seconds = Math.max(0L, System.currentTimeMillis() / 1000L - (long)(millis / 1000.0D));
      String text;
      if (seconds < 60L) {
         text = seconds + "s ago";
      } else if (seconds < 3600L) {
         text = seconds / 60L + "m ago";
      } else {
         text = seconds / 3600L + "h ago";
      }

      return text;
   }

   public static final String roundText(int secs) {
      String txt;
      if (secs >= 3600) {
         // Seconds are dropped here: 3,725 gives "1h 2m".
         txt = secs / 3600 + "h " + secs % 3600 / 60 + "m";
      } else if (secs >= 60) {
         txt = secs / 60 + "m " + secs % 60 + "s";
      } else {
         txt = ba1.j(secs, "s");
      }

      return txt;
   }

   public static final String grouped(int v) {
      String pattern = "%,d";
      Object arg = v;
      // Locale.UK keeps the comma separator whatever the device locale: 1234567 gives "1,234,567".
      String result = String.format(Locale.UK, pattern, Arrays.copyOf(new Object[]{arg}, 1));
      return result;
   }
}
