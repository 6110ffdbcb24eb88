package com.ixretia.xml.schema.validation.datatypes;

import com.ixretia.xml.schema.validation.AtomicSemanticValue;
import com.ixretia.xml.schema.validation.InvalidDatatypeValueException;
import com.ixretia.xml.schema.validation.SemanticValue;
import com.ixretia.xml.schema.validation.StringBasedSemanticValue;

import org.apache.xerces.impl.dv.xs.TypeValidator;

/**
 * Base of the datatype helpers. A helper made over a Xerces type validator hands the lexical
 * work to it and keeps each actual value with the name of its built-in type.
 */
public abstract class SimpleTypeDV
{
    private final TypeValidator validator;
    private final String typeName;

    /**
     * Sets no validator and no type name. A subclass built this way must override every method
     * that uses them.
     */
    protected SimpleTypeDV()
    {
        this(null, null);
    }

    protected SimpleTypeDV(TypeValidator validator, String typeName)
    {
        this.validator = validator;
        this.typeName = typeName;
    }

    /**
     * @return the FACET_* bits of the facets allowed on the type
     */
    public short getAllowedFacets()
    {
        return validator.getAllowedFacets();
    }

    public AtomicSemanticValue getActualValue(String content, XercesValidationContext context)
        throws InvalidDatatypeValueException
    {
        try {
            // The type name travels with the value, so values of different built-ins never compare
            // equal.
            return new XercesValue(validator.getActualValue(content, context), typeName);
        }
        catch (org.apache.xerces.impl.dv.InvalidDatatypeValueException e) {
            // Only the key, the content and the type name are reported. The Xerces exception is
            // not kept as the cause.
            throw new InvalidDatatypeValueException("cvc-datatype-valid.1.2.1",
                                                    new Object[]{content, typeName});
        }
    }

    /**
     * @return -1, 0 or 1 as value1 is less than, equal to or greater than value2; 2 when the
     * values cannot be ordered
     */
    public int compare(AtomicSemanticValue value1, AtomicSemanticValue value2)
    {
        return validator.compare(getXercesValue(value1), getXercesValue(value2));
    }

    /**
     * @return the length of the value: characters of a string, octets of binary data
     */
    public int getDataLength(SemanticValue value)
    {
        // Counted in code points: U+1F600 is one character, though it takes two chars.
        if (value instanceof StringBasedSemanticValue) {
            String content = value.toString();
            return content.codePointCount(0, content.length());
        }
        return validator.getDataLength(getXercesValue(value));
    }

    public int getTotalDigits(SemanticValue value)
    {
        return validator.getTotalDigits(getXercesValue(value));
    }

    public int getFractionDigits(SemanticValue value)
    {
        return validator.getFractionDigits(getXercesValue(value));
    }

    protected static Object getXercesValue(SemanticValue value)
    {
        // The cast fails for any value not made by a validator-backed helper.
        return ((XercesValue)value).value;
    }

    /**
     * Actual value of a Xerces type validator, equal to another only for the same type and value.
     */
    private static class XercesValue implements AtomicSemanticValue
    {
        private final Object value;
        private final String typeName;

        XercesValue(Object value, String typeName)
        {
            this.value = value;
            this.typeName = typeName;
        }

        public String getTypeName()
        {
            return typeName;
        }

        public boolean equals(Object o)
        {
            return o instanceof XercesValue && typeName.equals(((XercesValue)o).typeName)
                   && value.equals(((XercesValue)o).value);
        }

        public int hashCode()
        {
            // Hashes the type name only. This agrees with equals, since equal values share a type
            // name.
            return typeName.hashCode();
        }

        public String toString()
        {
            // A null value prints as "null".
            return String.valueOf(value);
        }
    }
}
