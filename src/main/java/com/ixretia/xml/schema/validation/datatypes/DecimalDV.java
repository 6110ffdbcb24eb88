/*
 * Binds the Xerces decimal validator to the decimal type name through SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the decimal datatype.
 */
public class DecimalDV extends SimpleTypeDV
{
    public DecimalDV()
    {
        super(new org.apache.xerces.impl.dv.xs.DecimalDV(), SimpleTypeHelper.XML_DECIMAL_NAME);
    }
}
