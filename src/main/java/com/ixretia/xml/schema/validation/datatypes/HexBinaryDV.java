/*
 * Binds the Xerces hexBinary validator to the hexBinary type name through SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the hexBinary datatype.
 */
public class HexBinaryDV extends SimpleTypeDV
{
    public HexBinaryDV()
    {
        super(new org.apache.xerces.impl.dv.xs.HexBinaryDV(), SimpleTypeHelper.XML_HEXBINARY_NAME);
    }
}
