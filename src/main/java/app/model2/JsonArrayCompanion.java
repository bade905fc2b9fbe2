/*
 * Its serializer() hands out the shared EnumSerializer instance as a ValueCodec.
 */
package app.model2;

import app.serialization.ValueCodec;

public final class JsonArrayCompanion {
    public final ValueCodec serializer() {
        return EnumSerializer.INSTANCE;
    }
}
