/*
 * Its serializer() hands out the shared JsonNumberSerializer instance as a ValueCodec.
 */
package app.model2;

import app.serialization.ValueCodec;

public final class JsonNumberCompanion {
    public final ValueCodec serializer() {
        return JsonNumberSerializer.INSTANCE;
    }
}
