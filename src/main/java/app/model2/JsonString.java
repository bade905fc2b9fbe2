/*
 * Abstract primitive JSON value whose toString returns contentString. Subclasses supply the text
 * and say whether it counts as a string.
 */
package app.model2;

import app.serialization.Serializable2;

@Serializable2(with = JsonPrimitiveSerializer.class)
public abstract class JsonString extends JsonValue {

    public static final JsonPrimitiveCompanion Companion = new JsonPrimitiveCompanion();

    public abstract String contentString();

    public abstract boolean isString();

    @Override
    public String toString() {
        return contentString();
    }
}
