/*
 * An IOException for decoding failures: it carries either a given message or a cause wrapped under
 * a fixed message.
 */
package cbor;

import java.io.IOException;

public final class CborDecodeException extends IOException {
   public CborDecodeException(String message) {
      super(message);
   }

   public CborDecodeException(Exception cause) {
      super("Error in decoding CborValue from bytes", cause);
   }
}
