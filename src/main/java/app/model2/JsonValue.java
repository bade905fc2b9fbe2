/*
 * Abstract root of the JSON value types; the annotation serializes it through
 * JsonElementSerializer.
 */
package app.model2;

import app.serialization.Serializable2;

@Serializable2(with = JsonElementSerializer.class)
public abstract class JsonValue {

    // Compagnon : point d'accès au sérialiseur.
    public static final JsonElementCompanion Companion = new JsonElementCompanion();
}
