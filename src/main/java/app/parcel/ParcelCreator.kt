/*
 * Rebuilds objects from an Android Parcel for a family of types, with the constructor's kind
 * number choosing which type an instance reads and which element type newArray allocates. Kinds 0
 * to 2 read plain values in a fixed order. Kinds 3, 4, 17, 19, 21, 23 and 25 read one string and
 * hand it to a parse function. The rest walk a block of numbered fields through ParcelReader:
 * readHeader gives the block's end position, each field's header int selects a branch, ids a
 * branch does not use go to skipUnknownField, and assertEnd is called with the same end bound
 * before the object is built. Many branches read nested values through other types' CREATOR
 * objects, so one call can descend into further parcels.
 */
package app.parcel

import activityresult.IntentResult
import activityresult.SenderRequest
import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import app.compose.util.ParcelReader
import app.parcel2.AgendaScreenException
import app.parcel2.AgendaScreenKt
import app.parcel2.ApiClient
import app.parcel2.Apparence
import app.parcel2.AttachmentType
import app.parcel2.AttachmentTypeException
import app.parcel2.AttestationParcel
import app.parcel2.BindingParcel
import app.parcel2.BindingStatus
import app.parcel2.BindingStatusException
import app.parcel2.BoolBytesParcel
import app.parcel2.BooleanParcel
import app.parcel2.BytesPairParcel
import app.parcel2.ChampClickLambda
import app.parcel2.ChampLambda
import app.parcel2.ChartColors
import app.parcel2.ConveyancePreference
import app.parcel2.ConveyancePreferenceException
import app.parcel2.CreationOptionsParcel
import app.parcel2.CredentialParcel
import app.parcel2.DescriptorParcel
import app.parcel2.EmptyParcel
import app.parcel2.EntityParcel
import app.parcel2.EntryListParcel
import app.parcel2.EntryParcel
import app.parcel2.ErrorResponseParcel
import app.parcel2.ExtensionsParcel
import app.parcel2.FiveBytesParcel
import app.parcel2.ListParcel
import app.parcel2.OutputsParcel
import app.parcel2.ParametersParcel
import app.parcel2.PropertiesParcel
import app.parcel2.RouteController
import app.parcel2.SelectionParcel
import app.parcel2.StringParcel
import app.parcel2.TaskViewModel
import app.parcel2.TextParcel
import app.parcel2.ToggleParcel
import app.parcel2.Trend
import app.parcel2.UserEntityParcel
import app.parcel2.VerificationRequirement
import app.parcel2.VerificationRequirementException
import bytestring.ByteArrayWrapper
import com.google.android.gms.fido.common.Transport
import transport.TransportException

/**
 * One creator class serves many types. kind is fixed at construction and is its only state, so an
 * instance always returns the same type from createFromParcel and the same element type from
 * newArray. Kinds 0 to 28 each have their own branch in both methods. Every other value, negative
 * ones included, goes to the ExtensionsParcel branch in both, so adding a kind means adding a
 * branch to each method.
 */
class ParcelCreator(val kind: Int) : Parcelable.Creator<Any> {
    /**
     * The suppression covers the class-loader form of Parcel.readParcelable used by kind 2, which
     * Android marks deprecated from API 33. Every branch must read in the order the writer wrote,
     * because Parcel reads are sequential and a read that is one value out of step shifts
     * everything after it.
     */
    @Suppress("DEPRECATION")
    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        // The FourBytesParcel constructor reads its own part of the parcel first. Only after it
        // returns is one more int read into th, so swapping these two steps would give th the
        // constructor's first value.
        0 -> FourBytesParcel(parcel).apply { th = parcel.readInt() }
        1 -> {
            // The result code comes first, then an int flag. A flag of 0 means no Intent was
            // written and data stays null; any other value means an Intent follows and
            // Intent.CREATOR reads it. IntentResult takes data before resultCode, the reverse of
            // their parcel order.
            val resultCode = parcel.readInt()
            val data = parcel.run { if (readInt() == 0) null else Intent.CREATOR.createFromParcel(this) }
            IntentResult(data, resultCode)
        }

        // The IntentSender is required: if readParcelable yields null, the !! throws
        // NullPointerException and the read stops. The fill-in Intent may be null, and the two
        // ints that follow are passed on in the order read.
        2 -> SenderRequest(
            parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!,
            parcel.readParcelable<Intent>(Intent::class.java.classLoader),
            parcel.readInt(),
            parcel.readInt(),
        )

