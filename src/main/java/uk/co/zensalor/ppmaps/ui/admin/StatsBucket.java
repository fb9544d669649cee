/*
 * Holds one time point with a map of named counters and derives chart metrics from them. A missing
 * counter reads as 0 through get, and each derived metric goes through ratio, so a zero or
 * negative denominator yields null, meaning no value, rather than a division result. SHORT and
 * LONG name the six counters on each side of the 30-minute split; getShort and getLong read them
 * in that order, and getPct30m compares their sums.
 */
package uk.co.zensalor.ppmaps.ui.admin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class StatsBucket {
   public static final Companion Companion = new Companion();
   private static final List<String> SHORT = CollectionsKt.listOf(new String[]{"encTthMax5", "encTth5to10", "encTth10to15", "encTth15to20", "encTth20to25", "encTth25to30"});
   private static final List<String> LONG = CollectionsKt.listOf(new String[]{"encTth30to35", "encTth35to40", "encTth40to45", "encTth45to50", "encTth50to55", "encTthMin55"});
   private final double time;
   private final Map<String, Double> values;

   public StatsBucket(double time, Map<String, Double> values) {
      this.time = time;
      this.values = values;
   }

   public final double get(String field) {
      Double value = this.values.get(field);
      // A key that is absent or mapped to null reads as 0.0.
      return value != null ? value : 0.0D;
   }

   public final Double getMinutesLeft() {
      // encSecLeft per verified encounter, in seconds, then converted to minutes: 1,800 over 10
      // gives 180 s, so 3.0.
      Double fraction = this.ratio(this.get("encSecLeft"), this.get("verifiedEnc"));
      return fraction != null ? fraction / 60 : null;
   }

   public final double getTime() {
      return this.time;
   }

   private final Double ratio(double num, double den) {
      // Returns null for den 0 or below, so callers never divide by zero.
      return den > 0 ? num / den : null;
   }

   public final Double getWildToEncounterSeconds() {
      return this.ratio(this.get("secWiEnc"), this.get("numWiEnc"));
   }

   public final Double getPctVerified() {
      double verified = this.get("verifiedEnc");
      // verified and unverified counts of 30 and 10 give 30/40, so 75.0.
      Double fraction = this.ratio(verified, this.get("verifiedEnc") + this.get("unverifiedEnc"));
      return fraction != null ? fraction * 100 : null;
   }

   public final Double getPct30m() {
      double shortSum = CollectionsKt.sumOfDouble(this.getShort());
      // Takes the share of the short-side counts among all twelve: sums of 6 and 2 give 6/8, so
      // 75.0.
      Double fraction = this.ratio(shortSum, shortSum + CollectionsKt.sumOfDouble(this.getLong()));
      return fraction != null ? fraction * 100 : null;
   }

   public final Double getPctIV() {
      Double fraction = this.ratio(this.get("ivMon"), this.get("totMon"));
      // Capped so a count above the total can't exceed 100: ivMon 12 over totMon 10 gives 100, not
      // 120.
      return fraction != null ? Math.min(fraction * 100, 100) : null;
   }

   public final List<Double> getShort() {
      Iterable<String> keys = SHORT;
      List<Double> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
      for (String key : keys) {
         list.add(this.get(key));
      }

      return list;
   }

   public final List<Double> getLong() {
      Iterable<String> keys = LONG;
      List<Double> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
      for (String key : keys) {
         list.add(this.get(key));
      }

      return list;
   }

   public static final class Companion {
      private Companion() {
      }

      public final List<String> getSHORT() {
         return StatsBucket.SHORT;
      }

      public final List<String> getLONG() {
         return StatsBucket.LONG;
      }
   }
}
