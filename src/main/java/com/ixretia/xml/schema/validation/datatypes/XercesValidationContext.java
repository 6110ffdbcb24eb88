package com.ixretia.xml.schema.validation.datatypes;

/**
 * Context of the datatype helpers: the Xerces datatype context, so that it goes to the Xerces
 * datatype validators as is.
 */
public interface XercesValidationContext extends org.apache.xerces.impl.dv.ValidationContext
{
}
