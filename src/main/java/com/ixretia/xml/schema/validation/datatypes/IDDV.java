/*
 * Pairs the Xerces ID validator with the literal name ID.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the ID datatype.
 */
public class IDDV extends SimpleTypeDV
{
    public IDDV()
    {
        super(new org.apache.xerces.impl.dv.xs.IDDV(), "ID");
    }
}
