/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a message that cannot be read.
 */
package org.idoox.xml;

public class TokenizerException extends Exception {

    public TokenizerException(String message, Throwable cause) {
        super(message, cause);
    }
}
