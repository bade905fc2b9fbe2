/*
 * Converts SondeSite values to and from any kotlinx.serialization format through a nine-element
 * descriptor: eight nullable scalars and a historique list whose serializer comes from
 * SondeSite.childSerializers. Decoding reads elements in any order, tracks which ones appeared in
 * a bit mask and hands the mask and the values to the SondeSite constructor. Encoding writes each
 * element unless it equals its default and the format omits defaults. The default is null for the
 * scalars and an empty list for historique. All three methods read that shared serializer table,
 * so index 8 must remain the list's slot there.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object SondeSiteSerializer : GeneratedSerializer<SondeSite> {
  /**
   * All nine elements are optional, so input with none of them decodes to null scalars, a null
   * historique and seen 0.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.SondeSite", this, 9).apply {
    addElement("url", true)
    addElement("ok", true)
    addElement("statut", true)
    addElement("ms", true)
    addElement("certJours", true)
    addElement("erreur", true)
    addElement("verifie", true)
    addElement("dispo30", true)
    addElement("historique", true)
  }

  /**
   * Entries 0 to 7 are fixed nullable serializers. Entry 8 reuses the serializer from
   * SondeSite.childSerializers, so the descriptor side and the read and write paths all use the
   * same one for historique.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val serializers = SondeSite.childSerializers
    return arrayOf(
      StringSerializer.nullable,
      BooleanSerializer.nullable,
      IntSerializer.nullable,
      IntSerializer.nullable,
      IntSerializer.nullable,
      StringSerializer.nullable,
      StringSerializer.nullable,
      DoubleSerializer.nullable,
      serializers[8].value,
    )
  }

  override fun deserialize(decoder: Decoder): SondeSite {
    // Fetched before beginStructure; only index 8 of this table is used, for historique.
    val serializers = SondeSite.childSerializers
    val input = decoder.beginStructure(descriptor)

    var url: String? = null
    var ok: Boolean? = null
    var statut: Int? = null
    var ms: Int? = null
    var certJours: Int? = null
    var erreur: String? = null
    var verifie: String? = null
    var dispo30: Double? = null
    // historique is typed List<*> because its element type comes from the table's serializer; it
    // stays null if the key is absent.
    var historique: List<*>? = null
    // Bit n marks element n as read; url and historique alone give 0x1 or 0x100, which is 0x101.
    var seen = 0
    var more = true
    while (more) {
      // Loops until decodeElementIndex returns -1; an index above 8 throws UnknownFieldException,
      // and a repeated scalar key overwrites the earlier value.
      when (val index = input.decodeElementIndex(descriptor)) {
        -1 -> more = false

        0 -> {
          url = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, url)
          seen = seen or 0x1
        }

        1 -> {
          ok = input.decodeNullableSerializableElement(descriptor, 1, BooleanSerializer, ok)
          seen = seen or 0x2
        }

        2 -> {
          statut = input.decodeNullableSerializableElement(descriptor, 2, IntSerializer, statut)
          seen = seen or 0x4
        }

        3 -> {
          ms = input.decodeNullableSerializableElement(descriptor, 3, IntSerializer, ms)
          seen = seen or 0x8
        }

        4 -> {
          certJours = input.decodeNullableSerializableElement(descriptor, 4, IntSerializer, certJours)
          seen = seen or 0x10
        }

        5 -> {
          erreur = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, erreur)
          seen = seen or 0x20
        }

        6 -> {
          verifie = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer, verifie)
          seen = seen or 0x40
        }

        7 -> {
          dispo30 = input.decodeNullableSerializableElement(descriptor, 7, DoubleSerializer, dispo30)
          seen = seen or 0x80
        }

        8 -> {
          // Calls the non-nullable decode with the current historique as the previous value, then
          // casts the result back to List<*>? to fit the local.
          historique = input.decodeSerializableElement(descriptor, 8, serializers[8].value, historique) as List<*>?
          seen = seen or 0x100
        }

        else -> throw UnknownFieldException(index)
      }
    }

    input.endStructure(descriptor)
    // seen goes first, then the values in descriptor order, matching the constructor's parameter
    // order.
    return SondeSite(
      seen, url, ok, statut, ms, certJours, erreur, verifie, dispo30, historique,
    )
  }

  override fun serialize(encoder: Encoder, value: SondeSite) {
    // Same table as in deserialize; its index 8 serializer writes historique.
    val serializers = SondeSite.childSerializers
    val output = encoder.beginStructure(descriptor)

    // Scalars are written when the format asks for defaults or when the value is non-null.
    if (output.shouldEncodeElementDefault(descriptor, 0) || value.url != null) output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.url)
    if (output.shouldEncodeElementDefault(descriptor, 1) || value.ok != null) output.encodeNullableSerializableElement(descriptor, 1, BooleanSerializer, value.ok)
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.statut != null) output.encodeNullableSerializableElement(descriptor, 2, IntSerializer, value.statut)
    if (output.shouldEncodeElementDefault(descriptor, 3) || value.ms != null) output.encodeNullableSerializableElement(descriptor, 3, IntSerializer, value.ms)
    if (output.shouldEncodeElementDefault(descriptor, 4) || value.certJours != null) output.encodeNullableSerializableElement(descriptor, 4, IntSerializer, value.certJours)
    if (output.shouldEncodeElementDefault(descriptor, 5) || value.erreur != null) output.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.erreur)
    if (output.shouldEncodeElementDefault(descriptor, 6) || value.verifie != null) output.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.verifie)
    if (output.shouldEncodeElementDefault(descriptor, 7) || value.dispo30 != null) output.encodeNullableSerializableElement(descriptor, 7, DoubleSerializer, value.dispo30)
    // historique is compared with an empty list, so with defaults off an empty history is left out
    // and a list with entries is written.
    if (output.shouldEncodeElementDefault(descriptor, 8) || value.historique != emptyList<Any?>()) output.encodeSerializableElement(descriptor, 8, serializers[8].value, value.historique)
    output.endStructure(descriptor)
  }
}
