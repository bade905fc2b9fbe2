/*
 * Its serializer() hands out the shared JsonElementSerializer instance as a ValueCodec.
 */
package app.model2;

import app.serialization.ValueCodec;

public final class JsonElementCompanion {
    public final ValueCodec serializer() {
        return JsonElementSerializer.INSTANCE;
    }
}
