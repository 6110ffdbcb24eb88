/*
 * Binds the Xerces boolean validator to the boolean type name through SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the boolean datatype.
 */
public class BooleanDV extends SimpleTypeDV
{
    public BooleanDV()
    {
        super(new org.apache.xerces.impl.dv.xs.BooleanDV(), SimpleTypeHelper.XML_BOOLEAN_NAME);
    }
}
