/*
 * Finds sign-in providers in HTML, reads single fields from JSON objects, and rebuilds a passkey
 * (WebAuthn) authentication response into a fixed shape. parseAuthenticationResponse depends on
 * getBase64UrlField for every value it copies. Missing or empty fields become JSON null in the
 * rebuilt object. A missing response object, or a missing id, raises an error.
 */
package app.donnees.api

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import java.util.LinkedHashMap

/**
 * Recherche des fournisseurs et lecture des réponses de clé d'accès (WebAuthn).
 */
object PasskeyJson {
    /**
     * Keeps the order of Provider.entries and matches the exact, case-sensitive text
     * data-fournisseur="id". The list is empty when no marker appears.
     */
    fun findProviderElements(html: String): ArrayList<Provider> {
        val list = ArrayList<Provider>()
        for (provider in Provider.entries) {
            if (html.contains("data-fournisseur=\"" + provider.id + "\"", false)) {
                list.add(provider)
            }
        }
        return list
    }

    /**
     * Returns the first entry whose id is equal, or null when none matches.
     */
    fun findProviderElement(id: String): Provider? {
        for (provider in Provider.entries) {
            if (provider.id == id) {
                return provider
            }
        }
        return null
    }

    /**
     * A missing key, an object, an array or JSON null gives false. Only a primitive whose boolean
     * reading is true gives true.
     */
    fun isFlagSet(obj: JsonObject, key: String): Boolean {
        val primitive = obj.get(key) as? JsonPrimitive
        if (primitive != null) {
            return primitive.booleanOrNull == true
        }
        return false
    }

    fun getStringValue(obj: JsonObject, key: String): String? {
        var primitive = obj.get(key) as? JsonPrimitive
        if (primitive != null) {
            // JsonNull is itself a JsonPrimitive, and its content is the text "null", so it is set
            // aside here first.
            if (primitive is JsonNull) {
                primitive = null
            }
            if (primitive != null) {
                return primitive.content
            }
        }
        return null
    }

    /**
     * Parse errors and non-object roots propagate from the JSON library. The type is always
     * written as "public-key", whatever the input says.
     */
    fun parseAuthenticationResponse(authenticationResponseJson: String): JsonObject {
        val root: JsonObject = ApiClient.json.parseToJsonElement(authenticationResponseJson).jsonObject
        val responseElement = root.get("response")
            ?: throw IllegalArgumentException("réponse de clé sans response")
        val response: JsonObject = responseElement.jsonObject
        // When id is missing, null or empty, rawId is used instead. The error is thrown only if
        // both fail.
        var id = getBase64UrlField(root, "id")
        if (id == null) {
            id = getBase64UrlField(root, "rawId")
            if (id == null) {
                throw IllegalArgumentException("réponse de clé sans id")
            }
        }
        val map = LinkedHashMap<String, JsonElement>()
        map.put("id", JsonPrimitive(id))
        map.put("type", JsonPrimitive("public-key"))
        val responseMap = LinkedHashMap<String, JsonElement>()
        // A field absent from response gives a null string, which becomes JsonNull.
        responseMap.put("clientDataJSON", JsonPrimitive(getBase64UrlField(response, "clientDataJSON")))
        responseMap.put("authenticatorData", JsonPrimitive(getBase64UrlField(response, "authenticatorData")))
        responseMap.put("signature", JsonPrimitive(getBase64UrlField(response, "signature")))
        responseMap.put("userHandle", JsonPrimitive(getBase64UrlField(response, "userHandle")))
        map.put("response", JsonObject(responseMap))
        return JsonObject(map)
    }

    /** Lit un champ texte non vide et le convertit en base64url sans remplissage. */
    fun getBase64UrlField(obj: JsonObject, key: String): String? {
        var primitive = obj.get(key) as? JsonPrimitive
        if (primitive != null) {
            if (primitive is JsonNull) {
                primitive = null
            }
            if (primitive != null) {
                var value: String? = primitive.content
                if (value != null) {
                    // Emptiness is checked before trimming, so a value made only of spaces returns
                    // "" rather than null.
                    if (value.length <= 0) {
                        value = null
                    }
                    if (value != null) {
                        // Turns standard base64 into the URL-safe alphabet and strips trailing
                        // padding; for example "ab+/cd==" becomes "ab-_cd".
                        return value.trim().toString().replace('+', '-').replace('/', '_').trimEnd('=')
                    }
                }
            }
        }
        return null
    }
}
