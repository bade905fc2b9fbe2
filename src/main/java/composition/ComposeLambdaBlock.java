/*
 * A single Function2 class that stands for fourteen composable lambdas, chosen by classId (0 to
 * 12, plus the default branch that serves 13). invoke(composer, changed) casts the four object
 * slots to the types that branch expects and calls one UI function. The constructors fix the
 * classId and the field order for different call sites. Most branches pass straight through to
 * their target with recomputed changed flags. Cases 1, 2 and 7 instead ask the composer whether to
 * run, remember their callbacks in composer slots and otherwise skip the group.
 */
package composition;

import app.ui.ActionDispatcher;
import app.agenda3.ConnexionComposables;
import agenda.ProjectCallback;
import app.agenda3.ProjectViewModel;
import app.agenda3.State;
import api.EtatComplet;
import api.ProjectEntry;
import api.Projet;
import api.SondeSite;
import core.Unit;
import editors.ErrorScreen;
import editors.PageEditors;
import app.forms.FormWidgets;
import app.forms.PageViewModel;
import app.forms.ValueSetter;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.Function3;
import input.Cleaner;
import layout.ContentScope;
import layout.SectionLayout;
import lists.LazyListState;
import lists.SortOrder;
import app.model.LigneBudget;
import app.model.Milestone;
import app.model.MoodboardElement;
import app.model.Page;
import app.model.Series;
import report.ReportLayout;
import runtime.Composer;
import runtime.ComposerEmpty;
import runtime.ComposerHelpers;
import runtime.ComposerKey;
import runtime.MutableState2;
import screens.ComposeUtils;
import si.velmelio.app.donnees.api.EtatComplet$Companion;
import si.velmelio.app.donnees.api.Projet$Companion;
import si.velmelio.app.donnees.api.SondeSite$Companion;
import storage.AppPreferences;
import tasks.ListParcel;
import ui.Modifier2;

import java.util.ArrayList;

