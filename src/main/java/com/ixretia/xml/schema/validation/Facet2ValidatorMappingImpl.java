package com.ixretia.xml.schema.validation;

import com.ixretia.xml.schema.validation.datatypes.SimpleTypeHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.SchemaException;
import org.idoox.xml.schema.Type;

/**
 * Maps facet classes to stateless validators, with one table per root kind: basic atomic types,
 * lists and unions.
 */
public class Facet2ValidatorMappingImpl implements Facet2ValidatorMapping {
//mapping for the basic atomic xml schema simple types
    private final static Map facet2ValidatorMapping = Collections.unmodifiableMap(new HashMap(17) {
        {
            // Each facet class is loaded at most once and then reused through the static field,
            // even across the three tables.
            put(minExclusiveFacetClass == null ?
                    (minExclusiveFacetClass = loadClass("org.idoox.xml.schema.Facet$MinExclusive")) : minExclusiveFacetClass,
                    new FacetValidator.Ordering(FacetValidator.Ordering.GREATER_THAN));
            put(maxExclusiveFacetClass == null ?
                    (maxExclusiveFacetClass = loadClass("org.idoox.xml.schema.Facet$MaxExclusive")) : maxExclusiveFacetClass,
                    new FacetValidator.Ordering(FacetValidator.Ordering.LESS_THAN));
            put(maxInclusiveFacetClass == null ?
                    (maxInclusiveFacetClass = loadClass("org.idoox.xml.schema.Facet$MaxInclusive")) : maxInclusiveFacetClass,
                    new FacetValidator.Ordering(FacetValidator.Ordering.LESS_OR_EQUAL_THAN));
            put(minInclusiveFacetClass == null ?
                    (minInclusiveFacetClass = loadClass("org.idoox.xml.schema.Facet$MinInclusive")) : minInclusiveFacetClass,
                    new FacetValidator.Ordering(FacetValidator.Ordering.GREATER_OR_EQUAL_THAN));
            put(lengthFacetClass == null ?
                    (lengthFacetClass = loadClass("org.idoox.xml.schema.Facet$Length")) : lengthFacetClass,
                    new FacetValidator.AtomicLengthComparator(FacetValidator.Ordering.EQUALS));
            put(minLengthFacetClass == null ?
                    (minLengthFacetClass = loadClass("org.idoox.xml.schema.Facet$MinLength")) : minLengthFacetClass,
                    new FacetValidator.AtomicLengthComparator(FacetValidator.Ordering.GREATER_OR_EQUAL_THAN));
            put(maxLengthFacetClass == null ?
                    (maxLengthFacetClass = loadClass("org.idoox.xml.schema.Facet$MaxLength")) : maxLengthFacetClass,
                    new FacetValidator.AtomicLengthComparator(FacetValidator.Ordering.LESS_OR_EQUAL_THAN));
            put(patternFacetClass == null ?
                    (patternFacetClass = loadClass("org.idoox.xml.schema.Facet$Pattern")) : patternFacetClass,
                    new FacetValidator.Pattern());
            put(enumerationFacetClass == null ?
                    (enumerationFacetClass = loadClass("org.idoox.xml.schema.Facet$Enumeration")) : enumerationFacetClass,
                    new FacetValidator.Enumeration());
            put(whiteSpaceFacetClass == null ?
                    (whiteSpaceFacetClass = loadClass("org.idoox.xml.schema.Facet$WhiteSpace")) : whiteSpaceFacetClass,
                    new FacetValidator.WhiteSpace());
            put(totalDigitsFacetClass == null ?
                    (totalDigitsFacetClass = loadClass("org.idoox.xml.schema.Facet$TotalDigits")) : totalDigitsFacetClass,
                    new FacetValidator.TotalDigits());
            put(fractionDigitsFacetClass == null ?
                    (fractionDigitsFacetClass = loadClass("org.idoox.xml.schema.Facet$FractionDigits")) : fractionDigitsFacetClass,
                    new FacetValidator.FractionDigits());
        }
    });


