/*
 * The activity wraps its base context in one set to the locale ComposeUtils resolves, then sorts
 * each incoming intent and writes the first matching payload into one of the AppContainer's state
 * holders. handleIntent tries five cases in this order: a text share, a task extra, a connection
 * link, an agenda return and a cockpilot action link. It returns after the first case that gives a
 * payload. A text share always ends routing, even when nothing is stored. onCreate routes the
 * intent only on a fresh launch, and onNewIntent routes each later one.
 */
package si.velmelio.app

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import localization.ComposeUtils
import app.cockpit.AppContainer
import app.cockpit.ActionType
import app.cockpit.Partage as ShareContent
import app.donnees.api.Code
import app.donnees.api.ConnexionLinkPatterns
import app.donnees.api.Refus
import app.donnees.api.RetourGoogle
import java.net.URLDecoder
import java.util.Locale
import java.util.regex.Pattern

class MainActivity : ComponentActivity() {
    override fun attachBaseContext(base: Context) {
        val locale = ComposeUtils.resolveLocale(base.resources)
        // When the first configured locale already equals the resolved one, the base context is
        // used unchanged and no extra configuration context is created.
        if (base.resources.configuration.locales[0] == locale) {
            super.attachBaseContext(base)
            return
        }
        // The JVM default is set as well, so locale-aware formatting outside Android resources
        // agrees with the resources.
        Locale.setDefault(locale)
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(locale)
        val context = base.createConfigurationContext(configuration)
        super.attachBaseContext(context)
    }

    /**
     * The container is lateinit in VelmelioApp and is set in its onCreate, which the platform runs
     * before any activity is created.
     */
    fun getContainer(): AppContainer {
        return (getApplication() as VelmelioApp).container
    }

    // Routes shared text, task extras and deep links to the matching container state.
    fun handleIntent(intent: Intent?) {
        if (intent?.action == Intent.ACTION_SEND && intent.type?.startsWith("text/") == true) {
            val subject = intent.getStringExtra(Intent.EXTRA_SUBJECT) ?: intent.getStringExtra(Intent.EXTRA_TITLE)
            val text = intent.getStringExtra(Intent.EXTRA_TEXT)?.trim().orEmpty()

            val urlMatcher = Pattern.compile(
                "https?://\\S+",
                Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
            ).matcher(text)
            val url = if (urlMatcher.find()) {
                urlMatcher.group().orEmpty()
            } else {
                ""
            }

            val bodyWithoutUrl = if (url.isNotEmpty()) {
                text.replace(url, "").trim()
            } else {
                text
            }

            val safeTitle = subject?.trim().orEmpty()
            val safeText = bodyWithoutUrl.ifEmpty { "" }

            // No payload is stored only when the title, the body and the url are all empty.
            val payload = if (safeTitle.isEmpty() && safeText.isEmpty() && url.isEmpty()) {
                null
            } else {
                ShareContent(safeTitle, safeText, url)
            }

            if (payload != null) {
                getContainer().searchState.value = payload
            }
            return
        }

        // A task extra is stored as it is and stops routing before any deep-link parsing.
        intent?.getStringExtra("si.velmelio.app.TACHE")?.let { tache ->
            getContainer().userState.value = tache
            return
        }

        // A null intent or null data gives an empty string, so the matchers below never receive
        // null.
        val incoming = intent?.dataString?.trim().orEmpty()

        // Group 1 is the fragment. If it contains '=', it is read as query parameters and yields a
        // Refus when "refus" is non-empty. Otherwise the decoded, non-blank fragment becomes a
        // Code.
        val connexionPayload = ConnexionLinkPatterns.CONNEXION_PATTERN
            .find(incoming)
            ?.let { match ->
                val fragment = match.groupValues[1].takeIf { it.isNotEmpty() }
                if (fragment.isNullOrEmpty()) {
                    null
                } else if (fragment.contains('=')) {
                    val params = fragment.split('&')
                        .mapNotNull { part ->
                            val idx = part.indexOf('=')
                            // Parts with no '=' (idx -1) or an empty key (idx 0) are dropped, so
                            // "a=1&=2&b" gives {a=1}. On duplicate keys, toMap keeps the last
                            // value.
                            if (idx <= 0) {
                                null
                            } else {
                                // If URLDecoder throws, for example on "%zz", the raw value is
                                // kept instead.
                                Pair(
                                    part.substring(0, idx),
                                    part.substring(idx + 1).let { raw ->
                                        runCatching { URLDecoder.decode(raw, "UTF-8") }
                                            .getOrDefault(raw)
                                    }
                                )
                            }
                        }
                        .toMap()
                    // Without a non-empty "refus" the result is null, and routing moves on to the
                    // agenda check.
                    params["refus"]
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { raison ->
                            Refus(
                                raison,
                                params["fournisseur"].takeIf { !it.isNullOrEmpty() }
                            )
                        }
                } else {
                    runCatching { URLDecoder.decode(fragment, "UTF-8") }
                        .getOrDefault(fragment)
                        .takeIf { it.isNotBlank() }
                        ?.let(::Code)
                }
            }

        // A link that matches the pattern but gives null falls through to the later checks.
        if (connexionPayload != null) {
            getContainer().menuState.value = connexionPayload
            return
        }

        val agendaPayload = RetourGoogle.AGENDA_REGEX
            .find(incoming)
            ?.let { match ->
                match.groupValues[1].let { fragment ->
                    val params = fragment.split('&')
                        .mapNotNull { part ->
                            val idx = part.indexOf('=')
                            if (idx <= 0) {
                                null
                            } else {
                                Pair(
                                    part.substring(0, idx),
                                    part.substring(idx + 1).let { raw ->
                                        runCatching { URLDecoder.decode(raw, "UTF-8") }
                                            .getOrDefault(raw)
                                    }
                                )
                            }
                        }
                        .toMap()
                    // "google=" (key present, value empty) means success, and "google=refus" means
                    // failure with an optional raison. A bare "google" with no '=' was dropped
                    // above, so it gives null.
                    when (params["google"]) {
                        "" -> RetourGoogle(true, null)
                        "refus" -> RetourGoogle(
                            false,
                            params["raison"].takeIf { !it.isNullOrEmpty() }
                        )
                        else -> null
                    }
                }
            }

        if (agendaPayload != null) {
            getContainer().sheetState.value = agendaPayload
            return
        }

        val actionType = Pattern.compile(
            "^cockpilot:(?://)?([a-z]+)",
            Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
        ).matcher(incoming)
            .let { matcher ->
                if (!matcher.find()) {
                    null
                } else {
                    when (matcher.group(1).lowercase(Locale.ROOT)) {
                        "ecrire" -> ActionType.ECRIRE
                        "nouvelle" -> ActionType.NOUVELLE
                        "appel" -> ActionType.APPEL
                        "assistant" -> ActionType.ASSISTANT
                        else -> null
                    }
                }
            }

        if (actionType != null) {
            getContainer().exportState.value = actionType
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate, which is the order the AndroidX
        // splash library expects.
        installSplashScreen()
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // On recreation the launch intent is skipped, so it is not routed into the container a
        // second time.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
        setContent {
            AppShell(this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents delivered to the running instance are routed without a savedInstanceState guard.
        handleIntent(intent)
    }
}
