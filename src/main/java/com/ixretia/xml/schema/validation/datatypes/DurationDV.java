/*
 * Binds the Xerces duration validator to the duration type name through SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the duration datatype.
 */
public class DurationDV extends SimpleTypeDV
{
    public DurationDV()
    {
        super(new org.apache.xerces.impl.dv.xs.DurationDV(), SimpleTypeHelper.XML_DURATION_NAME);
    }
}
