/*
 * Holds the text, style and line settings for one paragraph and caches what is derived from them.
 * The intrinsics object is reused while the same density object is passed and it is not stale, and
 * getLineCount remembers its result for the last width. setParagraph packs the density and font
 * scale, and clears every cached result when they change or the reference is cleared.
 * resolveIntrinsics reads the paragraph reference, so setParagraph must receive a non-null value
 * before any measuring.
 */
package unnamed;

/**
 * Caches the result of a paragraph layout for reuse across frames.
 */
public final class ParagraphCache {
  public String text;
  public TextStyling textStyle;
  public FontResolver fontFamilyResolver;
  public int minLines;
  public boolean softWrap;
  public int overflow;
  public int maxLines;
  public DensitySource paragraph;
  public long lastDensity;
  public IntrinsicsSource cachedParagraph;
  public TextLayoutDirection density;
  public ParagraphLayout paragraphLayout;
  public long lastConstraints;
  public long lastSize;
  public boolean dirty;
  public int cachedKey;
  public int cachedValue;
  public LayoutSnapshot layoutDirection;

  public ParagraphCache(
      String text,
      TextStyling textStyle,
      FontResolver fontFamilyResolver,
      int minLines,
      boolean softWrap,
      int overflow,
      int maxLines) {
    this.text = text;
    this.textStyle = textStyle;
    this.fontFamilyResolver = fontFamilyResolver;
    this.minLines = minLines;
    this.softWrap = softWrap;
    this.overflow = overflow;
    this.maxLines = maxLines;
    // Starts with no density, zero size and constraints, and -1 in both line-count slots, so the
    // first getLineCount computes.
    this.lastDensity = PackedDensity.UNSPECIFIED;
    this.lastSize = CoreUtils.packInts(0, 0);
    this.lastConstraints = UiUnits.packRect(0, 0, 0, 0);
    this.cachedKey = -1;
    this.cachedValue = -1;
  }

  /**
   * Returns the cached result for the given width, recomputing it on a miss.
   */
  public int getLineCount(int width, TextLayoutDirection density) {
    // Only the width is the key; -1 marks an empty entry, so a width of -1 always recomputes. The
    // density argument is not part of the key, so the same width with another density returns the
    // old value unless setParagraph cleared it. For example, two calls with 200 lay out once, and
    // a call with 150 then lays out again and replaces the entry.
    if (width == this.cachedKey && width != -1) {
      return this.cachedValue;
    }
    ParagraphLayout layout = createLayout(UiUnits.constraints(0, width, 0, Integer.MAX_VALUE), density);
    // The cached value comes from the layout's height, not from counting lines.
    int result = TextMath.ceilToInt(layout.height());
    this.cachedKey = width;
    this.cachedValue = result;
    return result;
  }

  public ParagraphLayout createLayout(long constraints, TextLayoutDirection density) {
    IntrinsicsSource paragraph = resolveIntrinsics(density);
    // Final constraints depend on softWrap, minLines and the intrinsic maximum width.
    long finalConstraints = ConstraintMath.finalConstraints(constraints, softWrap, minLines, paragraph.maxWidth());
    int effectiveOverflow = overflow;
    // Overflow is forced to 1 when softWrap is off and minLines is 2, or when the stored value is
    // below 1. For example, overflow 0 becomes 1, and overflow 3 with softWrap on stays 3.
    if ((!softWrap && minLines == 2) || effectiveOverflow < 1) {
      effectiveOverflow = 1;
    }
    return new ParagraphLayout((TextIntrinsics) paragraph, effectiveOverflow, minLines == 2, finalConstraints);
  }

  /**
   * Updates the paragraph reference; invalidates the cache when the density
   * changes or the reference is cleared.
   */
  public void setParagraph(DensitySource paragraph) {
    DensitySource prev = this.paragraph;
    long density = paragraph != null
        ? PackedDensity.pack(paragraph.density(), paragraph.fontScale())
        : PackedDensity.UNSPECIFIED;
    // The first assignment only records the reference and its density and leaves caches as they
    // are. A later non-null reference with an equal packed density matches neither branch, so the
    // field keeps the earlier reference and every cache survives.
    if (prev == null) {
      this.paragraph = paragraph;
      this.lastDensity = density;
    } else if (paragraph == null || lastDensity != density) {
      // A cleared reference or a new density resets every derived field, including the width key
      // to -1, so the next getLineCount and resolveIntrinsics rebuild from scratch.
      this.paragraph = paragraph;
      this.lastDensity = density;
      this.paragraphLayout = null;
      this.cachedParagraph = null;
      this.density = null;
      this.cachedKey = -1;
      this.cachedValue = -1;
      this.lastConstraints = UiUnits.packRect(0, 0, 0, 0);
      this.lastSize = CoreUtils.packInts(0, 0);
      this.dirty = false;
    }
  }

  public IntrinsicsSource resolveIntrinsics(TextLayoutDirection density) {
    IntrinsicsSource cached = this.cachedParagraph;
    // Reuse requires the very same density object (identity, not equals) and a cached intrinsics
    // that does not report itself stale.
    if (cached != null && density == this.density && !cached.isStale()) {
      return cached;
    }
    this.density = density;
    String text = this.text;
    TextStyling style = TextMath.resolveDefaults(this.textStyle, density);
    DensitySource paragraph = this.paragraph;

    // getClass throws NullPointerException here when no paragraph has been set, before anything is
    // built or cached.
    paragraph.getClass();

    FontResolver resolver = this.fontFamilyResolver;
    IntrinsicsSource result = new TextIntrinsics(text, style, (EmptyItems) EmptyItems.INSTANCE, (EmptyItems) EmptyItems.INSTANCE, resolver, paragraph);
    this.cachedParagraph = result;
    return result;
  }

  @Override
  public String toString() {
    long lastDensity = this.lastDensity;
    // The high 32 bits of lastDensity are read as the density float and the low 32 bits as the
    // font scale.
    return "ParagraphLayoutCache(paragraph=" + (paragraphLayout != null ? "<paragraph>" : "null")
        + ", lastDensity=" + "InlineDensity(density=" + Float.intBitsToFloat((int) (lastDensity >> 32))
        + ", fontScale=" + Float.intBitsToFloat((int) (lastDensity & 0xffffffffL)) + ")" + ')';
  }
}
