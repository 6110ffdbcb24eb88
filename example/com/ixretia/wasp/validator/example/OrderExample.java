/*
 * Reads an order message and writes it back, validating in both directions against a schema that
 * main builds in code from types, facets and members. Before every deserialize or serialize call,
 * context.setCurrent names the item and its type, so the shared context always matches the value
 * being handled. The id attribute comes first, then each child element. The values are kept in
 * reading order and written back in that order under a new order element. A
 * MessageProcessingException ends the run with status 1 before any XML is written.
 */
package com.ixretia.wasp.validator.example;

import com.ixretia.wasp.validator.serialization.ValidatingDeserializer;
import com.ixretia.wasp.validator.serialization.ValidatingSerializer;

import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.idoox.wasp.serialization.DeserializationChain;
import org.idoox.wasp.serialization.SchemaContext;
import org.idoox.wasp.serialization.SerializationChain;
import org.idoox.wasp.serialization.SimpleContentDeserializer;
import org.idoox.wasp.serialization.SimpleContentSerializer;
import org.idoox.xml.StreamTokenizer;
import org.idoox.xml.Token;
import org.idoox.xml.TokenWriter;
import org.idoox.xml.Tokenizer;
import org.idoox.xml.XMLTokenWriter;
import org.idoox.xml.schema.Attribute;
import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.Member;
import org.idoox.xml.schema.SimpleTypeFacetsExtension;
import org.idoox.xml.schema.SimpleTypeListExtension;
import org.idoox.xml.schema.SimpleTypeUnionExtension;
import org.idoox.xml.schema.Type;
import org.idoox.xmlrpc.MessageProcessingException;

/**
 * Does the host's part for the validating plug-ins: builds the schema of an order, reads the
 * message file named by the first argument through ValidatingDeserializer, prints each value
 * and writes the values back through ValidatingSerializer. Exits with 1 when the message is
 * invalid.
 */
public class OrderExample {

