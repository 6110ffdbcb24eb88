/*
 * Validates dateTime values against the built-in type and against restrictions whose enumeration
 * and bounds compare instants. Values with a zone are compared after conversion to UTC. A value
 * without a zone is ordered against a zoned bound only when it falls on the same side of that
 * bound for every offset up to fourteen hours either way.
 */
package com.ixretia.xml.schema.validation;

import static com.ixretia.xml.schema.validation.Types.builtIn;
import static com.ixretia.xml.schema.validation.Types.restrict;
import static com.ixretia.xml.schema.validation.Types.valid;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.Type;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class DateTimeTest {

    private static final Type DATE_TIME = builtIn("dateTime");
    /**
     * The bound is the last second of a year in UTC.
     */
    private static final Type YEAR = restrict("year", DATE_TIME, new Facet.MaxInclusive("2026-12-31T23:59:59Z", false));

    @ParameterizedTest
    @ValueSource(strings = {"2026-12-12T10:00:00Z", "2026-12-12T10:00:00.5-05:00", "-0044-03-15T12:00:00",
                            "12024-02-29T00:00:00", "2024-02-29T23:59:59+14:00"})
    void acceptsDateTimes(String value) throws Exception {
        assertTrue(valid(DATE_TIME, value));
    }

    /**
     * Refused forms include an offset beyond fourteen hours, a year of zero, a zero-padded
     * five-digit year, a dot with no fraction, two zones, missing seconds and a leading plus sign.
     */
    @ParameterizedTest
    @ValueSource(strings = {"2026-02-30T10:00:00", "2026-12-12", "2026-12-12T25:00:00", "2026-12-12T10:00:00+15:00",
                            "2026-12-12T10:00:00+14:30", "0000-01-01T00:00:00", "02026-01-01T00:00:00",
                            "2026-12-12T10:00:00.Z", "2026-12-12T10:00:00Z+01:00", "2026-12-12T10:00", "+2026-12-12T10:00:00"})
    void refusesBadDateTimes(String value) throws Exception {
        assertFalse(valid(DATE_TIME, value));
    }

    @Test
    void enumerationMatchesTheSameInstantInAnotherZone() throws Exception {
        Type slot = restrict("slot", DATE_TIME, new Facet.Enumeration("2026-12-12T09:00:00Z"));
        assertTrue(valid(slot, "2026-12-12T10:00:00+01:00"));
        assertTrue(valid(slot, "2026-12-12T09:00:00.000Z"));
        // Without a zone the value is not the same instant as the zoned enumeration value.
        assertFalse(valid(slot, "2026-12-12T09:00:00"));
    }

    @Test
    void boundsOrderValuesInUtc() throws Exception {
        assertTrue(valid(YEAR, "2026-12-31T23:00:00Z"));
        assertFalse(valid(YEAR, "2027-01-01T00:00:00Z"));
        // 23:00 at minus five hours is 04:00 UTC on the next day, which is past the bound.
        assertFalse(valid(YEAR, "2026-12-31T23:00:00-05:00"));
        // 10:00 at plus twelve hours is 22:00 UTC on the day before, so the bound holds.
        assertTrue(valid(YEAR, "2027-01-01T10:00:00+12:00"));
        // 23:59:59.5 at plus one minute is 23:58:59.5 UTC.
        assertTrue(valid(YEAR, "2026-12-31T23:59:59.5+00:01"));
    }

    @Test
    void valueWithoutZoneIsOrderedOnlyOutsideTheFourteenHourWindow() throws Exception {
        // Read at minus fourteen hours, 09:59:58 becomes 23:59:58 UTC, still before the bound;
        // 10:00:00 would become midnight of the next day, so it is refused.
        assertTrue(valid(YEAR, "2026-12-31T09:59:58"));
        assertFalse(valid(YEAR, "2026-12-31T10:00:00"));
        Type after = restrict("after", DATE_TIME, new Facet.MinExclusive("2026-12-31T12:00:00", false));
        // The exclusive minimum without a zone reaches at most 02:00 UTC on the next day when read
        // at minus fourteen hours, so only a later value is surely after it.
        assertTrue(valid(after, "2027-01-01T02:00:01Z"));
        assertFalse(valid(after, "2027-01-01T02:00:00Z"));
    }
}