        3 -> try {
            // The single string is handed to Transport.fromString. A TransportException is
            // rethrown wrapped in a RuntimeException with the original as cause, because
            // createFromParcel has no failure value it could return instead.
            Transport.fromString(parcel.readString())
        } catch (exception: TransportException) {
            throw RuntimeException(exception)
        }

        4 -> try {
            // Same pattern as kind 3: one string parsed by AttachmentType.parse, with its
            // exception wrapped in a RuntimeException.
            AttachmentType.parse(parcel.readString())
        } catch (exception: AttachmentTypeException) {
            throw RuntimeException(exception)
        }

        5 -> {
            // Defaults to false, so a block that carries no field 1 still yields
            // BooleanParcel(false).
            var localParcel = false
            run {
                // readHeader's result is used as the end position of this block. The loop reads
                // field headers until the data position reaches it.
                val windowSetBackground = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < windowSetBackground) {
                    val view = parcel.readInt()
                    // toChar keeps only the low 16 bits of the header int, so only those bits pick
                    // the branch; the whole int is still passed to the reader calls. For example,
                    // a header of 0x00040001 matches field 1.
                    when (view.toChar()) {
                        // If field 1 appears more than once, the later value overwrites the
                        // earlier one. This last-wins rule holds for every field in every
                        // field-walking branch below.
                        1.toChar() -> localParcel = ParcelReader.readBooleanValue(parcel, view)
                        else -> ParcelReader.skipUnknownField(parcel, view)
                    }
                }
                // assertEnd gets the same end bound the loop used, and it runs only after the last
                // field has been consumed.
                ParcelReader.assertEnd(parcel, windowSetBackground)
            }
            BooleanParcel(localParcel)
        }

        6 -> {
            // id stays 0 when field 1 is absent; field 1 is read as a long.
            var id = 0L
            val value = ParcelReader.readHeader(parcel)
            // The loop stops only when the position reaches or passes the end, so every field
            // branch must advance the position. skipUnknownField is what moves past ids this
            // branch does not use.
            while (parcel.dataPosition() < value) {
                val position = parcel.readInt()
                when (position.toChar()) {
                    1.toChar() -> id = ParcelReader.readLongValue(parcel, position)
                    else -> ParcelReader.skipUnknownField(parcel, position)
                }
            }
            ParcelReader.assertEnd(parcel, value)
            TaskViewModel(id)
        }

        7 -> {
            // count holds the boolean from field 1, and is false when the field is absent.
            var count = false
            val value = ParcelReader.readHeader(parcel)
            while (parcel.dataPosition() < value) {
                val position = parcel.readInt()
                when (position.toChar()) {
                    1.toChar() -> count = ParcelReader.readBooleanValue(parcel, position)
                    else -> ParcelReader.skipUnknownField(parcel, position)
                }
            }
            ParcelReader.assertEnd(parcel, value)
            ToggleParcel(count)
        }

        8 -> {
            // Same single-boolean layout as kinds 5 and 7, here feeding Trend, with false when
            // field 1 is missing.
            var baseGetSharedLibraryInfo = false
            val res = ParcelReader.readHeader(parcel)
            while (parcel.dataPosition() < res) {
                val localPackageName = parcel.readInt()
                when (localPackageName.toChar()) {
                    1.toChar() -> baseGetSharedLibraryInfo =
                        ParcelReader.readBooleanValue(parcel, localPackageName)

                    else -> ParcelReader.skipUnknownField(parcel, localPackageName)
                }
            }
            ParcelReader.assertEnd(parcel, res)
            Trend(baseGetSharedLibraryInfo)
        }

        9 -> {
            // Stays null when field 1 is absent, and TextParcel then receives null.
            var localContext: String? = null
            val sources = ParcelReader.readHeader(parcel)
            while (parcel.dataPosition() < sources) {
                val localNewResources = parcel.readInt()
                when (localNewResources.toChar()) {
                    1.toChar() -> localContext =
                        ParcelReader.readStringValue(parcel, localNewResources)

                    else -> ParcelReader.skipUnknownField(parcel, localNewResources)
                }
            }
            ParcelReader.assertEnd(parcel, sources)
            TextParcel(localContext)
        }

        10 -> {
            // Fields 1 to 3 are byte arrays and field 4 is an int. Absent arrays stay null and an
            // absent int stays 0.
            var localPackageName: ByteArray? = null
            var entryName: ByteArray? = null
            run {
                var localNewResources: ByteArray? = null
                val localAssetManager = ParcelReader.readHeader(parcel)
                var localThemeResId = 0
                while (parcel.dataPosition() < localAssetManager) {
                    val localContext = parcel.readInt()
                    when (localContext.toChar()) {
                        1.toChar() -> localPackageName =
                            ParcelReader.readByteArrayValue(parcel, localContext)

                        2.toChar() -> entryName =
                            ParcelReader.readByteArrayValue(parcel, localContext)

                        3.toChar() -> localNewResources =
                            ParcelReader.readByteArrayValue(parcel, localContext)

                        4.toChar() -> localThemeResId =
                            ParcelReader.readIntValue(parcel, localContext)

                        else -> ParcelReader.skipUnknownField(parcel, localContext)
                    }
                }
                ParcelReader.assertEnd(parcel, localAssetManager)
                // Each present array is wrapped with its own full length, so the wrapper covers
                // every byte. A null array stays null through ?.let instead of being wrapped. The
                // int from field 4 is passed last.
                Apparence(
                    localPackageName?.let { signatureWrapper ->
                        ByteArrayWrapper.wrap(
                            signatureWrapper,
                            signatureWrapper.size
                        )
                    },
                    entryName?.let { assertionSignatureWrapper ->
                        ByteArrayWrapper.wrap(
                            assertionSignatureWrapper,
                            assertionSignatureWrapper.size
                        )
                    },
                    localNewResources?.let { certificateChainWrapper ->
                        ByteArrayWrapper.wrap(
                            certificateChainWrapper,
                            certificateChainWrapper.size
                        )
                    },
                    localThemeResId
                )
            }
        }

        11 -> {
            // Holds the array of byte arrays from field 1. It is null when the field is absent or
            // was written with size zero.
            var localAssetManager: Array<ByteArray?>? = null
            val localContext = ParcelReader.readHeader(parcel)
            while (parcel.dataPosition() < localContext) {
                val localNewResources = parcel.readInt()
                when (localNewResources.toChar()) {
                    1.toChar() -> {
                        // readSize gives the field's payload length in bytes. The position right
                        // after it is saved as the payload start, so the field's end can be found
                        // however many bytes the arrays actually used.
                        val localPackageName =
                            ParcelReader.readSize(parcel, localNewResources)
                        val entryName = parcel.dataPosition()
                        if (localPackageName != 0) {
                            // The payload starts with an element count, followed by one
                            // length-prefixed byte array per element. createByteArray can yield
                            // null for an element, which the nullable element type allows.
                            val localThemeResId = parcel.readInt()
                            localAssetManager = arrayOfNulls(localThemeResId)
                            for (localIndex in 0 until localThemeResId) {
                                localAssetManager[localIndex] = parcel.createByteArray()
                            }
                            // Jumps to start plus size; for example, start 100 and size 24 gives
                            // 124. The next field header is then read from the field's end, even
                            // if the arrays did not use every byte of it.
                            parcel.setDataPosition(entryName + localPackageName)
                        } else {
                            // An empty field clears any previously read arrays
                            localAssetManager = null
                        }
                    }

                    else -> ParcelReader.skipUnknownField(parcel, localNewResources)
                }
            }
            ParcelReader.assertEnd(parcel, localContext)
            ChampLambda(localAssetManager)
        }

        12 -> {
            // Thirteen optional values, all starting as null, so any field missing from the block
            // reaches CreationOptionsParcel as null.
            var count: EntityParcel? = null
            var view: UserEntityParcel? = null
            var latitude: ByteArray? = null
            var text: ArrayList<ParametersParcel>? = null
            var interditAche: Double? = null
            var value: ArrayList<DescriptorParcel>? = null
            var interdit: SelectionParcel? = null
            var interdit2: Int? = null
            var accessibilite: BindingParcel? = null
            var personageName: String? = null
            var visibility: ExtensionsParcel? = null
            var accessibiliteLogo: String? = null
            var bandeauImportant: ResultReceiver? = null
            val value2 = ParcelReader.readHeader(parcel)
            // Field ids here run from 2 to 14. Id 1 and anything above 14 go to skipUnknownField.
            while (parcel.dataPosition() < value2) {
                val csPerformLongClick = parcel.readInt()
                when (csPerformLongClick.toChar()) {
                    // Fields 2, 3, 8, 10, 12 and 14 each hold one nested parcelable, read through
                    // that type's CREATOR.
                    2.toChar() -> count = ParcelReader.readParcelable(
                        parcel,
                        csPerformLongClick,
                        EntityParcel.CREATOR
                    )

                    3.toChar() -> view = ParcelReader.readParcelable(
                        parcel,
                        csPerformLongClick,
                        UserEntityParcel.CREATOR
                    )

                    4.toChar() -> latitude =
                        ParcelReader.readByteArrayValue(parcel, csPerformLongClick)

                    // Fields 5 and 7 are typed lists whose elements are each read with the given
                    // CREATOR.
                    5.toChar() -> text = ParcelReader.readTypedList(
                        parcel,
                        csPerformLongClick,
                        ParametersParcel.CREATOR
                    )

                    6.toChar() -> {
                        // A zero size means the double was written as absent, and the value
                        // becomes null. Otherwise the size is checked against 8 bytes, the width
                        // of a double, before readDouble runs.
                        val fieldSize = ParcelReader.readSize(parcel, csPerformLongClick)
                        if (fieldSize != 0) {
                            ParcelReader.enforceSize(parcel, fieldSize, 8)
                            interditAche = parcel.readDouble()
                        } else {
                            interditAche = null
                        }
                    }

                    7.toChar() -> value = ParcelReader.readTypedList(
                        parcel,
                        csPerformLongClick,
                        DescriptorParcel.CREATOR
                    )

                    8.toChar() -> interdit = ParcelReader.readParcelable(
                        parcel,
                        csPerformLongClick,
                        SelectionParcel.CREATOR
                    )

                    9.toChar() -> {
                        // Same optional pattern as field 6, but for an Int checked against 4
                        // bytes. A zero size gives null rather than 0, so an absent value and a
                        // written 0 stay distinguishable.
                        val fieldSize = ParcelReader.readSize(parcel, csPerformLongClick)
                        if (fieldSize != 0) {
                            ParcelReader.enforceSize(parcel, fieldSize, 4)
                            interdit2 = parcel.readInt()
                        } else {
                            interdit2 = null
                        }
                    }

                    10.toChar() -> accessibilite = ParcelReader.readParcelable(
                        parcel,
                        csPerformLongClick,
                        BindingParcel.CREATOR
                    )

                    // Fields 11 and 13 are plain strings, each left null when absent.
                    11.toChar() -> personageName =
                        ParcelReader.readStringValue(parcel, csPerformLongClick)

                    12.toChar() -> visibility = ParcelReader.readParcelable(
                        parcel,
                        csPerformLongClick,
                        ExtensionsParcel.CREATOR
                    )

                    13.toChar() -> accessibiliteLogo =
                        ParcelReader.readStringValue(parcel, csPerformLongClick)

                    // Field 14 carries a ResultReceiver, read with the platform's own
                    // ResultReceiver.CREATOR.
                    14.toChar() -> bandeauImportant = ParcelReader.readParcelable(
                        parcel,
                        csPerformLongClick,
                        ResultReceiver.CREATOR
                    )

                    else -> ParcelReader.skipUnknownField(parcel, csPerformLongClick)
                }
            }
            ParcelReader.assertEnd(parcel, value2)
            // Arguments follow field ids 2 to 14 in order, one per field.
            CreationOptionsParcel(
                count,
                view,
                latitude,
                text,
                interditAche,
                value,
                interdit,
                interdit2,
                accessibilite,
                personageName,
                visibility,
                accessibiliteLogo,
                bandeauImportant
            )
        }

        13 -> {
            // Eight kept values from ids 1 to 8. The byte array from field 3 is declared first but
            // passed third, matching its field position.
            var latitude: ByteArray? = null
            var text: String? = null
            var title: String? = null
            var interditAche: AttestationParcel? = null
            var interdit: FiveBytesParcel? = null
            var value: ErrorResponseParcel? = null
            var value2: OutputsParcel? = null
            var longitude: String? = null
            val infosLines = ParcelReader.readHeader(parcel)
            while (parcel.dataPosition() < infosLines) {
                val infosDestination = parcel.readInt()
                when (infosDestination.toChar()) {
                    // Fields 1, 2 and 8 are strings, field 3 is a byte array, and fields 4 to 7
                    // are nested parcelables. Each defaults to null when absent.
                    1.toChar() -> text = ParcelReader.readStringValue(parcel, infosDestination)
                    2.toChar() -> title = ParcelReader.readStringValue(parcel, infosDestination)
                    3.toChar() -> latitude = ParcelReader.readByteArrayValue(parcel, infosDestination)
                    4.toChar() -> interditAche = ParcelReader.readParcelable(parcel, infosDestination, AttestationParcel.CREATOR)
                    5.toChar() -> interdit = ParcelReader.readParcelable(parcel, infosDestination, FiveBytesParcel.CREATOR)
                    6.toChar() -> value = ParcelReader.readParcelable(parcel, infosDestination, ErrorResponseParcel.CREATOR)
                    7.toChar() -> value2 = ParcelReader.readParcelable(parcel, infosDestination, OutputsParcel.CREATOR)
                    8.toChar() -> longitude = ParcelReader.readStringValue(parcel, infosDestination)
                    // Field 9 is read but not kept
                    9.toChar() -> ParcelReader.readStringValue(parcel, infosDestination)
                    else -> ParcelReader.skipUnknownField(parcel, infosDestination)
                }
            }
            ParcelReader.assertEnd(parcel, infosLines)
            // Arguments follow field ids 1 to 8 in order; field 9's string is not among them.
            CredentialParcel(
                text,
                title,
                latitude,
                interditAche,
                interdit,
                value,
                value2,
                longitude
            )
        }

        14 -> {
            // Field 2 is a string, field 3 a byte array, and field 4 a list of Transport values
            // read with Transport.CREATOR. Ids other than 2 to 4 are skipped.
            var count: String? = null
            var localCount: ByteArray? = null
            var view: ArrayList<Transport>? = null
            run {
                val text = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < text) {
                    val publicationId = parcel.readInt()
                    when (publicationId.toChar()) {
                        2.toChar() -> count = ParcelReader.readStringValue(parcel, publicationId)
                        3.toChar() -> localCount = ParcelReader.readByteArrayValue(parcel, publicationId)
                        4.toChar() -> view = ParcelReader.readTypedList(parcel, publicationId, Transport.CREATOR)
                        else -> ParcelReader.skipUnknownField(parcel, publicationId)
                    }
                }
                ParcelReader.assertEnd(parcel, text)
                DescriptorParcel(
                    count,
                    localCount,
                    view
                )
            }
        }

        15 -> {
            var count: String? = null
            // Nullable only while reading; ParametersParcel needs a plain Int.
            var value: Int? = null

            run {
                val res = ParcelReader.readHeader(parcel)

                while (parcel.dataPosition() < res) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        2.toChar() -> count = ParcelReader.readStringValue(parcel, header)
                        3.toChar() -> {
                            // A zero size gives null. Otherwise the size is checked against 4
                            // bytes and one int is read.
                            val valueByteSize = ParcelReader.readSize(parcel, header)

                            value = if (valueByteSize != 0) {
                                ParcelReader.enforceSize(parcel, valueByteSize, 4)
                                parcel.readInt()
                            } else {
                                null
                            }
                        }

                        else -> ParcelReader.skipUnknownField(parcel, header)
                    }
                }

                ParcelReader.assertEnd(parcel, res)

                // Field 3 is required. If it is missing or was written with size zero, value is
                // null and value!! throws NullPointerException, ending the read. The string from
                // field 2 may stay null.
                ParametersParcel(
                    count,
                    value!!
                )
            }
        }

        16 -> {
            // Three string fields with ids 2 to 4, each null when absent, passed in field order.
            var count: String? = null
            var publicationDate: String? = null
            var publicationId: String? = null

            val endPosition = ParcelReader.readHeader(parcel)

            while (parcel.dataPosition() < endPosition) {
                val currentPosition = parcel.readInt()

                when (currentPosition.toChar()) {
                    2.toChar() -> count = ParcelReader.readStringValue(parcel, currentPosition)
                    3.toChar() -> publicationDate = ParcelReader.readStringValue(parcel, currentPosition)
                    4.toChar() -> publicationId = ParcelReader.readStringValue(parcel, currentPosition)
                    else -> ParcelReader.skipUnknownField(parcel, currentPosition)
                }
            }

            ParcelReader.assertEnd(parcel, endPosition)

            EntityParcel(
                count,
                publicationDate,
                publicationId
            )
        }

        17 -> try {
            // ChartColors.parse reports bad input with a RouteController exception, which is
            // caught and rethrown wrapped in a RuntimeException.
            ChartColors.parse(parcel.readString())
        } catch (e: RouteController) {
            throw RuntimeException(e)
        }

        18 -> {
            // Field 2 is a byte array and fields 3 to 5 are strings, passed to UserEntityParcel in
            // field order.
            var bytes: ByteArray? = null
            var mainFormat: String? = null
            var version: String? = null
            var name: String? = null

            run {
                val endPosition = ParcelReader.readHeader(parcel)

                while (parcel.dataPosition() < endPosition) {
                    val currentPosition = parcel.readInt()
                    when (currentPosition.toChar()) {
                        2.toChar() -> bytes = ParcelReader.readByteArrayValue(parcel, currentPosition)
                        3.toChar() -> mainFormat = ParcelReader.readStringValue(parcel, currentPosition)
                        4.toChar() -> version = ParcelReader.readStringValue(parcel, currentPosition)
                        5.toChar() -> name = ParcelReader.readStringValue(parcel, currentPosition)
                        else -> ParcelReader.skipUnknownField(parcel, currentPosition)
                    }
                }

                ParcelReader.assertEnd(parcel, endPosition)

                UserEntityParcel(
                    bytes,
                    mainFormat,
                    version,
                    name
                )
            }
        }

        19 -> try {
            // A null string is replaced with an empty one before parsing, so parse always receives
            // a non-null value. An AgendaScreenException is wrapped in a RuntimeException, as in
            // the other string kinds.
            AgendaScreenKt.parse(parcel.readString() ?: "")
        } catch (exception: AgendaScreenException) {
            throw RuntimeException(exception)
        }

        20 -> {
            // Same one-string layout as kind 9, but the result is a StringParcel.
            var localContext: String? = null
            val sources = ParcelReader.readHeader(parcel)
            while (parcel.dataPosition() < sources) {
                val localNewResources = parcel.readInt()
                when (localNewResources.toChar()) {
                    1.toChar() -> localContext =
                        ParcelReader.readStringValue(parcel, localNewResources)

                    else -> ParcelReader.skipUnknownField(parcel, localNewResources)
                }
            }
            ParcelReader.assertEnd(parcel, sources)
            StringParcel(localContext)
        }

        21 -> try {
            // One string parsed by BindingStatus.parse; a BindingStatusException is wrapped in a
            // RuntimeException.
            BindingStatus.parse(parcel.readString())
        } catch (exception: BindingStatusException) {
            throw RuntimeException(exception)
        }

        22 -> {
            // Two string fields, ids 2 and 3, passed in the order BindingParcel takes them.
            var count: String? = null
            var view: String? = null
            run {
                val res = ParcelReader.readHeader(parcel)
                while (parcel.dataPosition() < res) {
                    val localPackageName = parcel.readInt()
                    when (localPackageName.toChar()) {
                        2.toChar() -> count =
                            ParcelReader.readStringValue(parcel, localPackageName)

                        3.toChar() -> view =
                            ParcelReader.readStringValue(parcel, localPackageName)

                        else -> ParcelReader.skipUnknownField(parcel, localPackageName)
                    }
                }
                ParcelReader.assertEnd(parcel, res)
                BindingParcel(
                    count,
                    view
                )
            }
        }

        23 -> try {
            // One string parsed by ConveyancePreference.parse, with its exception wrapped the same
            // way.
            ConveyancePreference.parse(parcel.readString())
        } catch (exception: ConveyancePreferenceException) {
            throw RuntimeException(exception)
        }

        24 -> {
            // Single boolean at field 1, false when absent, as in kinds 5, 7 and 8.
            var value = false
            val view = ParcelReader.readHeader(parcel)
            while (parcel.dataPosition() < view) {
                val localPackageName = parcel.readInt()
                when (localPackageName.toChar()) {
                    1.toChar() -> value = ParcelReader.readBooleanValue(parcel, localPackageName)
                    else -> ParcelReader.skipUnknownField(parcel, localPackageName)
                }
            }
            ParcelReader.assertEnd(parcel, view)
            ChampClickLambda(value)
        }

        25 -> try {
            // One string parsed by VerificationRequirement.parse, with the same wrapping.
            VerificationRequirement.parse(parcel.readString())
        } catch (exception: VerificationRequirementException) {
            throw RuntimeException(exception)
        }

        26 -> {
            // Field 1 is a typed list of EntryParcel values, the type kind 27 builds. It stays
            // null when absent.
            var value: ArrayList<EntryParcel>? = null
            val view = ParcelReader.readHeader(parcel)
            while (parcel.dataPosition() < view) {
                val localPackageName = parcel.readInt()
                when (localPackageName.toChar()) {
                    1.toChar() -> value = ParcelReader.readTypedList(parcel, localPackageName, EntryParcel.CREATOR)
                    else -> ParcelReader.skipUnknownField(parcel, localPackageName)
                }
            }
            ParcelReader.assertEnd(parcel, view)
            EntryListParcel(value)
        }

        27 -> {
            // All three default to 0 when their field is absent.
            var count = 0
            var defaultValue: Short = 0
            var count2: Short = 0
            val view = ParcelReader.readHeader(parcel)
            while (parcel.dataPosition() < view) {
                val localPackageName = parcel.readInt()
                when (localPackageName.toChar()) {
                    1.toChar() -> count = ParcelReader.readIntValue(parcel, localPackageName)
                    2.toChar() -> {
                        // enforceHeaderSize checks the size carried by the header against 4 bytes
                        // before the int is read. The int is then cut to a Short, which keeps its
                        // low 16 bits: 70000 becomes 4464 and 40000 becomes -25536.
                        ParcelReader.enforceHeaderSize(parcel, localPackageName, 4)
                        defaultValue = parcel.readInt().toShort()
                    }

                    3.toChar() -> {
                        ParcelReader.enforceHeaderSize(parcel, localPackageName, 4)
                        // Same 4-byte check and Short truncation as field 2.
                        count2 = parcel.readInt().toShort()
                    }

                    else -> ParcelReader.skipUnknownField(parcel, localPackageName)
                }
            }
            ParcelReader.assertEnd(parcel, view)
            EntryParcel(
                count,
                defaultValue,
                count2
            )
        }

        28 -> {
            // Five fields: ids 1 to 4 are nested parcelables and id 5 is a string, each null when
            // absent. Field 1 holds an EntryListParcel, the type kind 26 builds.
            var localPackageName: EntryListParcel? = null
            var entryName: BytesPairParcel? = null
            var localNewResources: PropertiesParcel? = null
            var localAssetManager: BoolBytesParcel? = null
            var localContext: String? = null
            val sources = ParcelReader.readHeader(parcel)
            while (parcel.dataPosition() < sources) {
                val widgetId = parcel.readInt()
                when (widgetId.toChar()) {
                    1.toChar() -> localPackageName =
                        ParcelReader.readParcelable(parcel, widgetId, EntryListParcel.CREATOR)

                    2.toChar() -> entryName =
                        ParcelReader.readParcelable(parcel, widgetId, BytesPairParcel.CREATOR)

                    3.toChar() -> localNewResources =
                        ParcelReader.readParcelable(parcel, widgetId, PropertiesParcel.CREATOR)

                    4.toChar() -> localAssetManager =
                        ParcelReader.readParcelable(parcel, widgetId, BoolBytesParcel.CREATOR)

                    5.toChar() -> localContext =
                        ParcelReader.readStringValue(parcel, widgetId)

                    else -> ParcelReader.skipUnknownField(parcel, widgetId)
                }
            }
            ParcelReader.assertEnd(parcel, sources)
            OutputsParcel(
                localPackageName,
                entryName,
                localNewResources,
                localAssetManager,
                localContext
            )
        }

        else -> {
            // Any kind outside 0 to 28 lands here. It holds twelve nested parcelables at ids 2 to
            // 13, each null when absent; id 1 and ids above 13 are skipped.
            var count: ApiClient? = null
            var view: ListParcel? = null
            var latitude: ChampClickLambda? = null
            var text: BooleanParcel? = null
            var interditAche: TaskViewModel? = null
            var value: ToggleParcel? = null
            var interdit: EmptyParcel? = null
            var value2: TextParcel? = null
            var longitude: Trend? = null
            var infosLines: ChampLambda? = null
            var infosAppelArretButton: StringParcel? = null
            var actionBouton: Apparence? = null
            val value3 = ParcelReader.readHeader(parcel)
            while (parcel.dataPosition() < value3) {
                val swipeRefreshIdResName = parcel.readInt()
                when (swipeRefreshIdResName.toChar()) {
                    // Several of these are types this class builds for other kinds: BooleanParcel
                    // for 5, TaskViewModel for 6, ToggleParcel for 7, Trend for 8, TextParcel for
                    // 9, Apparence for 10, ChampLambda for 11, StringParcel for 20 and
                    // ChampClickLambda for 24. Here each is read through its own CREATOR.
                    2.toChar() -> count =
                        ParcelReader.readParcelable(parcel, swipeRefreshIdResName, ApiClient.CREATOR)

                    3.toChar() -> view =
                        ParcelReader.readParcelable(parcel, swipeRefreshIdResName, ListParcel.CREATOR)

                    4.toChar() -> latitude =
                        ParcelReader.readParcelable(
                            parcel,
                            swipeRefreshIdResName,
                            ChampClickLambda.CREATOR
                        )

                    5.toChar() -> text =
                        ParcelReader.readParcelable(parcel, swipeRefreshIdResName, BooleanParcel.CREATOR)

                    6.toChar() -> interditAche =
                        ParcelReader.readParcelable(parcel, swipeRefreshIdResName, TaskViewModel.CREATOR)

                    7.toChar() -> value =
                        ParcelReader.readParcelable(parcel, swipeRefreshIdResName, ToggleParcel.CREATOR)

                    8.toChar() -> interdit =
                        ParcelReader.readParcelable(parcel, swipeRefreshIdResName, EmptyParcel.CREATOR)

                    9.toChar() -> value2 =
                        ParcelReader.readParcelable(parcel, swipeRefreshIdResName, TextParcel.CREATOR)

                    10.toChar() -> longitude =
                        ParcelReader.readParcelable(parcel, swipeRefreshIdResName, Trend.CREATOR)

                    11.toChar() -> infosLines =
                        ParcelReader.readParcelable(parcel, swipeRefreshIdResName, ChampLambda.CREATOR)

                    12.toChar() -> infosAppelArretButton =
                        ParcelReader.readParcelable(parcel, swipeRefreshIdResName, StringParcel.CREATOR)

                    13.toChar() -> actionBouton =
                        ParcelReader.readParcelable(parcel, swipeRefreshIdResName, Apparence.CREATOR)

                    else -> ParcelReader.skipUnknownField(parcel, swipeRefreshIdResName)
                }
            }
            ParcelReader.assertEnd(parcel, value3)
            // Arguments follow field ids 2 to 13 in order.
            ExtensionsParcel(
                count,
                view,
                latitude,
                text,
                interditAche,
                value,
                interdit,
                value2,
                longitude,
                infosLines,
                infosAppelArretButton,
                actionBouton
            )
        }
    }

    /**
     * newArray must use the same kind-to-type mapping as createFromParcel, so the typed array
     * built here can hold what that method returns. The unchecked cast works because JVM arrays
     * are covariant: the runtime array keeps its element type, and storing an object of another
     * type in it would throw ArrayStoreException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        // Each branch returns an array of size slots that all start as null and are filled by the
        // caller.
        0 -> arrayOfNulls<FourBytesParcel>(size)
        1 -> arrayOfNulls<IntentResult>(size)
        2 -> arrayOfNulls<SenderRequest>(size)
        3 -> arrayOfNulls<Transport>(size)
        4 -> arrayOfNulls<AttachmentType>(size)
        5 -> arrayOfNulls<BooleanParcel>(size)
        6 -> arrayOfNulls<TaskViewModel>(size)
        7 -> arrayOfNulls<ToggleParcel>(size)
        8 -> arrayOfNulls<Trend>(size)
        9 -> arrayOfNulls<TextParcel>(size)
        10 -> arrayOfNulls<Apparence>(size)
        11 -> arrayOfNulls<ChampLambda>(size)
        12 -> arrayOfNulls<CreationOptionsParcel>(size)
        13 -> arrayOfNulls<CredentialParcel>(size)
        14 -> arrayOfNulls<DescriptorParcel>(size)
        15 -> arrayOfNulls<ParametersParcel>(size)
        16 -> arrayOfNulls<EntityParcel>(size)
        17 -> arrayOfNulls<ChartColors>(size)
        18 -> arrayOfNulls<UserEntityParcel>(size)
        19 -> arrayOfNulls<AgendaScreenKt>(size)
        20 -> arrayOfNulls<StringParcel>(size)
        21 -> arrayOfNulls<BindingStatus>(size)
        22 -> arrayOfNulls<BindingParcel>(size)
        23 -> arrayOfNulls<ConveyancePreference>(size)
        24 -> arrayOfNulls<ChampClickLambda>(size)
        25 -> arrayOfNulls<VerificationRequirement>(size)
        26 -> arrayOfNulls<EntryListParcel>(size)
        27 -> arrayOfNulls<EntryParcel>(size)
        28 -> arrayOfNulls<OutputsParcel>(size)

        else -> arrayOfNulls<ExtensionsParcel>(size)
    } as Array<Any?>
}
