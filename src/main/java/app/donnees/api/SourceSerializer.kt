/*
 * Converts Source, a record of seventeen elements, to and from a structured format. Only id is
 * required: deserialize tracks it as nullable and throws MissingFieldException when it never
 * arrives. Every other field starts at the default that serialize compares against before omitting
 * it, and keeping these two sets of values identical is what lets an omitted element read back
 * unchanged. Nested entete and dernier values are delegated to EnteteSourceSerializer and
 * ReleveSourceSerializer.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object SourceSerializer : GeneratedSerializer<Source> {
  /**
   * Element order fixes the indexes used by childSerializers, the when branches and the encode
   * calls, and id is the one element declared non-optional.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    serialName="si.velmelio.app.donnees.api.Source",
    generatedSerializer = this,
    elementsCount = 17,
  ).apply {
    addElement("id", isOptional = false)
    addElement("nom", isOptional = true)
    addElement("type", isOptional = true)
    addElement("projetId", isOptional = true)
    addElement("cle", isOptional = true)
    addElement("libelle", isOptional = true)
    addElement("unite", isOptional = true)
    addElement("nature", isOptional = true)
    addElement("sens", isOptional = true)
    addElement("intervalle", isOptional = true)
    addElement("actif", isOptional = true)
    addElement("url", isOptional = true)
    addElement("chemin", isOptional = true)
    addElement("entete", isOptional = true)
    addElement("cleStripe", isOptional = true)
    addElement("adresse", isOptional = true)
    addElement("dernier", isOptional = true)
  }

  /**
   * Positions follow the descriptor. Entries 0 to 2 are non-null strings and 10 is a non-null
   * Boolean, while the rest accept null, including the nested EnteteSource and ReleveSource
   * values.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer(),
    String.serializer(),
    String.serializer().nullable,
    String.serializer().nullable,
    String.serializer().nullable,
    String.serializer().nullable,
    String.serializer().nullable,
    String.serializer().nullable,
    String.serializer().nullable,
    Boolean.serializer(),
    String.serializer().nullable,
    String.serializer().nullable,
    EnteteSourceSerializer.nullable,
    String.serializer().nullable,
    String.serializer().nullable,
    ReleveSourceSerializer.nullable,
  )

  override fun deserialize(decoder: Decoder): Source = decoder.decodeStructure(descriptor) {
    // id is nullable only here, to tell an absent id apart from a decoded one. The Source built
    // below gets a non-null value, or the decode fails.
    var id: String? = null
    // nom and type default to "" and "json", matching the values serialize skips.
    var nom: String = ""
    var type: String = "json"
    var projetId: String? = null
    var cle: String? = null
    var libelle: String? = null
    var unite: String? = null
    var nature: String? = null
    var sens: String? = null
    var intervalle: String? = null
    // actif starts true, which is why serialize writes it only when false.
    var actif: Boolean = true
    var url: String? = null
    var chemin: String? = null
    var entete: EnteteSource? = null
    var cleStripe: String? = null
    var adresse: String? = null
    var dernier: ReleveSource? = null
    while (true) {
      // Elements are read in decoder order until DECODE_DONE. A repeated primitive key overwrites
      // the earlier value, and any index outside 0 to 16 raises UnknownFieldException.
      when (val index = decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> id = decodeStringElement(descriptor, 0)
        1 -> nom = decodeStringElement(descriptor, 1)
        2 -> type = decodeStringElement(descriptor, 2)
        // Nullable string elements pass their current value as the previous value, and a null in
        // the input sets the field to null.
        3 -> projetId = decodeNullableSerializableElement(descriptor, 3, String.serializer(), projetId)
        4 -> cle = decodeNullableSerializableElement(descriptor, 4, String.serializer(), cle)
        5 -> libelle = decodeNullableSerializableElement(descriptor, 5, String.serializer(), libelle)
        6 -> unite = decodeNullableSerializableElement(descriptor, 6, String.serializer(), unite)
        7 -> nature = decodeNullableSerializableElement(descriptor, 7, String.serializer(), nature)
        8 -> sens = decodeNullableSerializableElement(descriptor, 8, String.serializer(), sens)
        9 -> intervalle = decodeNullableSerializableElement(descriptor, 9, String.serializer(), intervalle)
        10 -> actif = decodeBooleanElement(descriptor, 10)
        11 -> url = decodeNullableSerializableElement(descriptor, 11, String.serializer(), url)
        12 -> chemin = decodeNullableSerializableElement(descriptor, 12, String.serializer(), chemin)
        13 -> entete = decodeNullableSerializableElement(descriptor, 13, EnteteSourceSerializer, entete)
        14 -> cleStripe = decodeNullableSerializableElement(descriptor, 14, String.serializer(), cleStripe)
        15 -> adresse = decodeNullableSerializableElement(descriptor, 15, String.serializer(), adresse)
        16 -> dernier = decodeNullableSerializableElement(descriptor, 16, ReleveSourceSerializer, dernier)
        else -> throw UnknownFieldException(index)
      }
    }
    // Worked case: input with only id "s1" yields nom "", type "json", actif true and every other
    // field null. Input lacking id throws MissingFieldException naming "id" and the descriptor's
    // serial name.
    return@decodeStructure Source(
      id = id ?: throw MissingFieldException("id", descriptor.serialName),
      nom = nom,
      type = type,
      projetId = projetId,
      cle = cle,
      libelle = libelle,
      unite = unite,
      nature = nature,
      sens = sens,
      intervalle = intervalle,
      actif = actif,
      url = url,
      chemin = chemin,
      entete = entete,
      cleStripe = cleStripe,
      adresse = adresse,
      dernier = dernier,
    )
  }

  override fun serialize(encoder: Encoder, value: Source) {
    encoder.encodeStructure(descriptor) {
      // "id" is always written; the other elements only when they differ from their defaults, unless the format requires defaults.
      encodeStringElement(descriptor, 0, value.id)
      // Worked case: a Source with id "s1" and every other field at its default writes just the id
      // element when the format does not require defaults.
      if (shouldEncodeElementDefault(descriptor, 1) || value.nom != "") {
        encodeStringElement(descriptor, 1, value.nom)
      }
      // A type of "json" is omitted and restored by deserialize's initial value, while any other
      // string, including "", is written.
      if (shouldEncodeElementDefault(descriptor, 2) || value.type != "json") {
        encodeStringElement(descriptor, 2, value.type)
      }
      if (shouldEncodeElementDefault(descriptor, 3) || value.projetId != null) {
        encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.projetId)
      }
      if (shouldEncodeElementDefault(descriptor, 4) || value.cle != null) {
        encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.cle)
      }
      if (shouldEncodeElementDefault(descriptor, 5) || value.libelle != null) {
        encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.libelle)
      }
      if (shouldEncodeElementDefault(descriptor, 6) || value.unite != null) {
        encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.unite)
      }
      if (shouldEncodeElementDefault(descriptor, 7) || value.nature != null) {
        encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.nature)
      }
      if (shouldEncodeElementDefault(descriptor, 8) || value.sens != null) {
        encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.sens)
      }
      if (shouldEncodeElementDefault(descriptor, 9) || value.intervalle != null) {
        encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.intervalle)
      }
      // The test is inverted because actif defaults to true, so only false is written when
      // defaults are not required.
      if (shouldEncodeElementDefault(descriptor, 10) || !value.actif) {
        encodeBooleanElement(descriptor, 10, value.actif)
      }
      if (shouldEncodeElementDefault(descriptor, 11) || value.url != null) {
        encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.url)
      }
      if (shouldEncodeElementDefault(descriptor, 12) || value.chemin != null) {
        encodeNullableSerializableElement(descriptor, 12, String.serializer(), value.chemin)
      }
      if (shouldEncodeElementDefault(descriptor, 13) || value.entete != null) {
        encodeNullableSerializableElement(descriptor, 13, EnteteSourceSerializer, value.entete)
      }
      if (shouldEncodeElementDefault(descriptor, 14) || value.cleStripe != null) {
        encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.cleStripe)
      }
      if (shouldEncodeElementDefault(descriptor, 15) || value.adresse != null) {
        encodeNullableSerializableElement(descriptor, 15, String.serializer(), value.adresse)
      }
      // The nested ReleveSource goes through ReleveSourceSerializer, which omits its own default
      // elements in turn. A Source holding a default ReleveSource therefore still writes dernier,
      // but as an empty structure unless the format requires defaults.
      if (shouldEncodeElementDefault(descriptor, 16) || value.dernier != null) {
        encodeNullableSerializableElement(descriptor, 16, ReleveSourceSerializer, value.dernier)
      }
    }
  }
}
