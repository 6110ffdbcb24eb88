/*
 * Checks how restriction facets decide validity: patterns, enumerations, bounds, length and digit
 * facets, the whiteSpace facet on strings and facets inherited from a base type. A facet that
 * cannot apply or cannot be parsed makes validation throw SchemaException instead of returning
 * false. The last test hands in its own ValidationContext to learn which type failed.
 */
package com.ixretia.xml.schema.validation;

import static com.ixretia.xml.schema.validation.Types.builtIn;
import static com.ixretia.xml.schema.validation.Types.restrict;
import static com.ixretia.xml.schema.validation.Types.valid;
import static com.ixretia.xml.schema.validation.Types.validate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.SchemaException;
import org.idoox.xml.schema.Type;
import org.ixretia.xml.schema.validation.ValidationContext;
import org.ixretia.xml.schema.validation.ValidationFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class FacetsTest {

    private static final Type STRING = builtIn("string");

    @Test
    void restrictedStringChecksPatternAndEnumeration() throws Exception {
        // A pattern must match the whole value, so four or six digits fail.
        Type zip = restrict("zip", STRING, new Facet.Pattern("\\d{5}"));
        assertTrue(valid(zip, "12345"));
        assertFalse(valid(zip, "1234"));
        assertFalse(valid(zip, "123456"));

        Type color = restrict("color", STRING, new Facet.Enumeration("red"), new Facet.Enumeration("green"));
        assertTrue(valid(color, "red"));
        assertTrue(valid(color, "green"));
        assertFalse(valid(color, "blue"));
    }

    @Test
    void badFacetsAreSchemaErrors() {
        // An unparsable regular expression, totalDigits on a string and a non-numeric maxLength on
        // an integer are each faults of the type rather than of the value.
        assertThrows(SchemaException.class, () -> valid(restrict("t", STRING, new Facet.Pattern("[a-")), "a"));
        assertThrows(SchemaException.class, () -> valid(restrict("t", STRING, new Facet.TotalDigits("3", false)), "a"));
        assertThrows(SchemaException.class, () -> valid(restrict("t", builtIn("integer"), new Facet.MaxLength("x", false)), "1"));
    }

    @Test
    void anyPatternPassesButEveryBoundMust() throws Exception {
        // Patterns given together pass when any one of them matches; "abc123" matches neither.
        Type code = restrict("code", STRING, new Facet.Pattern("[a-z]+"), new Facet.Pattern("\\d+"));
        assertTrue(valid(code, "abc"));
        assertTrue(valid(code, "123"));
        assertFalse(valid(code, "abc123"));

        // Every bound must hold: 0 is under the minimum and 10 equals the exclusive maximum.
        Type range = restrict("range", builtIn("integer"),
                              new Facet.MinInclusive("1", false), new Facet.MaxExclusive("10", false));
        assertTrue(valid(range, "1"));
        assertFalse(valid(range, "0"));
        assertFalse(valid(range, "10"));
    }

    /**
     * PT24H equals P1D and passes maxInclusive; P27D is shorter than any month, while P30D is not
     * shorter than every month; NaN is not below 0; hexBinary length counts octets, two for 0A0B;
     * 12.30 has three total digits and 0.10 one fraction digit, since trailing zeros are not
     * counted.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "decimal      | minExclusive   | 1.5      | 1.51         | 1.50",
        "integer      | maxInclusive   | 100      | 100          | 101",
        "double       | minInclusive   | -1E2     | -100         | -100.5",
        "double       | maxExclusive   | 0        | -1           | NaN",
        "duration     | maxInclusive   | P1D      | PT24H        | PT24H1S",
        "duration     | maxExclusive   | P1M      | P27D         | P30D",
        "string       | length         | 3        | abc          | ab",
        "string       | minLength      | 2        | ab           | a",
        "hexBinary    | maxLength      | 2        | 0A0B         | 0A0B0C",
        "decimal      | totalDigits    | 4        | 12.30        | 123.45",
        "decimal      | fractionDigits | 1        | 0.10         | 0.15",
    })
    void facetRefusesValueBeyondIt(String base, String facet, String facetValue, String in, String out)
        throws Exception {
        // The facet column names the nested Facet class, which facet() builds.
        Type type = restrict("t", builtIn(base), facet(facet, facetValue, false));
        assertTrue(valid(type, in));
        assertFalse(valid(type, out));
    }

    @Test
    void baseFacetIsCheckedAgainOnlyWhenFixed() throws Exception {
        Type integer = builtIn("integer");
        // The subtype's maximum of 200 replaces the base's 100, so 150 passes; when the base
        // maximum is fixed it is checked again and 150 fails.
        Type loose = restrict("loose", restrict("base", integer, new Facet.MaxInclusive("100", false)),
                              new Facet.MaxInclusive("200", false));
        Type fixed = restrict("fixed", restrict("base", integer, new Facet.MaxInclusive("100", true)),
                              new Facet.MaxInclusive("200", false));
        assertTrue(valid(loose, "150"));
        assertFalse(valid(fixed, "150"));

        // a facet not met lower in the hierarchy is always checked
        Type inherited = restrict("sub", restrict("base", integer, new Facet.MaxInclusive("100", false)),
                                  new Facet.MinInclusive("0", false));
        // 150 meets the subtype's minimum of 0 but breaks the base's maximum of 100.
        assertFalse(valid(inherited, "150"));
    }

    @Test
    void stringsFollowTheirWhiteSpaceFacet() throws Exception {
        // Collapse turns the value into "a b", which is in the enumeration; replace turns the tab
        // into a space but keeps the leading space of " a b"; preserve leaves the tab in place.
        assertTrue(valid(spaced("collapse"), "  a \t b "));
        assertTrue(valid(spaced("replace"), "a\tb"));
        assertFalse(valid(spaced("replace"), " a b"));
        assertFalse(valid(spaced("preserve"), "a\tb"));
        // without a pattern a string follows its whiteSpace facet, others are trimmed
        assertTrue(valid(restrict("t", STRING, new Facet.WhiteSpace("collapse", false),
                                  new Facet.Length("3", false)), " a b"));
        // " 5\n" is trimmed to 5, which meets the maximum of 5 exactly.
        assertTrue(valid(restrict("t", builtIn("integer"), new Facet.MaxInclusive("5", false)), " 5\n"));
    }

    /**
     * The pattern accepts each test value before or after normalization, so the enumeration "a b"
     * decides once the whiteSpace facet has been applied.
     */
    private static Type spaced(String whiteSpace) {
        return restrict("t", STRING, new Facet.Pattern("[ ab\t]*"), new Facet.WhiteSpace(whiteSpace, false),
                        new Facet.Enumeration("a b"));
    }

    @Test
    void failingTypeIsLeftInTheContext() throws Exception {
        Type base = restrict("base", builtIn("integer"), new Facet.MaxInclusive("100", false));
        Type sub = restrict("sub", base, new Facet.MinInclusive("10", false));
        ValidationContext context = ValidationFactory.newInstance().newValidationContext();
        // 5 is within the base maximum of 100 but under the sub minimum of 10, and the context
        // records sub as the failing type.
        assertFalse(validate(context, sub, "5"));
        assertEquals(sub, context.getContextData().get(ValidationContextImpl.FAILING_TYPE_KEY));
    }

    /**
     * Maps a facet name to its nested class by upper-casing the first letter, so "minExclusive"
     * becomes Facet$MinExclusive, then calls the constructor that takes the value and the fixed
     * flag.
     */
    private static Facet facet(String name, String value, boolean fixed) throws Exception {
        String className = "org.idoox.xml.schema.Facet$" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        return (Facet) Class.forName(className).getConstructor(String.class, boolean.class).newInstance(value, fixed);
    }
}
