/*
 * Parses xs:dateTime lexical values into DateTimeData. parse splits the text at 'T' and fills one
 * date array through the inherited getDate and getTime helpers. It then validates the fields and
 * normalizes any zone other than 0 or 'Z'. getActualValue wraps every parse failure as a datatype
 * error.
 */
package com.ixretia.xml.schema.validation.datatypes;

import com.ixretia.xml.schema.validation.AtomicSemanticValue;
import com.ixretia.xml.schema.validation.InvalidDatatypeValueException;

public class DateTimeDV extends AbstractDateTimeDV
{
    public AtomicSemanticValue getActualValue(String content,
                                              XercesValidationContext context)
        throws InvalidDatatypeValueException
    {
        // Any exception, including the runtime SchemaDateTimeException thrown by parse, becomes an
        // InvalidDatatypeValueException that carries the content and the dateTime name.
        try {
            return new DateTimeData(parse(content), this) {
                public String getTypeName()
                {
                    return SimpleTypeHelper.XML_DATETIME_NAME;
                }
            };
        }
        catch (Exception ex) {
            throw new InvalidDatatypeValueException("cvc-datatype-valid.1.2.1",
                                                    new Object[]{content, SimpleTypeHelper.XML_DATETIME_NAME});
        }
    }

    protected int[] parse(String str)
        throws SchemaDateTimeException
    {
        int len = str.length();
        int[] date = new int[8];
        int[] timeZone = new int[2];
        // For "2002-10-10T12:00:00", end is 10, so getDate reads "2002-10-10" and getTime starts
        // at index 11.
        int end = indexOf(str, 0, len, 'T');
        getDate(str, 0, end, date);
        getTime(str, end + 1, len, date, timeZone);
        validateDateTime(date, timeZone);
        if (date[ZONE] != 0 && date[ZONE] != 'Z') {
            normalize(date, timeZone);
        }
        return date;
    }

}
