package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

// GENERATED. Do not edit or reference this file directly.
public object ProjetSerializer : GeneratedSerializer<Project> {
  override val descriptor: SerialDescriptor

  init {
    val pluginDescriptor = PluginGeneratedSerialDescriptor(
      serialName = "si.velmelio.app.donnees.api.Projet", generatedSerializer =
          this, elementsCount = 28)
    pluginDescriptor.addElement("id", false)
    pluginDescriptor.addElement("nom", true)
    pluginDescriptor.addElement("couleur", true)
    pluginDescriptor.addElement("etat", true)
    pluginDescriptor.addElement("clientId", true)
    pluginDescriptor.addElement("responsable", true)
    pluginDescriptor.addElement("echeance", true)
    pluginDescriptor.addElement("budget", true)
    pluginDescriptor.addElement("lien", true)
    pluginDescriptor.addElement("taille", true)
    pluginDescriptor.addElement("type", true)
    pluginDescriptor.addElement("parentId", true)
    pluginDescriptor.addElement("ouvertes", true)
    pluginDescriptor.addElement("faites", true)
    pluginDescriptor.addElement("prochaineAction", true)
    pluginDescriptor.addElement("client", true)
    pluginDescriptor.addElement("tachesEnRetard", true)
    pluginDescriptor.addElement("avancement", true)
    pluginDescriptor.addElement("joursRestants", true)
    pluginDescriptor.addElement("risque", true)
    pluginDescriptor.addElement("vol", true)
    pluginDescriptor.addElement("ordre", true)
    pluginDescriptor.addElement("cree", true)
    pluginDescriptor.addElement("termineLe", true)
    pluginDescriptor.addElement("dossier", true)
    pluginDescriptor.addElement("maj", true)
    pluginDescriptor.addElement("visibilite", true)
    pluginDescriptor.addElement("membres", true)
    descriptor = pluginDescriptor
  }

  override fun childSerializers(): kotlin.Array<KSerializer<*>> {
    val `project$childSerializers` = Project.childSerializers
    return arrayOf(StringSerializer, StringSerializer, StringSerializer.nullable,
        StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable,
        StringSerializer.nullable, DoubleSerializer.nullable,
        StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable,
        StringSerializer.nullable, IntSerializer, IntSerializer, TacheSerializer.nullable,
        ClientCourtSerializer.nullable, IntSerializer, DoubleSerializer.nullable,
        IntSerializer.nullable, StringSerializer.nullable, VolSerializer.nullable,
        DoubleSerializer, StringSerializer.nullable, StringSerializer.nullable,
        StringSerializer.nullable, StringSerializer.nullable, StringSerializer.nullable,
        `project$childSerializers`[27].value)
  }

