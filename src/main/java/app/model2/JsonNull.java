/*
 * A single shared JsonString, INSTANCE, whose text and inherited toString are "null" and whose
 * isString is false. Both its annotation and serializer() name JsonNullSerializer.
 */
package app.model2;

import app.serialization.Serializable2;
import app.serialization.ValueCodec;

@Serializable2(with = JsonNullSerializer.class)
public final class JsonNull extends JsonString {
    public static final JsonNull INSTANCE = new JsonNull();

    @Override
    public final String contentString() {
        return "null";
    }

    @Override
    public final boolean isString() {
        return false;
    }

    public final ValueCodec serializer() {
        return JsonNullSerializer.INSTANCE;
    }
}
