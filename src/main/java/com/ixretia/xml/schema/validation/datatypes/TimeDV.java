/*
 * Binds the Xerces time validator to the time type name for SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the time datatype.
 */
public class TimeDV extends SimpleTypeDV
{
    public TimeDV()
    {
        super(new org.apache.xerces.impl.dv.xs.TimeDV(), SimpleTypeHelper.XML_TIME_NAME);
    }
}
