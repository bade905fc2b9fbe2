package app.assistant

import android.net.Uri

/** An image attached to a message, shown through its preview [apercu]. */
    data class Piece(val cle: Long, val apercu: Uri, val etat: String, val id: String?, val type: String?)
