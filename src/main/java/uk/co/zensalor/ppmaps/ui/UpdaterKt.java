/*
 * Draws the update dialog from an UpdateState and routes its buttons to caller callbacks. The
 * dialog counts as busy while a progress value exists with neither a ready result nor a message.
 * Busy hides every button and blocks dismissal, so the user can only watch the progress bar. Once
 * ready is set the confirm slot offers install; otherwise a non-busy state offers later. The body
 * shows the release text, progress, error message and post-download hint in a column, and the
 * public one-line methods at the end forward to private ones, with dialogBody called back from the
 * remembered body lambda.
 */
package uk.co.zensalor.ppmaps.ui;

import androidx.compose.foundation.layout.c;

import uk.co.zensalor.ppmaps.model.Brand;

import unnamed.Alignments;
import unnamed.Arrangements;
import unnamed.Buttons;
import unnamed.Callback;
import unnamed.ChangedFlags;
import unnamed.ColorUtils;
import unnamed.ColumnPolicy;
import unnamed.ComposableLambdas;
import unnamed.ComposeNodeKeys;
import unnamed.ComposerEmpty;
import unnamed.CompositionLocals;
import unnamed.ConfirmContent;
import unnamed.ContentLambda;
import unnamed.DismissContent;
import unnamed.DismissWhen;
import unnamed.Equality;
import unnamed.KeyHashSetter;
import unnamed.Kit;
import unnamed.Layouts;
import unnamed.ModifierCompanion;
import unnamed.ModifierResolver;
import unnamed.NodeFactory;
import unnamed.NodeSetters;
import unnamed.NodeUpdater;
import unnamed.ProgressIndicators;
import unnamed.ProgressListener;
import unnamed.RememberedLambda;
import unnamed.RestartScope;
import unnamed.Spacers;
import unnamed.Strings;
import unnamed.Texts;
import unnamed.UiComposer;
import unnamed.UiComposerImpl;
import unnamed.UiModifier;
import unnamed.UnitValue;
import unnamed.UpdateDialogRecompose;

// The update prompt dialog: download progress, any error message, and the
// action buttons for the current download state.

public final class UpdaterKt {
    // Modal dialog reflecting the manual update flow. While the download runs
    // a progress bar and percentage are shown and the dialog can't be
    // dismissed; once the download is ready the confirm button calls onInstall.
    public static final void UpdateDialog(UpdateState state, String currentVersion, Callback onInstall, Callback onLater, Callback onDismiss, UiComposer $composer, int $changed) {
        int $changed2;
        UiComposerImpl composer = (UiComposerImpl) $composer;
        composer.startRestartGroup(2027997760);
        // Each parameter owns three bits of $changed. When the caller left them clear, the
        // composer compares the argument itself and records 4 for changed or 2 for same, shifted
        // left by three per parameter (32/16, 256/128, 2048/1024, 16384/8192).
        if (($changed & 6) == 0) {
            $changed2 = (composer.changed(state) ? 4 : 2) | $changed;
        } else {
            $changed2 = $changed;
        }
        if (($changed & 48) == 0) {
            $changed2 |= composer.changedString(currentVersion) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $changed2 |= composer.changed(onInstall) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $changed2 |= composer.changed(onLater) ? 2048 : 1024;
        }
        if (($changed & 24576) == 0) {
            $changed2 |= composer.changed(onDismiss) ? 16384 : 8192;
        }
        // 9362 is the sum of every parameter's same bit (2+16+128+1024+8192), and 9363 adds bit 0.
        // The body is therefore skipped only when all five arguments are unchanged, bit 0 is
        // clear, and the composer allows skipping.
        if (($changed2 & 9363) == 9362 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Example: progress 0.4 with no ready result and no message is busy, but the same
            // progress with a message set is not, so an error becomes dismissible.
            boolean busy = state.getProgress() != null && state.getReady() == null && state.getMessage() == null;
            // Non-short-circuit | makes changedBoolean run on every pass and keeps its stored
            // value in step. The 57344 mask picks onDismiss's three bits, and 16384 means it was
            // marked changed.
            boolean invalid = composer.changedBoolean(busy) | (($changed2 & 57344) == 16384);
            Object value = composer.rememberedValue();
            // The close callback is rebuilt only on first composition or when busy or onDismiss
            // changes; otherwise the stored instance is reused.
            if (invalid || value == ComposerEmpty.EMPTY) {
                value = new DismissWhen(busy, onDismiss);
                composer.updateRememberedValue(value);
            }
            Callback onClose = (Callback) value;
            RememberedLambda confirmButton = ComposableLambdas.remember(-986048776, new ConfirmContent(state, onLater, busy, onInstall), composer);
            RememberedLambda dismissButton = ComposableLambdas.remember(-697229386, new DismissContent(1, onDismiss, busy), composer);
            ContentLambda title = ComposableSingletons$UpdaterKt.INSTANCE.getLambda$_408409996$app_release();
            // onClose is the dialog's dismiss-request handler, and the body lambda forwards to
            // dialogBody with the state, version and busy flag captured here.
            Kit.alertDialog(onClose, confirmButton, null, dismissButton, title, ComposableLambdas.remember(-264000301, (ContentLambda) (content, flags) -> dialogBody(state, currentVersion, busy, (UiComposer) content, (Integer) flags), composer), null, 0L, 0L, 0L, 0L, null, composer, 1772592, 16276);
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart block keeps the original arguments and $changed so this dialog can
            // recompose by itself without its parent.
            restartScope.updateBlock = new UpdateDialogRecompose(state, currentVersion, onInstall, onLater, onDismiss, $changed);
        }
    }

