/*
 * Binds the Xerces date validator to the date type name for SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the date datatype.
 */
public class DateDV extends SimpleTypeDV
{
    public DateDV()
    {
        super(new org.apache.xerces.impl.dv.xs.DateDV(), SimpleTypeHelper.XML_DATE_NAME);
    }
}
