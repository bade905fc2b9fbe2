package app.tasks

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.graphics.BitmapFactory
import app.donnees.api.ApiClient
import app.donnees.api.encodePathSegment

/** Charge une image (fichier local sélectionné ou fichier du serveur) décodée
 *  avec l'échantillonnage demandé ; null en cas d'échec. */
internal class UriFileLoader(
    private val uri: Uri?,
    private val context: Context,
    private val api: ApiClient,
    private val fileId: String?,
    private val sampleSize: Int,
) {
    /**
     * Any failure, including a null stream, a null body or a missing fileId, gives null rather
     * than an exception.
     */
    suspend fun load(): Bitmap? = runCatching {
        val bytes = if (uri != null) {
            // A selected local uri takes priority; fileId is read only when uri is null.
            context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        } else {
            val request = api.buildGetRequest("/api/fichiers/${fileId!!.encodePathSegment()}")
            api.httpClient.newCall(request).execute().use { it.body!!.bytes() }
        }
        decodeSampledBitmap(bytes, sampleSize)
    }.getOrNull()
}

/** Decodes [bytes], keeping one pixel in [sampleSize] each way; null when they are no image. */
internal fun decodeSampledBitmap(bytes: ByteArray, sampleSize: Int): Bitmap? =
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sampleSize })
