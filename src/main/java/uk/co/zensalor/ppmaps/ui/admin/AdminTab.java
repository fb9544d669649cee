/*
 * Defines the admin screen's tabs, each with a display title read through getTitle.
 */
package uk.co.zensalor.ppmaps.ui.admin;

/**
 * Declaration order is the order of entries.
 */
enum AdminTab {
   AREAS("Areas"),
   DEVICES("Devices"),
   GRAPHS("Graphs"),
   HEALTH("Health"),
   MEMBERS("Members"),
   BILLING("Billing"),
   TRIALS("Trials");

   private final String title;

   AdminTab(String title) {
      this.title = title;
   }

   public final String getTitle() {
      return this.title;
   }
}
