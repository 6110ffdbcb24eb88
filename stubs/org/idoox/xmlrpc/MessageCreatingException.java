/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a message that cannot be
 * created.
 */
package org.idoox.xmlrpc;

public class MessageCreatingException extends Exception {

    public MessageCreatingException(String message) {
        super(message);
    }

    public MessageCreatingException(String message, Throwable cause) {
        super(message, cause);
    }
}
