/*
 * Validates a string against a schema simple type for both the validating serializer and the
 * validating deserializer, so both report failures with the same wording. Each public entry point
 * takes a SerializationContext or DeserializationContext, reads the current construct type and
 * schema type from it, and passes them to one private validate method with a flag for the
 * direction. init must be called before any validation, because it creates the factory and the
 * simple type validator that validate uses. A failure raises ValidationException, except when
 * serializing while Current.getProcessingType() returns 2; then the failure is logged to the
 * service instance and processing continues.
 */
package com.ixretia.wasp.validator.serialization;

import com.ixretia.xml.schema.validation.ValidationContextImpl;

import org.idoox.wasp.serialization.DeserializationContext;
import org.idoox.wasp.serialization.SerializationContext;
import org.idoox.xml.schema.Member;
import org.idoox.xml.schema.RepeatableSchemaConstruct;
import org.idoox.xml.schema.SchemaConstruct;
import org.idoox.xml.schema.SchemaException;
import org.idoox.xml.schema.Type;
import org.ixretia.wasp.webservice.Current;
import org.ixretia.xml.schema.validation.SimpleTypeValidator;
import org.ixretia.xml.schema.validation.ValidationContext;
import org.ixretia.xml.schema.validation.ValidationException;
import org.ixretia.xml.schema.validation.ValidationFactory;

/**
 * This class contains logic which can be used (both) during
 * the serialization as well as the deserialization process.
 * It is shared by {@link ValidatingDeserializer}
 * and {@link ValidatingSerializer}. Any operation provided by
 * this helper class operates either with {@link SerializationContext}
 * or {@link DeserializationContext}.
 */

public class ValidatingDeSerializerHelper {

    /**
     * Both fields are set only by init, and validate dereferences both of them, so init must run
     * first.
     */
    SimpleTypeValidator validator = null;
    ValidationFactory factory;

    public void init() {
        factory = ValidationFactory.newInstance();
        validator = factory.newSimpleTypeValidator();
    }

    private void validate(String toValidate, Type type, boolean isSerializing) {
        String messagePrefix = null;
        String action = null;
        // A new context is taken for each call, and clear empties it before use, so failure data
        // comes only from this validation.
        ValidationContext vCtx = factory.newValidationContext();
        try {
            // The prefix and verb only shape messages, and they are set before validator.validate
            // can throw, so the SchemaException handler below already has the prefix.
            if (isSerializing) {
                messagePrefix = "ValidatingSerializer";
                action = "serialize";
            } else {
                messagePrefix = "ValidatingDeserializer";
                action = "deserialize";
            }
            vCtx.clear();
            if (!validator.validate(vCtx, toValidate, type)) {
                String excMsg = messagePrefix + ": incorrect content: '"
                    + toValidate
                    + "' intrinsic type is: : "
                    + type;

                // When the validator stored the specific type that failed under FAILING_TYPE_KEY,
                // that type is added to the message; otherwise the message names only the declared
                // type.
                Type failingType = (Type) vCtx.getContextData().get(ValidationContextImpl.FAILING_TYPE_KEY);
                if (failingType != null) {
                    excMsg += ", critical type causing validation failure: " + failingType;
                }
                ValidationException exc = new ValidationException(excMsg); 
                // A failure becomes a log entry only when the processing type is 2 and the code is
                // serializing; deserialization always throws.
                if (Current.getProcessingType() == 2 && isSerializing) {
                    Current.getServiceInstanceContext().getServiceInstance().log(
                        "trying to " + action + " invalid message, passing",
                        exc);
                } else {
                    throw exc;
                }
            }
        } catch (SchemaException e) {
            // Schema problems are rethrown as ValidationException too, so callers handle one
            // exception type; this message keeps the prefix but not the failing value.
            throw new ValidationException(messagePrefix + ": incorrect schema: " + e);
        }
    }

    // to be called when serializing, method validateXmlAttribute 
    // is alias of validate(attValue, type, true)
    public void validateXmlAttribute(String attValue, SerializationContext sCtx) {
        validateXmlAttribute(attValue, sCtx.getCurrentConstructType(), sCtx.getCurrentConstructSchemaType(), true);
    }

