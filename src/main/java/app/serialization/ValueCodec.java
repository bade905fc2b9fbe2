/*
 * Contract for a codec: its descriptor plus matching decode and encode of one value.
 */
package app.serialization;

import descriptors.SerialDescriptor;
import serialization.Decoder;
import serialization.Encoder;

public interface ValueCodec {
    SerialDescriptor descriptor();

    Object decode(Decoder decoder);

    void encode(Encoder encoder, Object value);
}
