/*
 * Holds a conversation summary with a required id, four nullable text fields and a message count,
 * and is serialized through ConversationResumeSerializer. The direct constructor sets cree to null
 * and messages to 1. The mask-driven constructor used on decoding fills absent fields with null
 * and gives an absent messages 0. equals, hashCode and toString cover all six fields.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = ConversationResumeSerializer::class)
public class ConversationResume {
    public val id: String
    public val titre: String?
    public val cree: String?
    public val maj: String?
    public val espace: String?
    public val messages: Int

    // Summary without a creation date, counting a single message.
    public constructor(id: String, titre: String?, maj: String?, espace: String?) {
        this.id = id
        this.titre = titre
        this.cree = null
        this.maj = maj
        this.espace = espace
        this.messages = 1
    }

    // Deserialization constructor: each bit of seen0 marks a field that was present; "id" is required.
    @OptIn(InternalSerializationApi::class)
    public constructor(seen0: Int, id: String?, titre: String?, cree: String?, maj: String?, espace: String?, messages: Int) {
        // throwMissingFieldException compares seen0 with the required mask 1 to report id. It
        // throws, so the !! below runs only when id was present.
        if ((seen0 and 1) == 0) {
            throwMissingFieldException(seen0, 1, ConversationResumeSerializer.descriptor)
        }
        this.id = id!!
        this.titre = if ((seen0 and 2) == 0) {
            null
        } else {
            titre
        }
        this.cree = if ((seen0 and 4) == 0) {
            null
        } else {
            cree
        }
        this.maj = if ((seen0 and 8) == 0) {
            null
        } else {
            maj
        }
        this.espace = if ((seen0 and 16) == 0) {
            null
        } else {
            espace
        }
        // An absent messages gives 0 here, unlike the 1 set by the four-argument constructor.
        // Example: seen0 = 3 keeps id and titre and leaves cree, maj and espace null and messages
        // 0.
        this.messages = if ((seen0 and 32) == 0) {
            0
        } else {
            messages
        }
    }

    override fun toString(): String {
        return "ConversationResume(id=" + this.id + ", titre=" + this.titre + ", cree=" + this.cree + ", maj=" + this.maj + ", espace=" + this.espace + ", messages=" + this.messages + ")"
    }

    override fun hashCode(): Int {
        // Each field is folded in by multiplying by 31; null fields add 0.
        var result = this.id.hashCode()
        result = result * 31 + (this.titre?.hashCode() ?: 0)
        result = result * 31 + (this.cree?.hashCode() ?: 0)
        result = result * 31 + (this.maj?.hashCode() ?: 0)
        result = result * 31 + (this.espace?.hashCode() ?: 0)
        result = result * 31 + this.messages.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationResume) return false
        val that = other as ConversationResume
        if (this.id != that.id) return false
        if (this.titre != that.titre) return false
        if (this.cree != that.cree) return false
        if (this.maj != that.maj) return false
        if (this.espace != that.espace) return false
        if (this.messages != that.messages) return false
        return true
    }
}
