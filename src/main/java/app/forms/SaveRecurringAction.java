/*
 * Save handler for a recurring-entry form: it reads eight text fields held in Compose state,
 * checks the label, and then either shows a message or asks the page view model to create a page
 * carrying the values. The preferences object supplies the view model through getAppearance, and
 * the page supplies the project id. onSaved is not called here; it is handed to createPage wrapped
 * in a DelegatingAction.
 */
package app.forms;

import androidx.compose.runtime.MutableState;
import app.model.Page;
import app.support.ActionHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import storage.AppPreferences;

public final class SaveRecurringAction implements Function0 {

    public final AppPreferences $host;
    public final String $recurringId;
    public final Page $draft;
    public final MutableState<String> $labelField;
    public final MutableState<String> $amountField;
    public final MutableState<String> $categoryField;
    public final MutableState<String> $noteField;
    public final MutableState<String> $startDateField;
    public final MutableState<String> $endDateField;
    public final MutableState<String> $directionField;
    public final MutableState<String> $frequencyField;
    public final Function0<Unit> $onSaved;

    public SaveRecurringAction(
            AppPreferences appPreferences,
            String str,
            Page page,
            MutableState<String> mutableState,
            MutableState<String> mutableState2,
            MutableState<String> mutableState3,
            MutableState<String> mutableState4,
            MutableState<String> mutableState5,
            MutableState<String> mutableState6,
            MutableState<String> mutableState7,
            MutableState<String> mutableState8,
            Function0<Unit> function0) {
        this.$host = appPreferences;
        this.$recurringId = str;
        this.$draft = page;
        this.$labelField = mutableState;
        this.$amountField = mutableState2;
        this.$categoryField = mutableState3;
        this.$noteField = mutableState4;
        this.$startDateField = mutableState5;
        this.$endDateField = mutableState6;
        this.$directionField = mutableState7;
        this.$frequencyField = mutableState8;
        this.$onSaved = function0;
    }

    @Override
    public final Object invoke() {
        PageViewModel model = (PageViewModel) this.$host.getAppearance();
        // Only the label is checked. A label of "  Rent " becomes "Rent" and is saved, while a
        // label made only of spaces trims to an empty string and stops the save.
        String label = StringsKt.trim(this.$labelField.getValue()).toString();
        if (label.length() == 0) {
            // $recurringId is passed as the message argument, and nothing is created.
            PageViewModel.showMessage(model, this.$recurringId);
        } else {
            String projectId = this.$draft.getProjectId();
            ActionHolder builder = new ActionHolder(5);
            // putElement takes the value first and its key second. The label, category and note
            // are trimmed, while the dates, direction and frequency go in exactly as typed.
            builder.putElement(ItemFactory.text(label), "libelle");
            // FormHelpers.amountOf turns the amount field's text into the value that
            // ItemFactory.amount stores.
            builder.putElement(ItemFactory.amount(FormHelpers.amountOf(this.$amountField)), "montant");
            builder.putElement(ItemFactory.text(StringsKt.trim(this.$categoryField.getValue()).toString()), "categorie");
            builder.putElement(ItemFactory.text(StringsKt.trim(this.$noteField.getValue()).toString()), "note");
            builder.putElement(ItemFactory.text(this.$startDateField.getValue()), "date");
            builder.putElement(ItemFactory.text(this.$endDateField.getValue()), "fin");
            builder.putElement(ItemFactory.text(this.$directionField.getValue()), "sens");
            builder.putElement(ItemFactory.text(this.$frequencyField.getValue()), "frequence");
            // buildHeaders is called only after all eight entries are added, so every key is part
            // of the request given to createPage.
            model.createPage(projectId, builder.buildHeaders(), new DelegatingAction(this.$onSaved, 1));
        }
        return Unit.INSTANCE;
    }
}
