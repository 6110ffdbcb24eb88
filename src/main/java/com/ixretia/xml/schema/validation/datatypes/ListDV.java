package com.ixretia.xml.schema.validation.datatypes;

import com.ixretia.xml.schema.validation.SemanticValue;

import java.util.Arrays;

import org.apache.xerces.xs.XSSimpleTypeDefinition;

/**
 * Implements the list datatypes; the length of a list value is its item count.
 */
public class ListDV extends SimpleTypeDV
{
    /**
     * Built with no Xerces validator, so this class answers the allowed facets itself.
     */
    public short getAllowedFacets()
    {
        return XSSimpleTypeDefinition.FACET_LENGTH | XSSimpleTypeDefinition.FACET_MINLENGTH
               | XSSimpleTypeDefinition.FACET_MAXLENGTH | XSSimpleTypeDefinition.FACET_ENUMERATION;
    }

    public int getDataLength(SemanticValue value)
    {
        // Example: "1 2.5 3" has length 3.
        return ((ListData)value).items.length;
    }

    public SemanticValue getElementAt(SemanticValue value, int index)
    {
        // The index is zero-based. An index out of range throws ArrayIndexOutOfBoundsException.
        return ((ListData)value).items[index];
    }

    /**
     * Value of a list: the values of its items, in order.
     */
    public static class ListData implements SemanticValue
    {
        private final SemanticValue[] items;

        public ListData(SemanticValue[] items)
        {
            this.items = items;
        }

        public boolean equals(Object o)
        {
            // Equal when the items are equal pairwise and in the same order.
            return o instanceof ListData && Arrays.equals(items, ((ListData)o).items);
        }

        public int hashCode()
        {
            return Arrays.hashCode(items);
        }
    }
}
