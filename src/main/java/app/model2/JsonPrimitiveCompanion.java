/*
 * Its serializer() hands out the shared JsonPrimitiveSerializer instance as a ValueCodec.
 */
package app.model2;

import app.serialization.ValueCodec;

public final class JsonPrimitiveCompanion {
    public final ValueCodec serializer() {
        return JsonPrimitiveSerializer.INSTANCE;
    }
}
