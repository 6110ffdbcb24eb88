/*
 * Exercises ValidatingSerializer by writing a value through it into an XMLTokenWriter and
 * comparing the XML text, with a plain or a piecewise serializer behind it in the chain. Unlike
 * the deserializer side, a bad value surfaces as a ValidationException thrown directly. The tests
 * cover content, attributes, content split over several writes, nil and the processing type that
 * only logs an invalid value. The last test changes Current's processing type and System.err, and
 * restores both in a finally block.
 */
package com.ixretia.wasp.validator.serialization;

import static com.ixretia.wasp.validator.serialization.ValidatingDeserializerTest.ONCE;
import static com.ixretia.wasp.validator.serialization.ValidatingDeserializerTest.QUANTITY;
import static com.ixretia.xml.schema.validation.Types.builtIn;
import static com.ixretia.xml.schema.validation.Types.restrict;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;

import javax.xml.namespace.QName;

import org.idoox.wasp.serialization.SchemaContext;
import org.idoox.wasp.serialization.SerializationChain;
import org.idoox.wasp.serialization.SerializationContext;
import org.idoox.wasp.serialization.SimpleContentSerializer;
import org.idoox.wasp.serialization.XMLSerializer;
import org.idoox.xml.TokenWriter;
import org.idoox.xml.XMLTokenWriter;
import org.idoox.xml.schema.Attribute;
import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.Member;
import org.idoox.xml.schema.SchemaConstruct;
import org.idoox.xml.schema.Type;
import org.idoox.xmlrpc.MessageProcessingException;
import org.ixretia.wasp.webservice.Current;
import org.ixretia.xml.schema.validation.ValidationException;
import org.junit.jupiter.api.Test;

class ValidatingSerializerTest {

    /**
     * JUnit creates a new test instance for every test method by default, so each test gets its
     * own serializer, initialized with a null configuration by the block below.
     */
    private final ValidatingSerializer serializer = new ValidatingSerializer();

    {
        serializer.init(null);
    }

    @Test
    void checksContentWrittenByTheNextSerializer() throws Exception {
        assertEquals("<q>42</q>", write("42", ONCE, QUANTITY, new SimpleContentSerializer()));
        ValidationException e = assertThrows(ValidationException.class,
                                             () -> write("0", ONCE, QUANTITY, new SimpleContentSerializer()));
        // 0 is below the minimum of 1 in QUANTITY.
        assertTrue(e.getMessage().startsWith("ValidatingSerializer: incorrect content: '0'"));
    }

    @Test
    void checksAttributeValues() throws Exception {
        Attribute id = new Attribute(new QName("id"));
        Type idType = restrict("id", builtIn("string"), new Facet.Pattern("[A-Z]\\d"));
        // write wraps an attribute in an element o, since an attribute can only be written inside
        // a start tag.
        assertEquals("<o id=\"A1\"/>", write("A1", id, idType, new SimpleContentSerializer()));
        assertThrows(ValidationException.class, () -> write("1A", id, idType, new SimpleContentSerializer()));
    }

    @Test
    void contentWrittenInPiecesIsCheckedAsOne() throws Exception {
        Type upTo20 = restrict("upTo20", builtIn("integer"), new Facet.MaxInclusive("20", false));
        // The pieces "1" and "2" are written separately but checked together as 12, which is
        // within 20; "2 5" is checked as 25 and refused, though each piece alone would pass.
        assertEquals("<q>12</q>", write("1 2", ONCE, upTo20, new PieceSerializer()));
        assertThrows(ValidationException.class, () -> write("2 5", ONCE, upTo20, new PieceSerializer()));
    }

    @Test
    void nilIsWrittenOnlyForANillableMember() throws Exception {
        Member nillable = new Member(new QName("q"), 1, true);
        // Only the suffix is matched, since the test leaves open which prefix the xsi namespace
        // gets.
        assertTrue(write(null, nillable, QUANTITY, new SimpleContentSerializer()).contains(":nil=\"true\""));
        // A null value for a member that is not nillable is refused.
        assertThrows(ValidationException.class, () -> write(null, ONCE, QUANTITY, new SimpleContentSerializer()));
    }

    @Test
    void processingTypeTwoLogsInvalidValueAndLetsItThrough() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // With processing type 2 an invalid value is written and logged to System.err, while
        // reading the same value back is still refused.
        Current.setProcessingType(2);
        try {
            System.setErr(new PrintStream(log, true));
            assertEquals("<q>0</q>", write("0", ONCE, QUANTITY, new SimpleContentSerializer()));
            assertThrows(MessageProcessingException.class,
                         () -> ValidatingDeserializerTest.read("<q>0</q>", ONCE, QUANTITY));
        } finally {
            // Both settings are changed through static calls, so they are put back here to keep
            // the change from reaching other tests.
            Current.setProcessingType(0);
            System.setErr(err);
        }
        // Checked after System.err is restored; the log is the only sign that the invalid value
        // was noticed.
        assertTrue(log.toString().startsWith("trying to serialize invalid message, passing"));
    }

    /**
     * Sets the construct and type in the context as the host would, then returns everything
     * written to out.
     */
    private String write(Object value, SchemaConstruct construct, Type type, XMLSerializer next) throws Exception {
        StringWriter out = new StringWriter();
        TokenWriter writer = new XMLTokenWriter(out);
        SchemaContext context = new SchemaContext();
        context.setCurrent(construct, type);
        if (construct instanceof Attribute) {
            writer.enter("", "o");
            serializer.serialize(writer, value, context, new SerializationChain(next));
            writer.leave();
        } else {
            serializer.serialize(writer, value, context, new SerializationChain(next));
        }
        return out.toString();
    }

    /** Writes each space-separated piece of the data by itself, as a serializer may. */
    private static class PieceSerializer extends SimpleContentSerializer {
        /**
         * Ignores the context and the chain and always writes an element named q; IOException is
         * wrapped because this override declares no checked exception.
         */
        public void serialize(TokenWriter writer, Object data, SerializationContext context, SerializationChain next) {
            try {
                writer.enter("", "q");
                for (String piece : data.toString().split(" ")) {
                    writer.writeContent(piece);
                }
                writer.leave();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
