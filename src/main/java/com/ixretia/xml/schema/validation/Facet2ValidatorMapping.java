package com.ixretia.xml.schema.validation;

import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.SchemaException;
import org.idoox.xml.schema.Type;

/**
 * This mapping serves for determining facet validator
 */
public interface Facet2ValidatorMapping{

    /**
     * Returns null when the facet class has no validator for the type's root kind; throws when the
     * facet is not allowed on the type.
     */
    FacetValidator getFacetValidator(Type type, Facet facet)
            throws SchemaException;
}