  override fun deserialize(decoder: Decoder): Project {
    var bitField0 = 0
    var local1: String? = null
    var local2: String? = null
    var local3: String? = null
    var local4: String? = null
    var local5: String? = null
    var local6: String? = null
    var local7: String? = null
    var local8: Double? = null
    var local9: String? = null
    var local10: String? = null
    var local11: String? = null
    var local12: String? = null
    var local13: Int = 0
    var local14: Int = 0
    var local15: Tache? = null
    var local16: ClientCourt? = null
    var local17: Int = 0
    var local18: Double? = null
    var local19: Int? = null
    var local20: String? = null
    var local21: Vol? = null
    var local22: Double = 0.0
    var local23: String? = null
    var local24: String? = null
    var local25: String? = null
    var local26: String? = null
    var local27: String? = null
    var local28: List<String>? = null
    var flag = true
    val descriptor = descriptor
    val structureDecoder = decoder.beginStructure(descriptor)
    val `project$childSerializers` = Project.childSerializers
    while (flag) {
      var i = structureDecoder.decodeElementIndex(descriptor)
      when (i) {
        CompositeDecoder.DECODE_DONE -> flag = false
        0 -> {
          local1 = structureDecoder.decodeStringElement(descriptor, 0)
          bitField0 = bitField0 or 0x000000001
        }
        1 -> {
          local2 = structureDecoder.decodeStringElement(descriptor, 1)
          bitField0 = bitField0 or 0x000000002
        }
        2 -> {
          local3 = structureDecoder.decodeNullableSerializableElement(descriptor, 2,
              StringSerializer, local3)
          bitField0 = bitField0 or 0x000000004
        }
        3 -> {
          local4 = structureDecoder.decodeNullableSerializableElement(descriptor, 3,
              StringSerializer, local4)
          bitField0 = bitField0 or 0x000000008
        }
        4 -> {
          local5 = structureDecoder.decodeNullableSerializableElement(descriptor, 4,
              StringSerializer, local5)
          bitField0 = bitField0 or 0x000000010
        }
        5 -> {
          local6 = structureDecoder.decodeNullableSerializableElement(descriptor, 5,
              StringSerializer, local6)
          bitField0 = bitField0 or 0x000000020
        }
        6 -> {
          local7 = structureDecoder.decodeNullableSerializableElement(descriptor, 6,
              StringSerializer, local7)
          bitField0 = bitField0 or 0x000000040
        }
        7 -> {
          local8 = structureDecoder.decodeNullableSerializableElement(descriptor, 7,
              DoubleSerializer, local8)
          bitField0 = bitField0 or 0x000000080
        }
        8 -> {
          local9 = structureDecoder.decodeNullableSerializableElement(descriptor, 8,
              StringSerializer, local9)
          bitField0 = bitField0 or 0x000000100
        }
        9 -> {
          local10 = structureDecoder.decodeNullableSerializableElement(descriptor, 9,
              StringSerializer, local10)
          bitField0 = bitField0 or 0x000000200
        }
        10 -> {
          local11 = structureDecoder.decodeNullableSerializableElement(descriptor, 10,
              StringSerializer, local11)
          bitField0 = bitField0 or 0x000000400
        }
        11 -> {
          local12 = structureDecoder.decodeNullableSerializableElement(descriptor, 11,
              StringSerializer, local12)
          bitField0 = bitField0 or 0x000000800
        }
        12 -> {
          local13 = structureDecoder.decodeIntElement(descriptor, 12)
          bitField0 = bitField0 or 0x000001000
        }
        13 -> {
          local14 = structureDecoder.decodeIntElement(descriptor, 13)
          bitField0 = bitField0 or 0x000002000
        }
        14 -> {
          local15 = structureDecoder.decodeNullableSerializableElement(descriptor, 14,
              TacheSerializer, local15)
          bitField0 = bitField0 or 0x000004000
        }
        15 -> {
          local16 = structureDecoder.decodeNullableSerializableElement(descriptor, 15,
              ClientCourtSerializer, local16)
          bitField0 = bitField0 or 0x000008000
        }
        16 -> {
          local17 = structureDecoder.decodeIntElement(descriptor, 16)
          bitField0 = bitField0 or 0x000010000
        }
        17 -> {
          local18 = structureDecoder.decodeNullableSerializableElement(descriptor, 17, DoubleSerializer,
              local18)
          bitField0 = bitField0 or 0x000020000
        }
        18 -> {
          local19 = structureDecoder.decodeNullableSerializableElement(descriptor, 18, IntSerializer,
              local19)
          bitField0 = bitField0 or 0x000040000
        }
        19 -> {
          local20 = structureDecoder.decodeNullableSerializableElement(descriptor, 19,
              StringSerializer, local20)
          bitField0 = bitField0 or 0x000080000
        }
        20 -> {
          local21 = structureDecoder.decodeNullableSerializableElement(descriptor, 20, VolSerializer,
              local21)
          bitField0 = bitField0 or 0x000100000
        }
        21 -> {
          local22 = structureDecoder.decodeDoubleElement(descriptor, 21)
          bitField0 = bitField0 or 0x000200000
        }
        22 -> {
          local23 = structureDecoder.decodeNullableSerializableElement(descriptor, 22,
              StringSerializer, local23)
          bitField0 = bitField0 or 0x000400000
        }
        23 -> {
          local24 = structureDecoder.decodeNullableSerializableElement(descriptor, 23,
              StringSerializer, local24)
          bitField0 = bitField0 or 0x000800000
        }
        24 -> {
          local25 = structureDecoder.decodeNullableSerializableElement(descriptor, 24,
              StringSerializer, local25)
          bitField0 = bitField0 or 0x001000000
        }
        25 -> {
          local26 = structureDecoder.decodeNullableSerializableElement(descriptor, 25,
              StringSerializer, local26)
          bitField0 = bitField0 or 0x002000000
        }
        26 -> {
          local27 = structureDecoder.decodeNullableSerializableElement(descriptor, 26,
              StringSerializer, local27)
          bitField0 = bitField0 or 0x004000000
        }
        27 -> {
          local28 = structureDecoder.decodeSerializableElement(descriptor, 27,
              `project$childSerializers`[27].value, local28)
          bitField0 = bitField0 or 0x008000000
        }
        else -> throw UnknownFieldException(i)
      }
    }
    structureDecoder.endStructure(descriptor)
    return Project(bitField0, local1, local2, local3, local4, local5, local6, local7, local8, local9,
        local10, local11, local12, local13, local14, local15, local16, local17, local18, local19,
        local20, local21, local22, local23, local24, local25, local26, local27, local28)
  }

