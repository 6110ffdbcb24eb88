/*
 * Validates incoming XML before passing it to the next deserializer in the chain for the
 * ixretia:xmlser/1.0 mechanism. For a validatable attribute it reads the value from the current
 * token. For a single-occurrence simple member it advances the tokenizer once and validates the
 * text, the empty element, or an xsi:nil. It then wraps the tokenizer so the next deserializer
 * replays that event as if nothing had been consumed. Validation, tokenizer and I/O failures
 * become MessageProcessingException, and init must run before deserialize because it creates the
 * helper.
 */
package com.ixretia.wasp.validator.serialization;

import java.io.IOException;

import org.idoox.config.Configurable;
import org.idoox.wasp.serialization.DeserializationChain;
import org.idoox.wasp.serialization.DeserializationContext;
import org.idoox.wasp.serialization.XMLDeserializer;
import org.idoox.xml.Token;
import org.idoox.xml.Tokenizer;
import org.idoox.xml.TokenizerException;
import org.idoox.xml.TokenizerWrapper;
import org.idoox.xml.schema.Attribute;
import org.idoox.xml.schema.RepeatableSchemaConstruct;
import org.idoox.xml.schema.SchemaConstruct;
import org.idoox.xml.schema.Type;
import org.idoox.xmlrpc.MessageProcessingException;
import org.ixretia.xml.schema.validation.ValidationException;

/**
 * XMLDeserializer which checks incoming data, using corresponding schema
 * constructs for validation.
 * <p>
 * Checks attributes and content if the current construct is of simple type.
 * For validated content the tokenizer is wrapped so that the next
 * deserializer in the chain still sees the already read token.
 * </p>
 */

public class ValidatingDeserializer implements XMLDeserializer {

    /**
     * Created in init and used by deserialize without a null check.
     */
    ValidatingDeSerializerHelper hlpr;
   
    public Object deserialize(
            Tokenizer tokenizer,
            final Token currentToken,
            Class targetClass,
            DeserializationContext context,
            DeserializationChain chain)
        throws MessageProcessingException {

        SchemaConstruct.ConstructType t = context.getCurrentConstructType();
        Type type = context.getCurrentConstructSchemaType();

        // attribute of a simple type
        if (hlpr.isValidableAttribute(t, type)) {
            // The value is looked up on the current token by the attribute's namespace and local
            // name; a missing attribute gives null and is not validated.
            Attribute attr = (Attribute) context.getCurrentSchemaConstruct();
            String attrLocalName = attr.getName().getLocalPart();
            String value =
                currentToken.getAttributeValue(
                    attr.getName().getNamespaceURI(),
                    attrLocalName);
            if (value != null) {
                try {
                    hlpr.validateXmlAttribute(value, context);
                } catch (ValidationException e) {
                    throw new MessageProcessingException("Validation problem while deserializing, ", e);
                }
            } 
        } else {
            // element content; only simple types (not simple content) are validated
            SchemaConstruct s = context.getCurrentSchemaConstruct();
            // Only repeatable constructs expose maxOccurs, which isValidableContent needs, so any
            // other construct goes on to the next deserializer unvalidated.
            if (!(s instanceof RepeatableSchemaConstruct)) {
                // non-repeatable constructs are not validated here
            } else {
                // CHECK FOR MAX.OCCURS>1
                RepeatableSchemaConstruct schemaConstruct = (RepeatableSchemaConstruct)s;
                if (hlpr.isValidableContent(t, type, schemaConstruct)) {
                    try {
                        String content = null;
                        // Reading ahead consumes one tokenizer event, which is why the tokenizer
                        // is wrapped further down.
                        byte nextState = tokenizer.next();

                        // An end token right after the start tag means an empty element. If
                        // xsi:nil is "1" or "true" in any case, the member must be nillable;
                        // otherwise the empty string is validated.
                        if (nextState == Tokenizer.END_TOKEN) {
                            String xsiNilVal = currentToken.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
                            if ("1".equals(xsiNilVal) ||
                                    "true".equalsIgnoreCase(xsiNilVal)) {
                                hlpr.checkNilContent(context);
                            } else {
                                hlpr.validateContent("", context);                            
                            }
                        } else if (nextState == Tokenizer.CONTENT) {
                            content = tokenizer.readContent();
                            hlpr.validateContent(content, context);
                        } else {
                            // Any other event after the start tag is rejected before the next
                            // deserializer runs.
                            throw new MessageProcessingException("Content expected.");
                        }

                        // These final copies let the anonymous wrapper keep the read-ahead event
                        // and its text.
                        final byte nstate = nextState;
                        final String finContent = content;
                        // replays the already consumed token to the next deserializer
                        tokenizer = new TokenizerWrapper(tokenizer) {
                            // The first next() call returns the saved event and, for content,
                            // restores the text read above; later calls go to the wrapped
                            // tokenizer. The initializer sets the current token back to the start
                            // tag seen on entry.
                            boolean retFake = true;
                        
                            {
                                setCurrentToken(currentToken);
                            }
                                    
                            public byte next()
                                throws TokenizerException, IOException {
                                if (retFake) {
                                    if (nstate == Tokenizer.CONTENT) {
                                        setCurrentContent(finContent);
                                    }
                                    retFake = false;
                                    return nstate;
                                } else {
                                    return super.next();
                                }
                            }
                        };     
                    } catch (ValidationException e) {
                        throw new MessageProcessingException("Validation problem while deserializing, ", e);
                    } catch (TokenizerException e) {
                        throw new MessageProcessingException("Tokenizer problem while deserializing, ", e);
                    } catch (IOException e) {
                        throw new MessageProcessingException("I/O problem while deserializing, ", e);
                    }
                }
            }
        }
        // proper deserializer
        XMLDeserializer deserializer =
            (XMLDeserializer) chain.getNextDeserializerAs("ixretia:xmlser/1.0");
        return deserializer.deserialize(
                tokenizer,
                currentToken,
                targetClass,
                context,
                chain);
    }

    /**
     * {@inheritDoc}
     */
    public void init(Configurable configurable) {
        // Each deserializer instance gets its own helper, whose init builds the validator.
        hlpr = new ValidatingDeSerializerHelper();

        if (hlpr != null) {
            hlpr.init();
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getMechanismType() {
        // The same mechanism name is used when asking the chain for the next deserializer.
        return "ixretia:xmlser/1.0";
    }

}
