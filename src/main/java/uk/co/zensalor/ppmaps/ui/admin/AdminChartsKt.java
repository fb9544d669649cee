/*
 * Draws admin charts in Compose: a line chart, a stacked area chart and a colour legend.
 * LineChart_jIwJxvA and StackedChart_HYR8e34 work the same way. Each one folds its change flags
 * into a dirty mask and skips when nothing changed. Otherwise it remembers a ChartDrawer built
 * from the inputs and hands it to a canvas. The drawing bodies call frame(), which picks the x
 * span and a rounded y axis through niceAxis, draws the grid and labels, and returns the Frame
 * that maps data to pixels. Each composable also stores a restarter in its restart scope so it can
 * be recomposed with the same arguments.
 */
package uk.co.zensalor.ppmaps.ui.admin;

import android.graphics.DashPathEffect;
import android.graphics.Path;

import androidx.compose.foundation.layout.b;
import androidx.compose.foundation.layout.c;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import uk.co.zensalor.ppmaps.ui.Pal;

import unnamed.Alignments;
import unnamed.Arrangements;
import unnamed.BoxLayout;
import unnamed.CanvasComposables;
import unnamed.CaseInvoker;
import unnamed.ChangedFlags;
import unnamed.ChartFunction;
import unnamed.ChartRestarter;
import unnamed.CollectionErrors;
import unnamed.CollectionQueries;
import unnamed.CollectionsKt;
import unnamed.ColorKt;
import unnamed.ColorValue;
import unnamed.ComposableLambdas;
import unnamed.ComposeNodeKeys;
import unnamed.ComposePath;
import unnamed.ComposeUpdater;
import unnamed.Composer;
import unnamed.ComposerConstants;
import unnamed.ComposerImpl;
import unnamed.CompositionLocals;
import unnamed.DrawTextKt;
import unnamed.DrawingScope;
import unnamed.Equality;
import unnamed.FlowLayout;
import unnamed.Function1;
import unnamed.IntProgression;
import unnamed.IntProgressionIterator;
import unnamed.Iterables;
import unnamed.LegendContent;
import unnamed.LegendWrapper;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.ModifierResolver;
import unnamed.MutableCollections;
import unnamed.NativePathEffect;
import unnamed.OffsetCoords;
import unnamed.Offsets;
import unnamed.Pair;
import unnamed.PathFactory;
import unnamed.Preconditions;
import unnamed.ProgressionUtilKt;
import unnamed.Ranges;
import unnamed.RestartKey;
import unnamed.RestartScope;
import unnamed.RoundedShapes;
import unnamed.RowKt;
import unnamed.RowPolicy;
import unnamed.Sizes;
import unnamed.SkippableUpdate;
import unnamed.Spacer;
import unnamed.Spacing;
import unnamed.StrokeStyle;
import unnamed.TextComposables;
import unnamed.TextLayoutResult;
import unnamed.TextMeasurerMemo;
import unnamed.TextMeasuring;
import unnamed.TextStyle;
import unnamed.TextUnitKt;
import unnamed.Triple;
import unnamed.Unit;
import unnamed.Updater2;
import unnamed.VerticalAlignment;

/**
 * Chart primitives drawn on a Canvas. A Frame maps an x/y window onto the plot
 * rectangle; line charts may have dashed or filled series, and the stacked chart
 * draws cumulative areas.
 */
public final class AdminChartsKt {
    /**
     * Twelve colours given as packed 32-bit ARGB longs. getChartPalette returns this list.
     */
    private static final List<ColorValue> chartPalette = CollectionsKt.listOf(new ColorValue[]{
            new ColorValue(ColorKt.Color(4294957355L)), new ColorValue(ColorKt.Color(4280061923L)),
            new ColorValue(ColorKt.Color(4293147439L)), new ColorValue(ColorKt.Color(4281648985L)),
            new ColorValue(ColorKt.Color(4294939904L)), new ColorValue(ColorKt.Color(4289680094L)),
            new ColorValue(ColorKt.Color(4281381063L)), new ColorValue(ColorKt.Color(4294913365L)),
            new ColorValue(ColorKt.Color(4278241214L)), new ColorValue(ColorKt.Color(4283979478L)),
            new ColorValue(ColorKt.Color(4288840798L)), new ColorValue(ColorKt.Color(4287532691L))});

