package com.ixretia.xml.schema.validation.datatypes;

import com.ixretia.xml.schema.validation.AtomicSemanticValue;

import java.util.Arrays;

/**
 * Value of a date/time type: the fields parsed by its helper, see AbstractDateTimeDV. Two values
 * are equal when they are of one type and the helper's order finds them equal.
 */
public abstract class DateTimeData implements AtomicSemanticValue
{
    /**
     * Read by AbstractDateTimeDV.compare. The array is kept as given, not copied.
     */
    final int[] data;
    private final AbstractDateTimeDV type;

    public DateTimeData(int[] data, AbstractDateTimeDV type)
    {
        this.data = data;
        this.type = type;
    }

    public boolean equals(Object o)
    {
        // An indeterminate order (2) counts as unequal.
        return o instanceof DateTimeData
               && getTypeName().equals(((DateTimeData)o).getTypeName())
               && type.compare(this, (DateTimeData)o) == 0;
    }

    /**
     * Values with a time zone are kept in UTC, and one with a zone never equals one without, so
     * equal values hold equal fields.
     */
    public int hashCode()
    {
        return Arrays.hashCode(data);
    }
}
