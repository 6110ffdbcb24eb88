package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the QName and NOTATION datatype.
 */
public class QNameDV extends SimpleTypeDV
{
    public QNameDV()
    {
        // Lexical work goes to Xerces' QName validator; values carry the QName name.
        super(new org.apache.xerces.impl.dv.xs.QNameDV(), SimpleTypeHelper.XML_QNAME_NAME);
    }
}
