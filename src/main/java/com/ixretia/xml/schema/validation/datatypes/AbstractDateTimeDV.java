package com.ixretia.xml.schema.validation.datatypes;

import com.ixretia.xml.schema.validation.AtomicSemanticValue;

import org.apache.xerces.xs.XSSimpleTypeDefinition;

/**
 * Base of the date/time helpers. A value is held as int[8]: year, month, day, hour, minute,
 * second, fraction of the second in nanoseconds, and at index 7 the time zone marker: 0 for
 * none, 'Z' for UTC, or the sign of the offset. The time zone array holds the offset's hours
 * and minutes, both negative for a '-' offset.
 */
public abstract class AbstractDateTimeDV extends SimpleTypeDV
{
    protected static final int YEAR = 0;
    protected static final int MONTH = 1;
    protected static final int DAY = 2;
    protected static final int HOUR = 3;
    protected static final int MINUTE = 4;
    protected static final int SECOND = 5;
    protected static final int FRACTION = 6;
    protected static final int ZONE = 7;

    /** The largest time zone offset, in hours. */
    private static final int MAX_ZONE_HOURS = 14;

    public short getAllowedFacets()
    {
        return XSSimpleTypeDefinition.FACET_PATTERN | XSSimpleTypeDefinition.FACET_WHITESPACE
               | XSSimpleTypeDefinition.FACET_ENUMERATION
               | XSSimpleTypeDefinition.FACET_MAXINCLUSIVE | XSSimpleTypeDefinition.FACET_MAXEXCLUSIVE
               | XSSimpleTypeDefinition.FACET_MININCLUSIVE | XSSimpleTypeDefinition.FACET_MINEXCLUSIVE;
    }

    /**
     * Orders two values as XML Schema orders date/time values: both are compared in UTC when
     * both or neither have a time zone; otherwise the one without a zone is tried at +14:00 and
     * at -14:00, and 2 (indeterminate) is returned when that does not decide.
     */
    public int compare(AtomicSemanticValue value1, AtomicSemanticValue value2)
    {
        int[] date1 = ((DateTimeData)value1).data;
        int[] date2 = ((DateTimeData)value2).data;
        // Values that both have a zone, or both lack one, are compared field by field. Zoned
        // values must already be in UTC.
        if ((date1[ZONE] == 0) == (date2[ZONE] == 0)) {
            return compareFields(date1, date2);
        }
        // sign is -1 when value1 is the local one, so results on the local/zoned pair flip back to
        // value1's order.
        int sign = date1[ZONE] == 0 ? -1 : 1;
        int[] local = date1[ZONE] == 0 ? date1 : date2;
        int[] utc = date1[ZONE] == 0 ? date2 : date1;
        // the order of the zoned value against the local one at +14:00 and at -14:00
        if (compareFields(utc, atZone(local, MAX_ZONE_HOURS)) < 0) {
            return -sign;
        }
        if (compareFields(utc, atZone(local, -MAX_ZONE_HOURS)) > 0) {
            return sign;
        }
        return 2;
    }

    private int[] atZone(int[] date, int hours)
    {
        // normalize works in place and sets the zone to 'Z'. The copy leaves the stored value
        // unchanged.
        int[] copy = date.clone();
        normalize(copy, new int[]{hours, 0});
        return copy;
    }

