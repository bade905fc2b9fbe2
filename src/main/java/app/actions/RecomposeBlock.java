/*
 * Packs a composable call and its arguments into one SuspendFunction2, so the runtime can
 * re-invoke it with a Composer and a changed mask. The kind chosen at construction selects one of
 * 19 branches in invoke, ranging from item rendering and themed content to dashboards and dialogs.
 * Target and payload are cast to whatever that branch's callee expects. The index field plays two
 * roles: most kinds treat it as the caller's changed mask and set bit 1 on it. Kinds 0, 4, 5, 6,
 * 10 and 16 instead pass it as an ordinary argument and use a fixed mask.
 */
package app.actions;

import app.actions2.LinkedText;
import app.actions2.ThemedContent;

import app.donnees.api.EquipeEtat;
import app.donnees.api.Tache;

import app.functional.Function0;
import app.functional.Function1;
import app.functional.SuspendFunction2;

import app.routes.NavController;

import app.ui.handlers.ComposeLambda2;
import app.ui.handlers.ThemeSpec;

import app.ui.screens.ScreenLambda;

import app.ui3.ComposeDialogs;
import app.ui3.DashboardKt;

import app.ui4.ComposeUtils;

import app.ui5.LambdaDispatcher;

import app.tasks.TacheComposables;

import app.tasks2.TaskViewModel;

import app.model.Figures;

import app.theme2.ColorPalette;

import app.agenda3.ConnexionComposables;
import app.agenda3.Tool;

import app.chart.ChartViewModel;
import app.chart.KpiState;

import app.compose.util.ColorScheme;

import app.runtime.tasks.FrameClock;

import composition.ComposableLambdas;
import composition.ContentBlock;

import ui.Modifier2;

import results.ResultKt;

import material.StatsText;

import text.AnnotatedText;
import text.TextStyle2;

import strings.LocalizedText;

import runtime.Composer;
import runtime.ComposerHelpers;
import runtime.ProvidedValue;

import core.Unit;

import java.util.List;

public final class RecomposeBlock implements SuspendFunction2 {
    /**
     * First argument of the call, with its type decided by kind.
     */
    public final Object target;
    /**
     * Second argument of the call, with its type decided by kind.
     */
    public final Object payload;
    public final int index;
    public final int kind;

    /**
     * Generic constructor; its third argument is stored as index.
     */
    public RecomposeBlock(Object obj, Object obj2, int $changed2, int kind) {
        this.kind = kind;
        this.target = obj;
        this.payload = obj2;
        this.index = $changed2;
    }

