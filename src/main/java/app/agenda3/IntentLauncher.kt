/*
 * Opens one URI built from address through HelpLink.open: a security page under it, a webcal form
 * of it, or a tel: number.
 */
package app.agenda3

import android.content.Context
import app.links.HelpLink

class IntentLauncher(
	val kind: Int,
	val context: Context,
	val address: String
) : () -> Any {
	override operator fun invoke(): Any {
		when (kind) {
			0 -> HelpLink.open(context, "$address/securite")
			// Ouvre le même lien comme abonnement de calendrier
			1 -> HelpLink.open(context, Regex("^https?:").replace(address, "webcal:"))
			// Kind 2 and every other kind dial the address the same way.
			2 -> HelpLink.open(context, "tel:$address")
			else -> HelpLink.open(context, "tel:$address")
		}
		return Unit
	}
}
