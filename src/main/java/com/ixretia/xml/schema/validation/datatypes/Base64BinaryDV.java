/*
 * Binds the Xerces base64Binary validator to the base64Binary type name through SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the base64Binary datatype.
 */
public class Base64BinaryDV extends SimpleTypeDV
{
    public Base64BinaryDV()
    {
        super(new org.apache.xerces.impl.dv.xs.Base64BinaryDV(), SimpleTypeHelper.XML_BASE64BINARY_NAME);
    }
}
