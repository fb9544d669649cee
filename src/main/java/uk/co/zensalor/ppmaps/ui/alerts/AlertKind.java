package uk.co.zensalor.ppmaps.ui.alerts;

import unnamed.il0;
import unnamed.qh3;

/**
 * title is the label shown for each kind and need not match the constant: MAX_BATTLE shows "Max"
 * and TAPPABLE shows "Box".
 */
public enum AlertKind {
   POKEMON("Pokémon"),
   RAID("Raid"),
   MAX_BATTLE("Max"),
   QUEST("Quest"),
   ROCKET("Rocket"),
   TAPPABLE("Box");

   private static final il0 $ENTRIES = qh3.u(values());
   private final String title;

   private AlertKind(String title) {
      this.title = title;
   }

   public static il0 getEntries() {
      return $ENTRIES;
   }

   public final String getTitle() {
      return this.title;
   }
}
