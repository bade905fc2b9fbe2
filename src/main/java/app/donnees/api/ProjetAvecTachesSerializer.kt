/*
 * Encodes and decodes ProjetAvecTaches through three indexed fields: id, nom and taches. The id
 * field is required; the other two are optional. The serializer for taches comes from slot 2 of
 * ProjetAvecTaches.childSerializers and is cast to a list of Tache in each method. Decoding keeps
 * id nullable, so a missing id is caught only after the structure closes, while nom falls back to
 * the empty string and taches to an empty list.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/** Sérialiseur explicite de [ProjetAvecTaches]. */
object ProjetAvecTachesSerializer : GeneratedSerializer<ProjetAvecTaches> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ProjetAvecTaches", this, 3).apply {
    // The false flag makes id required; nom and taches may be absent.
    addElement("id", false)
    addElement("nom", true)
    addElement("taches", true)
  }
  /**
   * Only slot 2 comes from the class's own childSerializers array, read through .value. The two
   * string serializers sit at indices 0 and 1.
   */
  override fun childSerializers(): Array<KSerializer<*>> { val c = ProjetAvecTaches.childSerializers
    return arrayOf(
      StringSerializer,
      StringSerializer,
      c[2].value
    )
  }
  override fun deserialize(decoder: Decoder): ProjetAvecTaches {
    val composite = decoder.beginStructure(descriptor)
    val c = ProjetAvecTaches.childSerializers
    var id: String? = null
    var nom: String = ""
    var taches: List<Tache> = emptyList()
    var readAll = true
    while (readAll) {
      // Index -1 ends the loop, and an unknown index throws UnknownFieldException. A repeated key
      // keeps the last value read.
      when (val index = composite.decodeElementIndex(descriptor)) {
        -1 -> { readAll = false }
        0 -> { id = composite.decodeStringElement(descriptor, 0) }
        1 -> { nom = composite.decodeStringElement(descriptor, 1) }
        // The current taches value is passed in as the previous value for the element decoder.
        2 -> { taches = composite.decodeSerializableElement(descriptor, 2, c[2].value as KSerializer<List<Tache>>, taches) }
        else -> throw UnknownFieldException(index)
      }
    }
    composite.endStructure(descriptor)
    // A null id here means the key never appeared. For example, input holding only nom throws
    // MissingFieldException for id with this descriptor's serial name.
    return ProjetAvecTaches(id ?: throw MissingFieldException("id", descriptor.serialName), nom, taches)
  }
  override fun serialize(encoder: Encoder, value: ProjetAvecTaches) {
    val composite = encoder.beginStructure(descriptor)
    val c = ProjetAvecTaches.childSerializers
    // id is written unconditionally because it has no default.
    composite.encodeStringElement(descriptor, 0, value.id)
    if (composite.shouldEncodeElementDefault(descriptor, 1) || value.nom != "") { composite.encodeStringElement(descriptor, 1, value.nom) }
    // taches is compared to an empty list by equality, so an empty list is skipped unless the
    // format requests defaults.
    if (composite.shouldEncodeElementDefault(descriptor, 2) || value.taches != emptyList<Tache>()) { composite.encodeSerializableElement(descriptor, 2, c[2].value as KSerializer<List<Tache>>, value.taches) }
    composite.endStructure(descriptor)
  }
}
