/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a serializer in the chain
 * that writes a message.
 */
package org.idoox.wasp.serialization;

import org.idoox.config.Configurable;
import org.idoox.xml.TokenWriter;
import org.idoox.xmlrpc.MessageCreatingException;

public interface XMLSerializer {

    /** Writes the data of the current schema construct. */
    void serialize(TokenWriter dataWriter, Object data, SerializationContext context, SerializationChain next)
        throws MessageCreatingException;

    /** Collects the objects the data refers to before it is written. */
    void grabReferences(Object data, SerializationContext context, SerializationChain next)
        throws MessageCreatingException;

    /** Called once by the runtime before the serializer is used. */
    void init(Configurable configurable);

    String getMechanismType();
}
