/*
 * Validates outgoing XML by putting a pooled ValidatingTokenWriter in front of the real
 * TokenWriter when the current construct is a validatable attribute or a single-occurrence member,
 * then calling the next serializer for the ixretia:xmlser/1.0 mechanism. The wrapper passes every
 * call on to the underlying writer. Along the way it checks attribute values as they are written
 * and collects element text, which it validates, or checks for xsi:nil, when the element is left.
 * Validation therefore happens while the next serializer writes through the wrapper. init must run
 * before serialize, because the helper it creates is handed to each writer the factory builds.
 */
package com.ixretia.wasp.validator.serialization;

import com.idoox.util.ObjectPool;
import com.idoox.util.Pool;

import java.io.IOException;

import org.idoox.config.Configurable;
import org.idoox.wasp.serialization.SerializationChain;
import org.idoox.wasp.serialization.SerializationContext;
import org.idoox.wasp.serialization.XMLSerializer;
import org.idoox.xml.TokenWriter;
import org.idoox.xml.schema.Member;
import org.idoox.xml.schema.RepeatableSchemaConstruct;
import org.idoox.xml.schema.SchemaConstruct;
import org.idoox.xml.schema.Type;
import org.idoox.xmlrpc.MessageCreatingException;

/**
 * XMLSerializer which checks written data, using corresponding schema
 * constructs for validation.
 *
 * Checks for attributes and content if current construct is simple type
 * using pooled TokenWriters for this purpose
 */
public class ValidatingSerializer implements XMLSerializer {

    ValidatingDeSerializerHelper hlpr;

    /**
     * It is an inner class so it can read the outer hlpr at the moment each writer is created.
     */
    private class ValidatingTokenWriterFactory implements Pool.Factory {
        public Object getNewInstance() {
            return new ValidatingTokenWriter(hlpr);
        }
    }

    /**
     * It is static, so a pooled instance holds no reference to the serializer and takes the helper
     * through its constructor. Its state for each use is the target writer, the context, the
     * collected text and the nil flag.
     */
    private static class ValidatingTokenWriter implements TokenWriter {
         
        TokenWriter dWriter = null;
        SerializationContext sCtx = null;
        StringBuffer contentAccumulator = new StringBuffer();
        boolean wroteXsiNilTrue = false;
        ValidatingDeSerializerHelper hlpr;

        public ValidatingTokenWriter(ValidatingDeSerializerHelper hlpr) {
            this.hlpr = hlpr;
        }
        
        public void setTokenWriter(TokenWriter tw) {
            // Wrapping itself would make every forwarded call recurse without end.
            if (tw == this) {
                throw new IllegalStateException("cannot assign me to me ;-(");
            }
            dWriter = tw;
        }
        
        public void setSerializationContext(SerializationContext ctx) {
            sCtx = ctx;
        }

        public void flush() throws IOException {
            dWriter.flush();
        }

        
        public void enter(String namespace, String name)
            throws IOException, IllegalStateException {
            // Each enter starts a new text buffer and nil flag for the element being opened.
            contentAccumulator.setLength(0);
            wroteXsiNilTrue = false;
            dWriter.enter(namespace, name);
        }

        // convenience method, same processing is needed as for writeAttribute(uri, name, value)
        private void onWriteAttribute(String name, String attValue) {
            SchemaConstruct.ConstructType t = sCtx.getCurrentConstructType();
            Type type = sCtx.getCurrentConstructSchemaType();
            if (hlpr.isValidableAttribute(t, type)) {
                hlpr.validateXmlAttribute(attValue, sCtx);
            }            
        }
        
        private void onWriteAttribute(String namespace, String name, String attValue) {
            onWriteAttribute(name, attValue);
            // Records an xsi:nil of "true" or "1", with the name and value compared
            // case-insensitively, so onLeave checks nillability instead of validating the empty
            // text.
            if ("http://www.w3.org/2001/XMLSchema-instance".equals(namespace) &&
                    "nil".equalsIgnoreCase(name) &&
                    ("true".equalsIgnoreCase(attValue) || "1".equalsIgnoreCase(attValue))) {
                wroteXsiNilTrue = true;
            }
        }

