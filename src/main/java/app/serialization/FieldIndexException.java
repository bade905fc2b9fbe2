/*
 * Serialization error for an unknown field, built either from an index or from a given message.
 */
package app.serialization;

import app.ui.handlers.StringUtils;

public class FieldIndexException extends SerializationException {

    public FieldIndexException(int index) {
        super(StringUtils.concat("An unknown field for index ", index));
    }

    public FieldIndexException(String message) {
        super(message);
    }
}
