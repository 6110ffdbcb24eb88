/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: its plain serializer of simple
 * values, writing an attribute value, or a member element with the value as content (xsi:nil for
 * null).
 */
package org.idoox.wasp.serialization;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.idoox.config.Configurable;
import org.idoox.xml.TokenWriter;
import org.idoox.xml.schema.Attribute;
import org.idoox.xml.schema.Member;
import org.idoox.xml.schema.SchemaConstruct;
import org.idoox.xmlrpc.MessageCreatingException;

public class SimpleContentSerializer implements XMLSerializer {

    public void serialize(TokenWriter dataWriter, Object data, SerializationContext context, SerializationChain next)
        throws MessageCreatingException {
        try {
            if (context.getCurrentConstructType() == SchemaConstruct.ConstructType.ATTRIBUTE) {
                QName name = ((Attribute) context.getCurrentSchemaConstruct()).getName();
                dataWriter.writeAttribute(name.getNamespaceURI(), name.getLocalPart(), String.valueOf(data));
                return;
            }
            QName name = ((Member) context.getCurrentSchemaConstruct()).getName();
            dataWriter.enter(name.getNamespaceURI(), name.getLocalPart());
            if (data == null) {
                dataWriter.writeAttribute("http://www.w3.org/2001/XMLSchema-instance", "nil", "true");
            } else {
                dataWriter.writeContent(data.toString());
            }
            dataWriter.leave();
        } catch (IOException e) {
            throw new MessageCreatingException("cannot write " + context.getCurrentSchemaConstruct(), e);
        }
    }

    public void grabReferences(Object data, SerializationContext context, SerializationChain next) {
    }

    public void init(Configurable configurable) {
    }

    public String getMechanismType() {
        return "ixretia:xmlser/1.0";
    }
}
