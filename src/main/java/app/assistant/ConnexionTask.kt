/*
 * Builds zero-argument callbacks for screen actions. Each callback captures its arguments and only
 * starts its action when invoked, either with launch in the given scope or through
 * lancerAvecAttente with the enCours counter. rechargement clears the selection synchronously
 * before launching the reload, so the screen drops it at once. connexionExterne runs on the
 * caller's thread instead. It validates the server, creates a verifier and a challenge, saves them
 * in the view model's saved state, marks the external login as running in etat, and opens the
 * browser, undoing that mark if no browser opens.
 */
package app.assistant

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.toArgb
import app.actions.chargerIssue
import app.actions.envoyerBrouillon
import app.actions.supprimer
import app.donnees.api.ApiClient
import app.donnees.api.Provider
import app.donnees.api.Verificateur
import app.login.LoginViewModel
import app.messages.MessageRes
import app.messages.Messagerie
import app.modele.Element
import app.modele.Entree
import app.outils.encoderUrl
import app.outils.normaliserServeur
import app.outils.ouvrirNavigateur
import app.taches.lancerAvecAttente
import app.taches.terminerElement
import java.security.MessageDigest
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import si.velmelio.app.R

/** Envoie le brouillon en arrière-plan. */
fun <T> envoiBrouillon(
    scope: CoroutineScope,
    api: ApiClient,
    brouillon: Brouillon,
    messagerie: Messagerie,
    etat: MutableState<T>,
): () -> Unit = {
    scope.launch { envoyerBrouillon(api, brouillon, messagerie, etat) }
}

/** Charge le résultat en arrière-plan et le transmet. */
fun <T, R> chargementIssue(
    scope: CoroutineScope,
    api: ApiClient,
    surResultat: (R) -> Unit,
    messagerie: Messagerie,
    etat: MutableState<T>,
): () -> Unit = {
    scope.launch { chargerIssue(api, surResultat, messagerie, etat) }
}

/** Supprime l'élément désigné puis prévient l'appelant. */
fun suppression(
    scope: CoroutineScope,
    api: ApiClient,
    id: String,
    surFin: () -> Unit,
    messagerie: Messagerie,
): () -> Unit = {
    scope.launch { supprimer(api, id, surFin, messagerie) }
}

/** Vide la sélection puis recharge les données. */
fun <T, U> rechargement(
    scope: CoroutineScope,
    selection: MutableState<T?>,
    api: ApiClient,
    donnees: MutableState<U>,
    messagerie: Messagerie,
): () -> Unit = {
    selection.value = null
    scope.launch { recharger(api, donnees, messagerie) }
}

/**
 * Unlike the launch-based builders, the wait bookkeeping here is handed to lancerAvecAttente
 * together with enCours and messagerie, and terminerElement runs inside it.
 */
fun terminaison(
    api: ApiClient,
    element: Element,
    scope: CoroutineScope,
    messagerie: Messagerie,
    enCours: MutableIntState,
): () -> Unit = {
    lancerAvecAttente(scope, messagerie, enCours) { terminerElement(api, element) }
}

/**
 * Same shape as terminaison, except that enregistrerEntree also receives messagerie directly.
 */
fun enregistrement(
    api: ApiClient,
    entree: Entree,
    messagerie: Messagerie,
    scope: CoroutineScope,
    enCours: MutableIntState,
): () -> Unit = {
    lancerAvecAttente(scope, messagerie, enCours) { enregistrerEntree(api, entree, messagerie) }
}

/** Prépare un défi PKCE et ouvre la connexion externe dans le navigateur. */
fun connexionExterne(
    focus: FocusManager,
    viewModel: LoginViewModel,
    fournisseur: Provider,
    context: Context,
    couleurs: ColorPalette,
): () -> Unit = {
    focus.clearFocus()
    val sauvegarde = viewModel.etatSauve
    val idFournisseur = fournisseur.id
    val etat = viewModel.etat
    var url: String? = null
    val courant = etat.value
    if (!courant.externeEnCours) {
        // A null result from normaliserServeur rejects the server: only the error fields are set,
        // url stays null and the browser step below is skipped.
        val serveur = normaliserServeur(courant.serveur)
        if (serveur == null) {
            etat.update {
                it.copy(serveurInvalide = true, erreur = MessageRes(R.string.connexion_serveur_invalide))
            }
        } else {
            // 32 random bytes encode to a 43-character URL-safe verifier without padding. Its
            // SHA-256 hash is taken over the verifier's UTF-8 text rather than the raw bytes, is
            // 32 bytes again, and so also yields a 43-character challenge.
            val octets = ByteArray(32)
            Verificateur.hasard.nextBytes(octets)
            val verifieur = Base64.getUrlEncoder().withoutPadding().encodeToString(octets)
            val empreinte = MessageDigest.getInstance("SHA-256").digest(verifieur.toByteArray(Charsets.UTF_8))
            val defi = Base64.getUrlEncoder().withoutPadding().encodeToString(empreinte)
            val pkce = Verificateur(verifieur, defi)
            // Only the challenge leaves the app, in the URL; the verifier, the provider id and the
            // normalised server are kept in etatSauve before the browser opens.
            sauvegarde["externe.verifieur"] = verifieur
            sauvegarde["externe.fournisseur"] = idFournisseur
            sauvegarde["externe.serveur"] = serveur
            // Setting externeEnCours makes the guard above skip every further tap until the flag
            // is cleared.
            etat.update {
                it.copy(serveur = serveur, externeEnCours = true, erreur = null, fournisseur = fournisseur)
            }
            url = serveur + "/api/connexion/" + idFournisseur + "?app=1&defi=" + encoderUrl(pkce.defi)
        }
    }
    if (url != null && !ouvrirNavigateur(context, url, couleurs.primaire, couleurs.fond.toArgb())) {
        // Reached only when this call built a URL and ouvrirNavigateur reported failure; the saved
        // login is forgotten and the flag cleared so a later tap can retry.
        viewModel.oublierConnexionExterne()
        etat.update {
            it.copy(
                externeEnCours = false,
                erreur = MessageRes(R.string.connexion_sans_navigateur),
                fournisseur = null,
            )
        }
    }
}
