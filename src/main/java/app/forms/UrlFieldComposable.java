package app.forms;

import app.donnees.api.Project;

import si.velmelio.app.R;

public final class UrlFieldComposable implements i7.e_2 {
    public final int kind;
    public final PageViewModel navigator;
    public final String label;
    public final Project theme;
    public final y0.x0_2 text;
    public final y0.x0_2 errorState;

    public UrlFieldComposable(PageViewModel pageViewModel, String label, Project project, y0.x0_2 textState, y0.x0_2 errorState, int kind) {
        this.kind = kind;
        this.navigator = pageViewModel;
        this.label = label;
        this.theme = project;
        this.text = textState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        v6.y_2 unit = v6.y_2.a;
        int kind = this.kind;
        y0.t0_2 composerKey = y0.n_2.a;
        y0.x0_2 textState = this.text;
        String label = this.label;
        PageViewModel pageViewModel = this.navigator;
        y0.r_2 composer = (y0.r_2) composerArg;
        int intValue = ((Number) changedArg).intValue();
        switch (kind) {
            case 0:
                // Both low bits of the changed mask feed R: a mask of 2 gives R(0, false), and any
                // mask with (mask & 3) != 2 gives a true second argument.
                if (si.velmelio.app.R(intValue & 1, (intValue & 3) != 2)) {
                    String value = (String) textState.getValue();
                    Object setter = composer.O();
                    // The setter is created only when O returns the y0.n_2.a sentinel; it captures
                    // only textState, and its construction is not tied to any change check.
                    if (setter == composerKey) {
                        setter = new ValueSetterHandler(textState, 4);
                        composer.k0(setter);
                    }
                    i7.c_2 onValueChange = (i7.c_2) setter;
                    // Non-short-circuit | makes h, f and the later h on the project all run on
                    // every pass; the UrlCallback is rebuilt when any of them reports true or when
                    // the sentinel comes back.
                    boolean changed = composer.h(pageViewModel) | composer.f(label);
                    Project project = this.theme;
                    boolean anyChanged = changed | composer.h(project);
                    Object onDone = composer.O();
                    if (anyChanged || onDone == composerKey) {
                        onDone = new UrlCallback(pageViewModel, label, project, textState, this.errorState, 0);
                        composer.k0(onDone);
                    }
                    // The seventh argument, 5 here and 9 in the other kind, fills the slot
                    // TextInputComposable takes from maxLines; the masks 1575984 and 1460 are
                    // fixed values.
                    FormWidgets.textField(value, onValueChange, null, "https://", false, 0.0f, 5, null, 0, (i7.a_2) onDone, null, composer, 1575984, 1460);
                } else {
                    composer.U();
                }
                return unit;
            default:
                if (si.velmelio.app.R(intValue & 1, (intValue & 3) != 2)) {
                    String value = (String) textState.getValue();
                    Object setter = composer.O();
                    if (setter == composerKey) {
                        // The other kind builds its setter with 7 instead of 4, under the same
                        // sentinel-only rule.
                        setter = new ValueSetterHandler(textState, 7);
                        composer.k0(setter);
                    }
                    i7.c_2 onValueChange = (i7.c_2) setter;
                    String hint = a.a_2.p1(R.string.fl_aucun, composer);
                    boolean changed = composer.h(pageViewModel) | composer.f(label);
                    Project project = this.theme;
                    boolean anyChanged = changed | composer.h(project);
                    Object onDone = composer.O();
                    if (anyChanged || onDone == composerKey) {
                        onDone = new UrlCallback(pageViewModel, label, project, textState, this.errorState, 1);
                        composer.k0(onDone);
                    }
                    FormWidgets.textField(value, onValueChange, null, hint, false, 0.0f, 9, null, 0, (i7.a_2) onDone, null, composer, 1572912, 1460);
                } else {
                    composer.U();
                }
                return unit;
        }
    }
}
