/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: the facets a simple type
 * declares itself, grouped by facet name.
 */
package org.idoox.xml.schema;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SimpleTypeFacetsExtension {

    private final Map facets = new LinkedHashMap();

    public void addFacet(Facet facet) {
        Set named = (Set) facets.get(facet.getName());
        if (named == null) {
            facets.put(facet.getName(), named = new LinkedHashSet());
        }
        named.add(facet);
    }

    /**
     * @return the names of the facets declared
     */
    public Set getFacetCategories() {
        return facets.keySet();
    }

    /**
     * @return the facets of that name, or null when none is declared
     */
    public Set getFacets(String facetName) {
        return (Set) facets.get(facetName);
    }
}
