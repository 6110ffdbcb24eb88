package com.ixretia.xml.schema.validation.datatypes;

import com.ixretia.xml.schema.validation.SemanticValue;

import org.apache.xerces.xs.datatypes.XSDecimal;

/**
 * Implements the integer datatype.
 */
public class IntegerDV extends SimpleTypeDV
{
    public IntegerDV()
    {
        super(new org.apache.xerces.impl.dv.xs.IntegerDV(), SimpleTypeHelper.XML_INTEGER_NAME);
    }

    /**
     * @return the int of an integer value, such as the value of a length or digits facet
     */
    public int getIValue(Object value)
    {
        // The value must be one a validator-backed helper made, or the cast fails.
        return ((XSDecimal)getXercesValue((SemanticValue)value)).getInt();
    }
}
