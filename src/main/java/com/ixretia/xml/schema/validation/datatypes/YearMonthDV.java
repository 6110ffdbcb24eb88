/*
 * Binds the Xerces gYearMonth validator to the gYearMonth type name through SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the gYearMonth datatype.
 */
public class YearMonthDV extends SimpleTypeDV
{
    public YearMonthDV()
    {
        super(new org.apache.xerces.impl.dv.xs.YearMonthDV(), SimpleTypeHelper.XML_GYEARMONTH_NAME);
    }
}