public final class ComposeLambdaBlock implements Function2 {
    /**
     * Selects the branch in invoke; any value outside 0 to 12 reaches the default branch.
     */
    public final int classId;
    /**
     * In the pass-through branches this is the changed mask given to
     * ComposerHelpers.updateChangedFlags. In cases 1 and 2 it only yields the boolean passed as
     * the third argument, true when it is 0. In case 7 it is passed as the seventh argument of
     * textInputField.
     */
    public final int valueFlags;
    /**
     * receiver, first, second and third are untyped slots that each branch casts to its own types,
     * so a classId that does not match the stored objects fails with ClassCastException.
     */
    public final Object receiver;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Always builds case 7: the Cleaner goes in receiver, the confirm callback in first, the
     * change callback in second and the text state in third.
     */
    public ComposeLambdaBlock(int valueFlags, Cleaner receiver, Function0 first, Function1 second, MutableState2 third) {
        this.classId = 7;
        this.valueFlags = valueFlags;
        this.receiver = receiver;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * General constructor: the four objects fill receiver, first, second and third in that order,
     * i becomes valueFlags and i2 the branch.
     */
    public ComposeLambdaBlock(Object obj, Object obj2, Object obj3, Object obj4, int i, int i2) {
        this.classId = i2;
        this.receiver = obj;
        this.first = obj2;
        this.second = obj3;
        this.third = obj4;
        this.valueFlags = i;
    }

    /**
     * composerArg must be a Composer and changedArg a boxed Integer of change bits; every branch
     * returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = this.classId;
        // Sentinel compared by identity with rememberedValue results: a match means the slot holds
        // nothing yet, so the value is built and stored with updateRememberedValue.
        ComposerKey empty = ComposerEmpty.EMPTY;
        int valueFlags = this.valueFlags;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        Unit unit = Unit.INSTANCE;
        Object receiver = this.receiver;
        switch (classId) {
            case 0: {
                ContentBlock contentBlock = (ContentBlock) receiver;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Unlike the other pass-through branches, bit 1 is set on the result of
                // updateChangedFlags rather than on valueFlags beforehand; for valueFlags 4 this
                // passes updateChangedFlags(4) | 1.
                int flags = ComposerHelpers.updateChangedFlags(valueFlags) | 1;
                contentBlock.render(this.first, this.second, this.third, composer, flags);
                return unit;
            }
            case 1: {
                ProjectEntry entry = (ProjectEntry) receiver;
                EtatComplet etat = (EtatComplet) first;
                ProjectViewModel model = (ProjectViewModel) second;
                Function1 onOpen = (Function1) third;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                // shouldExecute gets bit 0 of changed and whether the low two bits differ from 2.
                // For example, changed = 2 passes (0, false), changed = 3 passes (1, true) and
                // changed = 0 passes (0, true).
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // True only when valueFlags is 0; it is passed to ProjectRow as its third
                    // argument.
                    boolean noFlags = valueFlags == 0;
                    // Both changedInstance calls run on every executing pass, because | does not
                    // short-circuit the way || would.
                    boolean invalid = composer.changedInstance(model) | composer.changedInstance(entry);
                    Object rememberedValue = composer.rememberedValue();
                    // The dispatcher is rebuilt only when model or entry changed or the slot is
                    // empty; otherwise the stored one is reused, so ProjectRow gets the same
                    // callback object across passes.
                    if (invalid || rememberedValue == empty) {
                        rememberedValue = new ActionDispatcher(25, model, entry);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function0 onSelect = (Function0) rememberedValue;
                    boolean invalid2 = composer.changed(onOpen) | composer.changedInstance(entry);
                    Object rememberedValue2 = composer.rememberedValue();
                    // The click callback follows the same rule, keyed on onOpen and entry.
                    if (invalid2 || rememberedValue2 == empty) {
                        rememberedValue2 = new ActionDispatcher(26, onOpen, entry);
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    Function0 onClick = (Function0) rememberedValue2;
                    EtatComplet$Companion companion = EtatComplet.Companion;
                    ConnexionComposables.ProjectRow(entry, etat, noFlags, onSelect, onClick, composer, 72);
                } else {
                    // When shouldExecute returns false, the whole group is skipped and neither
                    // callback is read or rebuilt.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                Projet projet = (Projet) receiver;
                State state = (State) first;
                ProjectViewModel model2 = (ProjectViewModel) second;
                Function1 onAction = (Function1) third;
                Composer composer2 = (Composer) composerArg;
                int changed2 = (Integer) changedArg;
                if (composer2.shouldExecute(changed2 & 1, (changed2 & 3) != 2)) {
                    // The site is looked up by projet.id in state.sondes before any remembering,
                    // so it is read afresh on each executing pass rather than cached in the
                    // composer.
                    SondeSite sonde = (SondeSite) state.sondes.get(projet.id);
                    boolean noFlags2 = valueFlags == 0;
                    boolean invalid3 = composer2.changedInstance(model2) | composer2.changedInstance(projet);
                    Object rememberedValue3 = composer2.rememberedValue();
                    if (invalid3 || rememberedValue3 == empty) {
                        rememberedValue3 = new ActionDispatcher(24, model2, projet);
                        composer2.updateRememberedValue(rememberedValue3);
                    }
                    Function0 onSelect2 = (Function0) rememberedValue3;
                    boolean invalid4 = composer2.changed(onAction) | composer2.changedInstance(projet);
                    Object rememberedValue4 = composer2.rememberedValue();
                    // Case 2 mirrors case 1, except that its second callback is a ProjectCallback
                    // over onAction and projet with tag 0.
                    if (invalid4 || rememberedValue4 == empty) {
                        rememberedValue4 = new ProjectCallback(onAction, projet, 0);
                        composer2.updateRememberedValue(rememberedValue4);
                    }
                    Function0 onClick2 = (Function0) rememberedValue4;
                    Projet$Companion companion2 = Projet.Companion;
                    SondeSite$Companion companion3 = SondeSite.Companion;
                    ConnexionComposables.ProjectSonde(projet, sonde, noFlags2, onSelect2, onClick2, composer2, 72);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                String message = (String) receiver;
                PageViewModel pageViewModel = (PageViewModel) first;
                Function0 onRetry = (Function0) second;
                Function1 onEvent = (Function1) third;
                Composer composer3 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Pass-through form shared by cases 3 to 6, 8 to 12 and the default: bit 1 is set
                // on valueFlags before updateChangedFlags, so valueFlags 0 is passed as
                // updateChangedFlags(1). The changed argument is unboxed and its value dropped.
                ErrorScreen.render(message, pageViewModel, onRetry, onEvent, composer3, ComposerHelpers.updateChangedFlags(valueFlags | 1));
                return unit;
            }
            case 4: {
                Page page = (Page) receiver;
                LigneBudget ligneBudget = (LigneBudget) first;
                AppPreferences preferences = (AppPreferences) second;
                Function0 onDone = (Function0) third;
                Composer composer4 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                PageEditors.ligneBudgetEditor(page, ligneBudget, preferences, onDone, composer4, ComposerHelpers.updateChangedFlags(valueFlags | 1));
                return unit;
            }
            case 5: {
                Page page2 = (Page) receiver;
                Series series = (Series) first;
                AppPreferences preferences2 = (AppPreferences) second;
                Function0 onDone2 = (Function0) third;
                Composer composer5 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                PageEditors.seriesEditor(page2, series, preferences2, onDone2, composer5, ComposerHelpers.updateChangedFlags(valueFlags | 1));
                return unit;
            }
            case 6: {
                Page page3 = (Page) receiver;
                Milestone milestone = (Milestone) first;
                AppPreferences preferences3 = (AppPreferences) second;
                Function0 onDone3 = (Function0) third;
                Composer composer6 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                PageEditors.milestoneEditor(page3, milestone, preferences3, onDone3, composer6, ComposerHelpers.updateChangedFlags(valueFlags | 1));
                return unit;
            }
            case 7: {
                Cleaner cleaner = (Cleaner) receiver;
                Function0 onConfirm = (Function0) first;
                Function1 onChange = (Function1) second;
                MutableState2 textState = (MutableState2) third;
                Composer composer7 = (Composer) composerArg;
                int changed7 = (Integer) changedArg;
                if (composer7.shouldExecute(changed7 & 1, (changed7 & 3) != 2)) {
                    // The current text is read from textState on each executing pass, so the field
                    // always shows its latest value.
                    String str = (String) textState.getValue();
                    Object rememberedValue5 = composer7.rememberedValue();
                    // The setter has no key: it is built only while the slot is empty and is then
                    // reused, even if a different textState arrives later.
                    if (rememberedValue5 == empty) {
                        rememberedValue5 = new ValueSetter(textState, 0);
                        composer7.updateRememberedValue(rememberedValue5);
                    }
                    Function1 setter = (Function1) rememberedValue5;
                    // The submit callback is rebuilt when onConfirm or onChange changes, not when
                    // textState does.
                    boolean invalid5 = composer7.changed(onConfirm) | composer7.changed(onChange);
                    Object rememberedValue6 = composer7.rememberedValue();
                    if (invalid5 || rememberedValue6 == empty) {
                        rememberedValue6 = new ListParcel(onConfirm, onChange, textState, 2);
                        composer7.updateRememberedValue(rememberedValue6);
                    }
                    Function0 onSubmit = (Function0) rememberedValue6;
                    // Of the stored fields, valueFlags becomes textInputField's seventh argument
                    // and cleaner its eighth.
                    FormWidgets.textInputField(str, setter, null, null, false, 0.0f, this.valueFlags, cleaner, 0, null, onSubmit, composer7, 12582960, 828);
                } else {
                    composer7.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                String title = (String) first;
                Function0 onDismiss = (Function0) second;
                Function3 content = (Function3) third;
                ContentBlock contentBlock2 = (ContentBlock) receiver;
                Composer composer8 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Here the slot order differs from the field names: first, second and third are
                // the leading arguments and receiver goes fourth, as also in case 12 and the
                // default branch.
                FormWidgets.dialogFrame(title, onDismiss, content, contentBlock2, composer8, ComposerHelpers.updateChangedFlags(valueFlags | 1));
                return unit;
            }
            case 9: {
                ArrayList list = (ArrayList) receiver;
                String selected = (String) first;
                Modifier2 modifier = (Modifier2) second;
                Function1 onSelected = (Function1) third;
                Composer composer9 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                FormWidgets.dropdownField(list, selected, modifier, onSelected, composer9, ComposerHelpers.updateChangedFlags(valueFlags | 1));
                return unit;
            }
            case 10: {
                MoodboardElement element = (MoodboardElement) receiver;
                Page page4 = (Page) first;
                AppPreferences preferences4 = (AppPreferences) second;
                Modifier2 modifier2 = (Modifier2) third;
                Composer composer10 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ComposeUtils.moodboardEditor(element, page4, preferences4, modifier2, composer10, ComposerHelpers.updateChangedFlags(valueFlags | 1));
                return unit;
            }
            case 11: {
                Milestone milestone2 = (Milestone) receiver;
                Page page5 = (Page) first;
                Projet projet2 = (Projet) second;
                AppPreferences preferences5 = (AppPreferences) third;
                Composer composer11 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ComposeUtils.projectMilestoneCard(milestone2, page5, projet2, preferences5, composer11, ComposerHelpers.updateChangedFlags(valueFlags | 1));
                return unit;
            }
            case 12: {
                Function0 onClick3 = (Function0) first;
                Modifier2 modifier3 = (Modifier2) second;
                SortOrder sortOrder = (SortOrder) third;
                ContentBlock contentBlock3 = (ContentBlock) receiver;
                Composer composer12 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                SectionLayout.render(onClick3, modifier3, sortOrder, contentBlock3, composer12, ComposerHelpers.updateChangedFlags(valueFlags | 1));
                return unit;
            }
            default: {
                // Reached for classId 13 and any other unmatched value; the LazyListState sits in
                // first, and receiver is passed as the second argument.
                LazyListState listState = (LazyListState) first;
                ContentBlock contentBlock4 = (ContentBlock) receiver;
                ContentScope contentScope = (ContentScope) second;
                ContentBlock contentBlock5 = (ContentBlock) third;
                Composer composer13 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ReportLayout.show(listState, contentBlock4, contentScope, contentBlock5, composer13, ComposerHelpers.updateChangedFlags(valueFlags | 1));
                return unit;
            }
        }
    }

    /**
     * Always builds the default branch, storing 13 as its classId.
     */
    public ComposeLambdaBlock(LazyListState first, ContentBlock receiver, ContentScope second, ContentBlock third, int valueFlags) {
        this.classId = 13;
        this.first = first;
        this.receiver = receiver;
        this.second = second;
        this.third = third;
        this.valueFlags = valueFlags;
    }

    /**
     * Its argument types fit cases 1 and 2, where second is cast to ProjectViewModel and third to
     * Function1; the caller supplies classId.
     */
    public ComposeLambdaBlock(Object receiver, Object first, int valueFlags, ProjectViewModel second, Function1 third, int classId) {
        this.classId = classId;
        this.receiver = receiver;
        this.first = first;
        this.valueFlags = valueFlags;
        this.second = second;
        this.third = third;
    }

    /**
     * Fits the branches that keep a ContentBlock in receiver, such as 0, 8 and 12; the leading
     * three objects land in first, second and third.
     */
    public ComposeLambdaBlock(Object first, Object second, Object third, ContentBlock receiver, int valueFlags, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.receiver = receiver;
        this.valueFlags = valueFlags;
    }
}
