package app.parcel2;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.identitycredentials.GetCredentialRequest;

import bytes.ByteArrayWrapper;
import parcelutil.ParcelReader;

import java.util.ArrayList;

/**
 * Creator shared by several parcelable types; {@code kind} selects which type is read or allocated.
 */
public final class ParcelCreator implements Parcelable.Creator {
   public final int kind;

   public ParcelCreator(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      switch (this.kind) {
         case 0: {
            boolean z = false;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     z = ParcelReader.readBoolean(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new BoolParcel(z);
         }
         case 1: {
            byte[] first = null;
            byte[] second = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     first = ParcelReader.readByteArray(parcel, header);
                     break;
                  case '\u0002':
                     second = ParcelReader.readByteArray(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);

            ByteArrayWrapper firstWrapper;
            if (first != null) {
               firstWrapper = ByteArrayWrapper.copyFrom(first, first.length);
            } else {
               firstWrapper = null;
            }

            ByteArrayWrapper secondWrapper;
            if (second != null) {
               secondWrapper = ByteArrayWrapper.copyFrom(second, second.length);
            } else {
               secondWrapper = null;
            }

            return new BytesPairParcel(firstWrapper, secondWrapper);
         }
         case 2: {
            ByteArrayWrapper wrapper = null;
            byte[] bytes = null;
            boolean flag = false;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     flag = ParcelReader.readBoolean(parcel, header);
                     break;
                  case '\u0002':
                     bytes = ParcelReader.readByteArray(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            if (bytes != null) {
               wrapper = ByteArrayWrapper.copyFrom(bytes, bytes.length);
            }

            return new BoolBytesParcel(flag, wrapper);
         }
         case 3: {
            byte[] first = null;
            byte[] second = null;
            byte[] third = null;
            byte[] fourth = null;
            byte[] fifth = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0002':
                     first = ParcelReader.readByteArray(parcel, header);
                     break;
                  case '\u0003':
                     second = ParcelReader.readByteArray(parcel, header);
                     break;
                  case '\u0004':
                     third = ParcelReader.readByteArray(parcel, header);
                     break;
                  case '\u0005':
                     fourth = ParcelReader.readByteArray(parcel, header);
                     break;
                  case '\u0006':
                     fifth = ParcelReader.readByteArray(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new FiveBytesParcel(first, second, third, fourth, fifth);
         }
         case 4: {
            byte[] first = null;
            byte[] second = null;
            byte[] third = null;
            String[] strings = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0002':
                     first = ParcelReader.readByteArray(parcel, header);
                     break;
                  case '\u0003':
                     second = ParcelReader.readByteArray(parcel, header);
                     break;
                  case '\u0004':
                     third = ParcelReader.readByteArray(parcel, header);
                     break;
                  case '\u0005':
                     int size = ParcelReader.readSize(parcel, header);
                     int start = parcel.dataPosition();
                     if (size == 0) {
                        strings = null;
                     } else {
                        strings = parcel.createStringArray();
                        parcel.setDataPosition(start + size);
                     }
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new FourBytesParcel(first, second, third, strings);
         }
         case 5: {
            String text = null;
            int secondNumber = 0;
            int firstNumber = 0;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0002':
                     firstNumber = ParcelReader.readInt(parcel, header);
                     break;
                  case '\u0003':
                     text = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0004':
                     secondNumber = ParcelReader.readInt(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new IntStringParcel(firstNumber, secondNumber, text);
         }
         case 6: {
            String first = null;
            Boolean flag = null;
            String second = null;
            String third = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0002':
                     first = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0003':
                     int size = ParcelReader.readSize(parcel, header);
                     if (size == 0) {
                        flag = null;
                     } else {
                        ParcelReader.enforceSize(parcel, size, 4);
                        flag = parcel.readInt() != 0;
                     }
                     break;
                  case '\u0004':
                     second = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0005':
                     third = ParcelReader.readString(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new StringBoolStringParcel(first, flag, second, third);
         }
         case 7:
            try {
               ParcelErrorEnum value = ParcelErrorEnum.fromCode(parcel.readInt());
               return value;
            } catch (InvalidParcelErrorException e) {
               throw new RuntimeException(e);
            }
         case 8: {
            long number;
            byte[] first;
            byte[] second;
            byte[] third;
            number = 0L;
            first = null;
            second = null;
            third = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     number = ParcelReader.readLong(parcel, header);
                     break;
                  case '\u0002':
                     first = ParcelReader.readByteArray(parcel, header);
                     break;
                  case '\u0003':
                     second = ParcelReader.readByteArray(parcel, header);
                     break;
                  case '\u0004':
                     third = ParcelReader.readByteArray(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new LongBytesParcel(number, first, second, third);
         }
         case 9: {
            ArrayList list = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     list = ParcelReader.readTypedList(parcel, header, LongBytesParcel.CREATOR);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new ListParcel(list);
         }
         case 10: {
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     // the value is read but not kept
                     ParcelReader.readBoolean(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new EmptyParcel();
         }
         case 11:
            try {
               DeltaResult result = DeltaResult.fromCode(parcel.readInt());
               return result;
            } catch (InvalidDeltaResultException e) {
               throw new IllegalArgumentException(e);
            }
         case 12: {
            String text = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0002':
                     text = ParcelReader.readString(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new ApiClient(text);
         }
         case 13: {
            boolean flag = false;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     flag = ParcelReader.readBoolean(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new credentials.BoolWrapper(flag);
         }
         case 14: {
            String text = null;
            Bundle bundle = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     text = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0002':
                     bundle = ParcelReader.readBundle(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new credentials.StringBundleParcel(text, bundle);
         }
         case 15: {
            String first = "";
            String fifth = "";
            String sixth = "";
            Bundle firstBundle = null;
            Bundle secondBundle = null;
            String fourth = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     first = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0002':
                     firstBundle = ParcelReader.readBundle(parcel, header);
                     break;
                  case '\u0003':
                     secondBundle = ParcelReader.readBundle(parcel, header);
                     break;
                  case '\u0004':
                     fourth = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0005':
                     fifth = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0006':
                     sixth = ParcelReader.readString(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new credentials.RequestEntryParcel(first, firstBundle, secondBundle, fourth, fifth, sixth);
         }
         case 16: {
            ArrayList entries = null;
            Bundle bundle = null;
            String text = null;
            ResultReceiver receiver = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     entries = ParcelReader.readTypedList(parcel, header, credentials.RequestEntryParcel.CREATOR);
                     break;
                  case '\u0002':
                     bundle = ParcelReader.readBundle(parcel, header);
                     break;
                  case '\u0003':
                     text = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0004':
                     receiver = (ResultReceiver)ParcelReader.readParcelable(parcel, header, ResultReceiver.CREATOR);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new GetCredentialRequest(entries, bundle, text, receiver);
         }
         case 17: {
            credentials.StringBundleParcel entry = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     entry = (credentials.StringBundleParcel)ParcelReader.readParcelable(parcel, header, credentials.StringBundleParcel.CREATOR);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new credentials.EntryWrapper(entry);
         }
         case 18: {
            PendingIntent intent = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     intent = (PendingIntent)ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new credentials.IntentParcel(intent);
         }
         case 19: {
            PendingIntent intent = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     intent = (PendingIntent)ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new credentials.IntentWrapper(intent);
         }
         case 20: {
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               ParcelReader.skipUnknownField(parcel, header);
            }

            ParcelReader.checkEnd(parcel, end);
            return new credentials.EmptyWrapperA();
         }
         case 21: {
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               ParcelReader.skipUnknownField(parcel, header);
            }

            ParcelReader.checkEnd(parcel, end);
            return new credentials.EmptyWrapperB();
         }
         case 22:
            return new ParcelImpl(parcel);
         case 23: {
            signin.BoolHolderParcel boolHolder = null;
            signin.OptionParcel option = null;
            String text = null;
            int number = 0;
            signin.BytesBoolStringParcel bytesHolder = null;
            signin.StringBoolHolderParcel stringHolder = null;
            boolean lastFlag = false;
            boolean flag = false;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     boolHolder = (signin.BoolHolderParcel)ParcelReader.readParcelable(parcel, header, signin.BoolHolderParcel.CREATOR);
                     break;
                  case '\u0002':
                     option = (signin.OptionParcel)ParcelReader.readParcelable(parcel, header, signin.OptionParcel.CREATOR);
                     break;
                  case '\u0003':
                     text = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0004':
                     flag = ParcelReader.readBoolean(parcel, header);
                     break;
                  case '\u0005':
                     number = ParcelReader.readInt(parcel, header);
                     break;
                  case '\u0006':
                     bytesHolder = (signin.BytesBoolStringParcel)ParcelReader.readParcelable(parcel, header, signin.BytesBoolStringParcel.CREATOR);
                     break;
                  case '\u0007':
                     stringHolder = (signin.StringBoolHolderParcel)ParcelReader.readParcelable(parcel, header, signin.StringBoolHolderParcel.CREATOR);
                     break;
                  case '\b':
                     lastFlag = ParcelReader.readBoolean(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new signin.CredentialOptionParcel(boolHolder, option, text, flag, number, bytesHolder, stringHolder, lastFlag);
         }
         case 24: {
            PendingIntent intent = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     intent = (PendingIntent)ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new signin.IntentHolderParcel(intent);
         }
         case 25: {
            String first = null;
            String second = null;
            String third = null;
            String fourth = null;
            boolean flag = false;
            int number = 0;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     first = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0002':
                     second = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0003':
                     third = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0004':
                     fourth = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0005':
                     flag = ParcelReader.readBoolean(parcel, header);
                     break;
                  case '\u0006':
                     number = ParcelReader.readInt(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new signin.InfoParcel(number, first, second, third, fourth, flag);
         }
         case 26: {
            String first = null;
            String second = null;
            boolean thirdFlag = false;
            String third = null;
            ArrayList<String> list = null;
            boolean secondFlag = false;
            boolean firstFlag = false;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     firstFlag = ParcelReader.readBoolean(parcel, header);
                     break;
                  case '\u0002':
                     first = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0003':
                     second = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0004':
                     secondFlag = ParcelReader.readBoolean(parcel, header);
                     break;
                  case '\u0005':
                     third = ParcelReader.readString(parcel, header);
                     break;
                  case '\u0006':
                     int size = ParcelReader.readSize(parcel, header);
                     int start = parcel.dataPosition();
                     if (size == 0) {
                        list = null;
                     } else {
                        list = parcel.createStringArrayList();
                        parcel.setDataPosition(start + size);
                     }
                     break;
                  case '\u0007':
                     thirdFlag = ParcelReader.readBoolean(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new signin.OptionParcel(firstFlag, first, second, secondFlag, third, list, thirdFlag);
         }
         case 27: {
            String text = null;
            boolean flag = false;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     flag = ParcelReader.readBoolean(parcel, header);
                     break;
                  case '\u0002':
                     text = ParcelReader.readString(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new signin.StringBoolHolderParcel(text, flag);
         }
         case 28: {
            byte[] bytes = null;
            boolean flag = false;
            String text = null;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     flag = ParcelReader.readBoolean(parcel, header);
                     break;
                  case '\u0002':
                     bytes = ParcelReader.readByteArray(parcel, header);
                     break;
                  case '\u0003':
                     text = ParcelReader.readString(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new signin.BytesBoolStringParcel(flag, bytes, text);
         }
         default: {
            boolean flag = false;
            int end = ParcelReader.readHeader(parcel);

            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               switch ((char)header) {
                  case '\u0001':
                     flag = ParcelReader.readBoolean(parcel, header);
                     break;
                  default:
                     ParcelReader.skipUnknownField(parcel, header);
               }
            }

            ParcelReader.checkEnd(parcel, end);
            return new signin.BoolHolderParcel(flag);
         }
      }
   }

   @Override
   public final Object[] newArray(int size) {
      switch (this.kind) {
         case 0:
            return new BoolParcel[size];
         case 1:
            return new BytesPairParcel[size];
         case 2:
            return new BoolBytesParcel[size];
         case 3:
            return new FiveBytesParcel[size];
         case 4:
            return new FourBytesParcel[size];
         case 5:
            return new IntStringParcel[size];
         case 6:
            return new StringBoolStringParcel[size];
         case 7:
            return new ParcelErrorEnum[size];
         case 8:
            return new LongBytesParcel[size];
         case 9:
            return new ListParcel[size];
         case 10:
            return new EmptyParcel[size];
         case 11:
            return new DeltaResult[size];
         case 12:
            return new ApiClient[size];
         case 13:
            return new credentials.BoolWrapper[size];
         case 14:
            return new credentials.StringBundleParcel[size];
         case 15:
            return new credentials.RequestEntryParcel[size];
         case 16:
            return new GetCredentialRequest[size];
         case 17:
            return new credentials.EntryWrapper[size];
         case 18:
            return new credentials.IntentParcel[size];
         case 19:
            return new credentials.IntentWrapper[size];
         case 20:
            return new credentials.EmptyWrapperA[size];
         case 21:
            return new credentials.EmptyWrapperB[size];
         case 22:
            return new ParcelImpl[size];
         case 23:
            return new signin.CredentialOptionParcel[size];
         case 24:
            return new signin.IntentHolderParcel[size];
         case 25:
            return new signin.InfoParcel[size];
         case 26:
            return new signin.OptionParcel[size];
         case 27:
            return new signin.StringBoolHolderParcel[size];
         case 28:
            return new signin.BytesBoolStringParcel[size];
         default:
            return new signin.BoolHolderParcel[size];
      }
   }
}
