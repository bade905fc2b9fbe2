/*
 * Converts Bloc to and from kotlinx.serialization formats with nine elements: a required String
 * type at index 0, seven optional nullable strings, and an optional Boolean lecture at index 7.
 * All three methods rely on these indices. The decode loop collects fields into locals before
 * constructing Bloc. Encoding always writes type, and writes each other field only when it is
 * non-default or the format requests defaults.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Sérialiseur de Bloc : seul « type » est obligatoire.
@OptIn(InternalSerializationApi::class)
object BlocSerializer : GeneratedSerializer<Bloc> {
    /**
     * type is the one element marked non-optional; the rest are flagged optional and may be absent
     * from the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Bloc", BlocSerializer, 9).also { descriptor0 ->
            descriptor0.addElement("type", false)
            descriptor0.addElement("texte", true)
            descriptor0.addElement("titre", true)
            descriptor0.addElement("nom", true)
            descriptor0.addElement("etat", true)
            descriptor0.addElement("phrase", true)
            descriptor0.addElement("code", true)
            descriptor0.addElement("lecture", true)
            descriptor0.addElement("id", true)
        }

    /**
     * Index 0 uses the non-null String serializer and index 7 the Boolean one, matching the
     * non-nullable type and lecture properties. All other slots accept null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer: KSerializer<String?> = String.serializer().nullable
        return arrayOf(
            String.serializer(), stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer,
            stringSerializer, Boolean.serializer(), stringSerializer
        )
    }

    override fun deserialize(decoder: Decoder): Bloc {
        var index: Int
        var binaryDecoder: Decoder
        binaryDecoder = decoder
        val descriptor = descriptor
        var compositeDecoder: CompositeDecoder = binaryDecoder.beginStructure(descriptor)
        var type: String? = null
        var texte: String? = null
        var titre: String? = null
        var nom: String? = null
        var etat: String? = null
        var phrase: String? = null
        var code: String? = null
        // lecture starts false, the same default serialize skips, so a missing "lecture" decodes
        // as false.
        var lecture = false
        var id: String? = null
        var isRunning = true
        while (isRunning) {
            // Reads elements in input order until DECODE_DONE; an index outside 0 to 8 throws
            // UnknownFieldException.
            index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> isRunning = false
                0 -> {
                    // type is read as a non-null String, unlike the other string fields, which go
                    // through the nullable path.
                    type = compositeDecoder.decodeStringElement(descriptor, 0)
                }
                1 -> {
                    texte = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), texte)
                }
                2 -> {
                    titre = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), titre)
                }
                3 -> {
                    nom = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), nom)
                }
                4 -> {
                    etat = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), etat)
                }
                5 -> {
                    phrase = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), phrase)
                }
                6 -> {
                    code = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), code)
                }
                7 -> {
                    // decodeBooleanElement reads lecture directly as a primitive, without the
                    // nullable wrapper used for the strings.
                    lecture = compositeDecoder.decodeBooleanElement(descriptor, 7)
                }
                8 -> {
                    id = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, String.serializer(), id)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Fields never seen stay null, or false for lecture. If the input lacked "type", it is
        // still null here and the !! throws NullPointerException, so a Bloc is never built without
        // a type.
        compositeDecoder.endStructure(descriptor)
        return Bloc(
            type!!, texte, titre, nom, etat, phrase, code, lecture, id
        )
    }

    override fun serialize(encoder: Encoder, value: Bloc) {
        var requiresDefaults: Boolean
        val self = value
        val descriptor = descriptor
        val compositeOutput = encoder.beginStructure(descriptor)
        // type is written first and unconditionally, with no default check, because it is the one
        // non-optional element.
        compositeOutput.encodeStringElement(descriptor, 0, self.type)
        // Each remaining field follows the same rule: it is written when the format asks for
        // defaults or the value is non-null. Example: with defaults off, a Bloc with type "p",
        // texte "x", lecture false and everything else null writes only type and texte.
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 1)
        if (requiresDefaults || value.texte != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.texte)
        }
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 2)
        if (requiresDefaults || value.titre != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.titre)
        }
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 3)
        if (requiresDefaults || value.nom != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.nom)
        }
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 4)
        if (requiresDefaults || value.etat != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.etat)
        }
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 5)
        if (requiresDefaults || value.phrase != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.phrase)
        }
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 6)
        if (requiresDefaults || value.code != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.code)
        }
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 7)
        // lecture is written only when true, unless defaults are requested; false is omitted and
        // decodes back to false.
        if (requiresDefaults || value.lecture) {
            compositeOutput.encodeBooleanElement(descriptor, 7, value.lecture)
        }
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 8)
        if (requiresDefaults || value.id != null) {
            val stringSerializer2 = String.serializer()
            compositeOutput.encodeNullableSerializableElement(descriptor, 8, stringSerializer2, value.id)
        }
        compositeOutput.endStructure(descriptor)
    }
}
