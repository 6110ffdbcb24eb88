/*
 * Binds the Xerces float validator to the float type name for SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the float datatype.
 */
public class FloatDV extends SimpleTypeDV
{
    public FloatDV()
    {
        super(new org.apache.xerces.impl.dv.xs.FloatDV(), SimpleTypeHelper.XML_FLOAT_NAME);
    }
}
