/*
 * Checks that a union accepts a value when any member type accepts it, with each member's own
 * facets applied.
 */
package com.ixretia.xml.schema.validation;

import static com.ixretia.xml.schema.validation.Types.builtIn;
import static com.ixretia.xml.schema.validation.Types.restrict;
import static com.ixretia.xml.schema.validation.Types.union;
import static com.ixretia.xml.schema.validation.Types.valid;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.Type;
import org.junit.jupiter.api.Test;

class UnionTest {

    @Test
    void unionTakesAnyMember() throws Exception {
        Type word = restrict("word", builtIn("string"), new Facet.Enumeration("none"), new Facet.Enumeration("all"));
        Type code = union(builtIn("integer"), word);
        assertTrue(valid(code, "7"));
        assertTrue(valid(code, "all"));
        // "some" is neither an integer nor one of the word's enumeration values.
        assertFalse(valid(code, "some"));
    }

    @Test
    void memberFailingItsFacetsGivesWayToTheNext() throws Exception {
        Type small = restrict("small", builtIn("integer"), new Facet.MaxInclusive("5", false));
        Type seven = restrict("seven", builtIn("string"), new Facet.Pattern("7|seven"));
        // 7 is an integer but above small's maximum of 5, so it falls through to seven, whose
        // pattern matches; with boolean as the second member no member accepts it.
        assertTrue(valid(union(small, seven), "7"));
        assertFalse(valid(union(small, builtIn("boolean")), "7"));
    }
}
