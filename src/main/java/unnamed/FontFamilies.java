/*
 * Shared font family constants: a default fallback, plus named sans-serif and monospace families.
 */
package unnamed;

public abstract class FontFamilies {
   public static final DefaultFontFamily fallback = new DefaultFontFamily();
   public static final NamedFontFamily sansSerif = new NamedFontFamily("sans-serif", "FontFamily.SansSerif");
   public static final NamedFontFamily monospace = new NamedFontFamily("monospace", "FontFamily.Monospace");
}
