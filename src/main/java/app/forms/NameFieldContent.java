/*
 * Shows either the full project editor or a single name input field, chosen by the constructor
 * used: the twelve-argument constructor sets variant 0 and the eleven-argument one sets variant 1.
 * The Object fields hold different types in each variant, so invoke casts them back by variant,
 * and reading a field as the wrong type would throw ClassCastException. Variant 0 forwards
 * everything to IndiceApi.projectEditor. Variant 1 wires the name field to a NameFieldAction that
 * receives the view model, info, project, all five states and both callbacks.
 */
package app.forms;

import app.donnees.api.Project;
import app.donnees.api.ProjectInfo;
import editor.IndiceApi;
import java.time.LocalDate;
import si.velmelio.app.R;
import ui.LocalizedText;

public final class NameFieldContent implements i7.e_2 {
  // 0 renders the project editor, 1 renders the name field.
  public final int variant;

  public final Project $project;

  /**
   * Holds a Project in variant 0 and a p1.n_2 that is passed to the text field in variant 1.
   */
  public final Object $projectOrFocus;

  public final ProjectInfo $info;

  /**
   * Holds a LocalDate in variant 0 and an i7.c_2 callback in variant 1.
   */
  public final Object $dateOrCallback;

  public final i7.a_2 $onSubmit;

  /**
   * This field and the next four are i7.a_2 actions in variant 0 and y0.x0_2 states in variant 1;
   * only this one supplies the text the field shows.
   */
  public final Object $nameState;

  public final Object $secondState;

  public final Object $thirdState;

  public final Object $fourthState;

  public final Object $fifthState;

  public final PageViewModel $viewModel;

  public NameFieldContent(Project project, Project otherProject, ProjectInfo info, LocalDate date, i7.a_2 onSubmit, i7.a_2 nameAction, i7.a_2 secondAction, i7.a_2 thirdAction, i7.a_2 fourthAction, i7.a_2 fifthAction, PageViewModel viewModel, int changed) {
    this.variant = 0;
    this.$project = project;
    this.$projectOrFocus = otherProject;
    this.$info = info;
    this.$dateOrCallback = date;
    this.$onSubmit = onSubmit;
    this.$nameState = nameAction;
    this.$secondState = secondAction;
    this.$thirdState = thirdAction;
    this.$fourthState = fourthAction;
    this.$fifthState = fifthAction;
    this.$viewModel = viewModel;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    switch (this.variant) {
      case 0: {
        Project otherProject = (Project) this.$projectOrFocus;
        LocalDate date = (LocalDate) this.$dateOrCallback;
        i7.a_2 nameAction = (i7.a_2) this.$nameState;
        i7.a_2 secondAction = (i7.a_2) this.$secondState;
        i7.a_2 thirdAction = (i7.a_2) this.$thirdState;
        i7.a_2 fourthAction = (i7.a_2) this.$fourthState;
        i7.a_2 fifthAction = (i7.a_2) this.$fifthState;
        y0.r_2 composer = (y0.r_2) obj;
        ((Integer) obj2).intValue();
        int changed = y0.b_2.B(920125441);
        IndiceApi.projectEditor(this.$project, otherProject, this.$info, date, this.$onSubmit, nameAction, secondAction, thirdAction, fourthAction, fifthAction, this.$viewModel, composer, changed);
        return v6.y_2.a;
      }
      default: {
        p1.n_2 focus = (p1.n_2) this.$projectOrFocus;
        i7.c_2 callback = (i7.c_2) this.$dateOrCallback;
        y0.x0_2 nameState = (y0.x0_2) this.$nameState;
        y0.x0_2 secondState = (y0.x0_2) this.$secondState;
        y0.x0_2 thirdState = (y0.x0_2) this.$thirdState;
        y0.x0_2 fourthState = (y0.x0_2) this.$fourthState;
        y0.x0_2 fifthState = (y0.x0_2) this.$fifthState;
        y0.r_2 composer = (y0.r_2) obj;
        int changed = (Integer) obj2;
        // This branch tests the flags through composer.R. For changed 2 the arguments are 0 and
        // false, and composer.U() runs instead of building the field.
        if (composer.R(changed & 1, (changed & 3) != 2)) {
          String value = (String) nameState.getValue();
          Object remembered = composer.O();
          y0.t0_2 empty = y0.n_2.a;
          if (remembered == empty) {
            remembered = new ValueSetterHandler(nameState, 2);
            composer.k0(remembered);
          }
          i7.c_2 onValueChange = (i7.c_2) remembered;
          String hint = LocalizedText.stringResource(R.string.fe_nom_indice, composer);
          // Only the view model, info, project, onSubmit and callback are checked, not the five
          // states. The NameFieldAction therefore keeps the state objects it first captured until
          // one of these five values changes or the fetched object is y0.n_2.a.
          boolean invalid = composer.h(this.$viewModel) | composer.h(this.$info) | composer.h(this.$project) | composer.f(this.$onSubmit) | composer.f(callback);
          Object onDone = composer.O();
          if (invalid || onDone == empty) {
            onDone = new NameFieldAction(this.$viewModel, this.$info, this.$project, nameState, secondState, thirdState, fourthState, fifthState, this.$onSubmit, callback, 0);
            composer.k0(onDone);
          }
          // Here focus goes in the eighth slot and the done action in the eleventh, whereas the
          // index and milestone fields pass the done action tenth.
          FormWidgets.textInputField(value, onValueChange, null, hint, false, 0.0f, 0, focus, 0, null, (i7.a_2) onDone, composer, 12582960, 884);
        } else {
          composer.U();
        }
        return v6.y_2.a;
      }
    }
  }

  public NameFieldContent(p1.n_2 focus, PageViewModel viewModel, ProjectInfo info, Project project, i7.a_2 onSubmit, i7.c_2 callback, y0.x0_2 nameState, y0.x0_2 secondState, y0.x0_2 thirdState, y0.x0_2 fourthState, y0.x0_2 fifthState) {
    this.variant = 1;
    this.$projectOrFocus = focus;
    this.$viewModel = viewModel;
    this.$info = info;
    this.$project = project;
    this.$onSubmit = onSubmit;
    this.$dateOrCallback = callback;
    this.$nameState = nameState;
    this.$secondState = secondState;
    this.$thirdState = thirdState;
    this.$fourthState = fourthState;
    this.$fifthState = fifthState;
  }
}
