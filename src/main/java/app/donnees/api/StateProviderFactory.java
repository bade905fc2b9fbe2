/*
 * Builds one value per classId each time invoke runs, so a single Function0 type can stand for
 * many lazy factories. The values are wrapped serializers for the API model types, MapSerializer
 * pairs keyed by StringSerializer, primitive serializer singletons, empty holders and providers
 * seeded with fixed values. The classId is fixed at construction and never changes, so every call
 * on one instance takes the same branch.
 */
package app.donnees.api;

import java.util.LinkedHashMap;

import primitives.BooleanSerializer;
import primitives.EnumSerializer;
import primitives.FloatSerializer;
import primitives.IntSerializer;
import primitives.LongSerializer;
import runtime.ComposerHelpers;
import runtime.TypographyKey;
import serializers.GeneratedSerializer;
import serializers.MapSerializer;
import serializers.StringSerializer;
import state.MapState;
import state.TypographyDefaults;
import typography.DefaultTypographyKeys;
import units.LengthValue;

public final class StateProviderFactory implements functions.Function0 {
    public final int classId;

    public StateProviderFactory(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke() {
        // Cases 0 to 28 are each mapped; any other classId falls to the default, which seeds a
        // provider with null just as case 27 does.
        switch (this.classId) {
            case 0:
                // Cases 0 and 3 to 12 wrap one element serializer with 0 as the second argument;
                // cases 3, 5 and 11 build identical wrappers around StringSerializer, each call
                // making a new object.
                return new GeneratedSerializer(ProbePointSerializer.INSTANCE, 0);
            case 1:
                // Cases 1 and 2 pair StringSerializer with a value serializer and pass 1 as the
                // last argument, unlike the 0 used by the GeneratedSerializer cases.
                return new MapSerializer(StringSerializer.INSTANCE, SondeSerializer.INSTANCE, 1);
            case 2:
                return new MapSerializer(StringSerializer.INSTANCE, SondeSiteSerializer.INSTANCE, 1);
            case 3:
                return new GeneratedSerializer(StringSerializer.INSTANCE, 0);
            case 4:
                return new GeneratedSerializer(SousTacheSerializer.INSTANCE, 0);
            case 5:
                return new GeneratedSerializer(StringSerializer.INSTANCE, 0);
            case 6:
                return new GeneratedSerializer(LivrableSerializer.INSTANCE, 0);
            case 7:
                return new GeneratedSerializer(BlocSerializer.INSTANCE, 0);
            case 8:
                return new GeneratedSerializer(ImageJointeSerializer.INSTANCE, 0);
            case 9:
                return new GeneratedSerializer(PersonneSerializer.INSTANCE, 0);
            case 10:
                return new GeneratedSerializer(MotVocabulaireSerializer.INSTANCE, 0);
            case 11:
                return new GeneratedSerializer(StringSerializer.INSTANCE, 0);
            case 12:
                return new GeneratedSerializer(MembreEquipeSerializer.INSTANCE, 0);
            case 13:
                // Case 13 never returns a value; each call throws IllegalStateException with this
                // message.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 14: {
                TypographyKey typographyKey = DefaultTypographyKeys.KEY;
                return null;
            }
            case 15:
                // Cases 15 and 16 each return a new LengthValue built from 0L.
                return new LengthValue(0L);
            case 16:
                return new LengthValue(0L);
            case 17:
                // Each call gets its own new LinkedHashMap, so no two MapState holders share
                // storage.
                return new MapState(new LinkedHashMap<>());
            case 18: {
                TypographyKey typographyKey2 = TypographyDefaults.KEY;
                return null;
            }
            case 19:
                // Cases 19 to 23 return shared INSTANCE singletons rather than new objects, so
                // repeated calls give the same instance.
                return IntSerializer.INSTANCE;
            case 20:
                return LongSerializer.INSTANCE;
            case 21:
                return FloatSerializer.INSTANCE;
            case 22:
                return EnumSerializer.INSTANCE;
            case 23:
                return BooleanSerializer.INSTANCE;
            case 24:
                // Cases 24 to 28 create providers seeded with the empty string (24, 25),
                // Boolean.FALSE (26, 28) or null (27).
                return ComposerHelpers.createProvider("");
            case 25:
                return ComposerHelpers.createProvider("");
            case 26:
                return ComposerHelpers.createProvider(Boolean.FALSE);
            case 27:
                return ComposerHelpers.createProvider(null);
            case 28:
                return ComposerHelpers.createProvider(Boolean.FALSE);
            default:
                return ComposerHelpers.createProvider(null);
        }
    }
}
