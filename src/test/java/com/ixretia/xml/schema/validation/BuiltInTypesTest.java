/*
 * Checks, for each built-in type in the table, that one value is accepted and, when a third column
 * is given, that another is refused.
 */
package com.ixretia.xml.schema.validation;

import static com.ixretia.xml.schema.validation.Types.builtIn;
import static com.ixretia.xml.schema.validation.Types.valid;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class BuiltInTypesTest {

    /**
     * Refused values include a Java float suffix, a lowercase infinity, hours without a T in a
     * duration, a leap day in a non-leap year, a day past the end of its month, hex of odd length
     * and base64 without its padding.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "anySimpleType | any thing   |",
        "string        | any thing   |",
        "boolean       | true        | yes",
        "decimal       | -12.50      | 1,5",
        "integer       | 42          | 4.2",
        "float         | 1.5E3       | 1.5F",
        "double        | INF         | infinity",
        "duration      | P1Y2M3DT4H  | P1H",
        "dateTime      | 2026-12-12T10:00:00 | 2026-12-12 10:00:00",
        "time          | 10:00:00Z   | 10:00",
        "date          | 2024-02-29  | 2026-02-29",
        "gYearMonth    | 2026-12     | 2026-13",
        "gYear         | 2026        | 26",
        "gMonthDay     | --12-12     | --02-30",
        "gDay          | ---31       | ---32",
        "gMonth        | --12        | --13",
        "hexBinary     | 0FB7        | 0FB",
        "base64Binary  | aGVsbG8=    | aGVsbG8",
        "anyURI        | http://example.com/a?b=c | http://exa mple.com/%%",
        "QName         | xsi:nil     | xsi:1nil",
    })
    void acceptsValidAndRefusesInvalidValue(String type, String validValue, String invalidValue) throws Exception {
        assertTrue(valid(builtIn(type), validValue));
        // CsvSource reads an empty column as null, which marks types such as string that have
        // nothing to refuse.
        if (invalidValue != null) {
            assertFalse(valid(builtIn(type), invalidValue));
        }
    }
}
