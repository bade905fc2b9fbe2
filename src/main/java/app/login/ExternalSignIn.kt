/*
 * Builds the click handler for an external provider's button: it clears focus, asks the view model
 * for the sign-in URL, and opens that URL in a browser.
 */
package app.login

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.focus.FocusManager
import app.donnees.api.Provider

/**
 * La connexion chez un fournisseur externe : le navigateur s'ouvre sur le serveur, dont le retour
 * `exempleapp://connexion#…` revient à MainActivity.
 */
fun connexionExterne(focus: FocusManager, viewModel: LoginViewModel, fournisseur: Provider, context: Context): () -> Unit = {
    focus.clearFocus()
    val url = viewModel.beginExternal(fournisseur)
    if (url != null) {
        // When beginExternal returns null nothing opens. CATEGORY_BROWSABLE limits the match to
        // activities that accept links from a browser; when none exists, externalUnavailable lets
        // the view model report it.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE))
        } catch (e: ActivityNotFoundException) {
            viewModel.externalUnavailable()
        }
    }
}
