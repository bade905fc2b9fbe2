/*
 * Shows a project filter as a dropdown whose first option is keyed "flotte" and whose other
 * options pair each project's id with its name. The selection is written back into
 * selectedTypeChantier, which must hold a String.
 */
package app.agenda

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.agenda3.Dropdown
import app.donnees.api.Projet
import si.velmelio.app.R

@Composable
fun PlanningSection(
    list_flotte: List<Projet>,
    selectedTypeChantier: MutableState<Any?>,
) {
    Dropdown(
        options = listOf("flotte" to stringResource(R.string.cnx_flotte_tous)) + list_flotte.map { it.id to it.nom },
        selectedItem = selectedTypeChantier.value as String,
        null,
        onItemSelected = { selectedTypeChantier.value = it })
}
