/*
 * Reusable Compose pieces built on Pal colours: a heading, a faint note, a sheet header with a
 * close button, an outlined search field, a rounded card row and an error card that fills that
 * row, plus colour getters and two location helpers. Every composable follows one pattern: open a
 * restart group, fold each argument's change bits into a dirty mask, run or skip the body, then
 * hang an update block on the returned scope so the call can be repeated with the same arguments.
 * The private ...Restart methods re-enter a composable with bit 0 ORed into its flags, and public
 * static forwarders expose them. ErrorCard draws nothing itself: it hands a remembered content
 * lambda to CardRow.
 */
package uk.co.zensalor.ppmaps.ui.extras;

import android.location.Location;

import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.b;
import androidx.compose.foundation.layout.c;

import java.util.Locale;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

import uk.co.zensalor.ppmaps.model.Brand;
import uk.co.zensalor.ppmaps.ui.MapController;
import uk.co.zensalor.ppmaps.ui.Pal;

import unnamed.Alignment;
import unnamed.Arrangements;
import unnamed.Button;
import unnamed.ButtonComposables;
import unnamed.ClickHandler;
import unnamed.ColorFactory;
import unnamed.ColorMath;
import unnamed.ComposableLambdas;
import unnamed.ComposeLambda;
import unnamed.ComposeNodeKeys;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.CornerShapes;
import unnamed.Equality;
import unnamed.ErrorCardContentLambda;
import unnamed.ErrorCardRestartBlock;
import unnamed.GeoPoint;
import unnamed.IconCache;
import unnamed.IconDefaults;
import unnamed.ImageVectorBuilder;
import unnamed.KeyHashSetter;
import unnamed.LocalMap;
import unnamed.MeasurePolicy;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.ModifierResolver;
import unnamed.NodeConstructor;
import unnamed.NodeUpdates;
import unnamed.PathBuilder;
import unnamed.RecomposeScope;
import unnamed.RestartBlock;
import unnamed.RowLayout;
import unnamed.RowScope;
import unnamed.RowScopeInstance;
import unnamed.SearchFieldLabelLambda;
import unnamed.SearchFieldRestartBlock;
import unnamed.ShapeDefaults;
import unnamed.SolidBrush;
import unnamed.SpacedBy;
import unnamed.Text;
import unnamed.TextDefaults;
import unnamed.TextFieldColors;
import unnamed.TextFields;
import unnamed.TextRestartBlock;
import unnamed.TextSizes;
import unnamed.Unit;
import unnamed.UpdateFlags;
import unnamed.Updater2;
import unnamed.ValueMapper;
import unnamed.VectorImage;
import unnamed.VerticalAlignmentType;

/**
 * Green / amber status colours.
 */
public final class ExtrasUiKt {
    /**
     * Built once when the class loads and handed out unchanged by getGood; Partway below does the
     * same for getPartway.
     */
    private static final long Good = ColorFactory.color(0xFF34C759L);
    private static final long Partway = ColorFactory.color(0xFFFF9500L);

