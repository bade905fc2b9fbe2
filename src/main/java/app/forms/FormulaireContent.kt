/*
 * Supplies the content of a series edit form in one of two modes, chosen by constructor. The first
 * public constructor sets kind 0, which wraps SeriesFieldsContent in a FormField with the value
 * label. The second, taking onSave first, sets kind 1, which draws FormActions in a row with a
 * confirm action built from SeriesSaveAction. Both modes share the same page, field, series and
 * four text states, so the fields and the save action read the same values.
 */
package app.forms

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.model.Page
import app.model.Series
import si.velmelio.app.R
import storage.AppPreferences

class FormulaireContent private constructor(
    val kind: Int,
    val page: AppPreferences,
    val pageId: String,
    val field: Page,
    val series: Series?,
    val onSave: () -> Unit,
    val valueState: MutableState<String>,
    val titleState: MutableState<String>,
    val descState: MutableState<String>,
    val extraState: MutableState<String>
) : @Composable (Any?, Composer, Int) -> Unit {

    /**
     * Only the argument order separates the two constructors: with page first, as here, the kind
     * is 0.
     */
    constructor(
        page: AppPreferences,
        pageId: String,
        field: Page,
        series: Series?,
        onSave: () -> Unit,
        valueState: MutableState<String>,
        titleState: MutableState<String>,
        descState: MutableState<String>,
        extraState: MutableState<String>
    ) : this(0, page, pageId, field, series, onSave, valueState, titleState, descState, extraState)

    /**
     * With onSave first, the kind is 1.
     */
    constructor(
        onSave: () -> Unit,
        page: AppPreferences,
        pageId: String,
        field: Page,
        series: Series?,
        valueState: MutableState<String>,
        titleState: MutableState<String>,
        descState: MutableState<String>,
        extraState: MutableState<String>
    ) : this(1, page, pageId, field, series, onSave, valueState, titleState, descState, extraState)

    @Composable
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        // Any kind other than 0 expects scope to be a RowScope, and onSave is used both as the
        // first FormActions argument and inside the confirm action.
        when (this.kind) {
            0 -> {
                // In this mode scope must be a Modifier; any other argument makes the cast throw.
                FormField(
                    stringResource(R.string.fe_valeur),
                    scope as Modifier,
                    SeriesFieldsContent(
                        page, pageId, field, series, onSave,
                        this.valueState, this.titleState, this.descState, this.extraState
                    )
                )
            }

            else -> {
                (scope as RowScope).FormActions(
                    this.onSave,
                    stringResource(R.string.fe_enregistrer),
                    onConfirm = SeriesSaveAction(
                        this.page, this.pageId, this.valueState,
                        this.field, this.series, this.titleState,
                        this.descState, this.extraState,
                        this.onSave, 1
                    )
                )
            }
        }
    }
}
