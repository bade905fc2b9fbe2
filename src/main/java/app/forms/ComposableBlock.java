/*
 * Builds one project form field per instance, chosen by kind: kind 0 passes the project title to
 * a.a_2.O, and any other kind calls FormWidgets.choiceField with the ChoiceLists options and the
 * project's label. Both paths create a ChangedFieldHandler that shares the project, the
 * PageViewModel and the mutable state. Each caches that handler through the composer and passes it
 * to the widget call as its callback argument.
 */
package app.forms;

import app.donnees.api.Project;
import app.pages.ProjectLabels;
import app.screens.ChoiceLists;

import java.util.ArrayList;
import java.util.List;

/**
 * kind selects the branch in invoke; the other three fields go unchanged into each
 * ChangedFieldHandler, with 4 for the title branch and 6 for the choice branch.
 */
public final class ComposableBlock implements i7.e_2 {
    public final int kind;
    public final Project item;
    public final PageViewModel navigator;
    public final y0.x0_2 state;

    public ComposableBlock(int i, Project project, PageViewModel pageViewModel, y0.x0_2 mutableState) {
        this.kind = i;
        this.item = project;
        this.navigator = pageViewModel;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        v6.y_2 unit = v6.y_2.a;
        y0.t0_2 composerKey = y0.n_2.a;
        boolean fallback = false;
        y0.x0_2 mutableState = this.state;
        PageViewModel pageViewModel = this.navigator;
        Project project = this.item;
        switch (this.kind) {
            case 0: {
                y0.r_2 composer = (y0.r_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                // Both low bits of the changed mask feed R: a mask of 2 gives R(0, false), while a
                // mask of 3 gives R(1, true); the else branch calls composer.U() instead of
                // building anything.
                if (si.velmelio.app.R(intValue & 1, (intValue & 3) != 2)) {
                    String title = project.title;
                    // A single | rather than || makes both h calls run every time, and the handler
                    // is rebuilt when either reports true or when O returns the y0.n_2.a sentinel.
                    boolean changed = composer.h(pageViewModel) | composer.h(project);
                    Object remembered = composer.O();
                    if (changed || remembered == composerKey) {
                        remembered = new ChangedFieldHandler(4, project, pageViewModel, mutableState);
                        composer.k0(remembered);
                    }
                    a.a_2.O(title, (i7.c_2) remembered, composer, 0);
                } else {
                    composer.U();
                }
                return unit;
            }
            default: {
                y0.r_2 composer = (y0.r_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                // With fallback false the conditional reduces to (intValue & 3) != 2, the same
                // test kind 0 uses.
                if (si.velmelio.app.R(intValue & 1, (intValue & 3) != 2 ? true : fallback)) {
                    ArrayList options = ChoiceLists.options(composer);
                    List entries = ProjectLabels.entries;
                    String label = ProjectLabels.label(project);
                    boolean changed = composer.h(pageViewModel) | composer.h(project);
                    Object remembered = composer.O();
                    if (changed || remembered == composerKey) {
                        remembered = new ChangedFieldHandler(6, project, pageViewModel, mutableState);
                        composer.k0(remembered);
                    }
                    FormWidgets.choiceField(options, label, null, null, (i7.c_2) remembered, composer, 0, 12);
                } else {
                    composer.U();
                }
                return unit;
            }
        }
    }
}
