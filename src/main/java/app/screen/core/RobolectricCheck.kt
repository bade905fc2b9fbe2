/*
 * Holds a RobolectricSupport only when the lowercased build fingerprint equals "robolectric",
 * otherwise null.
 */
package app.screen.core

import android.os.Build
import java.util.Locale

internal object RobolectricCheck {
    val robolectricHelper: RobolectricSupport? =
        if (Build.FINGERPRINT.lowercase(Locale.ROOT) == "robolectric") RobolectricSupport() else null
}
