package localization

import android.content.res.Resources
import java.util.Locale

/** La langue de l'application : l'anglais si le système le demande, le français sinon. */
object ComposeUtils {
    fun resolveLocale(resources: Resources): Locale {
        val system = resources.configuration.locales[0]
        return if (system.language == "en") Locale.ENGLISH else Locale.FRENCH
    }

    fun applyLocale(resources: Resources) {
        Locale.setDefault(resolveLocale(resources))
    }
}
