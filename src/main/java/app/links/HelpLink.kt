/*
 * Opens a URL with an ACTION_VIEW intent in whichever app handles its scheme, and swallows any
 * failure from startActivity.
 */
package app.links

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Hands a link (web page, `webcal:` calendar, `tel:` number) to the app that opens it. */
object HelpLink {
    fun open(context: Context, url: String) {
        // From a non-activity context Android needs a new task; no app for the link leaves it unopened.
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}
