/*
 * Provides Compose content lambdas rather than composables, so callers can pass them as slots.
 * etapesEnvoi fills a flow row, feuilleNote fills a column sheet, and the three decoration
 * builders match the decorationBox slot of BasicTextField. Each lambda reads a MutableState inside
 * its body, so the slot recomposes when that state changes. The decorations share one pattern: a
 * hint Text is drawn in a Box only while the text is empty, then the caller's inner field is drawn
 * over it.
 */
package app.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.envoi.EnvoiEnCours
import app.outils.selonLangue
import app.theme2.ColorPalette
import app.theme2.TextStyles
import si.velmelio.app.R

/** Une pastille par étape d'envoi, avec une icône selon son statut. */
@OptIn(ExperimentalLayoutApi::class)
fun etapesEnvoi(envoi: MutableState<EnvoiEnCours>, couleurs: ColorPalette): @Composable FlowRowScope.() -> Unit = {
    for (etape in envoi.value.etapes) {
        // Modifier order matters: clipping before background keeps the fill inside the 12 dp
        // rounded corners, and padding after background puts the space inside the pill.
        Row(
            Modifier.clip(RoundedCornerShape(12.dp)).background(couleurs.carte)
                .padding(horizontal = 11.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The status is matched as plain text: fait gives the check icon in the success
            // colour, refus gives the alert icon in the danger colour, and any other value gives
            // the duration icon in texte2.
            val statut = etape.statut
            Icon(
                painterResource(
                    if (statut == "fait") R.drawable.ic_coche
                    else if (statut == "refus") R.drawable.ic_alerte
                    else R.drawable.ic_duree
                ),
                contentDescription = null,
                modifier = Modifier.padding(top = 1.dp).size(13.dp),
                tint = if (statut == "fait") couleurs.succes
                else if (statut == "refus") couleurs.danger
                else couleurs.texte2,
            )
            // Falls back from libelle to nom to an empty string, so a step with neither still
            // shows its pill with only the icon.
            Text(
                etape.libelle ?: etape.nom ?: "",
                color = couleurs.texte2,
                style = TextStyles.legende.copy(lineHeight = 15.95.sp),
            )
        }
    }
}

/** Contenu de la feuille de saisie libre, avec son indice tant qu'elle est vide. */
fun feuilleNote(texte: MutableState<String>, couleurs: ColorPalette): @Composable ColumnScope.() -> Unit = {
    Column(
        Modifier.padding(horizontal = 20.dp).padding(bottom = 24.dp).verticalScroll(rememberScrollState()),
    ) {
        // The 180 dp minimum keeps a sizeable writing area even while the note is empty.
        Box(
            Modifier.fillMaxWidth().heightIn(min = 180.dp).clip(RoundedCornerShape(14.dp))
                .background(couleurs.verre).padding(14.dp),
        ) {
            // The hint comes first in the Box, so the text field is drawn over it, and it vanishes
            // after the first typed character.
            if (texte.value.isEmpty()) {
                Text(
                    selonLangue(
                        "\u00c9crivez. Un titre avec #, une liste avec -, du **gras**.",
                        "Write. A heading with #, a list with -, **bold**.",
                    ),
                    color = couleurs.indice,
                    style = TextStyles.corps,
                )
            }
            // Each edit is written straight into texte, which also drives the empty check above.
            BasicTextField(
                texte.value,
                { texte.value = it },
                Modifier.fillMaxWidth(),
                textStyle = TextStyles.corps.copy(color = couleurs.texte),
                cursorBrush = SolidColor(couleurs.curseur),
            )
        }
    }
}

fun decorationSaisie(
    saisie: MutableState<TextFieldValue>,
    couleurs: ColorPalette,
): @Composable (@Composable () -> Unit) -> Unit = { interieur ->
    Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp)) {
        // The state holds a TextFieldValue, so emptiness is tested on its text and not on its
        // selection.
        if (saisie.value.text.isEmpty()) {
            Text(
                stringResource(R.string.saisie_indice),
                color = couleurs.indice,
                maxLines = 1,
                style = TextStyles.corps.copy(fontSize = 16.sp),
            )
        }
        // The field itself only appears through this call; without it the decoration would show
        // the hint alone.
        interieur()
    }
}

fun decorationSousTache(
    texte: MutableState<String>,
    couleurs: ColorPalette,
): @Composable (@Composable () -> Unit) -> Unit = { champ ->
    Box(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        if (texte.value.isEmpty()) {
            // The sub-task hint uses the smaller petit style, with only vertical padding around
            // the field.
            Text(stringResource(R.string.detail_ajout_sous), color = couleurs.indice, style = TextStyles.petit)
        }
        champ()
    }
}

fun decorationNotes(
    texte: MutableState<String>,
    couleurs: ColorPalette,
): @Composable (@Composable () -> Unit) -> Unit = { champ ->
    Box {
        if (texte.value.isEmpty()) {
            // At 16 sp, the 25.6 sp line height gives a 1.6 ratio.
            Text(
                stringResource(R.string.tache_notes_indice),
                color = couleurs.indice,
                style = TextStyles.corps.copy(fontSize = 16.sp, lineHeight = 25.6.sp),
            )
        }
        champ()
    }
}
