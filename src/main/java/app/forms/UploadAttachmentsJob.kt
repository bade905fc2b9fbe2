/*
 * Sends each image body as a raw POST to the server's /api/fichiers endpoint. Each upload that
 * returns a path is then added to the project as an image element, and that element is appended to
 * the view model's element list. Oversized or failed items are skipped one at a time, and
 * onUploadsDone runs once after the loop.
 */
package app.forms

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import si.velmelio.app.R

internal suspend fun uploadAttachments(
    imageBodies: ArrayList<Pair<ByteArray, String>>,
    viewModel: PageViewModel,
    itemName: (Int) -> String,
    projectId: String,
) {
    imageBodies.forEachIndexed { kvIndex, kv ->
        // Files over 10 MiB are rejected before upload.
        if (kv.first.size > 10 * 1024 * 1024) {
            // The limit is 10,485,760 bytes, and itemName(kvIndex) names the skipped item in the
            // message.
            viewModel.showMessage(viewModel.getString(R.string.mb_trop_lourde, itemName(kvIndex)))
            return@forEachIndexed
        }
        // buildRequest supplies the URL and base headers, and the empty JSON body is replaced
        // below by the raw bytes.
        val request = viewModel.repository.api.let { it.buildRequest("${it.getServerUrl()}/api/fichiers", "POST", buildJsonObject { }) }.newBuilder()
        request.header("X-Cockpit", "1")
        // kv.second is the media type. If it cannot be parsed, the body is sent without a
        // Content-Type.
        request.method("POST", kv.first.toRequestBody(kv.second.toMediaTypeOrNull()))
        val result = request.build()
        // The uploaded file's path on the server, or null when the upload failed.
        val path = withContext(Dispatchers.IO) { viewModel.upload(result) } ?: return@forEachIndexed
        val contenuAjout = ApiRequests.addElement(
            viewModel.repository.api, projectId,
            buildJsonObject {
                put("type", "image")
                put("fichier", path)
                put("texte", "")
            },
        )
        // A response with no element key leaves the element list unchanged.
        contenuAjout["element"]?.let { element -> viewModel.updateElements(projectId) { it + element } }
    }
    viewModel.onUploadsDone()
}
