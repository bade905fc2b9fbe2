/*
 * Shows one task as a bottom sheet that can be dragged down to close, and an overlay that slides
 * that sheet in over the screen above a dimming scrim. SuperpositionTache derives visibility from
 * a nullable id and keeps the last non-null id, so FicheTache can still render while it animates
 * out. FicheTache gets a view model for each task and reacts to its one-off events. It then picks
 * a not-found, error, loading or content view from the collected state. Back, scrim taps, the
 * header, a long enough drag and a deletion event all close the sheet through the caller's fermer.
 */
package app.ui3

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import composants.EtatChargement
import composants.EtatErreur
import composants.EtatVide
import composants.LocalNotifications
import composants.rememberConteneur
import kotlinx.coroutines.launch
import si.velmelio.app.R
import tache.EvenementTache
import tache.TacheViewModel
import theme.EaseEmphase
import theme.Epaisseur
import theme.LocalCouleurs
import theme.surfaceCarte

/**
 * Fiche d'une tâche, affichée en panneau que l'on peut faire glisser vers le bas pour la fermer.
 */
@Composable
fun FicheTache(
    tacheId: String,
    fermer: () -> Unit,
    ouvrir: (String) -> Unit
) {
    val conteneur = rememberConteneur()
    // Un ViewModel distinct par tâche, identifié par sa clé
    val viewModel: TacheViewModel = viewModel(key = "tache-$tacheId") {
        // The factory runs only when the store has no instance for this key, so the container and
        // id are fixed at creation.
        TacheViewModel(conteneur, tacheId)
    }
    val etat by viewModel.etat.collectAsStateWithLifecycle()
    val notifications = LocalNotifications.current
    val context = LocalContext.current
    val couleurs = LocalCouleurs.current
    val densite = LocalDensity.current
    val scope = rememberCoroutineScope()
    // Downward pixel offset of the sheet; 0 is the resting position.
    val decalage = remember { Animatable(0f) }
    // The event collector below restarts only when viewModel changes, so it must read the latest
    // fermer through this holder.
    val fermerActuel by rememberUpdatedState(fermer)

    // Keyed on the view model, so collection restarts only when a different task's instance is
    // obtained.
    LaunchedEffect(viewModel) {
        viewModel.evenements.collect { evenement ->
            when (evenement) {
                is EvenementTache.Dupliquee -> ouvrir(evenement.id)
                is EvenementTache.Supprimee -> fermerActuel()
                is EvenementTache.Message -> notifications.afficher(context.getString(evenement.message))
            }
        }
    }

    val etatGlisser = rememberDraggableState { delta ->
        scope.launch {
            // The offset is clamped at 0 so the sheet can't be pulled above its resting place; for
            // example, offset 10 with delta -30 gives 0.
            decalage.snapTo((decalage.value + delta).coerceAtLeast(0f))
        }
    }

    val modifierGlisser = Modifier.draggable(
        state = etatGlisser,
        orientation = Orientation.Vertical,
        onDragStopped = {
            if (decalage.value > with(densite) { 120.dp.toPx() }) {
                fermer()
            } else {
                // Runs in the suspending onDragStopped coroutine and animates the sheet back to
                // its resting position.
                decalage.animateTo(0f)
            }
        }
    )

    // The offset is read inside graphicsLayer, so dragging moves the sheet at draw time rather
    // than recomposing the column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { translationY = decalage.value }
            .surfaceCarte(
                forme = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
                epaisseur = Epaisseur.EPAIS
            )
    ) {
        // Only the handle and header carry the drag modifier; the task content below does not
        // start a drag.
        Column(modifier = modifierGlisser) {
            // Poignée de glissement
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 9.dp, bottom = 3.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .width(38.dp)
                        .height(4.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(couleurs.bordure)
                )
            }
            EnTeteFiche(
                etat.occupe,
                etat.tache != null,
                fermer,
                viewModel::dupliquer,
                viewModel::supprimer
            )
        }

        val tache = etat.tache
        // Not-found takes priority. An error replaces the view only while no task is loaded, so a
        // later error keeps loaded content visible.
        if (etat.introuvable) {
            EtatVide(R.drawable.ic_corbeille, stringResource(R.string.tache_introuvable))
        } else if (tache == null && etat.erreur != null) {
            // The error is non-null by the preceding check; the retry action reloads through
            // charger.
            EtatErreur(etat.erreur!!, viewModel::charger)
        } else if (tache == null) {
            EtatChargement()
        } else {
            ContenuTache(tache, viewModel)
        }
    }
}

/**
 * Superposition affichant la fiche de la tâche sélectionnée par-dessus l'écran, avec un voile.
 */
@Composable
fun SuperpositionTache(
    tacheId: String?,
    fermer: () -> Unit,
    ouvrir: (String) -> Unit
) {
    val couleurs = LocalCouleurs.current
    // Garde le dernier identifiant pour que la fiche reste affichée pendant l'animation de sortie
    val dernierId = remember { mutableStateOf(tacheId) }
    // A null id leaves the stored value untouched, which keeps the old sheet content during the
    // exit animation.
    if (tacheId != null) {
        dernierId.value = tacheId
    }
    val visible = tacheId != null

    // Enabled only while visible, so back presses fall through to other handlers when the overlay
    // is hidden.
    BackHandler(visible) { fermer() }

    Box(modifier = Modifier.fillMaxSize()) {
        // The scrim fades in over 220 ms and out over 170 ms; tapping it closes the overlay.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(tween(220)),
            exit = fadeOut(tween(170))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(couleurs.voile)
                    .clickable(onClick = fermer)
            )
        }
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically(tween(460, easing = EaseEmphase)) { it },
            exit = slideOutVertically(tween(170)) { it }
        ) {
            val id = dernierId.value
            // The id stays null only if the overlay has never been opened.
            if (id != null) {
                FicheTache(id, fermer, ouvrir)
            }
        }
    }
}
