/*
 * Serializable summary with a count, a flag and a list of LigneJournal, each given a default when
 * absent.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class Journal(val total: Int = 0, val tronquee: Boolean = false, val lignes: List<LigneJournal> = emptyList()) {
    companion object {
        /**
         * Slot 2 lazily builds the list serializer JournalSerializer uses; the null slots need no
         * cached serializer.
         */
        internal val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(null, null, lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(LigneJournal.serializer()) })
    }
}
