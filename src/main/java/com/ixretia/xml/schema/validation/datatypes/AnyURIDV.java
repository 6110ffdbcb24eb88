/*
 * Binds the Xerces anyURI validator to the anyURI type name for SimpleTypeDV.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the anyURI datatype.
 */
public class AnyURIDV extends SimpleTypeDV
{
    public AnyURIDV()
    {
        super(new org.apache.xerces.impl.dv.xs.AnyURIDV(), SimpleTypeHelper.XML_ANYURI_NAME);
    }
}
