/*
 * Pairs the Xerces IDREF validator with the literal name IDREF.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the IDREF datatype.
 */
public class IDREFDV extends SimpleTypeDV
{
    public IDREFDV()
    {
        super(new org.apache.xerces.impl.dv.xs.IDREFDV(), "IDREF");
    }
}
