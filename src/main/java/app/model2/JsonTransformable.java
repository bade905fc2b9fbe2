/*
 * A Decoder that is also a CompositeDecoder and can return its current input as a JsonValue
 * through asElement.
 */
package app.model2;

import serialization.CompositeDecoder;
import serialization.Decoder;

public interface JsonTransformable extends Decoder, CompositeDecoder {

    JsonValue asElement();
}
