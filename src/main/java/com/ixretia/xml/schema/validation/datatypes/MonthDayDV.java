/*
 * Binds the Xerces gMonthDay validator to the gMonthDay type name through SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the gMonthDay datatype.
 */
public class MonthDayDV extends SimpleTypeDV
{
    public MonthDayDV()
    {
        super(new org.apache.xerces.impl.dv.xs.MonthDayDV(), SimpleTypeHelper.XML_GMONTHDAY_NAME);
    }
}
