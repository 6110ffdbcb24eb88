/*
 * Builds schema types for the tests and validates strings against them through ValidationFactory.
 * builtIn names a type in the XML Schema namespace, while restrict, list and union attach facets,
 * an item type or member types as named extensions. valid starts a fresh context for each call,
 * and validate takes one from the caller so that a test can read what the context holds
 * afterwards.
 */
package com.ixretia.xml.schema.validation;

import javax.xml.namespace.QName;

import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.SchemaException;
import org.idoox.xml.schema.SimpleTypeFacetsExtension;
import org.idoox.xml.schema.SimpleTypeListExtension;
import org.idoox.xml.schema.SimpleTypeUnionExtension;
import org.idoox.xml.schema.Type;
import org.ixretia.xml.schema.validation.ValidationContext;
import org.ixretia.xml.schema.validation.ValidationFactory;

/**
 * Builds schema types as the host does, and validates through the factory.
 */
public class Types {

    public static Type builtIn(String name) {
        return new Type(new QName("http://www.w3.org/2001/XMLSchema", name), 16, null);
    }

    /**
     * The restricted type gets an unqualified name and the given base, with all its facets placed
     * in one facets extension.
     */
    public static Type restrict(String name, Type base, Facet... facets) {
        return withFacets(new Type(new QName(name), 16, base), facets);
    }

    public static Type list(Type itemType, Facet... facets) {
        // A list has no base type; its item type is stored in a separate extension next to its
        // facets.
        Type list = withFacets(new Type(new QName("list"), 17, null), facets);
        list.setExtension("SimpleTypeListExtension", new SimpleTypeListExtension(itemType));
        return list;
    }

    public static Type union(Type... members) {
        // A union gets its member types but no facets extension.
        Type union = new Type(new QName("union"), 18, null);
        union.setExtension("SimpleTypeUnionExtension", new SimpleTypeUnionExtension(members));
        return union;
    }

    private static Type withFacets(Type type, Facet[] facets) {
        SimpleTypeFacetsExtension extension = new SimpleTypeFacetsExtension();
        for (Facet facet : facets) {
            extension.addFacet(facet);
        }
        type.setExtension("SimpleTypeFacetsExtension", extension);
        return type;
    }

    public static boolean valid(Type type, String value) throws SchemaException {
        // Because each call uses a new context, the failing type recorded during validation cannot
        // be read from here.
        return validate(ValidationFactory.newInstance().newValidationContext(), type, value);
    }

    public static boolean validate(ValidationContext context, Type type, String value) throws SchemaException {
        return ValidationFactory.newInstance().newSimpleTypeValidator().validate(context, value, type);
    }
}