    // to be called when deserializing, method validateXmlAttribute 
    // is alias of validate(attValue, type, false)
    public void validateXmlAttribute(String attValue, DeserializationContext sCtx) {
        validateXmlAttribute(attValue, sCtx.getCurrentConstructType(), sCtx.getCurrentConstructSchemaType(), false);
    }
    
    /**
     * The construct type is ignored here and validate never looks at the construct kind, so
     * callers must first check isValidableAttribute.
     */
    private void validateXmlAttribute(String attValue, SchemaConstruct.ConstructType t, Type type, boolean serializing) {
            validate(attValue, type, serializing);        
    }

    // called from the serializer
    public void validateContent(String content, SerializationContext sCtx) {
       // The current construct is cast to Member, so calling this while the context is on a
       // non-member construct throws ClassCastException before any validation.
       validateContent(
            content,
            sCtx.getCurrentConstructType(),
            sCtx.getCurrentConstructSchemaType(),
            (Member) sCtx.getCurrentSchemaConstruct(),
            true);
    }

    // called from the deserializer
    public void validateContent(String content, DeserializationContext sCtx) {
        validateContent(
            content,
            sCtx.getCurrentConstructType(),
            sCtx.getCurrentConstructSchemaType(),
            (Member) sCtx.getCurrentSchemaConstruct(),
            false);
    }   

    /**
     * The member and the construct type are accepted but not used; only the content string and the
     * schema type reach validate.
     */
    private void validateContent(
            String content,
            SchemaConstruct.ConstructType t,
            Type type,
            Member member,
            boolean serializing) {
        validate(content, type, serializing);
    }
   
    /**
     * True only for attributes whose type has bit 0x10 set in getKind(); a kind of 0x11 passes and
     * 0x01 does not. Because && short-circuits, getKind runs only for attributes.
     */
    public boolean isValidableAttribute(SchemaConstruct.ConstructType t, Type type) {
        return
            t == SchemaConstruct.ConstructType.ATTRIBUTE
            && (type.getKind() & 0x10) != 0;       
    }

    /**
     * Accepts members whose type has kind bit 0x10 and whose maxOccurs is at most 1 but not -1. So
     * maxOccurs 0 or 1 passes, while 2 or -1 fails.
     */
    public boolean isValidableContent(
            SchemaConstruct.ConstructType t,
            Type type,
            RepeatableSchemaConstruct schemaConstruct) {

        return 
            t == SchemaConstruct.ConstructType.MEMBER 
            && (type.getKind() & 0x10) != 0
            && schemaConstruct.getMaxOccurs() <= 1
            && schemaConstruct.getMaxOccurs() != -1;
    }

    // raises a validation exception when xsi:nil is used on a construct that is not a nillable member
    public void checkNilContent(SerializationContext sCtx) {
        checkNilContent (sCtx.getCurrentSchemaConstruct(), true);
    }

    public void checkNilContent(DeserializationContext dCtx) {
        checkNilContent(dCtx.getCurrentSchemaConstruct(), false);
    }

    private void checkNilContent(SchemaConstruct t, boolean isSerializing) {
        // Only a member declared nillable passes silently, and any other construct, including an
        // attribute, fails. The cast to Member runs only after the MEMBER check succeeds.
        if (!(t.getConstructType() == SchemaConstruct.ConstructType.MEMBER && ((Member)t).isNillable())) {
            String messagePrefix = null;
            String action = null;
            if (isSerializing) {
                messagePrefix = "ValidatingSerializer";
                action = "serialize";
            } else {
                messagePrefix = "ValidatingDeserializer";
                action = "deserialize";
            }
            String msg =
                messagePrefix
                    + ": invalid content, trying to " + action + " xsi:nil, critical element causing validation failure: "
                    + t;
            ValidationException exc = new ValidationException(msg);
            // As in validate, the failure is logged instead of thrown only when serializing under
            // processing type 2.
            if (Current.getProcessingType() == 2 && isSerializing) {
                Current.getServiceInstanceContext().getServiceInstance().log(msg, exc);
            } else {
                throw exc;
            }
        }
    }
}
