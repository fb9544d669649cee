package uk.co.zensalor.ppmaps.ui.alerts;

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

   private final String title;

   private AlertKind(String title) {
      this.title = title;
   }

   public final String getTitle() {
      return this.title;
   }
}
