/*
 * Lays out the fields of a project edit form inside a column and ends with a note line shown
 * through dialogFrame. Most fields are labeled rows whose content is a remembered composable
 * lambda wrapping a field-content object built from the form entry, the owning PageViewModel and
 * that field's MutableState. Every field except the budget header, the responsible field and the
 * client field also receives sizeState. The folder picker and the visible-by and responsible pair
 * appear only under conditions, each bracketed by replace groups. The note joins the creation
 * date, the completion date and the budget.
 */
package app.forms

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import si.velmelio.app.R
import si.velmelio.app.actions.SiteFieldContent
import app.model.AgendaUtils
import si.velmelio.app.champs.PickerFieldContent
import si.velmelio.app.champs.SizeFieldContent
import si.velmelio.app.contacts.ClientFieldContent
import app.model.FormatUtils
import si.velmelio.app.donnees.ProjectUtils
import app.donnees.api.Contact
import app.donnees.api.EquipeEtat
import si.velmelio.app.donnees.api.IndiceEntry
import si.velmelio.app.entete.HeaderContent
import si.velmelio.app.equipe.ResponsibleFieldContent
import si.velmelio.app.util.DateFormats

class FormContent(
    val formState: IndiceEntry,
    val folders: ArrayList<*>,
    val responsible: EquipeEtat?,
    val owner: PageViewModel,
    val nameState: MutableState<Any?>,
    val sizeState: MutableState<Any?>,
    val size: Int,
    val stateMap: Map<*, *>,
    val budgetState: MutableState<Any?>,
    val website: String,
    val siteState: MutableState<Any?>,
    val responsibleState: MutableState<Any?>,
    val address: String,
    val addressState: MutableState<Any?>,
    val folderState: MutableState<Any?>,
    val client: Contact,
    val clientState: MutableState<Any?>,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The body runs unless changed and 0x11 equals 16, so a caller passing 0 always gets a
        // full run.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // The integer passed to rememberComposableLambda is that lambda's key. Each field uses
            // its own key, so reusing a key would tie two fields to the same remembered lambda.
            FormWidgets.labeledField(
                AgendaUtils.stringRes(R.string.fe_nom, composer), null,
                rememberComposableLambda(
                    -1019455873, true, TextFieldContent(0, formState, owner, nameState, sizeState), composer
                ),
                composer, 384, 2
            )
            FormWidgets.labeledField(
                AgendaUtils.stringRes(R.string.fe_taille, composer), null,
                rememberComposableLambda(
                    -90621144, true, SizeFieldContent(formState, owner, size, sizeState, 16), composer
                ),
                composer, 384, 2
            )
            // ChoiceFieldContent with selector 1 backs the type field; selector 0 backs the colour
            // field further down.
            FormWidgets.labeledField(
                AgendaUtils.stringRes(R.string.f5_type, composer), null,
                rememberComposableLambda(
                    -524584825, true, ChoiceFieldContent(1, formState, owner, sizeState), composer
                ),
                composer, 384, 2
            )
            // State choices come from stateMap. The same PickerFieldContent class also serves the
            // folder and visible-by pickers, with other arguments and a different final number.
            FormWidgets.labeledField(
                AgendaUtils.stringRes(R.string.fe_etat, composer), null,
                rememberComposableLambda(
                    -958548506, true, PickerFieldContent(formState, owner, stateMap, sizeState, 10), composer
                ),
                composer, 384, 2
            )

            // The parent folder can only be chosen for projects that are not "gros"
            if (ProjectUtils.projectSize(formState) != "gros" && folders.isNotEmpty()) {
                // The keys differ per branch so the composer can tell which branch ran last time.
                // Both branches must open a group because the single endReplaceGroup below closes
                // whichever one was opened.
                composer.startReplaceGroup(-595153393)
                FormWidgets.labeledField(
                    AgendaUtils.stringRes(R.string.fe_dans, composer), null,
                    rememberComposableLambda(
                        -616524924, true, PickerFieldContent(folders, formState, owner, sizeState, 11), composer
                    ),
                    composer, 384, 2
                )
            } else {
                composer.startReplaceGroup(-607663567)
            }
            composer.endReplaceGroup()

            // HeaderContent with budgetState fills the first slot of the row, and the website
            // field with siteState fills the second.
            FormWidgets.twoColumnRow(
                rememberComposableLambda(-141511673, true, HeaderContent(18, formState, budgetState), composer),
                rememberComposableLambda(
                    -18607736, true, SiteFieldContent(owner, website, formState, siteState, sizeState, 8), composer
                ),
                composer, 54
            )

            // Copying the value to a local lets the null check narrow it for the calls below.
            val responsible = this.responsible
            // Without a responsible team state, the visible-by picker and the responsible field
            // are both left out together.
            if (responsible != null) {
                composer.startReplaceGroup(-593681699)
                FormWidgets.labeledField(
                    AgendaUtils.stringRes(R.string.f5_visible_par, composer), null,
                    rememberComposableLambda(
                        578964205, true, PickerFieldContent(formState, owner, sizeState, responsible, 12), composer
                    ),
                    composer, 384, 2
                )
                FormWidgets.labeledField(
                    AgendaUtils.stringRes(R.string.fe_responsable, composer), null,
                    rememberComposableLambda(
                        1445493270, true, ResponsibleFieldContent(formState, responsible, responsibleState, 10), composer
                    ),
                    composer, 384, 2
                )
            } else {
                composer.startReplaceGroup(-607663567)
            }
            composer.endReplaceGroup()

            FormWidgets.labeledField(
                AgendaUtils.stringRes(R.string.fe_adresse_site, composer), null,
                rememberComposableLambda(
                    -1392512187, true, AddressFieldContent(owner, address, formState, addressState, sizeState, 0), composer
                ),
                composer, 384, 2
            )
            // TextFieldContent with selector 1 is reused here for the folder text with
            // folderState, where selector 0 backed the name.
            FormWidgets.labeledField(
                AgendaUtils.stringRes(R.string.fe_dossier, composer), null,
                rememberComposableLambda(
                    -1826475868, true, TextFieldContent(1, formState, owner, folderState, sizeState), composer
                ),
                composer, 384, 2
            )
            // The client field takes the Contact and clientState only, not the form entry or the
            // owner.
            FormWidgets.labeledField(
                AgendaUtils.stringRes(R.string.fe_client, composer), null,
                rememberComposableLambda(2034527747, true, ClientFieldContent(28, client, clientState), composer),
                composer, 384, 2
            )
            FormWidgets.labeledField(
                AgendaUtils.stringRes(R.string.fe_couleur, composer), null,
                rememberComposableLambda(
                    1600564066, true, ChoiceFieldContent(0, formState, owner, sizeState), composer
                ),
                composer, 384, 2
            )

            // Footer note: creation date, completion date and budget
            composer.startReplaceGroup(-434662102)
            // Example: a created date that formats, no completion date and a budget of 1200 give
            // the created-on text, a period, then the budget note. With no created date either,
            // the note is only a period.
            val txt = StringBuilder()
            val formatCreated = DateFormats.formatDate(formState.createdAt)
            // Each optional part opens a group with one of two adjacent keys, so the present and
            // absent cases stay in separate slots.
            if (formatCreated == null) {
                composer.startReplaceGroup(1107387728)
            } else {
                composer.startReplaceGroup(1107387729)
                txt.append(AgendaUtils.format(R.string.fe_cree_le, arrayOf<Any>(formatCreated), composer))
            }
            composer.endReplaceGroup()
            val formatDone = DateFormats.formatDate(formState.completedAt)
            if (formatDone == null) {
                composer.startReplaceGroup(1107479085)
            } else {
                composer.startReplaceGroup(1107479086)
                txt.append(AgendaUtils.format(R.string.fe_termine_le, arrayOf<Any>(formatDone), composer))
            }
            composer.endReplaceGroup()
            // The period is always appended, after the date parts and before the budget part.
            txt.append(".")
            var budget: Number? = formState.budget
            // Zero, negative and NaN budgets fail the > 0.0 test and count as no budget, so only
            // positive amounts reach formatEuro.
            if (budget == null || !(budget.toDouble() > 0.0)) {
                budget = null
            }
            if (budget == null) {
                composer.startReplaceGroup(1107602589)
            } else {
                composer.startReplaceGroup(1107602590)
                txt.append(
                    AgendaUtils.format(
                        R.string.fe_budget_note,
                        arrayOf<Any>(FormatUtils.formatEuro(budget.toDouble())),
                        composer
                    )
                )
            }
            composer.endReplaceGroup()
            val note = txt.toString()
            // This closes the group opened before the builder, which leaves the dialogFrame call
            // outside it.
            composer.endReplaceGroup()
            FormWidgets.dialogFrame(note, null, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
