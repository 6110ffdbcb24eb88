/*
 * Binds the Xerces double validator to the double type name for SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the double datatype.
 */
public class DoubleDV extends SimpleTypeDV
{
    public DoubleDV()
    {
        super(new org.apache.xerces.impl.dv.xs.DoubleDV(), SimpleTypeHelper.XML_DOUBLE_NAME);
    }
}
