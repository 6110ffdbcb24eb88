/*
 * Binds the Xerces gYear validator to the gYear type name for SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the gYear datatype.
 */
public class YearDV extends SimpleTypeDV
{
    public YearDV()
    {
        super(new org.apache.xerces.impl.dv.xs.YearDV(), SimpleTypeHelper.XML_GYEAR_NAME);
    }
}