    /**
     * Only the four primitive types are named in this namespace; the derived types below have
     * names without one.
     */
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public static void main(String[] args) throws Exception {
        Type string = new Type(new QName(XSD, "string"), 16, null);
        Type integer = new Type(new QName(XSD, "integer"), 16, null);
        Type decimal = new Type(new QName(XSD, "decimal"), 16, null);
        Type dateTime = new Type(new QName(XSD, "dateTime"), 16, null);

        Attribute id = new Attribute(new QName("id"));
        // An id is valid only as two capital letters, a hyphen and four digits: AB-1234 passes,
        // but ab-1234 and AB-123 fail.
        Type idType = restrict(new Type(new QName("OrderId"), 16, string),
                               new Facet[]{new Facet.Pattern("[A-Z]{2}-\\d{4}")});
        // In XML Schema a list's length counts items, so a sizes value of 1.5 2 3 passes and four
        // numbers fail.
        Type sizes = restrict(new Type(new QName("Sizes"), 17, null),
                              new Facet[]{new Facet.MaxLength("3", false)});
        sizes.setExtension("SimpleTypeListExtension", new SimpleTypeListExtension(decimal));
        Type code = new Type(new QName("Code"), 18, null);
        // A code is accepted as an integer or as one of the words none and rush, so 42 and rush
        // pass and slow fails.
        code.setExtension("SimpleTypeUnionExtension", new SimpleTypeUnionExtension(new Type[]{integer,
            restrict(new Type(new QName("CodeWord"), 16, string),
                     new Facet[]{new Facet.Enumeration("none"), new Facet.Enumeration("rush")})}));

        Map memberTypes = new LinkedHashMap();
        // quantity must be an integer from 1 to 100 inclusive: 1 and 100 pass, while 0 and 101
        // fail.
        memberTypes.put(new Member(new QName("quantity"), 1, false),
                        restrict(new Type(new QName("Quantity"), 16, integer),
                                 new Facet[]{new Facet.MinInclusive("1", false), new Facet.MaxInclusive("100", false)}));
        memberTypes.put(new Member(new QName("sizes"), 1, false), sizes);
        memberTypes.put(new Member(new QName("code"), 1, false), code);
        memberTypes.put(new Member(new QName("placed"), 1, false), dateTime);
        memberTypes.put(new Member(new QName("note"), 1, true), string);

        SchemaContext context = new SchemaContext();
        ValidatingDeserializer deserializer = new ValidatingDeserializer();
        deserializer.init(null);
        DeserializationChain deserializers = new DeserializationChain(new SimpleContentDeserializer());
        Object idValue;
        // If a member appears twice, it keeps its first place here but takes the later value.
        Map values = new LinkedHashMap();
        // The reader is closed on leaving the block, even on error. With no argument, args[0]
        // throws ArrayIndexOutOfBoundsException, which the catch below does not handle.
        try (Reader in = new FileReader(args[0])) {
            Tokenizer tokenizer = new StreamTokenizer(in);
            tokenizer.next();
            context.setCurrent(id, idType);
            idValue = deserializer.deserialize(tokenizer, tokenizer.getCurrentToken(), String.class, context, deserializers);
            System.out.println("id = " + idValue);
            // The loop takes each START_TOKEN as the start of one member element and runs until
            // the tokenizer reports END_TOKEN.
            for (byte state = tokenizer.next(); state != Tokenizer.END_TOKEN; state = tokenizer.next()) {
                if (state != Tokenizer.START_TOKEN) {
                    continue; // white space between the members
                }
                Token token = tokenizer.getCurrentToken();
                // An element name that is not in memberTypes throws here and ends the run through
                // the catch below.
                Member member = findMember(memberTypes, token.getName());
                context.setCurrent(member, (Type) memberTypes.get(member));
                Object value = deserializer.deserialize(tokenizer, token, String.class, context, deserializers);
                values.put(member, value);
                System.out.println(member.getName() + " = " + value);
            }
        } catch (MessageProcessingException e) {
            // When there is a cause, its message is appended directly after the exception's own
            // message.
            System.err.println("invalid message: " + e.getMessage() + (e.getCause() != null ? e.getCause().getMessage() : ""));
            System.exit(1);
            // This return is needed even after exit: without it, idValue would not be definitely
            // assigned where it is read below, and the code would not compile.
            return;
        }

        ValidatingSerializer serializer = new ValidatingSerializer();
        serializer.init(null);
        SerializationChain serializers = new SerializationChain(new SimpleContentSerializer());
        TokenWriter writer = new XMLTokenWriter(new OutputStreamWriter(System.out, "UTF-8"));
        writer.enter("", "order");
        if (idValue != null) {
            // The loop above left the context on the last member, so it must be pointed back at
            // the id attribute.
            context.setCurrent(id, idType);
            serializer.serialize(writer, idValue, context, serializers);
        }
        for (Iterator i = values.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            // Each value is written with the same type it was read with, looked up again by its
            // Member key.
            context.setCurrent((Member) entry.getKey(), (Type) memberTypes.get(entry.getKey()));
            serializer.serialize(writer, entry.getValue(), context, serializers);
        }
        writer.leave();
        // Flushing before println keeps the XML ahead of the newline, since both go to System.out.
        writer.flush();
        System.out.println();
    }

    /**
     * Gathers the facets into one extension on the given type and returns that same type, so calls
     * can nest inside constructors and map puts.
     */
    private static Type restrict(Type type, Facet[] facets) {
        SimpleTypeFacetsExtension extension = new SimpleTypeFacetsExtension();
        for (int i = 0; i < facets.length; i++) {
            extension.addFacet(facets[i]);
        }
        type.setExtension("SimpleTypeFacetsExtension", extension);
        return type;
    }

    /**
     * Searches the keys in insertion order and returns the first whose name equals the element's
     * QName; for example, colour throws "unexpected element colour".
     */
    private static Member findMember(Map memberTypes, QName name) throws MessageProcessingException {
        for (Iterator i = memberTypes.keySet().iterator(); i.hasNext(); ) {
            Member member = (Member) i.next();
            if (member.getName().equals(name)) {
                return member;
            }
        }
        throw new MessageProcessingException("unexpected element " + name);
    }
}