    /**
     * Builds the legend's content: one row per (name, colour) pair, with an 8-unit round swatch, a
     * 4-unit spacer and the name at 11sp in ink at 60% alpha. When the changed bits under mask
     * 0x11 equal 16 and the composer is skipping, it emits nothing new and skips to the group end.
     */
    private static final Unit Legend$lambda$18(List names, ChartFunction scope, Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // An empty list emits no rows. Each entry's first must be a String and its second a
            // ColorValue, or the casts throw.
            for (Pair entry : (List<Pair>) names) {
                String name = (String) entry.first;
                long color = ((ColorValue) entry.second).value;
                VerticalAlignment centerVertically = Alignments.centerVertically;
                ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
                Modifier rowModifier = b.j(modifierCompanion, 0.0F, 2.0F, 1);
                RowPolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangements.start, centerVertically, composer, 48);
                ComposerImpl rowComposer = (ComposerImpl) composer;
                int keyHash = rowComposer.compoundKeyHash;
                CompositionLocals locals = rowComposer.getCurrentCompositionLocalMap();
                Modifier materialized = ModifierResolver.materialize(composer, rowModifier);
                RestartKey factory = ComposeNodeKeys.constructor;
                // Starts the row layout node. A new node is created on first insertion, and the
                // existing one is reused on later recompositions.
                rowComposer.startReusableNode();
                if (rowComposer.inserting) {
                    rowComposer.createNode(factory);
                } else {
                    rowComposer.useNode();
                }
                Updater2.set(composer, ComposeNodeKeys.setMeasurePolicy, measurePolicy);
                Updater2.set(composer, ComposeNodeKeys.setCompositionLocals, locals);
                ComposeUpdater setKeyHash = ComposeNodeKeys.setCompositeKeyHash;
                // The compound key hash is written only on insertion or when the remembered value
                // differs, so an unchanged row needs no update.
                if (rowComposer.inserting || !Equality.areEqual(rowComposer.rememberedValue(), keyHash)) {
                    SkippableUpdate.apply(keyHash, rowComposer, keyHash, setKeyHash);
                }
                Updater2.set(composer, ComposeNodeKeys.setModifier, materialized);
                BoxLayout.box(androidx.compose.foundation.a.a(c.j(modifierCompanion, 8.0F), color, RoundedShapes.circle), composer, 0);
                Spacer.add(composer, c.n(4.0F));
                TextComposables.text(name, null, ColorValue.withAlpha(0.6F, Pal.INSTANCE.getInk(composer, 6)), TextUnitKt.getSp(11), null, null, 0L, null, 0L, 0, false, 0,
                        0, null, composer, 3072, 0, 131058);
                // Closes the row node opened by startReusableNode. Its swatch, spacer and text
                // have to be emitted before this call.
                rowComposer.end(true);
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for Legend: calls it again with the same list, sets bit 0 of the saved flags
     * and passes them through ChangedFlags.update.
     */
    private static final Unit Legend$lambda$19(List names, int changed, Composer composer, int ignored) {
        Legend(names, composer, ChangedFlags.update(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Draws all series on one shared frame. Every point is collected first, so the axes cover
     * every series. When no series has any point, nothing is drawn.
     */
    private static final Unit LineChart_jIwJxvA$lambda$8$lambda$7(List series, Double yMin, Double yMax, TextMeasuring textMeasurer, Ink ink, Function1 xLabel, DrawingScope canvas) {
        ArrayList all = new ArrayList<>();
        Iterator seriesIterator = series.iterator();
        while (seriesIterator.hasNext()) {
            MutableCollections.addAll(all, ((ChartSeries) seriesIterator.next()).getPoints());
        }
        if (!all.isEmpty()) {
            double lo;
            // Without an explicit yMin, the floor is the smallest y but never above zero. For ys
            // 3..9, lo is 0; for ys -2..9, lo is -2.
            if (yMin != null) {
                lo = yMin;
            } else {
                Iterator minIterator = all.iterator();
                if (!minIterator.hasNext()) {
                    CollectionErrors.throwNoSuchElement();
                    return null;
                }
                double minY = ((Number) ((Pair) minIterator.next()).second).doubleValue();
                while (minIterator.hasNext()) {
                    minY = Math.min(minY, ((Number) ((Pair) minIterator.next()).second).doubleValue());
                }
                lo = Math.min(0.0, minY);
            }
            double hi;
            // Without an explicit yMax, the ceiling is simply the largest y and is not forced to
            // include zero.
            if (yMax != null) {
                hi = yMax;
            } else {
                Iterator maxIterator = all.iterator();
                if (!maxIterator.hasNext()) {
                    CollectionErrors.throwNoSuchElement();
                    return null;
                }
                hi = ((Number) ((Pair) maxIterator.next()).second).doubleValue();
                while (maxIterator.hasNext()) {
                    hi = Math.max(hi, ((Number) ((Pair) maxIterator.next()).second).doubleValue());
                }
            }
            int capacity = Iterables.collectionSizeOrDefault(all);
            // Holds the x of every point from every series. frame() uses it to find the shared x
            // span.
            ArrayList<Double> xs = new ArrayList<>(capacity);
            int size = all.size();
            int index = 0;
            while (index < size) {
                Object point = all.get(index);
                index++;
                xs.add(Double.valueOf(((Number) ((Pair) point).first).doubleValue()));
            }
            Frame f = frame(canvas, textMeasurer, ink, xs, lo, hi, xLabel);
            for (ChartSeries ser : (List<ChartSeries>) series) {
                // A series with no points draws nothing. It still adds nothing to the axes, since
                // its point list was empty.
                if (!ser.getPoints().isEmpty()) {
                    ComposePath curve = PathFactory.create();
                    Iterator<Pair> points = ser.getPoints().iterator();
                    int i = 0;
                    while (points.hasNext()) {
                        Object next = points.next();
                        int idx = i + 1;
                        // An index guard: i can only go negative if the counter overflows past
                        // Integer.MAX_VALUE.
                        if (i < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        Pair typedValue = (Pair) next;
                        double x = ((Number) typedValue.first).doubleValue();
                        double v = ((Number) typedValue.second).doubleValue();
                        // The first point starts the sub-path and each later point adds a straight
                        // segment. Points are joined in list order and are not sorted by x.
                        if (i == 0) {
                            float px = f.px(x);
                            float py = f.py(v);
                            curve.internalPath.moveTo(px, py);
                        } else {
                            curve.lineTo(f.px(x), f.py(v));
                        }
                        i = idx;
                    }
                    if (!ser.getFill()) {
                        long color = ser.getColor_0d7_KjU();
                        // Dashed series use a 1-unit stroke and solid ones a 2-unit stroke, both
                        // converted to pixels.
                        float width = canvas.toPx(ser.getDashed() ? 1 : 2);
                        NativePathEffect pathEffect;
                        if (ser.getDashed()) {
                            // The dash pattern is 4 units drawn and 3 units skipped, starting at
                            // phase zero.
                            float[] intervals = {canvas.toPx(4.0F), canvas.toPx(3.0F)};
                            DashPathEffect effect = new DashPathEffect(intervals, 0.0F);
                            pathEffect = new NativePathEffect(effect);
                        } else {
                            pathEffect = null;
                        }
                        DrawingScope.drawPath(canvas, curve, color, new StrokeStyle(width, 0.0F, 1, 1, pathEffect, 2), 52);
                    } else {
                        // A filled series copies the curve, drops down to the axis floor at the
                        // last point's x, runs back along the floor to the first point's x, and
                        // closes. The shaded area therefore sits between the line and f.getLo(),
                        // the rounded axis minimum.
                        ComposePath fill = PathFactory.create();
                        fill.internalPath.addPath(curve.internalPath, OffsetCoords.x(0L), OffsetCoords.y(0L));
                        fill.lineTo(f.px(((Number) ((Pair) CollectionQueries.last(ser.getPoints())).first).doubleValue()), f.py(f.getLo()));
                        fill.lineTo(f.px(((Number) ((Pair) CollectionQueries.first(ser.getPoints())).first).doubleValue()), f.py(f.getLo()));
                        fill.internalPath.close();
                        DrawingScope.drawPath(canvas, fill, ser.getColor_0d7_KjU(), null, 60);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for LineChart_jIwJxvA: calls it again with the saved arguments and default
     * mask, and with bit 0 of the saved changed flags set.
     */
    private static final Unit LineChart_jIwJxvA$lambda$9(List list, Function1 xLabel, Modifier modifier, float height, Double yMin, Double yMax, int changed, int defaults, Composer composer, int ignored) {
        LineChart_jIwJxvA(list, xLabel, modifier, height, yMin, yMax, composer, ChangedFlags.update(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Composable line chart. Each parameter has a slot in the dirty mask: list in bits 1-2, xLabel
     * 4-5, modifier 7-8, height 10-11, yMin 13-14 and yMax 16-17. In each slot, 4 (shifted) means
     * changed and 2 means the same. A set bit in defaults marks an omitted argument: 4 for
     * modifier, 8 for height, 0x10 for yMin and 0x20 for yMax.
     */
    public static final void LineChart_jIwJxvA(List<ChartSeries> list, Function1 xLabel, Modifier modifier, float height, Double yMin, Double yMax,
            Composer composer, int changed, int defaults) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(290389840);
        int dirty;
        // When the caller has not already settled the list slot, it is compared by instance
        // identity.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(list) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changedInstance(xLabel) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        Modifier chartModifier;
        if (modifierDefault != 0) {
            dirty |= 0x180;
            chartModifier = modifier;
        } else if ((changed & 0x180) == 0) {
            chartModifier = modifier;
            dirty |= composerImpl.changed(modifier) ? 256 : 128;
        } else {
            chartModifier = modifier;
        }
        int heightDefault = defaults & 8;
        if (heightDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changed(height) ? 2048 : 1024;
        }
        int yMinDefault = defaults & 0x10;
        Double min;
        if (yMinDefault != 0) {
            dirty |= 0x6000;
            min = yMin;
        } else if ((changed & 0x6000) == 0) {
            min = yMin;
            dirty |= composerImpl.changed(yMin) ? 16384 : 8192;
        } else {
            min = yMin;
        }
        int yMaxDefault = defaults & 0x20;
        Double max;
        if (yMaxDefault != 0) {
            dirty |= 0x30000;
            max = yMax;
        } else if ((0x30000 & changed) == 0) {
            max = yMax;
            dirty |= composerImpl.changed(yMax) ? 131072 : 65536;
        } else {
            max = yMax;
        }
        // The body is skipped only when bit 0 is clear, each of the six slots shows its unchanged
        // bit under mask 0x12493, and the composer reports skipping.
        if ((dirty & 0x12493) == 74898 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Defaults are resolved only when the body runs: an empty modifier, a height of 150,
            // and null for both y bounds, which makes the y bounds automatic.
            if (modifierDefault != 0) {
                chartModifier = ModifierCompanion.INSTANCE;
            }
            if (heightDefault != 0) {
                height = 150.0F;
            }
            Double maxValue = null;
            if (yMinDefault != 0) {
                min = null;
            }
            if (yMaxDefault == 0) {
                maxValue = max;
            }
            TextMeasuring textMeasurer = TextMeasurerMemo.rememberTextMeasurer(composerImpl);
            Ink ink = chartInk(composerImpl, 0);
            Modifier canvasModifier = c.e(c.d(chartModifier, 1.0F), height);
            // The remembered drawer is rebuilt when the list instance changes, yMin or yMax reads
            // as changed, the text measurer or ink differs, or xLabel changed. Modifier and height
            // are not part of this test because they only shape the canvas.
            boolean invalid = composerImpl.changedInstance(list) | (0xe000 & dirty) == 16384 | (0x70000 & dirty) == 131072 | composerImpl.changed(textMeasurer) | composerImpl.changed(ink)
                    | (dirty & 0x70) == 32;
            Object onDraw = composerImpl.rememberedValue();
            Double minValue;
            if (!invalid && onDraw != ComposerConstants.empty) {
                minValue = min;
            } else {
                // A fresh drawer is stored in the slot, so later recompositions with identical
                // inputs reuse it and do not allocate a new one.
                ChartDrawer drawer = new ChartDrawer(list, minValue = min, maxValue, textMeasurer, ink, xLabel);
                composerImpl.updateRememberedValue(drawer);
                onDraw = drawer;
            }
            CanvasComposables.canvas(0, composerImpl, (Function1) onDraw, canvasModifier);
            min = minValue;
            max = maxValue;
        }
        RestartScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restarter captures the resolved values together with the original changed and
            // defaults masks, so a restart replays this call.
            scope.block = new ChartRestarter(list, xLabel, chartModifier, height, min, max, changed, defaults);
        }
    }

    /**
     * Draws stacked areas on a fixed 0..100 y axis, with periods as the x values. cum holds the
     * running total per period from the series already drawn. Each series fills the band between
     * cum and cum plus its own values. Example: A=[30,40] and B=[20,10] fill 0→30/40, then
     * 30/40→50/50.
     */
    private static final Unit StackedChart_HYR8e34$lambda$14$lambda$13(List periods, TextMeasuring textMeasurer, Ink ink, Function1 xLabel, List series, List palette, DrawingScope canvas) {
        // An empty periods list draws nothing. frame() would otherwise fail on empty x values.
        if (!periods.isEmpty()) {
            Frame f = frame(canvas, textMeasurer, ink, periods, 0.0, 100.0, xLabel);
            double[] cum = new double[periods.size()];
            Iterator seriesIterator = series.iterator();
            int i = 0;
            while (seriesIterator.hasNext()) {
                Object obj = seriesIterator.next();
                int s = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Every series must have at least as many values as there are periods, or get
                // throws.
                List vals = (List) obj;
                int size = periods.size();
                // batch is this series' top edge. It is computed before cum changes, because the
                // band's lower edge is still needed.
                double[] batch = new double[size];
                for (int i2 = 0; i2 < size; i2++) {
                    double d = cum[i2];
                    batch[i2] = ((Number) vals.get(i2)).doubleValue() + d;
                }
                ComposePath g = PathFactory.create();
                Path a = g.internalPath;
                // Upper edge from left to right, then back along the previous total.
                Iterator forward = CollectionsKt.getIndices(periods).iterator();
                while (true) {
                    IntProgressionIterator indices = (IntProgressionIterator) forward;
                    if (!indices.hasNext) {
                        break;
                    }
                    int nextInt = indices.nextInt();
                    if (nextInt == 0) {
                        a.moveTo(f.px(((Number) periods.get(nextInt)).doubleValue()), f.py(batch[nextInt]));
                    } else {
                        g.lineTo(f.px(((Number) periods.get(nextInt)).doubleValue()), f.py(batch[nextInt]));
                    }
                }
                // The walk back runs from the last index down to 0 along cum, the previous total.
                // For the first series cum is all zero, so the band starts at the baseline.
                IntProgression range = CollectionsKt.getIndices(periods);
                int last = range.last;
                int step = -range.step;
                if (step != 0) {
                    if (step != Integer.MIN_VALUE) {
                        int end = ProgressionUtilKt.getProgressionLastElement(last, 0, step);
                        IntProgressionIterator backward = new IntProgressionIterator(last, end, step);
                        while (backward.hasNext) {
                            int nextInt2 = backward.nextInt();
                            g.lineTo(f.px(((Number) periods.get(nextInt2)).doubleValue()), f.py(cum[nextInt2]));
                        }
                        a.close();
                        // Colours cycle through the palette by series index: with 12 colours,
                        // series 12 reuses colour 0. An empty palette makes the modulo throw.
                        DrawingScope.drawPath(canvas, g, ((ColorValue) palette.get(i % palette.size())).value, null, 60);
                        // After drawing, this series' top becomes the base for the next one.
                        // Copying is needed because batch is a new array on each pass.
                        System.arraycopy(batch, 0, cum, 0, size);
                        i = s;
                        continue;
                    }
                    Preconditions.throwIllegalArgument("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
                    return null;
                }
                Preconditions.throwIllegalArgument("Step must be non-zero.");
                return null;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for StackedChart_HYR8e34: replays the call with the saved arguments, and with
     * bit 0 of the saved changed flags set.
     */
    private static final Unit StackedChart_HYR8e34$lambda$15(List periods, List series, List palette, Function1 xLabel, Modifier modifier, float height, int changed, int defaults, Composer composer, int ignored) {
        StackedChart_HYR8e34(periods, series, palette, xLabel, modifier, height, composer, ChangedFlags.update(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Composable stacked chart. Its slots are periods in bits 1-2, series 4-5, palette 7-8, xLabel
     * 10-11, modifier 13-14 and height 16-17. The first four are compared by instance. In
     * defaults, bit 0x10 marks an omitted modifier and 0x20 an omitted height.
     */
    public static final void StackedChart_HYR8e34(List<Double> periods, List<? extends List<Double>> series, List<ColorValue> palette,
            Function1 xLabel, Modifier modifier, float height, Composer composer, int changed, int defaults) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1716915271);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(periods) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changedInstance(series) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(palette) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changedInstance(xLabel) ? 2048 : 1024;
        }
        int modifierDefault = defaults & 0x10;
        Modifier chartModifier;
        if (modifierDefault != 0) {
            dirty |= 0x6000;
            chartModifier = modifier;
        } else if ((changed & 0x6000) == 0) {
            chartModifier = modifier;
            dirty |= composerImpl.changed(modifier) ? 16384 : 8192;
        } else {
            chartModifier = modifier;
        }
        int heightDefault = defaults & 0x20;
        if (heightDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.changed(height) ? 131072 : 65536;
        }
        // Uses the same skip test as the line chart. The mask checks six slots and bit 0.
        if ((0x12493 & dirty) == 74898 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            if (modifierDefault != 0) {
                chartModifier = ModifierCompanion.INSTANCE;
            }
            // An omitted height becomes 170, which is taller than the line chart's default of 150.
            if (heightDefault != 0) {
                height = 170.0F;
            }
            TextMeasuring textMeasurer = TextMeasurerMemo.rememberTextMeasurer(composerImpl);
            Ink ink = chartInk(composerImpl, 0);
            Modifier canvasModifier = c.e(c.d(chartModifier, 1.0F), height);
            // The drawer is rebuilt when xLabel's slot reads as changed, when the periods, series
            // or palette instances change, or when the measurer or ink differs.
            boolean invalid = (dirty & 0x1c00) == 2048 | (composerImpl.changedInstance(periods) | composerImpl.changed(textMeasurer) | composerImpl.changed(ink))
                    | composerImpl.changedInstance(series) | composerImpl.changedInstance(palette);
            Object onDraw = composerImpl.rememberedValue();
            if (invalid || onDraw == ComposerConstants.empty) {
                ChartDrawer drawer = new ChartDrawer(periods, textMeasurer, ink, xLabel, series, palette);
                composerImpl.updateRememberedValue(drawer);
                onDraw = drawer;
            }
            CanvasComposables.canvas(0, composerImpl, (Function1) onDraw, canvasModifier);
        }
        RestartScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The restarter keeps the resolved modifier and height next to the original masks, so
            // a restart replays this call.
            scope.block = new ChartRestarter(periods, series, palette, xLabel, chartModifier, height, changed, defaults);
        }
    }

    /**
     * Public entry that runs the line-chart drawing body on the given draw scope.
     */
    public static Unit drawLineChart(List series, Double yMin, Double yMax, TextMeasuring textMeasurer, Ink ink, Function1 xLabel, DrawingScope canvas) {
        return LineChart_jIwJxvA$lambda$8$lambda$7(series, yMin, yMax, textMeasurer, ink, xLabel, canvas);
    }

    /**
     * Public entry that formats a seconds value with the given formatter, in the same way as
     * timeLabel$lambda$0.
     */
    public static String formatTime(SimpleDateFormat sdf, double it) {
        return timeLabel$lambda$0(sdf, it);
    }

    /**
     * Public entry that recomposes the line chart with saved arguments.
     */
    public static Unit restartLineChart(List list, Function1 xLabel, Modifier modifier, float height, Double yMin, Double yMax, int changed, int defaults, Composer composer, int ignored) {
        return LineChart_jIwJxvA$lambda$9(list, xLabel, modifier, height, yMin, yMax, changed, defaults, composer, ignored);
    }

    /**
     * Public entry that emits legend rows for the given pairs.
     */
    public static Unit legendItems(List names, ChartFunction scope, Composer composer, int changed) {
        return Legend$lambda$18(names, scope, composer, changed);
    }

    /**
     * Public entry that recomposes the legend.
     */
    public static Unit restartLegend(List names, int changed, Composer composer, int ignored) {
        return Legend$lambda$19(names, changed, composer, ignored);
    }

    /**
     * Public entry that runs the stacked-chart drawing body.
     */
    public static Unit drawStackedChart(List periods, TextMeasuring textMeasurer, Ink ink, Function1 xLabel, List series, List palette, DrawingScope canvas) {
        return StackedChart_HYR8e34$lambda$14$lambda$13(periods, textMeasurer, ink, xLabel, series, palette, canvas);
    }

    /**
     * Public entry that recomposes the stacked chart with saved arguments.
     */
    public static Unit restartStackedChart(List periods, List series, List palette, Function1 xLabel, Modifier modifier, float height, int changed, int defaults, Composer composer, int ignored) {
        return StackedChart_HYR8e34$lambda$15(periods, series, palette, xLabel, modifier, height, changed, defaults, composer, ignored);
    }

    /**
     * Composable legend: lays out its rows in a flow row that wraps, with 12-unit spacing between
     * items. The list is compared by instance. The call is skipped only when that slot reads
     * unchanged, bit 0 is clear and the composer is skipping.
     */
    public static final void Legend(List<Pair> list, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1479695025);
        if ((((changed & 6) == 0 ? (composerImpl.changedInstance(list) ? 4 : 2) | changed : changed) & 3) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The row content is remembered under a fixed key and holds the list. The flow row's
            // modifier takes the 1.0 fraction first and then a 6-unit value in the top padding
            // position.
            FlowLayout.flowRow(b.l(c.d(ModifierCompanion.INSTANCE, 1.0F), 0.0F, 6.0F, 0.0F, 0.0F, 13), new Spacing(12.0F), null, 0, 0, null,
                    ComposableLambdas.remember(1340559668, new LegendContent(0, list), composerImpl), composerImpl, 1572918, 60);
        }
        RestartScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.block = new LegendWrapper(changed, 0, list);
        }
    }

    /**
     * Builds the chart colours from the theme ink: grid lines at 8% alpha and labels at 50% alpha
     * in 10sp text. A new Ink is created on every call, and callers then compare it with
     * changed().
     */
    private static final Ink chartInk(Composer composer, int changed) {
        Pal pal;
        return new Ink(ColorValue.withAlpha(0.08F, (pal = Pal.INSTANCE).getInk(composer, 6)),
                new TextStyle(ColorValue.withAlpha(0.5F, pal.getInk(composer, 6)), TextUnitKt.getSp(10), null, 0L, 0, 0L, 16777212), null);
    }

    /**
     * Computes the plot window and draws the axes, then returns the Frame used to place data. xs
     * must not be empty, or a NoSuchElement error is thrown. The returned frame's y range is the
     * rounded axis, not lo and hi themselves.
     */
    private static final Frame frame(DrawingScope canvas, TextMeasuring textMeasurer, Ink ink, List<Double> xs, double lo, double hi, Function1 xLabel) {
        Iterator<Double> maxIterator = xs.iterator();
        if (maxIterator.hasNext()) {
            double maxX = ((Number) maxIterator.next()).doubleValue();
            while (maxIterator.hasNext()) {
                maxX = Math.max(maxX, ((Number) maxIterator.next()).doubleValue());
            }
            Iterator<Double> minIterator = xs.iterator();
            if (minIterator.hasNext()) {
                double minX = ((Number) minIterator.next()).doubleValue();
                while (minIterator.hasNext()) {
                    minX = Math.min(minX, ((Number) minIterator.next()).doubleValue());
                }
                // If all x values are equal, the span is widened to minX+1 so that it is never
                // zero. The same is done on y when hi is not above lo.
                double xHi = maxX <= minX ? minX + 1.0 : maxX;
                Triple axis = niceAxis(lo, hi <= lo ? lo + 1.0 : hi);
                double tick = ((Number) axis.first).doubleValue();
                double axisHi = ((Number) axis.second).doubleValue();
                double step = ((Number) axis.third).doubleValue();
                // The plot is inset by 38 units on the left for y labels, 18 at the bottom for x
                // labels, 6 at the top and 4 on the right.
                float padLeft = canvas.toPx(38.0F);
                float padBottom = canvas.toPx(18.0F);
                float padTop = canvas.toPx(6.0F);
                // The frame takes the rounded axis floor from tick before the grid loop starts to
                // advance tick.
                Frame frame = new Frame(padLeft, padTop, Sizes.width(canvas.getSize()) - padLeft - canvas.toPx(4.0F), Sizes.height(canvas.getSize()) - padBottom - padTop, minX,
                        xHi, tick, axisHi);
                // Horizontal grid lines with their y labels
                for (; tick <= step / 1000.0 + axisHi; tick += step) {
                    float py = frame.py(tick);
                    DrawingScope.drawLine(canvas, ink.getGrid_0d7_KjU(), Offsets.of(padLeft, py), Offsets.of(Sizes.width(canvas.getSize()), py), 1.0F, 0, 496);
                    TextLayoutResult label = TextMeasuring.measure(textMeasurer, yText(tick, step), ink.getLabel());
                    long labelSize = label.size;
                    // The packed size holds the width in its high 32 bits and the height in its
                    // low 32 bits. The label is right-aligned 5 units left of the plot and centred
                    // on the line.
                    DrawTextKt.drawText(canvas, label, Offsets.of(padLeft - (int) (labelSize >> 32) - canvas.toPx(5.0F), py - (int) (labelSize & 0xffffffffL) / 2));
                }
                // Four evenly spaced x labels below the plot
                for (int i = 0; i < 4; i++) {
                    // Labels are placed at 0, 1/3, 2/3 and 3/3 of the x span. With a span of
                    // 0..300 they fall at 0, 100, 200 and 300.
                    double x = (xHi - minX) * i / 3.0 + minX;
                    TextLayoutResult label = TextMeasuring.measure(textMeasurer, (String) xLabel.invoke(x), ink.getLabel());
                    long labelSize = label.size;
                    float px = frame.px(x);
                    int labelWidth = (int) (labelSize >> 32);
                    // Each label is centred on its x, then clamped so that it starts no further
                    // left than the plot edge and ends no further right than the canvas width.
                    float left = Ranges.coerceIn(px - labelWidth / 2, padLeft, Sizes.width(canvas.getSize()) - labelWidth);
                    float bottom = padTop + frame.getH();
                    DrawTextKt.drawText(canvas, label, Offsets.of(left, canvas.toPx(3.0F) + bottom));
                }
                return frame;
            }
            CollectionErrors.throwNoSuchElement();
            return null;
        }
        CollectionErrors.throwNoSuchElement();
        return null;
    }

    public static final List<ColorValue> getChartPalette() {
        return chartPalette;
    }

    /** Rounds the range outwards to steps of 1, 2, 5 or 10 times a power of ten, aiming at three intervals. */
    private static final Triple niceAxis(double lo, double hi) {
        // Aims for three intervals and scales the raw step into [1,10) by its power of ten.
        // Example: lo 0, hi 7 gives raw 2.33, then nice 5 and step 5, so the axis is 0..10. For lo
        // -2, hi 9 the step is also 5, and the floor rounds down to -5. The range must not be
        // zero, since log10(0) has no finite value.
        double raw = (hi - lo) / 3.0d;
        double magnitude = Math.pow(10.0d, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        double nice = r <= 1.0d ? 1.0d : r <= 2.0d ? 2.0d : r <= 5.0d ? 5.0d : 10.0d;
        double step = nice * magnitude;
        double niceLo = Math.floor(lo / step) * step;
        double niceHi = Math.ceil(hi / step) * step;
        return new Triple(niceLo, niceHi, step);
    }

    /**
     * Returns a formatter function for the given pattern, built on a SimpleDateFormat with UK
     * locale conventions. The returned function holds this one SimpleDateFormat and uses it on
     * every call.
     */
    public static final Function1 timeLabel(String pattern) {
        final SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.UK);
        return new CaseInvoker(sdf, 2);
    }

    private static final String timeLabel$lambda$0(SimpleDateFormat $sdf, double it) {
        // Reads the input as seconds since the epoch and converts it to milliseconds. Anything
        // below a millisecond is truncated by the cast, so 1.5 becomes 1500 ms.
        return $sdf.format(new Date((long) (it * 1000)));
    }

    private static final String yText(double v, double step) {
        // Values of 10000 or more in magnitude are shown in whole thousands, truncated toward
        // zero. For example, 12500 becomes "12k" and -15000 becomes "-15k".
        if (Math.abs(v) >= 10000.0d) {
            return String.valueOf((int) (v / 1000)) + "k";
        }
        // Whole steps show the value through AdminStoreKt.grouped after truncation to int. Steps
        // under 1 show one decimal in UK format, so 1.5 becomes "1.5".
        return step >= 1.0d ? AdminStoreKt.grouped((int) v) : String.format(Locale.UK, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(v)}, 1));
    }
}
