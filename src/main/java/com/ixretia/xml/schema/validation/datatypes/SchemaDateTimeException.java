package com.ixretia.xml.schema.validation.datatypes;

/**
 *
 * Exception class for Date/time datatype validation failures.
 */
public class SchemaDateTimeException
    extends RuntimeException
{
    /**
     * Unchecked, so parse methods can throw it without declaring it. DateTimeDV turns it into a
     * datatype error.
     */
    public SchemaDateTimeException()
    {
        super();
    }

    public SchemaDateTimeException(String s)
    {
        super(s);
    }

}
