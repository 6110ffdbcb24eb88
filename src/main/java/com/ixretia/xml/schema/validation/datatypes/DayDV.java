/*
 * Binds the Xerces gDay validator to the gDay type name for SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the gDay datatype.
 */
public class DayDV extends SimpleTypeDV
{
    public DayDV()
    {
        super(new org.apache.xerces.impl.dv.xs.DayDV(), SimpleTypeHelper.XML_GDAY_NAME);
    }
}
