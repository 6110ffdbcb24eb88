/*
 * Maps xs:string content to a semantic value that holds the text as given, with no lexical check,
 * and declares which facets may restrict the type.
 */
package com.ixretia.xml.schema.validation.datatypes;

import com.ixretia.xml.schema.validation.AtomicSemanticValue;
import com.ixretia.xml.schema.validation.InvalidDatatypeValueException;
import com.ixretia.xml.schema.validation.StringBasedSemanticValue;

/**
 * Implements the String datatype.
 */
public class StringDV extends SimpleTypeDV
{
    /**
     * 2079 is 0x800|0x10|8|4|2|1. A range facet such as maxInclusive (32) shares no bit with it,
     * so isFacetValid4 rejects that facet.
     */
    public short getAllowedFacets()
    {
        // pattern | maxLength | minLength | length | whiteSpace | enumeration
        return 2079;
    }

    public AtomicSemanticValue getActualValue(final String content,
                                              XercesValidationContext context)
            throws InvalidDatatypeValueException
    {
        return new StringBasedSemanticValue(content) {
            public String getTypeName()
            {
                return SimpleTypeHelper.XML_STRING_NAME;
            }
        };
    }
}