    /**
     * Uppercase section heading in the accent colour.
     */
    public static final void SectionTitle(String text, Composer $composer, int $changed) {
        // getClass() is a null check only: a null text throws NullPointerException before any
        // group is opened, so the start and end group calls stay balanced.
        text.getClass();
        ComposerImpl $composer2 = (ComposerImpl) $composer;
        $composer2.startRestartGroup(-237629613);
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            // Each argument owns a small bit field: 4 means changed and 2 means unchanged. The
            // composer is asked only when the caller's flags (mask 6) leave this argument's state
            // unknown.
            $dirty |= $composer2.changed(text) ? 4 : 2;
        }
        int $dirty2 = $dirty;
        // The body is skipped only when bit 0 is clear, text is marked unchanged (masked value
        // exactly 2) and the composer is skipping. For example, $dirty of 2 skips, while 4 or 3
        // runs the body.
        if (($dirty2 & 3) != 2 || !$composer2.getSkipping()) {
            // Locale.ROOT keeps the uppercasing the same on every device, whatever the user's
            // language.
            String upperCase = text.toUpperCase(Locale.ROOT);
            upperCase.getClass();
            long accent = Pal.INSTANCE.getAccent($composer2, 6);
            // The flag mask is a fixed constant, not bits copied from $dirty, because upperCase is
            // a new string rather than the text argument itself.
            Button.text(upperCase, b.l(ModifierCompanion.INSTANCE, 0.0f, 16.0f, 0.0f, 6.0f, 5), accent, TextSizes.sp(12), TextDefaults.bold, null, 0L, null, 0L, 0, false, 0, 0, null, $composer2, 199728, 0, 131024);
        } else {
            // When skipping, the previously emitted text stays in place and nothing new is read
            // from Pal.
            $composer2.skipToGroupEnd();
        }
        RecomposeScope recomposeScopeEndRestartGroup = $composer2.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            // Runs only when endRestartGroup returns a scope. The block keeps the caller's
            // original $changed and the text, so a later recomposition can call the heading again
            // without the parent.
            recomposeScopeEndRestartGroup.updateBlock = new TextRestartBlock($changed, 4, text);
        }
    }

    private static final Unit SectionTitleRestart(String str, int $changed, Composer composer, int i) {
        // ORing 1 sets bit 0 in the flags before UpdateFlags.updateChangedFlags sees them, so the
        // skip test in SectionTitle fails and the body runs again.
        SectionTitle(str, composer, UpdateFlags.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * A faint note line.
     */
    public static final void Note(String text, Composer $composer, int $changed) {
        text.getClass();
        ComposerImpl $composer2 = (ComposerImpl) $composer;
        $composer2.startRestartGroup(-2075551756);
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= $composer2.changed(text) ? 4 : 2;
        }
        int $dirty2 = $dirty;
        if (($dirty2 & 3) != 2 || !$composer2.getSkipping()) {
            // Here text is passed straight through, so its change bits (mask 14) are forwarded to
            // Button.text along with the constant 3120. Its colour comes from getFainter.
            Button.text(text, b.j(ModifierCompanion.INSTANCE, 0.0f, 8.0f, 1), getFainter($composer2, 0), TextSizes.sp(13), null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer2, ($dirty2 & 14) | 3120, 0, 131056);
        } else {
            $composer2.skipToGroupEnd();
        }
        RecomposeScope recomposeScopeEndRestartGroup = $composer2.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            // Same restart arrangement as SectionTitle, differing only in the integer handed to
            // TextRestartBlock.
            recomposeScopeEndRestartGroup.updateBlock = new TextRestartBlock($changed, 5, text);
        }
    }

    private static final Unit NoteRestart(String str, int $changed, Composer composer, int i) {
        Note(str, composer, UpdateFlags.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Draws title text with a close button in one row. Both arguments are null-checked, and
     * onClose's change bits sit in the second slot (16/32).
     */
    public static final void SheetHeader(String title, ClickHandler onClose, Composer $composer, int $changed) {
        title.getClass();
        onClose.getClass();
        ComposerImpl $composer2 = (ComposerImpl) $composer;
        $composer2.startRestartGroup(1065710914);
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= $composer2.changed(title) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.changedInstance(onClose) ? 32 : 16;
        }
        int $dirty2 = $dirty;
        // Mask 19 covers bit 0 plus the low bit of each argument's slot. Both arguments unchanged
        // gives 2 | 16 = 18, so only then, with the composer skipping, is the row left as it was.
        if (($dirty2 & 19) != 18 || !$composer2.getSkipping()) {
            Modifier modifier = b.l(c.d(ModifierCompanion.INSTANCE, 1.0f), 0.0f, 0.0f, 0.0f, 4.0f, 7);
            VerticalAlignmentType verticalAlignment = Alignment.centerVertically;
            MeasurePolicy rowMeasurePolicy = RowLayout.rowMeasurePolicy(Arrangements.start, verticalAlignment, $composer2, 48);
            // Emit the row's layout node.
            int compoundKeyHash$iv = $composer2.compoundKeyHash;
            LocalMap currentCompositionLocalMap = $composer2.currentLocalMap();
            Modifier materialized = ModifierResolver.materialize($composer2, modifier);
            NodeConstructor constructor = ComposeNodeKeys.constructor;
            $composer2.startReusableNode();
            // When inserting, a fresh layout node is built from ComposeNodeKeys.constructor.
            // Otherwise the existing node at this position is reused.
            if ($composer2.inserting) {
                $composer2.createNode(constructor);
            } else {
                $composer2.useNode();
            }
            Updater2.set($composer2, ComposeNodeKeys.setMeasurePolicy, rowMeasurePolicy);
            Updater2.set($composer2, ComposeNodeKeys.setLocalMap, currentCompositionLocalMap);
            KeyHashSetter setKeyHash = ComposeNodeKeys.setKeyHash;
            // The key hash is written on first insertion, or whenever the remembered value no
            // longer matches the current compoundKeyHash, which avoids a redundant update on
            // ordinary recompositions.
            if ($composer2.inserting || !Equality.areEqual($composer2.rememberedValue(), compoundKeyHash$iv)) {
                NodeUpdates.updateKeyHash(compoundKeyHash$iv, $composer2, compoundKeyHash$iv, setKeyHash);
            }
            Updater2.set($composer2, ComposeNodeKeys.setModifier, materialized);
            long ink = Pal.INSTANCE.getInk($composer2, 6);
            long size = TextSizes.sp(22);
            TextDefaults textDefaults = TextDefaults.bold;
            // LayoutWeightElement(1.0f, true) makes the title take all width left in the row,
            // which pushes the close button to the far end.
            Button.text(title, new LayoutWeightElement(1.0f, true), ink, size, textDefaults, null, 0L, null, 0L, 0, false, 0, 0, null, $composer2, ($dirty2 & 14) | 199680, 0, 131024);
            // onClose's bits move from the 16/32 slot down to the 2/4 slot ((dirty >> 3) & 14),
            // matching its first-parameter position in iconButton. The button content is a shared
            // singleton lambda.
            ButtonComposables.iconButton(onClose, null, false, null, null, null, ComposableSingletons$ExtrasUiKt.INSTANCE.getLambda$_441763647$app_release(), $composer2, (($dirty2 >> 3) & 14) | 805306368, 510);
            $composer2.end(true);
        } else {
            $composer2.skipToGroupEnd();
        }
        RecomposeScope recomposeScopeEndRestartGroup = $composer2.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            recomposeScopeEndRestartGroup.updateBlock = new RestartBlock($changed, 8, title, onClose);
        }
    }

    private static final Unit SheetHeaderRestart(String str, ClickHandler clickHandler, int $changed, Composer composer, int i) {
        SheetHeader(str, clickHandler, composer, UpdateFlags.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Draws an outlined text field. It follows three arguments, each with its own flag slot (6,
     * 48, 384), and skips when all three are unchanged (mask 147 equals 146).
     */
    public static final void ExtrasSearchField(String label, String placeholder, ValueMapper onValueChange, Composer $composer, int $changed) {
        label.getClass();
        placeholder.getClass();
        onValueChange.getClass();
        ComposerImpl $composer2 = (ComposerImpl) $composer;
        $composer2.startRestartGroup(1561172621);
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= $composer2.changed(label) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.changed(placeholder) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer2.changedInstance(onValueChange) ? 256 : 128;
        }
        int $dirty2 = $dirty;
        if (($dirty2 & 147) != 146 || !$composer2.getSkipping()) {
            // Both ink slots get the Pal ink and both remaining slots get Brand yellow. The
            // resulting colour set is handed to the field as colors.
            TextFieldColors colors = Alignment.textFieldColors(Pal.INSTANCE.getInk($composer2, 6), Pal.INSTANCE.getInk($composer2, 6), Brand.INSTANCE.getYellow_0d7_KjU(), Brand.INSTANCE.getYellow_0d7_KjU(), $composer2, 2147481340);
            // label goes in as the field's first argument and onValueChange as the second, so
            // label's bits (mask 14) and onValueChange's bits shifted down by 3 (e.g. 256 >> 3 =
            // 32) are forwarded. placeholder reaches the field only through the remembered lambda,
            // so its bits are not forwarded. singleLine is true and the corners are rounded at 14.
            TextFields.outlinedTextField(label, onValueChange, b.j(c.d(ModifierCompanion.INSTANCE, 1.0f), 0.0f, 4.0f, 1), false, null, ComposableLambdas.rememberLambda(-1332513466, new SearchFieldLabelLambda(placeholder, 4), $composer2), ComposableSingletons$ExtrasUiKt.INSTANCE.getLambda$_1547342619$app_release(), null, null, null, true, 0, 0, CornerShapes.rounded(14.0f), colors, $composer2, ($dirty2 & 14) | 113246592 | (($dirty2 >> 3) & 112), 12582912, 1965688);
        } else {
            $composer2.skipToGroupEnd();
        }
        RecomposeScope recomposeScopeEndRestartGroup = $composer2.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            // The block keeps all three arguments and the original $changed so the field can be
            // recomposed on its own.
            recomposeScopeEndRestartGroup.updateBlock = new SearchFieldRestartBlock(label, placeholder, onValueChange, $changed, 1);
        }
    }

    private static final Unit ExtrasSearchFieldRestart(String str, String str2, ValueMapper valueMapper, int $changed, Composer composer, int i) {
        ExtrasSearchField(str, str2, valueMapper, composer, UpdateFlags.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * A full-width rounded row on the card background whose children come from content, called
     * with RowScopeInstance. onClick is not null-checked, and null is allowed.
     */
    public static final void CardRow(ClickHandler onClick, ComposeLambda content, Composer $composer, int $changed) {
        content.getClass();
        ComposerImpl $composer2 = (ComposerImpl) $composer;
        $composer2.startRestartGroup(-918296953);
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= $composer2.changedInstance(onClick) ? 4 : 2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.changedInstance(content) ? 32 : 16;
        }
        int $dirty2 = $dirty;
        if (($dirty2 & 19) != 18 || !$composer2.getSkipping()) {
            // The width, clip, shape and card-background modifiers are applied before the optional
            // click, so the clickable area is already clipped to the 14-unit rounded corners.
            Modifier base = androidx.compose.foundation.a.a(ModifierResolver.clip(b.j(c.d(ModifierCompanion.INSTANCE, 1.0f), 0.0f, 3.0f, 1), CornerShapes.rounded(14.0f)), getCardBackground($composer2, 0), ShapeDefaults.rectangle);
            // A null onClick leaves the row without a handler. ErrorCard relies on this by always
            // passing null.
            if (onClick != null) {
                base = androidx.compose.foundation.a.d(base, false, null, onClick, 7);
            }
            // This last modifier is applied outside the click modifier, with the values 12 and 10.
            Modifier modifier = b.i(base, 12.0f, 10.0f);
            VerticalAlignmentType verticalAlignment = Alignment.centerVertically;
            SpacedBy spacedAligned = new SpacedBy(10.0f);
            // Moves content's change bits (16/32 in $dirty) up by 6 into bits 10 to 12, then adds
            // the constant 432. For example, with content unchanged: 16 << 6 = 1024, & 7168 =
            // 1024, | 432 = 1456.
            int $changed$iv = (($dirty2 << 6) & 7168) | 432;
            MeasurePolicy row = RowLayout.rowMeasurePolicy(spacedAligned, verticalAlignment, $composer2, 54);
            // Emit the row's layout node.
            int compoundKeyHash$iv = $composer2.compoundKeyHash;
            LocalMap currentCompositionLocalMap = $composer2.currentLocalMap();
            Modifier materialized = ModifierResolver.materialize($composer2, modifier);
            NodeConstructor constructor = ComposeNodeKeys.constructor;
            $composer2.startReusableNode();
            if ($composer2.inserting) {
                $composer2.createNode(constructor);
            } else {
                $composer2.useNode();
            }
            Updater2.set($composer2, ComposeNodeKeys.setMeasurePolicy, row);
            Updater2.set($composer2, ComposeNodeKeys.setLocalMap, currentCompositionLocalMap);
            KeyHashSetter setKeyHash = ComposeNodeKeys.setKeyHash;
            if ($composer2.inserting || !Equality.areEqual($composer2.rememberedValue(), compoundKeyHash$iv)) {
                NodeUpdates.updateKeyHash(compoundKeyHash$iv, $composer2, compoundKeyHash$iv, setKeyHash);
            }
            Updater2.set($composer2, ComposeNodeKeys.setModifier, materialized);
            // Shifting back by 6 and masking 112 returns content's bits to its second-argument
            // slot, and | 6 marks the RowScope argument as known. With the example above: 1456 >>
            // 6 = 22, & 112 = 16, | 6 = 22.
            content.invoke(RowScopeInstance.INSTANCE, $composer2, Integer.valueOf((($changed$iv >> 6) & 112) | 6));
            $composer2.end(true);
        } else {
            $composer2.skipToGroupEnd();
        }
        RecomposeScope recomposeScopeEndRestartGroup = $composer2.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            recomposeScopeEndRestartGroup.updateBlock = new RestartBlock($changed, 7, onClick, content);
        }
    }

    private static final Unit CardRowRestart(ClickHandler clickHandler, ComposeLambda composeLambda, int $changed, Composer composer, int i) {
        CardRow(clickHandler, composeLambda, composer, UpdateFlags.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * $default bit 2 means onRetry was left out. In that case its change state is fixed as known
     * (48), and the body treats it as null.
     */
    public static final void ErrorCard(String message, ClickHandler onRetry, Composer $composer, int $changed, int $default) {
        message.getClass();
        ComposerImpl $composer2 = (ComposerImpl) $composer;
        $composer2.startRestartGroup(-1762980394);
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= $composer2.changed(message) ? 4 : 2;
        }
        if (($default & 2) != 0) {
            // 48 sets both of onRetry's slot bits, so 48 & 19 contributes 16 and an omitted
            // onRetry never blocks skipping.
            $dirty |= 48;
        } else if (($changed & 48) == 0) {
            $dirty |= $composer2.changedInstance(onRetry) ? 32 : 16;
        }
        ClickHandler onRetry2 = onRetry;
        if (($dirty & 19) != 18 || !$composer2.getSkipping()) {
            if (($default & 2) != 0) {
                // The null is applied only when the body runs. The restart block keeps $default,
                // so each re-run replaces the omitted argument with null again.
                onRetry2 = null;
            }
            // 54 marks both CardRow arguments as known and unchanged (54 & 19 = 18), so CardRow
            // can skip whenever this lambda is skipped. Message and onRetry2 reach the row only
            // through the remembered ErrorCardContentLambda.
            CardRow(null, ComposableLambdas.rememberLambda(-1731243872, new ErrorCardContentLambda(message, 11, onRetry2), $composer2), $composer2, 54);
        } else {
            $composer2.skipToGroupEnd();
        }
        ClickHandler clickHandler = onRetry2;
        RecomposeScope recomposeScopeEndRestartGroup = $composer2.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            recomposeScopeEndRestartGroup.updateBlock = new ErrorCardRestartBlock(message, clickHandler, $changed, $default, 2);
        }
    }

    private static final Unit ErrorCardRestart(String str, ClickHandler clickHandler, int $changed, int i, Composer composer, int i2) {
        ErrorCard(str, clickHandler, composer, UpdateFlags.updateChangedFlags($changed | 1), i);
        return Unit.INSTANCE;
    }

    private static final Unit ErrorCardContentBody(String message, ClickHandler onRetry, RowScope $this$CardRow, Composer $composer, int $changed) {
        $this$CardRow.getClass();
        // Only the RowScope's change bits are checked here. message and onRetry come from the
        // lambda that holds them, not from this flag word.
        int $dirty = ($changed & 6) == 0 ? $changed | (((ComposerImpl) $composer).changed($this$CardRow) ? 4 : 2) : $changed;
        if (($dirty & 19) != 18 || !((ComposerImpl) $composer).getSkipping()) {
            // The icon is built once per process and kept in the static IconCache.errorOutline.
            // Later calls find it non-null and reuse it.
            VectorImage imageVector = IconCache.errorOutline;
            if (imageVector == null) {
                // 24 by 24 viewport. The paths are a 2x2 square at (11,15), a 2x6 bar at (11,7),
                // an outer circle of radius 10 and an inner one of radius 8 around (12,12), filled
                // in black.
                ImageVectorBuilder it = new ImageVectorBuilder("Filled.ErrorOutline", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int fillType = IconDefaults.fillType;
                SolidBrush fill = new SolidBrush(ColorMath.black);
                PathBuilder path = new PathBuilder(1);
                path.moveTo(11.0f, 15.0f);
                path.horizontalLineToRelative(2.0f);
                path.verticalLineToRelative(2.0f);
                path.horizontalLineToRelative(-2.0f);
                path.close();
                path.moveTo(11.0f, 7.0f);
                path.horizontalLineToRelative(2.0f);
                path.verticalLineToRelative(6.0f);
                path.horizontalLineToRelative(-2.0f);
                path.close();
                path.moveTo(11.99f, 2.0f);
                path.curveTo(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f);
                path.reflectiveCurveToRelative(4.47f, 10.0f, 9.99f, 10.0f);
                path.curveTo(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f);
                path.reflectiveCurveTo(17.52f, 2.0f, 11.99f, 2.0f);
                path.close();
                path.moveTo(12.0f, 20.0f);
                path.curveToRelative(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f);
                path.reflectiveCurveToRelative(3.58f, -8.0f, 8.0f, -8.0f);
                path.reflectiveCurveToRelative(8.0f, 3.58f, 8.0f, 8.0f);
                path.reflectiveCurveToRelative(-3.58f, 8.0f, -8.0f, 8.0f);
                path.close();
                ImageVectorBuilder.addPath(it, path.nodes, fill);
                imageVector = it.build();
                IconCache.errorOutline = imageVector;
            }
            // The icon gets Brand red and no content description (null).
            Text.icon(imageVector, null, null, Brand.INSTANCE.getRed_0d7_KjU(), $composer, 48, 4);
            long ink = Pal.INSTANCE.getInk($composer, 6);
            long size = TextSizes.sp(14);
            // weight(true) lets the message take the remaining width, so a retry button, when
            // present, sits at the end of the row.
            Button.text(message, $this$CardRow.weight(true), ink, size, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 3072, 0, 131056);
            if (onRetry != null) {
                ComposerImpl $composer3 = (ComposerImpl) $composer;
                // Each branch opens its own replaceable group with a distinct key. Switching
                // between having and not having a retry handler therefore replaces the group
                // instead of mixing up slots.
                $composer3.startReplaceableGroup(-1573010587);
                ButtonComposables.iconButton(onRetry, null, false, null, null, null, ComposableSingletons$ExtrasUiKt.INSTANCE.getLambda$628740168$app_release(), $composer3, 805306368, 510);
                $composer3.end(false);
            } else {
                ComposerImpl $composer5 = (ComposerImpl) $composer;
                $composer5.startReplaceableGroup(-1522300958);
                $composer5.end(false);
            }
        } else {
            ((ComposerImpl) $composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final long getFainter(Composer $composer, int $changed) {
        // Returns the current Pal ink at 0.4 alpha. getDim uses 0.6 and getCardBackground 0.06, so
        // all three follow whatever ink Pal gives for this composer.
        return ColorMath.withAlpha(0.4f, Pal.INSTANCE.getInk($composer, 6));
    }

    public static final long getDim(Composer $composer, int $changed) {
        return ColorMath.withAlpha(0.6f, Pal.INSTANCE.getInk($composer, 6));
    }

    public static final long getCardBackground(Composer $composer, int $changed) {
        return ColorMath.withAlpha(0.06f, Pal.INSTANCE.getInk($composer, 6));
    }

    public static final long getSheetBackground(Composer $composer, int $changed) {
        return Pal.INSTANCE.getSheet($composer, 6);
    }

    public static final long getGood() {
        return Good;
    }

    public static final long getPartway() {
        return Partway;
    }

    public static Unit ErrorCardRecompose(String p0, ClickHandler p1, int i, int i1, Composer composer, int i2) {
        // Public forwarders to the private restart and body methods, each passing every argument
        // through unchanged.
        return ErrorCardRestart(p0, p1, i, i1, composer, i2);
    }

    public static Unit ErrorCardContent(String p0, ClickHandler p1, RowScope rowScope, Composer composer, int i) {
        return ErrorCardContentBody(p0, p1, rowScope, composer, i);
    }

    public static Unit CardRowContent(ClickHandler p0, ComposeLambda p1, int i, Composer composer, int i2) {
        return CardRowRestart(p0, p1, i, composer, i2);
    }

    public static Unit SectionTitleContent(String p0, int i, Composer composer, int i2) {
        return SectionTitleRestart(p0, i, composer, i2);
    }

    public static Unit NoteContent(String p0, int i, Composer composer, int i2) {
        return NoteRestart(p0, i, composer, i2);
    }

    public static Unit SheetHeaderContent(String p0, ClickHandler p1, int i, Composer composer, int i2) {
        return SheetHeaderRestart(p0, p1, i, composer, i2);
    }

    private static final Unit ExtrasSearchFieldLabelBody(String placeholder, Composer $composer, int $changed) {
        // Draws placeholder with default styling and skips when its flags say unchanged (masked
        // value 2) and the composer is skipping.
        if (($changed & 3) != 2 || !((ComposerImpl) $composer).getSkipping()) {
            Button.text(placeholder, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
        } else {
            ((ComposerImpl) $composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit ExtrasSearchFieldLabel(String p0, Composer composer, int i) {
        return ExtrasSearchFieldLabelBody(p0, composer, i);
    }

    public static Unit ExtrasSearchFieldContent(String str, String str2, ValueMapper valueMapper, int i, Composer composer, int i2) {
        return ExtrasSearchFieldRestart(str, str2, valueMapper, i, composer, i2);
    }

    /**
     * Returns the distance between two latitude/longitude points as a double, in metres.
     */
    public static final double metres(double lat1, double lon1, double lat2, double lon2) {
        // Location.distanceBetween writes the distance to index 0. It writes bearings only into
        // longer arrays, so one slot is enough here.
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        // The float result is widened to double, so the precision stays that of the float.
        return (double) result[0];
    }

    /**
     * The map camera's target, or null when there is no map or camera target.
     */
    public static final GeoPoint centre(MapController $this$centre) {
        // Any missing step (no map, no camera position, no target) ends with null rather than an
        // exception.
        MapLibreMap map = $this$centre.getMap$app_release();
        CameraPosition cameraPosition = map != null ? map.getCameraPosition() : null;
        LatLng target = cameraPosition != null ? cameraPosition.target : null;
        if (target == null) {
            return null;
        }
        // Both values from the target are boxed as Double when the GeoPoint is built.
        return new GeoPoint(Double.valueOf(target.b()), Double.valueOf(target.c()));
    }
}
