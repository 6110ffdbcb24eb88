/*
 * Selects the FacetValidator to use for a facet on a simple type. getFacetValidator resolves the
 * type's root and rejects facets that SimpleTypeHelper finds invalid for the type. It then looks
 * up the facet's runtime class in one of three fixed tables: atomic built-in roots, list roots or
 * union roots. The tables are built once and wrapped unmodifiable. They give the same validator
 * instances to every caller, so those validators must keep no per-call state.
 */
package com.ixretia.xml.schema.validation;

import com.ixretia.xml.schema.validation.datatypes.SimpleTypeHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.SchemaException;
import org.idoox.xml.schema.Type;

public class Facet2ValidatorMappingImpl implements Facet2ValidatorMapping {
//mapping for the basic atomic xml schema simple types
    private final static Map facet2ValidatorMapping = Collections.unmodifiableMap(new HashMap(17) {
        {
            put(Facet.MinExclusive.class,
                    new FacetValidator.Ordering(FacetValidator.Ordering.GREATER_THAN));
            put(Facet.MaxExclusive.class,
                    new FacetValidator.Ordering(FacetValidator.Ordering.LESS_THAN));
            put(Facet.MaxInclusive.class,
                    new FacetValidator.Ordering(FacetValidator.Ordering.LESS_OR_EQUAL_THAN));
            put(Facet.MinInclusive.class,
                    new FacetValidator.Ordering(FacetValidator.Ordering.GREATER_OR_EQUAL_THAN));
            put(Facet.Length.class,
                    new FacetValidator.AtomicLengthComparator(FacetValidator.Ordering.EQUALS));
            put(Facet.MinLength.class,
                    new FacetValidator.AtomicLengthComparator(FacetValidator.Ordering.GREATER_OR_EQUAL_THAN));
            put(Facet.MaxLength.class,
                    new FacetValidator.AtomicLengthComparator(FacetValidator.Ordering.LESS_OR_EQUAL_THAN));
            put(Facet.Pattern.class,
                    new FacetValidator.Pattern());
            put(Facet.Enumeration.class,
                    new FacetValidator.Enumeration());
            put(Facet.WhiteSpace.class,
                    new FacetValidator.WhiteSpace());
            put(Facet.TotalDigits.class,
                    new FacetValidator.TotalDigits());
            put(Facet.FractionDigits.class,
                    new FacetValidator.FractionDigits());
        }
    });


    /**
     * List roots: the length facets use ListLengthComparator instead of the atomic one, and
     * enumeration compares the whole value; facet classes absent from this table get no validator.
     */
    private final static Map facet2ListValidatorMapping = Collections.unmodifiableMap(new HashMap(7) {
        {
            put(Facet.Length.class,
                    new FacetValidator.ListLengthComparator(FacetValidator.Ordering.EQUALS));
            put(Facet.MinLength.class,
                    new FacetValidator.ListLengthComparator(FacetValidator.Ordering.GREATER_OR_EQUAL_THAN));
            put(Facet.MaxLength.class,
                    new FacetValidator.ListLengthComparator(FacetValidator.Ordering.LESS_OR_EQUAL_THAN));
            put(Facet.Enumeration.class,
                    new FacetValidator.Enumeration());
        }
    });


    /**
     * Union roots map only pattern and enumeration to validators.
     */
    private final static Map facet2UnionValidatorMapping = Collections.unmodifiableMap(new HashMap(3) {
        {
            put(Facet.Pattern.class,
                    new FacetValidator.Pattern());
            put(Facet.Enumeration.class,
                    new FacetValidator.Enumeration());
        }
    });

    protected FacetValidator getBasicXMLSchemaTypeValidator(Type root, Facet facet){
        //the validator is looked up by the facet class only, the root type is not used here

        FacetValidator validator = (FacetValidator)facet2ValidatorMapping.get(facet.getClass());

        return validator;
    }


    protected FacetValidator getFacetListValidator(Facet facet){
        // Returns null when the facet's class has no entry, for instance a Pattern facet on a list
        // root.
        return (FacetValidator)facet2ListValidatorMapping.get(facet.getClass());
    }


    protected FacetValidator getFacetUnionValidator(Facet facet){
        return (FacetValidator)facet2UnionValidatorMapping.get(facet.getClass());
    }


    /**
     * Throws SchemaException for a facet that SimpleTypeHelper rejects on this type; the root type
     * is worked out again on every call.
     */
    public FacetValidator getFacetValidator(Type type, Facet facet) throws SchemaException{
        FacetValidator validator;
        
        Type root = SimpleTypeHelper.getRootTypeFor(type);

        //the following restriction for special datatypes hierarchy is grounded in the spec quote:
        //"For atomic types and types derived by list, the required facets are listed in the table below.
        // For types derived by union, constraining facets are disallowed."

        if (!SimpleTypeHelper.isFacetValid4(type, facet))
            throw new SchemaException("facet "+facet+" is not supported on datatype "+type);

        // Reached only after isFacetValid4 has accepted the facet; the root's category, not the
        // type itself, picks the table, and atomic built-in roots are tested before list and union
        // roots.
        if (SimpleTypeHelper.isBasicAtomicXMLSchemaType(root)){
            validator = getBasicXMLSchemaTypeValidator(root, facet);
        }
        else{
            // A root that is neither atomic built-in, list nor union ends in IllegalStateException
            // rather than SchemaException.
            if (SimpleTypeHelper.isSimpleTypeList(root)){
                validator = getFacetListValidator(facet);
            }
            else
            if (SimpleTypeHelper.isSimpleTypeUnion(root)){
                validator = getFacetUnionValidator(facet);
            }
            else
                throw new IllegalStateException("bad type hierarchy, please correct!");
        }

        return validator;
    }
}