        public void writeAttribute(String namespace, String name, String value)
            throws IOException, IllegalStateException {
            onWriteAttribute(namespace, name, value);
            dWriter.writeAttribute(namespace, name, value);
        }

        public void writeXmlAttribute(String name, String value)
            throws IOException, IllegalStateException {
            onWriteAttribute(name, value);
            dWriter.writeXmlAttribute(name, value);
        }

        public void writeContent(String content)
            throws IOException, IllegalStateException {
            // Content may arrive in several pieces that are joined here and validated once at
            // leave; "ab" then "c" validates "abc".
            contentAccumulator.append(content);
            dWriter.writeContent(content);
        }

        private void onLeave() {
            // validates the accumulated content of the element being left
            SchemaConstruct.ConstructType t = sCtx.getCurrentConstructType();
            Type type = sCtx.getCurrentConstructSchemaType();
            Member member = (Member) sCtx.getCurrentSchemaConstruct();
                        
            // The decision uses whatever construct the context reports at leave time.
            if (hlpr.isValidableContent(t, type, member)) {
                if (wroteXsiNilTrue) {
                    hlpr.checkNilContent(sCtx);
                } else {
                    hlpr.validateContent(contentAccumulator.toString(), sCtx);
                }
            }
            // These are reset after every leave, so the next element starts with empty text and no
            // nil flag.
            contentAccumulator.setLength(0);
            wroteXsiNilTrue = false;
        }
        
        public void leave() throws IOException, IllegalStateException {
            // Validation runs before the underlying leave, so an invalid value throws before the
            // element is closed.
            onLeave();
            dWriter.leave();
        }

        public String getPrefixForNamespace(String namespace)
            throws IOException, IllegalStateException {
            return dWriter.getPrefixForNamespace(namespace);
        }

        public void setPrefixForNamespace(String prefix, String namespace)
            throws IOException, IllegalStateException {
            dWriter.setPrefixForNamespace(prefix, namespace);
        }
    }


    public void serialize(
            TokenWriter dataWriter,
            Object data,
            SerializationContext context,
            SerializationChain next)
        throws MessageCreatingException {

        SchemaConstruct.ConstructType t = context.getCurrentConstructType();
        Type type = context.getCurrentConstructSchemaType();           
        SchemaConstruct currentConstruct = context.getCurrentSchemaConstruct();
        ValidatingTokenWriter lvtw = null;
        // The writer is wrapped only when something will be validated; otherwise the original
        // writer goes straight to the next serializer and no pooled writer is taken.
        if (hlpr.isValidableAttribute(t, type) ||
            (currentConstruct instanceof RepeatableSchemaConstruct 
             && hlpr.isValidableContent(t, type, (RepeatableSchemaConstruct) currentConstruct))) {
            // The pool may return a writer used earlier, so the context and the target writer are
            // set each time.
            lvtw = (ValidatingTokenWriter) pool.get();
            lvtw.setSerializationContext(context);
            lvtw.setTokenWriter(dataWriter);
            dataWriter = lvtw;
        } 
            
        XMLSerializer serializer = (XMLSerializer) 
            next.getNextSerializerAs("ixretia:xmlser/1.0");

        serializer.serialize(dataWriter, data, context, next);
        // The writer goes back to the pool only after the next serializer has finished writing
        // through it.
        if (lvtw != null) {
            pool.release(lvtw);
        }
    }

    /**
     * The body is empty, so this serializer collects no references.
     */
    public void grabReferences(
            Object data,
            SerializationContext context,
            SerializationChain next)
        throws MessageCreatingException {
    }

    public void init(Configurable configurable) {
        hlpr = new ValidatingDeSerializerHelper();
        hlpr.init();
    }

    public String getMechanismType() {
        return "ixretia:xmlser/1.0";
    }

    /**
     * Each serializer instance has its own pool, so its writers share this instance's helper.
     */
    private Pool pool = new ObjectPool(new ValidatingTokenWriterFactory(), 255);
}