    private static int compareFields(int[] date1, int[] date2)
    {
        // The zone marker at index 7 takes no part in the comparison.
        for (int i = YEAR; i <= FRACTION; i++) {
            if (date1[i] != date2[i]) {
                return date1[i] < date2[i] ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * @return the index of ch in str between start and end, or -1
     */
    protected int indexOf(String str, int start, int end, char ch)
    {
        for (int i = start; i < end; i++) {
            if (str.charAt(i) == ch) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Parses CCYY-MM-DD between start and end; the year may be negative or longer than four
     * digits, but then has no leading zero.
     */
    protected void getDate(String str, int start, int end, int[] date)
        throws SchemaDateTimeException
    {
        // A leading '-' marks a negative year.
        int yearStart = (start < end && str.charAt(start) == '-') ? start + 1 : start;
        int yearEnd = indexOf(str, yearStart, end, '-');
        // When no '-' follows the year, indexOf returns -1 and the length check fails. end -
        // yearEnd must be 6, which is the length of "-MM-DD".
        if (yearEnd - yearStart < 4 || (yearEnd - yearStart > 4 && str.charAt(yearStart) == '0')
            || end - yearEnd != 6 || str.charAt(yearEnd + 3) != '-') {
            throw new SchemaDateTimeException("date must be CCYY-MM-DD: " + str);
        }
        date[YEAR] = parseInt(str, yearStart, yearEnd);
        if (yearStart > start) {
            date[YEAR] = -date[YEAR];
        }
        date[MONTH] = parseInt(str, yearEnd + 1, yearEnd + 3);
        date[DAY] = parseInt(str, yearEnd + 4, end);
    }

    /**
     * Parses hh:mm:ss with an optional fraction, then an optional time zone Z, +hh:mm or -hh:mm,
     * between start and end.
     */
    protected void getTime(String str, int start, int end, int[] date, int[] timeZone)
        throws SchemaDateTimeException
    {
        // Only the separators are checked here. parseInt refuses any non-digit in the fields.
        if (end - start < 8 || str.charAt(start + 2) != ':' || str.charAt(start + 5) != ':') {
            throw new SchemaDateTimeException("time must be hh:mm:ss: " + str);
        }
        date[HOUR] = parseInt(str, start, start + 2);
        date[MINUTE] = parseInt(str, start + 3, start + 5);
        date[SECOND] = parseInt(str, start + 6, start + 8);

        int zone = start + 8;
        // Every char up to Z, + or - belongs to the fraction. Any other letter there is later
        // refused by parseInt.
        while (zone < end && "Z+-".indexOf(str.charAt(zone)) < 0) {
            zone++;
        }
        if (zone > start + 8) {
            // A '.' with no digit after it, as in "12:00:00.Z", is refused.
            if (str.charAt(start + 8) != '.' || zone - start < 10) {
                throw new SchemaDateTimeException("bad fraction of second: " + str);
            }
            // all digits are checked; the first nine give the nanoseconds
            String digits = str.substring(start + 9, zone) + "000000000";
            // The result is discarded. This call only checks that every digit is a digit.
            parseInt(digits, 0, digits.length());
            date[FRACTION] = parseInt(digits, 0, 9);
        }
        if (zone < end) {
            date[ZONE] = str.charAt(zone);
            if (date[ZONE] == 'Z') {
                if (zone != end - 1) {
                    throw new SchemaDateTimeException("nothing may follow Z: " + str);
                }
            }
            else {
                if (end - zone != 6 || str.charAt(zone + 3) != ':') {
                    throw new SchemaDateTimeException("time zone must be +hh:mm or -hh:mm: " + str);
                }
                int sign = date[ZONE] == '-' ? -1 : 1;
                // Example: "-05:30" gives {-5, -30}.
                timeZone[0] = sign * parseInt(str, zone + 1, zone + 3);
                timeZone[1] = sign * parseInt(str, zone + 4, end);
            }
        }
    }

    /**
     * Checks the ranges of the fields: month, the day of that month and year, hour, minute,
     * second and time zone.
     */
    protected void validateDateTime(int[] date, int[] timeZone)
        throws SchemaDateTimeException
    {
        // The year before 1 is -1. There is no year 0.
        if (date[YEAR] == 0) {
            throw new SchemaDateTimeException("year 0000 is not allowed");
        }
        if (date[MONTH] < 1 || date[MONTH] > 12) {
            throw new SchemaDateTimeException("month must be 1 to 12");
        }
        if (date[DAY] < 1 || date[DAY] > maxDayInMonth(date[YEAR], date[MONTH])) {
            throw new SchemaDateTimeException("day out of range of the month");
        }
        // Negative fields cannot occur, because parseInt takes no sign. Hour 24 is refused.
        if (date[HOUR] > 23 || date[MINUTE] > 59 || date[SECOND] > 59) {
            throw new SchemaDateTimeException("time out of range");
        }
        int zoneHours = Math.abs(timeZone[0]);
        int zoneMinutes = Math.abs(timeZone[1]);
        // +14:00 is allowed; +14:01 and +15:00 are not.
        if (zoneHours > MAX_ZONE_HOURS || zoneMinutes > 59 || (zoneHours == MAX_ZONE_HOURS && zoneMinutes != 0)) {
            throw new SchemaDateTimeException("time zone must be between -14:00 and +14:00");
        }
    }

    /**
     * Brings the value to UTC by taking off the time zone offset, carrying into the day, month
     * and year.
     */
    protected void normalize(int[] date, int[] timeZone)
    {
        // Offsets are whole minutes, so seconds and the fraction never change.
        int minutes = date[HOUR] * 60 + date[MINUTE] - timeZone[0] * 60 - timeZone[1];
        // floorDiv and floorMod keep negative minutes correct. Example: 2000-03-01T01:00+02:00
        // gives -60 minutes, so the day becomes 0 and the time 23:00.
        date[DAY] += Math.floorDiv(minutes, 24 * 60);
        minutes = Math.floorMod(minutes, 24 * 60);
        date[HOUR] = minutes / 60;
        date[MINUTE] = minutes % 60;
        // That day 0 borrows February 2000, which has 29 days, so the result is 2000-02-29T23:00Z.
        while (date[DAY] < 1) {
            if (--date[MONTH] < 1) {
                date[MONTH] = 12;
                // Going back from year 1 lands on -1, skipping 0. The same skip happens at 373
                // going forward.
                date[YEAR] = date[YEAR] == 1 ? -1 : date[YEAR] - 1;
            }
            date[DAY] += maxDayInMonth(date[YEAR], date[MONTH]);
        }
        while (date[DAY] > maxDayInMonth(date[YEAR], date[MONTH])) {
            date[DAY] -= maxDayInMonth(date[YEAR], date[MONTH]);
            if (++date[MONTH] > 12) {
                date[MONTH] = 1;
                date[YEAR] = date[YEAR] == -1 ? 1 : date[YEAR] + 1;
            }
        }
        date[ZONE] = 'Z';
    }

    private static int maxDayInMonth(int year, int month)
    {
        if (month == 2) {
            // Gregorian leap rule: 1900 has 28 days in February, 2000 has 29.
            return (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 29 : 28;
        }
        return (month == 4 || month == 6 || month == 9 || month == 11) ? 30 : 31;
    }

    /**
     * Parses the digits between start and end; anything else, a sign too, is refused.
     */
    private static int parseInt(String str, int start, int end)
        throws SchemaDateTimeException
    {
        // An empty range is refused, e.g. "12:00:00+:00".
        if (start >= end) {
            throw new SchemaDateTimeException("digits expected: " + str);
        }
        int value = 0;
        for (int i = start; i < end; i++) {
            char ch = str.charAt(i);
            if (ch < '0' || ch > '9') {
                throw new SchemaDateTimeException("digit expected: " + str);
            }
            value = value * 10 + (ch - '0');
        }
        return value;
    }
}
