/*
 * Named long codes, each taken from a BaseCodes constant or from a code declared earlier here, so
 * several names share one value.
 */
package unnamed;

public abstract class TypeCodes {
   public static final long code1 = BaseCodes.base17;
   public static final long code2 = BaseCodes.base6;
   public static final long code3 = BaseCodes.base4;
   public static final long code4 = BaseCodes.base13;
   public static final long code5 = BaseCodes.base33;
   public static final long code6 = BaseCodes.base19;
   /**
    * Same value as code6, which is base19.
    */
   public static final long code7 = TypeCodes.code6;
   public static final long code8 = BaseCodes.base3;
   public static final long code9 = BaseCodes.base7;
   public static final long code10 = BaseCodes.base35;
   public static final long code11 = BaseCodes.base38;
   public static final long code12 = BaseCodes.base41;
   /**
    * Third name in the chain from code6 through code7, so it also holds base19.
    */
   public static final long code13 = TypeCodes.code7;
   public static final long code14 = BaseCodes.base28;
   public static final long code15 = BaseCodes.base44;
   public static final long code16 = BaseCodes.base48;
   public static final long code17 = BaseCodes.base27;
   public static final long code18 = BaseCodes.base25;
   public static final long code19 = BaseCodes.base32;
   public static final long code20 = BaseCodes.base8;
   public static final long code21 = BaseCodes.base39;
   /**
    * Same value as code1, which is base17.
    */
   public static final long code22 = TypeCodes.code1;
   public static final long code23 = BaseCodes.base15;
   public static final long code24 = BaseCodes.base11;
   public static final long code25 = BaseCodes.base12;
   public static final long code26 = BaseCodes.base14;
   public static final long code27 = BaseCodes.base9;
   public static final long code28 = BaseCodes.base16;
   /**
    * Chains through code22 to code1, so it also holds base17.
    */
   public static final long code29 = TypeCodes.code22;
   /**
    * Same value as code18, which is base25.
    */
   public static final long code30 = TypeCodes.code18;
   public static final long code31 = BaseCodes.base47;
   public static final long code32 = BaseCodes.base45;
}