    /**
     * Same effect as the four-argument constructor; unusedFlags is not stored.
     */
    public RecomposeBlock(Object obj, Object obj2, int unusedFlags, int index, int kind) {
        this.kind = kind;
        this.target = obj;
        this.payload = obj2;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        // The Integer argument is unboxed or null-checked in every branch, but only kind 6 uses
        // its value.
        switch (this.kind) {
            case 0: {
                ((Integer) obj2).getClass();
                // Kind 0: index is the item's position rather than a mask, so the fixed mask 1 is
                // used.
                int $changed = ComposerHelpers.updateChangedFlags(1);
                ((ItemProvider) this.target).item(this.index, this.payload, $composer, $changed);
                break;
            }
            case 1: {
                ((Integer) obj2).intValue();
                // Kind 1 applies bit 1 after updateChangedFlags rather than before it, unlike the
                // other kinds that pass index as a mask.
                int $changed = ComposerHelpers.updateChangedFlags(this.index) | 1;
                ((ContentBlock) this.target).render(this.payload, $composer, $changed);
                break;
            }
            case 2: {
                ((Integer) obj2).intValue();
                // Kinds 2, 3, 7 to 9, 11 to 15, 17 and the default all follow this pattern: index
                // with bit 1 set, passed through updateChangedFlags, becomes the changed mask.
                int $changed2 = ComposerHelpers.updateChangedFlags(this.index | 1);
                LinkedText.render((AnnotatedText) this.target, (List) this.payload, $composer, $changed2);
                break;
            }
            case 3: {
                ((Integer) obj2).getClass();
                int $changed3 = ComposerHelpers.updateChangedFlags(this.index | 1);
                ThemedContent.provide((ColorScheme) this.target, (ContentBlock) this.payload, $composer, $changed3);
                break;
            }
            case 4: {
                ((Integer) obj2).getClass();
                // Kind 4 uses the fixed mask 49 and passes index as a regular argument after the
                // theme.
                int $changed4 = ComposerHelpers.updateChangedFlags(49);
                ComposeUtils.AssistantScreen((NavController) this.target, (ThemeSpec) this.payload, this.index, $composer, $changed4);
                break;
            }
            case 5: {
                ((Integer) obj2).getClass();
                // Kind 5 uses the fixed mask 9 and passes index as the last argument.
                int $changed5 = ComposerHelpers.updateChangedFlags(9);
                TacheComposables.TacheSection((Tache) this.target, (SuspendFunction2) this.payload, $composer, $changed5, this.index);
                break;
            }
            case 6: {
                int flags = (Integer) obj2;
                // Kind 6 alone reads the mask argument: the card is composed unless the low two
                // bits are exactly 2, and it returns here instead of breaking. The card's first
                // argument is true only for index 0. Its three lambdas are remembered under fixed
                // keys and capture the same Tool and palette.
                if ($composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    ConnexionComposables.ConnexionCard(this.index == 0, ComposableLambdas.rememberLambda(-586446867, new ComposeLambda2(22, (Tool) this.target, (ColorPalette) this.payload), $composer), LocalizedText.resolve(((Tool) this.target).title, $composer), ComposableLambdas.rememberLambda(1581049091, new ScreenLambda(8, (Tool) this.target, (ColorPalette) this.payload), $composer), ComposableLambdas.rememberLambda(-916467742, new LambdaDispatcher(7, (Tool) this.target), $composer), null, $composer, 27696, 32);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                ((Integer) obj2).intValue();
                int $changed6 = ComposerHelpers.updateChangedFlags(this.index | 1);
                ConnexionComposables.ConnectButton((Function0) this.target, (Function1) this.payload, $composer, $changed6);
                break;
            }
            case 8: {
                ((Integer) obj2).getClass();
                int $changed7 = ComposerHelpers.updateChangedFlags(this.index | 1);
                LocalizedText.ListSection((List) this.target, (Modifier2) this.payload, $composer, $changed7);
                break;
            }
            case 9: {
                ((Integer) obj2).intValue();
                int $changed8 = ComposerHelpers.updateChangedFlags(this.index | 1);
                LocalizedText.FiguresSection((Figures) this.target, (Modifier2) this.payload, $composer, $changed8);
                break;
            }
            case 10: {
                ((Integer) obj2).getClass();
                // Kind 10 uses the fixed mask 1 and passes index as the last argument.
                int $changed9 = ComposerHelpers.updateChangedFlags(1);
                ComposeUtils.statusIcon((String) this.target, (Modifier2) this.payload, $composer, $changed9, this.index);
                break;
            }
            case 11: {
                ((Integer) obj2).intValue();
                int $changed10 = ComposerHelpers.updateChangedFlags(this.index | 1);
                ((FrameClock) this.target).render(this.payload, $composer, $changed10);
                break;
            }
            case 12: {
                ((Integer) obj2).intValue();
                int $changed11 = ComposerHelpers.updateChangedFlags(this.index | 1);
                DashboardKt.PeriodNavigator((KpiState) this.target, (ChartViewModel) this.payload, $composer, $changed11);
                break;
            }
            case 13: {
                ((Integer) obj2).intValue();
                int $changed12 = ComposerHelpers.updateChangedFlags(this.index | 1);
                ResultKt.show((Modifier2) this.target, (Function1) this.payload, $composer, $changed12);
                break;
            }
            case 14: {
                ((Integer) obj2).getClass();
                int $changed13 = ComposerHelpers.updateChangedFlags(this.index | 1);
                StatsText.provide((TextStyle2) this.target, (ContentBlock) this.payload, $composer, $changed13);
                break;
            }
            case 15: {
                ((Integer) obj2).intValue();
                int $changed14 = ComposerHelpers.updateChangedFlags(this.index | 1);
                ComposeDialogs.showJournal((TaskViewModel) this.target, (EquipeEtat) this.payload, $composer, $changed14);
                break;
            }
            case 16: {
                ((Integer) obj2).getClass();
                int $changed15 = ComposerHelpers.updateChangedFlags(385);
                // Kind 16 uses the fixed mask 385 and passes index as the first argument.
                ComposeDialogs.IconLabelRow(this.index, (String) this.target, (ContentBlock) this.payload, $composer, $changed15);
                break;
            }
            case 17: {
                ((Integer) obj2).intValue();
                int $changed16 = ComposerHelpers.updateChangedFlags(this.index | 1);
                ComposerHelpers.provideValue((ProvidedValue) this.target, (SuspendFunction2) this.payload, $composer, $changed16);
                break;
            }
            // Every kind above 17, and any negative kind, lands here and expects an array of
            // ProvidedValue as target.
            default: {
                ((Integer) obj2).intValue();
                int $changed17 = ComposerHelpers.updateChangedFlags(this.index | 1);
                ComposerHelpers.provideValues((ProvidedValue[]) this.target, (SuspendFunction2) this.payload, $composer, $changed17);
                break;
            }
        }
        return Unit.INSTANCE;
    }
    /**
     * Fixes kind 16, with a label string as target and its content as payload; unusedFlags is
     * dropped.
     */
    public RecomposeBlock(int index, int unusedFlags, ContentBlock lambda, String str) {
        this.kind = 16;
        this.index = index;
        this.target = str;
        this.payload = lambda;
    }

    /**
     * Fixes kind 6 for a Tool card; an index of 0 makes ConnexionCard receive true as its first
     * argument.
     */
    public RecomposeBlock(int index, Tool tool, ColorPalette palette) {
        this.kind = 6;
        this.index = index;
        this.target = tool;
        this.payload = palette;
    }

    /**
     * Fixes kind 0, so invoke renders the item at index from itemProvider with obj as the payload
     * handed to item.
     */
    public RecomposeBlock(ItemProvider itemProvider, int index, Object obj, int unusedFlags) {
        this.kind = 0;
        this.target = itemProvider;
        this.index = index;
        this.payload = obj;
    }

    /**
     * Fixes kind 4 for the assistant screen; index is forwarded as a plain argument rather than a
     * mask.
     */
    public RecomposeBlock(NavController navController, ThemeSpec themeSpec, int index, int unusedFlags) {
        this.kind = 4;
        this.target = navController;
        this.payload = themeSpec;
        this.index = index;
    }
}
