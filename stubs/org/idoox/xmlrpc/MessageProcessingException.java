/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a message that cannot be
 * processed.
 */
package org.idoox.xmlrpc;

public class MessageProcessingException extends Exception {

    public MessageProcessingException(String message) {
        super(message);
    }

    public MessageProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
