/*
 * Holds the arguments of one screen-level composable call and replays them when the composer
 * invokes it, with kind picking the screen to draw. The choices are an add dialog, the tasks
 * screen, a connection detail, a contact day row, a contact detail, a page detail, a frame, the
 * trash screen or a labeled field. The constructors fill five Object slots, and invoke casts them
 * back to concrete types, so the slot a constructor writes must match the slot the chosen case
 * reads. Most cases forward number, with its lowest bit set, as changed flags.
 */
package app.routes;

import app.agenda3.ConnexionComposables;
import app.agenda3.ProjectViewModel;
import app.cockpit.AppContainer;
import app.contact.ContactValueAction;
import app.donnees.api.Contact;
import app.donnees.api.EtatComplet;
import app.donnees.api.Source;
import app.model.ContactGroup;
import app.model.MoodboardElement;
import app.model.Page;
import app.tasks.TaskComposables;
import b2.SpinnerComposables;
import composition.ContentBlock;
import i7.ComposeFunction3;
import i7.Function0;
import i7.Function1;
import i7.SuspendFunction2;
import k1.Modifier2;
import app.forms.PageViewModel;
import s.FrameClock;
import s.FrameComposables;
import s.FrameOffset;
import s.FrameScope;
import app.compose.util.ListBuilders;
import storage.AppPreferences;
import t8.ContactScreens;
import t8.PageScreens;
import u0.ApiCalls;
import u0.Corbeille;
import u0.CorbeilleComposables;
import u0.RouteController;
import u0.TypographyTheme;
import v.FieldComposables;
import v.FieldState;
import v6.Unit;
import y0.Composer;
import y0.ComposerEmpty;
import y0.ComposerHelpers;
import java.time.LocalDate;

