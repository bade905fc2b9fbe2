/*
 * An exception that carries the names of missing fields alongside its message; the secondary
 * constructor builds a singular or plural message from a serial name and delegates to the primary
 * one.
 */
package app.serialization

import kotlinx.serialization.SerializationException

public class MissingFieldsException : SerializationException {
    public val missingFields: List<String>

    public constructor(
        missingFields: List<String>,
        message: String?,
        cause: MissingFieldsException?
    ) : super(message, cause) {
        this.missingFields = missingFields
    }

    /**
     * With ["id"] for "User" the message is Field 'id' is required for type with serial name
     * 'User', but it was missing; with more names the list prints as [a, b].
     */
    public constructor(serialName: String, missingFields: ArrayList<String>) : this(
        missingFields,
        if (missingFields.size == 1) {
            "Field '" +
                missingFields[0] +
                "' is required for type with serial name '" +
                serialName +
                "', but it was missing"
        } else {
            "Fields " +
                missingFields +
                " are required for type with serial name '" +
                serialName +
                "', but they were missing"
        },
        null
    )
}
