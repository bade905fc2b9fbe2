/*
 * Serializable entry where role is the only required field; le and texte default to null, blocs
 * and images to empty lists, vocal and voix to false.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class Tour(val role: String, val le: String? = null, val texte: String? = null, val blocs: List<Bloc> = emptyList(), val images: List<ImageJointe> = emptyList(), val vocal: Boolean = false, val voix: Boolean = false) {
    companion object {
        /**
         * Slots 3 and 4 lazily build the list serializers for blocs and images; the other slots
         * stay null.
         */
        internal val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(null, null, null, lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Bloc.serializer()) }, lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ImageJointe.serializer()) }, null, null)
    }
}
