/*
 * Maps EtatComplet to and from a structured format through kotlinx.serialization, using eight
 * optional elements that are addressed by index in the descriptor. deserialize reads elements in
 * whatever order the decoder reports them, and it starts each one from the default that serialize
 * compares against. serialize omits each element still equal to that default, so an all-default
 * state writes no elements and reads back as the same default values. The list serializers for
 * indexes 2 to 5 are shared entries of EtatComplet.childSerializers, used by childSerializers,
 * deserialize and serialize alike.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.donnees.api

import app.model.Page
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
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
public object EtatCompletSerializer : GeneratedSerializer<EtatComplet> {
  /**
   * Element order here fixes the indexes used in every when branch and encode call, so adding or
   * moving an element means changing elementsCount and all those indexes together.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    serialName="si.velmelio.app.donnees.api.EtatComplet",
    generatedSerializer = this,
    elementsCount = 8,
  ).apply {
    addElement("revision", isOptional = true)
    addElement("aujourdhui", isOptional = true)
    addElement("taches", isOptional = true)
    addElement("projets", isOptional = true)
    addElement("contacts", isOptional = true)
    addElement("pages", isOptional = true)
    addElement("equipe", isOptional = true)
    addElement("abonnement", isOptional = true)
  }

  /**
   * Entry order must follow the descriptor indexes. Entries 1, 6 and 7 are wrapped with nullable
   * because those properties may hold null, while the lists at 2 to 5 are non-null.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    Long.serializer(),
    String.serializer().nullable,
    EtatComplet.childSerializers[2]!!.value,
    EtatComplet.childSerializers[3]!!.value,
    EtatComplet.childSerializers[4]!!.value,
    EtatComplet.childSerializers[5]!!.value,
    EquipeEtat.serializer().nullable,
    Abonnement.serializer().nullable,
  )

  override fun deserialize(decoder: Decoder): EtatComplet = decoder.decodeStructure(descriptor) {
    // Each local starts at the value serialize treats as the default, so an element absent from
    // the input ends up equal to what an omitted element meant. The lists start as null and are
    // replaced by emptyList() when the object is built.
    var revision: Long = 0L
    var aujourdhui: String? = null
    var taches: List<Tache>? = null
    var projets: List<Projet>? = null
    var contacts: List<Contact>? = null
    var pages: List<Page>? = null
    var equipe: EquipeEtat? = null
    var abonnement: Abonnement? = null
    // Loops until the decoder signals DECODE_DONE, with elements arriving in any order, and any
    // index outside 0 to 7 raises UnknownFieldException. Each nullable or list decode receives the
    // value read so far as its previous value.
    while (true) {
      when (val index = decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> revision = decodeLongElement(descriptor, 0)
        1 -> aujourdhui = decodeNullableSerializableElement(descriptor, 1, String.serializer(), aujourdhui)
        2 -> taches = decodeSerializableElement(descriptor, 2, EtatComplet.childSerializers[2]!!.value as KSerializer<List<Tache>>, taches)
        3 -> projets = decodeSerializableElement(descriptor, 3, EtatComplet.childSerializers[3]!!.value as KSerializer<List<Projet>>, projets)
        4 -> contacts = decodeSerializableElement(descriptor, 4, EtatComplet.childSerializers[4]!!.value as KSerializer<List<Contact>>, contacts)
        5 -> pages = decodeSerializableElement(descriptor, 5, EtatComplet.childSerializers[5]!!.value as KSerializer<List<Page>>, pages)
        6 -> equipe = decodeNullableSerializableElement(descriptor, 6, EquipeEtat.serializer(), equipe)
        7 -> abonnement = decodeNullableSerializableElement(descriptor, 7, Abonnement.serializer(), abonnement)
        else -> throw UnknownFieldException(index)
      }
    }
    // Worked case: input holding only revision 5 yields revision 5, aujourdhui, equipe and
    // abonnement null, and four empty lists.
    return@decodeStructure EtatComplet(
      revision = revision,
      aujourdhui = aujourdhui,
      taches = taches ?: emptyList(),
      projets = projets ?: emptyList(),
      contacts = contacts ?: emptyList(),
      pages = pages ?: emptyList(),
      equipe = equipe,
      abonnement = abonnement,
    )
  }

  override fun serialize(encoder: Encoder, value: EtatComplet) {
    encoder.encodeStructure(descriptor) {
      // Each element is written only when it differs from its default, unless the format requires defaults.
      if (shouldEncodeElementDefault(descriptor, 0) || value.revision != 0L) {
        encodeLongElement(descriptor, 0, value.revision)
      }
      if (shouldEncodeElementDefault(descriptor, 1) || value.aujourdhui != null) {
        encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.aujourdhui)
      }
      // The list check uses structural equality, so any empty list counts as the default and is
      // left out.
      if (shouldEncodeElementDefault(descriptor, 2) || value.taches != emptyList<Tache>()) {
        encodeSerializableElement(descriptor, 2, EtatComplet.childSerializers[2]!!.value as KSerializer<List<Tache>>, value.taches)
      }
      if (shouldEncodeElementDefault(descriptor, 3) || value.projets != emptyList<Projet>()) {
        encodeSerializableElement(descriptor, 3, EtatComplet.childSerializers[3]!!.value as KSerializer<List<Projet>>, value.projets)
      }
      if (shouldEncodeElementDefault(descriptor, 4) || value.contacts != emptyList<Contact>()) {
        encodeSerializableElement(descriptor, 4, EtatComplet.childSerializers[4]!!.value as KSerializer<List<Contact>>, value.contacts)
      }
      if (shouldEncodeElementDefault(descriptor, 5) || value.pages != emptyList<Page>()) {
        encodeSerializableElement(descriptor, 5, EtatComplet.childSerializers[5]!!.value as KSerializer<List<Page>>, value.pages)
      }
      if (shouldEncodeElementDefault(descriptor, 6) || value.equipe != null) {
        encodeNullableSerializableElement(descriptor, 6, EquipeEtat.serializer(), value.equipe)
      }
      if (shouldEncodeElementDefault(descriptor, 7) || value.abonnement != null) {
        encodeNullableSerializableElement(descriptor, 7, Abonnement.serializer(), value.abonnement)
      }
    }
  }
}