    /**
     * Lists allow only length, minLength, maxLength and enumeration; the length validators here
     * count list items rather than characters.
     */
    private final static Map facet2ListValidatorMapping = Collections.unmodifiableMap(new HashMap(7) {
        {
            put(lengthFacetClass == null ?
                    (lengthFacetClass = loadClass("org.idoox.xml.schema.Facet$Length")) : lengthFacetClass,
                    new FacetValidator.ListLengthComparator(FacetValidator.Ordering.EQUALS));
            put(minLengthFacetClass == null ?
                    (minLengthFacetClass = loadClass("org.idoox.xml.schema.Facet$MinLength")) : minLengthFacetClass,
                    new FacetValidator.ListLengthComparator(FacetValidator.Ordering.GREATER_OR_EQUAL_THAN));
            put(maxLengthFacetClass == null ?
                    (maxLengthFacetClass = loadClass("org.idoox.xml.schema.Facet$MaxLength")) : maxLengthFacetClass,
                    new FacetValidator.ListLengthComparator(FacetValidator.Ordering.LESS_OR_EQUAL_THAN));
            put(enumerationFacetClass == null ?
                    (enumerationFacetClass = loadClass("org.idoox.xml.schema.Facet$Enumeration")) : enumerationFacetClass,
                    new FacetValidator.Enumeration());
        }
    });


    /**
     * Unions allow only pattern and enumeration; any other facet class returns null from the
     * lookup.
     */
    private final static Map facet2UnionValidatorMapping = Collections.unmodifiableMap(new HashMap(3) {
        {
            put(patternFacetClass == null ?
                    (patternFacetClass = loadClass("org.idoox.xml.schema.Facet$Pattern")) : patternFacetClass,
                    new FacetValidator.Pattern());
            put(enumerationFacetClass == null ?
                    (enumerationFacetClass = loadClass("org.idoox.xml.schema.Facet$Enumeration")) : enumerationFacetClass,
                    new FacetValidator.Enumeration());
        }
    });

    static Class minExclusiveFacetClass;
    static Class maxExclusiveFacetClass;
    static Class maxInclusiveFacetClass;
    static Class minInclusiveFacetClass;
    static Class lengthFacetClass;
    static Class minLengthFacetClass;
    static Class maxLengthFacetClass;
    static Class patternFacetClass;
    static Class enumerationFacetClass;
    static Class whiteSpaceFacetClass;
    static Class totalDigitsFacetClass;
    static Class fractionDigitsFacetClass;


    /**
     * Lookup is keyed by the exact runtime class of the facet, so a subclass of a facet class gets
     * no validator.
     */
    protected FacetValidator getBasicXMLSchemaTypeValidator(Type root, Facet facet){
        //the validator is looked up by the facet class only, the root type is not used here

        FacetValidator validator = (FacetValidator)facet2ValidatorMapping.get(facet.getClass());

        return validator;
    }


    protected FacetValidator getFacetListValidator(Facet facet){
        return (FacetValidator)facet2ListValidatorMapping.get(facet.getClass());
    }


    protected FacetValidator getFacetUnionValidator(Facet facet){
        return (FacetValidator)facet2UnionValidatorMapping.get(facet.getClass());
    }


    /**
     * Facet legality is checked against the declared type before the root type chooses the table;
     * an illegal facet throws before any lookup.
     */
    public FacetValidator getFacetValidator(Type type, Facet facet) throws SchemaException{
        FacetValidator validator;
        
        Type root = SimpleTypeHelper.getRootTypeFor(type);

        //the following restriction for special datatypes hierarchy is grounded in the spec quote:
        //"For atomic types and types derived by list, the required facets are listed in the table below.
        // For types derived by union, constraining facets are disallowed."

        if (!SimpleTypeHelper.isFacetValid4(type, facet))
            throw new SchemaException("facet "+facet+" is not supported on datatype "+type);

        // Basic atomic roots are tested first, so a root type that is also a list or union never
        // reaches the branches below.
        if (SimpleTypeHelper.isBasicAtomicXMLSchemaType(root)){
            validator = getBasicXMLSchemaTypeValidator(root, facet);
        }
        else{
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

    /**
     * A missing facet class is rethrown as NoClassDefFoundError, which fails class initialization
     * instead of leaving a null key in a table.
     */
    static Class loadClass(String className){
        Class clazz;

        try{
            clazz = Class.forName(className);
        }
        catch (ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
        
        return clazz;
    }
}
