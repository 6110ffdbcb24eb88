package com.ixretia.xml.schema.validation.datatypes;

import org.apache.xerces.xs.XSSimpleTypeDefinition;

/**
 * Implements the union datatypes; a union value is the value of the member type that took it.
 */
public class UnionDV extends SimpleTypeDV
{
    public short getAllowedFacets()
    {
        // Only pattern and enumeration may restrict a union as a whole.
        return XSSimpleTypeDefinition.FACET_PATTERN | XSSimpleTypeDefinition.FACET_ENUMERATION;
    }
}
