// Stand-in for the server's files (not the real server): GET /api/fichiers/{id} answers the bytes
// that POST /api/fichiers kept (StubData.fichiers), 404 for a file it doesn't hold.
package stubs

import com.sun.net.httpserver.HttpExchange

object StubFichiers {
    fun envoyer(e: HttpExchange, id: String) {
        val octets = StubData.fichiers[id]
        e.responseHeaders.set("Content-Type", if (octets == null) "application/json; charset=utf-8" else "application/octet-stream")
        val corps = octets ?: """{"code":"introuvable","message":"Fichier introuvable"}""".toByteArray()
        e.sendResponseHeaders(if (octets == null) 404 else 200, corps.size.toLong())
        e.responseBody.use { it.write(corps) }
    }
}
