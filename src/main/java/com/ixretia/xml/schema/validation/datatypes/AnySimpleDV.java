/*
 * Maps anySimpleType content to a semantic value that holds the content text unchanged, with no
 * lexical check, and reports that no facet may restrict it.
 */
package com.ixretia.xml.schema.validation.datatypes;

import com.ixretia.xml.schema.validation.AtomicSemanticValue;
import com.ixretia.xml.schema.validation.InvalidDatatypeValueException;
import com.ixretia.xml.schema.validation.StringBasedSemanticValue;

/**
 * Implements the anySimpleType datatype.
 */
public class AnySimpleDV extends SimpleTypeDV
{
    /**
     * Zero sets no facet bit, so every facet test against this mask fails.
     */
    public short getAllowedFacets()
    {
        return 0;
    }

    public AtomicSemanticValue getActualValue(final String content,
                                              XercesValidationContext context)
        throws InvalidDatatypeValueException
    {
        return new StringBasedSemanticValue(content) {
            public String getTypeName()
            {
                return SimpleTypeHelper.XML_ANYSIMPLETYPE_NAME;
            }
        };
    }
}
