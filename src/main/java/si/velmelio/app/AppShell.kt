package si.velmelio.app

import android.content.res.Configuration
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import app.cockpit.UiEffectLambda
import app.login.LoginScreen
import app.routes.MainScreen
import app.theme2.AppTheme
import app.viewmodel.CockpitViewModel
import storage.ThemeMode

/**
 * Le contenu de l'activité : l'apparence choisie (sombre, système ou claire) avec ses barres
 * système, puis l'écran de connexion tant qu'aucune session n'est gardée, l'écran principal ensuite.
 */
@Composable
fun AppShell(activity: MainActivity) {
    val container = activity.getContainer()
    val themeMode by container.sessionStore.appearance.collectAsState()
    val dark = when (themeMode) {
        ThemeMode.SOMBRE -> true
        ThemeMode.SYSTEME -> (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        ThemeMode.CLAIR -> false
    }
    DisposableEffect(activity, dark) { UiEffectLambda(activity, dark).invoke(this) as DisposableEffectResult }
    AppTheme.Theme(dark) {
        val session by container.sessionStore.current.collectAsState()
        Surface(Modifier.fillMaxSize(), color = AppTheme.LocalColors.current.background) {
            AnimatedContent(session != null, label = "session") { signedIn ->
                if (signedIn) {
                    MainScreen(remember { CockpitViewModel(container) })
                } else {
                    LoginScreen(container)
                }
            }
        }
    }
}
