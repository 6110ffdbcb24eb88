/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: its plain deserializer of
 * simple values, reading an attribute value from the start tag, or the content of a member
 * element up to its end (null for xsi:nil).
 */
package org.idoox.wasp.serialization;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.idoox.config.Configurable;
import org.idoox.xml.Token;
import org.idoox.xml.Tokenizer;
import org.idoox.xml.TokenizerException;
import org.idoox.xml.schema.Attribute;
import org.idoox.xml.schema.SchemaConstruct;
import org.idoox.xmlrpc.MessageProcessingException;

public class SimpleContentDeserializer implements XMLDeserializer {

    public Object deserialize(Tokenizer tokenizer, Token currentToken, Class targetClass,
                              DeserializationContext context, DeserializationChain chain)
        throws MessageProcessingException {
        if (context.getCurrentConstructType() == SchemaConstruct.ConstructType.ATTRIBUTE) {
            QName name = ((Attribute) context.getCurrentSchemaConstruct()).getName();
            return currentToken.getAttributeValue(name.getNamespaceURI(), name.getLocalPart());
        }
        try {
            String content = "";
            byte state = tokenizer.next();
            if (state == Tokenizer.CONTENT) {
                content = tokenizer.readContent();
                state = tokenizer.next();
            }
            if (state != Tokenizer.END_TOKEN) {
                throw new MessageProcessingException("simple content expected in " + currentToken.getName());
            }
            String nil = currentToken.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
            return "true".equals(nil) || "1".equals(nil) ? null : content;
        } catch (TokenizerException e) {
            throw new MessageProcessingException("cannot read " + currentToken.getName(), e);
        } catch (IOException e) {
            throw new MessageProcessingException("cannot read " + currentToken.getName(), e);
        }
    }

    public void init(Configurable configurable) {
    }

    public String getMechanismType() {
        return "ixretia:xmlser/1.0";
    }
}
