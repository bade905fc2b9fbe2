/*
 * Builds the Compose pieces of the task screens: a screen shell, an error or empty-state card, a
 * filter selector with its dropdown, and an indented divider. ClickableLabel collects the view
 * model's etat and filtre flows and resolves the active filter with TaskUtils.filtreActif. It then
 * shows a team icon or a member's initials pastille, which opens FilterDropdown when tapped. Each
 * FilterOption receives the same menuOuvert state, so picking an entry both calls choisirFiltre
 * and closes the menu. ErrorScreen is EmptyState with a cloud-off icon and a retry action.
 */
package app.tasks

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.i18n.localized
import app.model.TaskUtils
import app.routes.NavController
import app.sync.SyncBanner
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.theme2.cardSurface
import app.viewmodel.TasksViewModel
import si.velmelio.app.R

val TasksListPadding = PaddingValues(top = 4.dp, bottom = 150.dp)

@Composable
fun TasksScreen(
    titre: String,
    navigation: NavController,
    sousTitre: String,
    ecran: String = "taches",
    contenu: @Composable () -> Unit = {}
) {
    // The top bar, sync banner and caller content are emitted in this order, so the banner always
    // sits between the bar and the content.
    TopBar(titre, sousTitre, actions = { TopBarActions(navigation) })
    SyncBanner()
    contenu()
}

@Composable
fun ErrorScreen(erreur: ConnectionInfo, reessayer: () -> Unit, modifier: Modifier = Modifier) {
    // The title comes from errorMessage(erreur), and the button label comes from string resources.
    val msg = errorMessage(erreur)
    val action = stringResource(R.string.reessayer)
    // primary = true becomes secondary = false in EmptyState, so retry renders as the main button
    // style.
    EmptyState(
        icon = R.drawable.ms_cloud_off,
        titre = msg,
        action = action,
        primary = true,
        onAction = reessayer,
        modifier = modifier
    )
}

@Composable
fun EmptyState(
    icon: Int,
    titre: String,
    subtitle: String? = null,
    action: String? = null,
    primary: Boolean = false,
    onAction: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    val t = LocalColorPalette.current
    // Carte centrée, largeur bornée à 520dp
    Column(
        modifier = modifier
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .widthIn(max = 520.dp)
            .fillMaxWidth()
            .cardSurface(RoundedCornerShape(26.dp))
            .padding(horizontal = 24.dp, vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(titre, color = t.text, style = TextStyles.displayLarge)
        // With no subtitle, neither the spacer nor the text is emitted.
        if (subtitle != null) {
            Spacer(Modifier.height(6.dp))
            Text(subtitle, color = t.soft, style = TextStyles.bodySmall)
        }
        // The button needs both a label and a callback, so passing only one of them shows no
        // button.
        if (action != null && onAction != null) {
            Spacer(Modifier.height(18.dp))
            AppButton(
                text = action,
                secondary = !primary,
                onClick = onAction
            )
        }
    }
}

// Sélecteur du filtre de tâches : « moi », « tout » ou un membre de l'équipe
@Composable
fun ClickableLabel() {
    val viewModel = rememberTasksViewModel()
    val etat by viewModel.etat.collectAsState()
    val filtre by viewModel.filtre.collectAsState()
    // Nothing renders until state and team are loaded, because this returns early from the
    // composable.
    val equipe = etat?.equipe ?: return
    val t = LocalColorPalette.current
    // The result is "moi", "tout", or otherwise a member id, and the libelle and avatar branches
    // below depend on that.
    val courant = TaskUtils.filtreActif(etat, filtre)
    val menuOuvert = remember { mutableStateOf(false) }
    val mesTaches = localized("Mes tâches et les libres", "My tasks and unassigned ones")
    // It is remembered so the same lambda is reused across recompositions, and a null name becomes
    // "?".
    val nomMembre: (String?) -> String = remember { { nom -> nom ?: "?" } }
    // For a member id, equipe.nomDe looks up the name, and an unknown id falls back to "?".
    val libelle = when (courant) {
        "tout" -> localized("Toute l'équipe", "Whole team")
        "moi" -> mesTaches
        else -> nomMembre(equipe.nomDe(courant))
    }

    Box {
        Row(
            modifier = Modifier
                .height(42.dp)
                .clip(RoundedCornerShape(999.dp))
                .clickable { menuOuvert.value = true }
                .clearAndSetSemantics { contentDescription = libelle }
                .padding(start = 5.dp, end = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(1.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (courant == "tout") {
                Icon(painterResource(R.drawable.ic_equipe), null, Modifier.size(22.dp), tint = t.text)
            } else {
                // "moi" resolves to the signed-in user's id, and any other value is looked up
                // directly as a member id.
                val membre = equipe.membre(if (courant == "moi") equipe.utilisateurId else courant)
                // The fallback runs from initiales, to the first letter of nom, to "?", and the
                // result is uppercased, so a member with no initials and a name starting with "b"
                // shows "B".
                val initiales = (membre?.initiales ?: membre?.nom?.take(1) ?: "?").uppercase()
                // Pastille pleine pour soi-même, cerclée pour un autre membre
                Box(
                    modifier = Modifier
                        .size(26.dp)
                        .clip(CircleShape)
                        .then(
                            if (courant == "moi") Modifier.background(t.accentSoft)
                            else Modifier.border(1.5.dp, t.accent, CircleShape)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(initiales, color = t.text, style = TextStyles.labelMedium)
                }
            }
            Icon(painterResource(R.drawable.ic_chevron_bas), null, Modifier.size(12.dp), tint = t.soft)
        }
        // menuOuvert drives visibility, and dismissing outside the menu resets it to false.
        FilterDropdown(menuOuvert.value, onDismiss = { menuOuvert.value = false }) {
            FilterOption(courant, viewModel, menuOuvert, "moi", mesTaches)
            FilterOption(courant, viewModel, menuOuvert, "tout", localized("Toute l'équipe", "Whole team"))
            // Team members are listed after the two fixed choices, each keyed by its id.
            equipe.membres.forEach { personne ->
                FilterOption(courant, viewModel, menuOuvert, personne.id, nomMembre(personne.nom))
            }
        }
    }
}

@Composable
fun FilterOption(
    courant: String,
    viewModel: TasksViewModel,
    menuOuvert: MutableState<Boolean>,
    valeur: String,
    libelle: String
) {
    // Only the entry whose value equals the active filter gets the check icon, and the others pass
    // null.
    val icone = if (courant == valeur) R.drawable.ic_coche else null
    MenuItem(
        libelle,
        icone,
        onClick = {
            viewModel.choisirFiltre(valeur)
            menuOuvert.value = false
        }
    )
}

// Ligne horizontale 1dp en couleur border, avec retrait à gauche
@Composable
fun IndentedDivider(retrait: Dp) {
    val t = LocalColorPalette.current
    // Only the start edge is inset by retrait, so the line still reaches the right edge.
    HorizontalDivider(
        modifier = Modifier.padding(start = retrait),
        thickness = 1.dp,
        color = t.border
    )
}
