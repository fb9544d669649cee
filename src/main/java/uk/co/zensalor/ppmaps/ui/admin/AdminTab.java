package uk.co.zensalor.ppmaps.ui.admin;

import unnamed.il0;
import unnamed.qh3;

/**
 * Declaration order is the values() order that getEntries is built from once, at class load.
 */
enum AdminTab {
   AREAS("Areas"),
   DEVICES("Devices"),
   GRAPHS("Graphs"),
   HEALTH("Health"),
   MEMBERS("Members"),
   BILLING("Billing"),
   TRIALS("Trials");

   private static final il0 $ENTRIES = qh3.u(values());
   private final String title;

   AdminTab(String title) {
      this.title = title;
   }

   public static il0 getEntries() {
      return $ENTRIES;
   }

   public final String getTitle() {
      return this.title;
   }
}
