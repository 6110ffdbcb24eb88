/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: an error in a schema.
 */
package org.idoox.xml.schema;

public class SchemaException extends Exception {

    public SchemaException(String message) {
        super(message);
    }

    public SchemaException(String message, Throwable cause) {
        super(message, cause);
    }
}
