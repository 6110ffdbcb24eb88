/*
 * Validates list types: their length facets count the space-separated items, the item type checks
 * each item and an enumeration compares whole lists item by item.
 */
package com.ixretia.xml.schema.validation;

import static com.ixretia.xml.schema.validation.Types.builtIn;
import static com.ixretia.xml.schema.validation.Types.list;
import static com.ixretia.xml.schema.validation.Types.restrict;
import static com.ixretia.xml.schema.validation.Types.valid;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.Type;
import org.junit.jupiter.api.Test;

class ListTest {

    @Test
    void listChecksItemsAndCountsThem() throws Exception {
        Type numbers = list(builtIn("integer"), new Facet.MaxLength("3", false));
        // maxLength 3 counts items, so four items fail, and "x" is not an integer.
        assertTrue(valid(numbers, "1 2 3"));
        assertFalse(valid(numbers, "1 2 3 4"));
        assertFalse(valid(numbers, "1 x"));
    }

    @Test
    void itemFailingItsTypeFailsTheList() throws Exception {
        Type small = restrict("small", builtIn("integer"), new Facet.MaxInclusive("10", false));
        Type numbers = list(small, new Facet.MinLength("2", false));
        // 10 meets the item maximum and 11 breaks it; a single item is under minLength 2.
        assertTrue(valid(numbers, "1 10"));
        assertFalse(valid(numbers, "1 11"));
        assertFalse(valid(numbers, "1"));
    }

    @Test
    void enumerationComparesWholeLists() throws Exception {
        Type pair = list(builtIn("decimal"), new Facet.Enumeration("1 2"));
        // Items are compared as decimals, so "1.0 2" equals "1 2", but their order matters.
        assertTrue(valid(pair, "1.0 2"));
        assertFalse(valid(pair, "2 1"));
    }
}
