/*
 * Binds the Xerces gMonth validator to the gMonth type name for SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the gMonth datatype.
 */
public class MonthDV extends SimpleTypeDV
{
    public MonthDV()
    {
        super(new org.apache.xerces.impl.dv.xs.MonthDV(), SimpleTypeHelper.XML_GMONTH_NAME);
    }
}