    private static final UnitValue updateDismissIfNotReady(boolean $busy, Callback $onDismiss) {
        // onDismiss runs only when not busy; with busy true the call does nothing.
        if (!$busy) {
            $onDismiss.invoke();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue readyOrWaitingContent(UpdateState state, Callback $onInstall, boolean busy, Callback $onLater, UiComposer $composer, int $changed) {
        UiComposerImpl $composer2 = (UiComposerImpl) $composer;
        if (($changed & 3) == 2 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else if (state.getReady() != null) {
            $composer2.startReplaceGroup(1594900701);
            Buttons.textButton($onInstall, null, false, null, null, null, ComposableSingletons$UpdaterKt.INSTANCE.getLambda$86954339$app_release(), $composer2, 805306368, 510);
            $composer2.end(false);
        } else if (!busy) {
            $composer2.startReplaceGroup(1594904991);
            Buttons.textButton($onLater, null, false, null, null, null, ComposableSingletons$UpdaterKt.INSTANCE.getLambda$778931162$app_release(), $composer2, 805306368, 510);
            $composer2.end(false);
        } else {
            $composer2.startReplaceGroup(-2097428984);
            $composer2.end(false);
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue manualInstallContent(boolean $busy, Callback $onDismiss, UiComposer $composer, int $changed) {
        UiComposerImpl $composer2 = (UiComposerImpl) $composer;
        if (($changed & 3) == 2 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else if (!$busy) {
            $composer2.startReplaceGroup(-22541083);
            Buttons.textButton($onDismiss, null, false, null, null, null, ComposableSingletons$UpdaterKt.INSTANCE.getLambda$1932456286$app_release(), $composer2, 805306368, 510);
            $composer2.end(false);
        } else {
            $composer2.startReplaceGroup(-706649524);
            $composer2.end(false);
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue dialogContent(UpdateState state, String currentVersion, boolean busy, UiComposer $composer, int $changed) {
        UiComposerImpl $composer2 = (UiComposerImpl) $composer;
        if (($changed & 3) == 2 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            // Column layout node, emitted by hand.
            ColumnPolicy policy = Layouts.columnMeasurePolicy(Arrangements.top, Alignments.start, $composer, 0);
            int compoundKeyHash = $composer2.compoundKeyHash;
            CompositionLocals localMap = $composer2.currentLocals();
            ModifierCompanion companion = ModifierCompanion.INSTANCE;
            UiModifier modifier = ModifierResolver.resolve($composer, companion);
            NodeFactory factory = NodeSetters.factory;
            $composer2.startReusableNode();
            // A new column node is created on first insertion and reused on later passes, then the
            // measure policy, locals and modifier are set on it.
            if ($composer2.inserting) {
                $composer2.createNode(factory);
            } else {
                $composer2.useNode();
            }
            NodeUpdater.set($composer, NodeSetters.setMeasurePolicy, policy);
            NodeUpdater.set($composer, NodeSetters.setLocals, localMap);
            KeyHashSetter setKeyHash = NodeSetters.setKeyHash;
            // The compound key hash is applied only on insert or when it differs from the
            // remembered value, which avoids rewriting an unchanged key.
            if ($composer2.inserting || !Equality.areEqual($composer2.rememberedValue(), compoundKeyHash)) {
                ComposeNodeKeys.applyKeyHash(compoundKeyHash, $composer2, compoundKeyHash, setKeyHash);
            }
            NodeUpdater.set($composer, NodeSetters.setModifier, modifier);
            Texts.text("PP Maps " + state.getRelease().getName() + " is ready (you have " + currentVersion + "). It downloads here, then Android asks you to confirm the update. Your settings and sign-in are kept.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
            if (busy) {
                $composer2.startReplaceGroup(326711310);
                Spacers.spacer($composer, c.e(companion, 14.0f));
                // The progress lambda is remembered per state and rebuilt only when state changes.
                boolean invalid = $composer2.changed(state);
                Object value = $composer2.rememberedValue();
                if (invalid || value == ComposerEmpty.EMPTY) {
                    value = new ProgressListener(state, 11);
                    $composer2.updateRememberedValue(value);
                }
                ProgressIndicators.linearProgress((Callback) value, c.d(companion, 1.0f), Pal.INSTANCE.getAccent($composer, 6), 0L, 0, 0.0f, null, $composer, 48, 120);
                Float progress = state.getProgress();
                // The percentage is progress times 100 truncated toward zero, so 0.427 shows 42; a
                // null progress shows 0.
                Texts.text(Strings.wrap((int) ((progress != null ? progress.floatValue() : 0.0f) * 100.0f), "Downloading\u2026 ", "%"), null, ColorUtils.MUTED, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 384, 0, 131066);
                $composer2.end(false);
            } else {
                $composer2.startReplaceGroup(319934245);
                $composer2.end(false);
            }
            String msg = state.getMessage();
            // A non-null message is drawn in brand red below the progress area.
            if (msg != null) {
                $composer2.startReplaceGroup(327044002);
                Spacers.spacer($composer, c.e(companion, 10.0f));
                Texts.text(msg, null, Brand.INSTANCE.getRed_0d7_KjU(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131066);
                $composer2.end(false);
            } else {
                $composer2.startReplaceGroup(327044001);
                $composer2.end(false);
            }
            if (state.getReady() != null) {
                $composer2.startReplaceGroup(327156873);
                Spacers.spacer($composer, c.e(companion, 10.0f));
                Texts.text("Downloaded. If Android asked to allow installs from PP Maps, switch it on, come back and tap Install.", null, ColorUtils.MUTED, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 390, 0, 131066);
            } else {
                $composer2.startReplaceGroup(319934245);
            }
            // This end closes whichever group was opened just above, the ready hint or the empty
            // one, and the next end(true) closes the column node started with startReusableNode.
            $composer2.end(false);
            $composer2.end(true);
        }
        return UnitValue.INSTANCE;
    }

    private static final float progressValue(UpdateState state) {
        Float progress = state.getProgress();
        // A missing progress reads as 0.
        return progress != null ? progress.floatValue() : 0.0f;
    }

    private static final UnitValue updateDialog(UpdateState state, String currentVersion, Callback onInstall, Callback onLater, Callback onDismiss, int $changed, UiComposer $composer, int $changed2) {
        // Bit 0 is set on the caller's flags before updateChangedFlags; if it survives, the skip
        // test in UpdateDialog cannot match, so a restart redraws the body.
        UpdateDialog(state, currentVersion, onInstall, onLater, onDismiss, $composer, ChangedFlags.updateChangedFlags($changed | 1));
        return UnitValue.INSTANCE;
    }

    /**
     * Public forwarders to the private helpers, each handing back the helper's UnitValue so they
     * can serve as lambda bodies.
     */
    public static UnitValue updateDismiss(boolean $busy, Callback $onDismiss) {
        return updateDismissIfNotReady($busy, $onDismiss);
    }

    public static UnitValue manualInstallBanner(boolean $busy, Callback $onDismiss, UiComposer $composer, int $changed) {
        return manualInstallContent($busy, $onDismiss, $composer, $changed);
    }

    public static UnitValue updateStatusSlot(UpdateState state, Callback $onInstall, boolean busy, Callback $onLater, UiComposer $composer, int $changed) {
        return readyOrWaitingContent(state, $onInstall, busy, $onLater, $composer, $changed);
    }

    public static float progressOrZero(UpdateState state) {
        return progressValue(state);
    }

    public static UnitValue dialogBody(UpdateState $state, String $currentVersion, boolean $busy, UiComposer $composer, int $changed) {
        return dialogContent($state, $currentVersion, $busy, $composer, $changed);
    }

    public static UnitValue updateDialogBody(UpdateState state, String currentVersion, Callback onInstall, Callback onLater, Callback onDismiss, int i, UiComposer composer, int i2) {
        return updateDialog(state, currentVersion, onInstall, onLater, onDismiss, i, composer, i2);
    }
}