  override fun serialize(encoder: Encoder, value: Project) {
    val descriptor = descriptor
    val structureEncoder = encoder.beginStructure(descriptor)
    val `project$childSerializers` = Project.childSerializers
    structureEncoder.encodeStringElement(descriptor, 0, value.id)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 1) || value.nom != "")
        structureEncoder.encodeStringElement(descriptor, 1, value.nom)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 2) || value.couleur != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.couleur)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 3) || value.etat != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.etat)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 4) || value.clientId != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.clientId)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 5) || value.responsable != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 5, StringSerializer,
            value.responsable)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 6) || value.echeance != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.echeance)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 7) || value.budget != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 7, DoubleSerializer, value.budget)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 8) || value.lien != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.lien)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 9) || value.taille != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.taille)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 10) || value.type != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.type)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 11) || value.parentId != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 11, StringSerializer,
            value.parentId)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 12) || value.ouvertes != 0)
        structureEncoder.encodeIntElement(descriptor, 12, value.ouvertes)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 13) || value.faites != 0)
        structureEncoder.encodeIntElement(descriptor, 13, value.faites)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 14) || value.prochaineAction != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 14, TacheSerializer,
            value.prochaineAction)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 15) || value.client != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 15, ClientCourtSerializer,
            value.client)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 16) || value.tachesEnRetard != 0)
        structureEncoder.encodeIntElement(descriptor, 16, value.tachesEnRetard)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 17) || value.avancement != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 17, DoubleSerializer,
            value.avancement)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 18) || value.joursRestants != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 18, IntSerializer,
            value.joursRestants)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 19) || value.risque != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 19, StringSerializer,
            value.risque)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 20) || value.vol != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 20, VolSerializer, value.vol)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 21) ||
        value.ordre.compareTo(0.0).compareTo(0) != 0)
        structureEncoder.encodeDoubleElement(descriptor, 21, value.ordre)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 22) || value.cree != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 22, StringSerializer, value.cree)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 23) || value.termineLe != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 23, StringSerializer,
            value.termineLe)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 24) || value.dossier != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 24, StringSerializer,
            value.dossier)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 25) || value.maj != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 25, StringSerializer, value.maj)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 26) || value.visibilite != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 26, StringSerializer,
            value.visibilite)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 27) || value.membres !=
        emptyList<String>())
        structureEncoder.encodeSerializableElement(descriptor, 27, `project$childSerializers`[27].value,
            value.membres)
    structureEncoder.endStructure(descriptor)
  }
}
