/*
 * Exercises ValidatingDeserializer by parsing a one-element XML string, placing a schema construct
 * and its type in a SchemaContext, and letting the deserializer check the value before a
 * SimpleContentDeserializer further down the chain reads it. The helper read does all the setup,
 * so each test only picks the fragment, the construct and the type, then compares the returned
 * value or the thrown MessageProcessingException. A validation failure arrives as the cause of
 * that exception. A child element in place of content is refused with the exception's own message.
 */
package com.ixretia.wasp.validator.serialization;

import static com.ixretia.xml.schema.validation.Types.builtIn;
import static com.ixretia.xml.schema.validation.Types.restrict;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import javax.xml.namespace.QName;

import org.idoox.wasp.serialization.DeserializationChain;
import org.idoox.wasp.serialization.SchemaContext;
import org.idoox.wasp.serialization.SimpleContentDeserializer;
import org.idoox.xml.StreamTokenizer;
import org.idoox.xml.Tokenizer;
import org.idoox.xml.schema.Attribute;
import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.Member;
import org.idoox.xml.schema.SchemaConstruct;
import org.idoox.xml.schema.Type;
import org.idoox.xmlrpc.MessageProcessingException;
import org.junit.jupiter.api.Test;

class ValidatingDeserializerTest {

    /**
     * Integers from 1 to 100 inclusive; the false argument leaves both bounds not fixed.
     */
    static final Type QUANTITY = restrict("quantity", builtIn("integer"),
                                          new Facet.MinInclusive("1", false), new Facet.MaxInclusive("100", false));
    /**
     * A member that is not nillable; the later tests show that a second argument of 2 or -1 makes
     * it repeatable and a third argument of true makes it nillable.
     */
    static final Member ONCE = new Member(new QName("q"), 1, false);
    static final String XSI = " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'";

    @Test
    void checksContentAndHandsItOnToTheNextDeserializer() throws Exception {
        assertEquals("42", read("<q>42</q>", ONCE, QUANTITY));
        MessageProcessingException e =
            assertThrows(MessageProcessingException.class, () -> read("<q>0</q>", ONCE, QUANTITY));
        // 0 is below the minimum of 1; the cause names the rejected content and ends with the
        // local name of the type whose facet failed.
        assertTrue(e.getCause().getMessage().contains("incorrect content: '0'"));
        assertTrue(e.getCause().getMessage().endsWith("critical type causing validation failure: quantity"));
    }

    @Test
    void checksAttributesPresent() throws Exception {
        Attribute id = new Attribute(new QName("id"));
        Type idType = restrict("id", builtIn("string"), new Facet.Pattern("[A-Z]\\d"));
        // A missing attribute yields null without a failure, so only an attribute that is present
        // is checked; "1A" breaks the pattern, which wants a capital letter followed by a digit.
        assertEquals("A1", read("<o id='A1'/>", id, idType));
        assertNull(read("<o/>", id, idType));
        assertThrows(MessageProcessingException.class, () -> read("<o id='1A'/>", id, idType));
    }

    @Test
    void nilIsTakenOnlyOnANillableMember() throws Exception {
        Member nillable = new Member(new QName("q"), 1, true);
        assertNull(read("<q xsi:nil='true'" + XSI + "/>", nillable, QUANTITY));
        // Both "true" and "1" count as nil, the same two values SimpleContentDeserializer takes
        // for xsi:nil.
        assertNull(read("<q xsi:nil='1'" + XSI + "/>", nillable, QUANTITY));
        assertThrows(MessageProcessingException.class, () -> read("<q xsi:nil='true'" + XSI + "/>", ONCE, QUANTITY));
    }

    @Test
    void emptyElementIsValidatedAsEmptyString() throws Exception {
        // An empty element reaches the check as "", which string accepts and integer does not,
        // whether it is written as <q/> or <q></q>.
        assertEquals("", read("<q/>", ONCE, builtIn("string")));
        assertThrows(MessageProcessingException.class, () -> read("<q></q>", ONCE, QUANTITY));
    }

    @Test
    void repeatableMembersAreLeftUnchecked() throws Exception {
        // 0 breaks the minimum of 1, yet with an occurrence of 2 or -1 the value comes back
        // unchecked.
        assertEquals("0", read("<q>0</q>", new Member(new QName("q"), 2, false), QUANTITY));
        assertEquals("0", read("<q>0</q>", new Member(new QName("q"), -1, false), QUANTITY));
    }

    @Test
    void childElementWhereContentIsExpectedIsRefused() {
        MessageProcessingException e =
            assertThrows(MessageProcessingException.class, () -> read("<q><x/></q>", ONCE, QUANTITY));
        // This message differs from the one SimpleContentDeserializer throws when no end tag
        // follows, so the refusal happens before the chain is reached, and it is not wrapped as a
        // cause.
        assertEquals("Content expected.", e.getMessage());
    }

    @Test
    void facetNotAllowedIsReportedAsSchemaError() {
        // maxLength does not apply to boolean, so the type itself is faulty, and this is reported
        // as a schema error inside the exception rather than as bad content.
        Type bad = restrict("bad", builtIn("boolean"), new Facet.MaxLength("1", false));
        MessageProcessingException e =
            assertThrows(MessageProcessingException.class, () -> read("<q>true</q>", ONCE, bad));
        assertTrue(e.getCause().getMessage().startsWith("ValidatingDeserializer: incorrect schema"));
    }

    static Object read(String xml, SchemaConstruct construct, Type type) throws Exception {
        ValidatingDeserializer deserializer = new ValidatingDeserializer();
        deserializer.init(null);
        Tokenizer tokenizer = new StreamTokenizer(new StringReader(xml));
        // Moves onto the start tag, which is passed on as currentToken and from which the
        // attribute value and xsi:nil are read.
        tokenizer.next();
        SchemaContext context = new SchemaContext();
        context.setCurrent(construct, type);
        // DeserializationChain returns the next deserializer only when it is asked for by that
        // deserializer's own mechanism type.
        return deserializer.deserialize(tokenizer, tokenizer.getCurrentToken(), String.class, context,
                                        new DeserializationChain(new SimpleContentDeserializer()));
    }
}
