/*
 * Supplies composition locals for the app container and a message callback, turns a ConnectionInfo
 * into display text, and maps thrown errors to a ConnectionInfo. ConnectionInfo is either RawText,
 * which is shown as it is, or ResourceMessage, which is formatted from a string resource with its
 * args. toError handles three cases: ApiException becomes raw text, IOException becomes the
 * network string, and any other throwable is logged and becomes the generic string.
 */
package app.tasks

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import app.cockpit.AppContainer
import app.donnees.api.ApiException
import app.model.DateFormatSettings
import app.model.DateLabels
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import si.velmelio.app.VelmelioApp
import si.velmelio.app.R
import java.io.IOException

/**
 * Reading this local without a provider throws IllegalStateException.
 */
val containerLocal = staticCompositionLocalOf<AppContainer> { error("conteneur absent") }

/**
 * The default is a no-op lambda, so invoking it without a provider does nothing.
 */
val messageLocal =
    staticCompositionLocalOf<() -> Unit> { {} }

@Composable
fun getContainer(): AppContainer {
    val context = LocalContext.current
    // The cast assumes the application class is VelmelioApp; any other application throws
    // ClassCastException.
    val app = context.applicationContext as VelmelioApp
    return app.container
}

/**
 * Resource args are spread as format arguments to Context.getString.
 */
fun ConnectionInfo.toText(context: Context): String {
    return when (this) {
        is RawText -> texte
        is ResourceMessage -> context.getString(id, *args.toTypedArray())
    }
}

/**
 * This reads the context from LocalContext, so it can only be called during composition.
 */
@Composable
fun ConnectionInfo.toTextInCompose() =
    when (this) {
        is RawText -> texte
        is ResourceMessage -> LocalContext.current.getString(id, *args.toTypedArray())
    }

/**
 * Only the code "acces_limite" gets special handling; any other ApiException yields its message
 * passed through capitalizeSentence, or an empty string when the message is null.
 */
fun toError(e: Throwable): ConnectionInfo = when (e) {
    is ApiException -> if (e.code == "acces_limite") {
        val detail = e.message

        val indice = e.details

        val entite = e.target

        val felt =
            DateFormatSettings.enabled

        // With the flag set, a fixed explanation replaces the server's message and hint.
        val actuel =
            if (felt) {
                if (entite == "projet") "Your access is limited to your spaces: what you write stays in them. Put it in one of your spaces." else if (entite == "responsable") "This person has limited access to their spaces: they wouldn't see this task. Put it in a space they're a member of, or assign it to someone else." else "Your access is limited to your spaces: this part of the team isn't open to you."
            } else listOfNotNull(
                detail,
                (indice?.get("indice") as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull
            ).map {
                DateLabels.capitalizeSentence(it)
            }.filter { it.isNotEmpty() }
                .joinToString(" ")

        RawText(actuel)

    } else RawText(DateLabels.capitalizeSentence(e.message ?: ""))

    is IOException -> ResourceMessage(R.string.erreur_reseau)
    else -> {
        // The stack trace is logged, because the user sees only the generic text.
        Log.w("Velmelio", "erreur inattendue", e)
        ResourceMessage(R.string.erreur_generique)
    }
}
