/*
 * Turns a facet's lexical value into the object that the facet validators compare against, and
 * caches it per facet and owning type. getFacetValue checks the cache and, on a miss, computes the
 * value through computeFacetValue and stores it. Bounds and enumerations are parsed as values of a
 * type, length and digit facets as integers, patterns as compiled expressions and whiteSpace as a
 * short code. Cached objects are shared across threads, so they must not change after they are
 * created.
 */
package com.ixretia.xml.schema.validation;

import com.ixretia.xml.schema.validation.datatypes.SimpleTypeHelper;
import com.ixretia.xml.schema.validation.regex.ParseException;
import com.ixretia.xml.schema.validation.regex.RegularExpression;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.SchemaException;
import org.idoox.xml.schema.Type;
import org.ixretia.xml.schema.validation.ValidationContext;

public class FacetHelper{

    /**
     * Two-level cache: each facet maps to a weak map from type to value. An entry can drop once
     * its type is no longer reachable elsewhere, while the outer map holds the facets strongly.
     */
    private static class FacetValueCache {
        private Map facet2Type2ValueMap = new HashMap(17);

        /**
         * Both methods synchronize on the cache instance, so the outer HashMap needs no locking of
         * its own.
         */
        public synchronized Object getValue(Facet facetKey, Type typeKey) {
            Map type2ValueMap = (Map) facet2Type2ValueMap.get(facetKey);
            if (type2ValueMap == null) {
                return null;
            }
            return type2ValueMap.get(typeKey);
        }

        public synchronized void putValue(Facet facetKey, Type typeKey, Object value) {
            Map type2ValueMap = (Map) facet2Type2ValueMap.get(facetKey);
            if (type2ValueMap == null) {
                facet2Type2ValueMap.put(facetKey, type2ValueMap = Collections.synchronizedMap(new WeakHashMap()));
            }
            type2ValueMap.put(typeKey, value);
        }
    }

    //note: object values must be thread safe (immutable) to maintain overall thread-safety

    private static FacetValueCache facetValueCache = new FacetValueCache();

    public static Object getFacetValue(Facet facet, Type enclosingType, ValidationContext context)
            throws SchemaException {

        Object retVal = facetValueCache.getValue(facet, enclosingType);

        // The lookup and the store are separate locked calls. Two threads that miss at the same
        // moment may both compute the value, and the later store replaces the earlier one.
        if (retVal == null) {
            facetValueCache.putValue(facet, enclosingType, retVal = computeFacetValue(facet, enclosingType, context));
        }

        return retVal;
    }

    private static Object computeFacetValue(Facet facet, Type ownerType, ValidationContext context)
            throws SchemaException {

        String facetName = facet.getName();
        String facetValue = facet.getValue();
        try {
            if (facetName.equals("minExclusive") ||
                    facetName.equals("maxExclusive") ||
                    facetName.equals("minInclusive") ||
                    facetName.equals("maxInclusive") ||
                    facetName.equals("enumeration")
                    ) {

                Type facetValueType = ownerType;
                Type rootType = SimpleTypeHelper.getRootTypeFor(ownerType);

                // Atomic roots parse the facet value with the owner's base type; list and union
                // roots parse it with the owner type itself.
                if (!SimpleTypeHelper.isSimpleTypeList(rootType) && !SimpleTypeHelper.isSimpleTypeUnion(rootType))
                    facetValueType = ownerType.getBaseType();

                return SimpleTypeHelper.getActualValue(facetValue, facetValueType, context);
            }
            else if (facetName.equals("totalDigits") ||
                    facetName.equals("fractionDigits") ||
                    facetName.equals("length") ||
                    facetName.equals("minLength") ||
                    facetName.equals("maxLength")
                    ) {

                //return semantic value of the integer type

                return SimpleTypeHelper.getActualAtomicValue(facetValue, "integer", context);
            }
            else if (facetName.equals("pattern")) {
                // A ParseException becomes InvalidDatatypeValueException, which the outer catch
                // then wraps into SchemaException.
                try {
                    return new RegularExpression(facetValue, "X");
                }
                catch (ParseException e) {
                    throw new InvalidDatatypeValueException("invalid content of pattern facet: '" + facetValue);
                }
            }
            else if (facetName.equals("whiteSpace")) {
                // The loop index is the returned code, so the order of WS_FACET_STRING must match
                // WS_PRESERVE, WS_REPLACE and WS_COLLAPSE. For example, "Collapse" matches index 2
                // regardless of case, which equals WS_COLLAPSE.
                for (short i = 0; i < WS_FACET_STRING.length; i++) {
                    if (facetValue.equalsIgnoreCase(WS_FACET_STRING[i])) {
                        return new Short(i);
                    }
                }
                throw new InvalidDatatypeValueException("whitespace facet should contain 'preserve', 'replace' or 'collapse' only");
            }
            else {
                // An unknown facet name throws IllegalStateException, which passes through the
                // catch below without being wrapped.
                throw new IllegalStateException("unsupported facet given");
            }
        }
        catch (InvalidDatatypeValueException e) {
            // Each InvalidDatatypeValueException from the branches above reaches callers as a
            // SchemaException, with the original as its cause.
            throw new SchemaException("invalid content of facet", e);
        }
    }

    public final static short WS_PRESERVE = 0;
    public final static short WS_REPLACE = 1;
    public final static short WS_COLLAPSE = 2;

    public final static String[] WS_FACET_STRING = {"preserve", "replace", "collapse"};

}
