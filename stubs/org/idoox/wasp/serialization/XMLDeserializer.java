/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a deserializer in the chain
 * that reads a message.
 */
package org.idoox.wasp.serialization;

import org.idoox.config.Configurable;
import org.idoox.xml.Token;
import org.idoox.xml.Tokenizer;
import org.idoox.xmlrpc.MessageProcessingException;

public interface XMLDeserializer {

    /**
     * Reads the data of the current schema construct; currentToken is the start tag already read
     * by the tokenizer.
     */
    Object deserialize(Tokenizer tokenizer, Token currentToken, Class targetClass,
                       DeserializationContext context, DeserializationChain chain)
        throws MessageProcessingException;

    /** Called once by the runtime before the deserializer is used. */
    void init(Configurable configurable);

    String getMechanismType();
}
