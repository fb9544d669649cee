package uk.co.zensalor.ppmaps.ui.alerts;

import unnamed.ix2;
import unnamed.mx;
import unnamed.SwitchFunction;

public final class AlertsStoreKt {
   /**
    * Upper-cases the first character of a word and leaves the rest as it is; capitalizeFirst
    * exposes the private helper that does this.
    */
   public static CharSequence capitalizeFirst(String word) {
      return capitalizeWords$lambda$1(word);
   }

   public static final String capitalizeWords(String text) {
      return mx.k0(ix2.d0(text, new String[]{" "}), " ", null, null, new SwitchFunction(15), 30);
   }

   private static final CharSequence capitalizeWords$lambda$1(String word) {
      // An empty word is returned unchanged, so charAt(0) is never called on it; "rocket" becomes
      // "Rocket".
      return word.length() > 0 ? Character.toUpperCase(word.charAt(0)) + word.substring(1) : word;
   }
}