public final class RouteLambda implements SuspendFunction2 {
    /**
     * Values 0 to 7 each have their own case; any other value, including a negative one, draws the
     * labeled field.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * Case 3 treats number as the row index and case 0 passes it as an argument to AddDialog; the
     * remaining cases turn it into changed flags.
     */
    public final int number;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Generic layout in which each argument goes to the slot of the same rank and the last int
     * becomes kind. Cases 1, 6 and 7 read fourth as a String, Float or TypographyTheme, which fits
     * this layout.
     */
    public RouteLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i10, int i11) {
        this.kind = i11;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.number = i10;
    }

    /**
     * Always builds kind 0, with the three callbacks placed in third, fourth and fifth in the
     * order case 0 reads them.
     */
    public RouteLambda(AppContainer container, NavController navController, int number, Function1 onSelect, Function0 onDismiss, Function0 onConfirm, int changed) {
        this.kind = 0;
        this.first = container;
        this.second = navController;
        this.number = number;
        this.third = onSelect;
        this.fourth = onDismiss;
        this.fifth = onConfirm;
    }

    /**
     * Always builds kind 3. The slots are not filled in argument order: navController goes to
     * second and group to fifth, which is where case 3 reads them.
     */
    public RouteLambda(EtatComplet etat, Contact contact, LocalDate date, int number, ContactGroup group, NavController navController) {
        this.kind = 3;
        this.first = etat;
        this.third = contact;
        this.fourth = date;
        this.number = number;
        this.fifth = group;
        this.second = navController;
    }

    /**
     * Always builds kind 4, putting pageViewModel in fifth and onSelect in third to match case 4.
     */
    public RouteLambda(Contact contact, String text, PageViewModel pageViewModel, Function0 onDismiss, Function1 onSelect, int number) {
        this.kind = 4;
        this.first = contact;
        this.second = text;
        this.fifth = pageViewModel;
        this.fourth = onDismiss;
        this.third = onSelect;
        this.number = number;
    }

    /**
     * Java chooses this overload over the generic one whenever the fifth argument's static type is
     * Function0, because it is more specific. It stores the callback in fourth and the fourth
     * argument in fifth, the layout that cases 2 and 5 and the default rely on when they read
     * fourth as Function0.
     */
    public RouteLambda(Object obj, Object obj2, Object obj3, Object obj4, Function0 function0, int i10, int i11) {
        this.kind = i11;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fifth = obj4;
        this.fourth = function0;
        this.number = i10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                AppContainer container = (AppContainer) this.first;
                NavController navController = (NavController) this.second;
                Function1 onSelect = (Function1) this.third;
                Function0 onDismiss = (Function0) this.fourth;
                Function0 onConfirm = (Function0) this.fifth;
                Composer composer = (Composer) obj;
                int changed = ComposerHelpers.changedFlags(1);
                // Case 0 builds its flags from changedFlags(1) instead of from number.
                TabScreenKt.AddDialog(container, navController, number, onSelect, onDismiss, onConfirm, composer, changed);
                break;
            }
            case 1: {
                String title = (String) this.first;
                NavController navController = (NavController) this.second;
                String text = (String) this.third;
                String secondText = (String) this.fourth;
                SuspendFunction2 content = (SuspendFunction2) this.fifth;
                Composer composer = (Composer) obj;
                // number | 1 sets the lowest flag bit before changedFlags; for example 6 becomes
                // 7, while 7 stays 7.
                TaskComposables.TasksScreen(title, navController, text, secondText, content, composer, ComposerHelpers.changedFlags(number | 1));
                break;
            }
            case 2: {
                String title = (String) this.first;
                Source source = (Source) this.second;
                ProjectViewModel projectViewModel = (ProjectViewModel) this.third;
                Function0 onDismiss = (Function0) this.fourth;
                ComposeFunction3 content = (ComposeFunction3) this.fifth;
                Composer composer = (Composer) obj;
                ConnexionComposables.ConnectionDetail(title, source, projectViewModel, onDismiss, content, composer, ComposerHelpers.changedFlags(number | 1));
                break;
            }
            case 3: {
                EtatComplet etat = (EtatComplet) this.first;
                Contact contact = (Contact) this.third;
                LocalDate date = (LocalDate) this.fourth;
                ContactGroup group = (ContactGroup) this.fifth;
                NavController navController = (NavController) this.second;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                boolean isLast = false;
                // Only case 3 uses the second invoke argument, as flags; when the composer
                // declines to run the body, skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // isLast holds only for the group's final contact: with three contacts
                    // lastIndex is 2, so only number 2 matches.
                    int lastIndex = ListBuilders.lastIndex(group.contacts);
                    if (number == lastIndex) {
                        isLast = true;
                    }
                    // The non-short-circuit | makes both changed checks run on every pass. The
                    // action is rebuilt when navController or etat changed or when nothing has
                    // been remembered yet; otherwise the remembered one is reused.
                    boolean invalid = composer.changed(navController) | composer.changed(etat);
                    Object action = composer.rememberedValue();
                    if (invalid || action == ComposerEmpty.marker) {
                        action = new ContactValueAction(navController, etat, 0);
                        composer.updateRememberedValue(action);
                    }
                    SpinnerComposables.ContactDayItem(etat, contact, date, isLast, (Function0) action, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                // Case 3 returns here instead of breaking, but the result is the same Unit.
                return Unit.INSTANCE;
            }
            case 4: {
                Contact contact = (Contact) this.first;
                String text = (String) this.second;
                PageViewModel pageViewModel = (PageViewModel) this.fifth;
                Function0 onDismiss = (Function0) this.fourth;
                Function1 onSelect = (Function1) this.third;
                Composer composer = (Composer) obj;
                ContactScreens.ContactDetail(contact, text, pageViewModel, onDismiss, onSelect, composer, ComposerHelpers.changedFlags(number | 1));
                break;
            }
            case 5: {
                Page page = (Page) this.first;
                String text = (String) this.second;
                MoodboardElement moodboardElement = (MoodboardElement) this.third;
                AppPreferences preferences = (AppPreferences) this.fifth;
                Function0 onDismiss = (Function0) this.fourth;
                Composer composer = (Composer) obj;
                PageScreens.PageDetail(page, text, moodboardElement, preferences, onDismiss, composer, ComposerHelpers.changedFlags(number | 1));
                break;
            }
            case 6: {
                FrameClock frameClock = (FrameClock) this.first;
                FrameOffset frameOffset = (FrameOffset) this.second;
                Float f = (Float) this.third;
                Float f10 = (Float) this.fourth;
                FrameScope frameScope = (FrameScope) this.fifth;
                Composer composer = (Composer) obj;
                FrameComposables.Frame(frameClock, frameOffset, f, f10, frameScope, composer, ComposerHelpers.changedFlags(number | 1));
                break;
            }
            case 7: {
                RouteController routeController = (RouteController) this.first;
                Corbeille corbeille = (Corbeille) this.second;
                ApiCalls apiCalls = (ApiCalls) this.third;
                TypographyTheme typographyTheme = (TypographyTheme) this.fourth;
                ContentBlock contentBlock = (ContentBlock) this.fifth;
                Composer composer = (Composer) obj;
                CorbeilleComposables.CorbeilleScreen(routeController, corbeille, apiCalls, typographyTheme, contentBlock, composer, ComposerHelpers.changedFlags(number | 1));
                break;
            }
            default: {
                String label = (String) this.first;
                FieldState fieldState = (FieldState) this.second;
                Modifier2 modifier = (Modifier2) this.third;
                ComposeFunction3 content = (ComposeFunction3) this.fifth;
                Function0 onDismiss = (Function0) this.fourth;
                Composer composer = (Composer) obj;
                FieldComposables.LabeledField(label, fieldState, modifier, content, onDismiss, composer, ComposerHelpers.changedFlags(number | 1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
