package uk.co.zensalor.ppmaps.ui.admin;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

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

   private static final EnumEntries<AdminTab> $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String title;

   AdminTab(String title) {
      this.title = title;
   }

   public static EnumEntries<AdminTab> getEntries() {
      return $ENTRIES;
   }

   public final String getTitle() {
      return this.title;
   }
}
