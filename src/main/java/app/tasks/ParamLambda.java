/*
 * Replays one of five composables whose calls share a shape: four captured objects, a changed
 * value whose low bit is set before y0.b_2.B, and a defaultFlags int passed as is. kind picks the
 * target: 0 an icon label button, 1 a date text, 2 a titled section, 3 a project page field, and
 * any other value a sort selector. The four object fields are typed Object and hold different
 * things per kind, so each branch casts them back.
 */
package app.tasks;

import app.common.LocalizedText;
import app.donnees.api.Project;
import app.fleet.FleetChangeHandler;
import app.model.Page;
import app.model.Sort;
import app.model.SpaceLine;
import app.sorting.SortComposables;
import app.sorting.SortHandler;
import app.util.ComposeUtils;
import java.time.LocalDate;

/**
 * changed and defaultFlags mean the same in every kind; changed keeps the caller's bits and gains
 * the low bit only at invoke time.
 */
public final class ParamLambda implements i7.e_2 { public final int kind; public final Object state; public final Object text; public final Object colors; public final Object onClick; public final int changed; public final int defaultFlags;
/**
 * This constructor always builds kind 3, storing the Project in colors and the handler in onClick.
 */
public ParamLambda(Page state, Project colors, FleetChangeHandler onClick, String text, int changed, int defaultFlags) { kind = 3; this.state = state; this.colors = colors; this.onClick = onClick; this.text = text; this.changed = changed; this.defaultFlags = defaultFlags; }
/**
 * This constructor puts its first argument in state and its second in text. The next one swaps
 * them, which matches case 2 and the default, where the value from text is passed first.
 */
public ParamLambda(Object state, Object text, Object colors, Object onClick, int changed, int defaultFlags, int kind) { this.kind = kind; this.state = state; this.text = text; this.colors = colors; this.onClick = onClick; this.changed = changed; this.defaultFlags = defaultFlags; }
public ParamLambda(String text, Object state, Object colors, Object onClick, int changed, int defaultFlags, int kind) { this.kind = kind; this.text = text; this.state = state; this.colors = colors; this.onClick = onClick; this.changed = changed; this.defaultFlags = defaultFlags; }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // kind selects the composable that is called again with the captured arguments
        switch (kind) {
            case 0:
                {
                    i7.a_2 action = (i7.a_2) this.state;
                    String label = (String) this.text;
                    u0.k3_2 style = (u0.k3_2) this.colors;
                    g1.e_2 icon = (g1.e_2) this.onClick;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    ComponentsKt.iconLabelButton(action, label, style, icon, composer, y0.b_2.B(changed | 1), defaultFlags);
                    break;
                }
            case 1:
                {
                    SpaceLine spaceLine = (SpaceLine) this.state;
                    LocalDate date = (LocalDate) this.text;
                    u2.o0_2 textStyle = (u2.o0_2) this.colors;
                    k1.r_2 modifier = (k1.r_2) this.onClick;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    LocalizedText.dateText(spaceLine, date, textStyle, modifier, composer, y0.b_2.B(changed | 1), defaultFlags);
                    break;
                }
            case 2:
                {
                    String title = (String) this.text;
                    // In case 2, the state field holds a second string, passed as the subtitle
                    // after the title taken from text.
                    String subtitle = (String) this.state;
                    k1.r_2 modifier = (k1.r_2) this.colors;
                    i7.f_2 content = (i7.f_2) this.onClick;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    LocalizedText.titledSection(title, subtitle, modifier, content, composer, y0.b_2.B(changed | 1), defaultFlags);
                    break;
                }
            case 3:
                {
                    Page page = (Page) this.state;
                    Project project = (Project) this.colors;
                    FleetChangeHandler handler = (FleetChangeHandler) this.onClick;
                    String key = (String) this.text;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    // Case 3 passes the page, project, handler and key in that order, which
                    // differs from the constructor's argument order.
                    ComposeUtils.projectPageField(page, project, handler, key, composer, y0.b_2.B(changed | 1), defaultFlags);
                    break;
                }
            default:
                {
                    String label = (String) this.text;
                    Sort sort = (Sort) this.state;
                    SortHandler handler = (SortHandler) this.colors;
                    k1.r_2 modifier = (k1.r_2) this.onClick;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    SortComposables.sortSelector(label, sort, handler, modifier, composer, y0.b_2.B(changed | 1), defaultFlags);
                    break;
                }
        }
        return v6.y_2.a;
    }
}
