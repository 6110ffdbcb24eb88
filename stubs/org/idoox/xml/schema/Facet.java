/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a constraining facet of a
 * simple type, one nested class for each XML Schema facet.
 */
package org.idoox.xml.schema;

public abstract class Facet {

    private final String name;
    private final String value;
    private final boolean fixed;

    Facet(String name, String value, boolean fixed) {
        this.name = name;
        this.value = value;
        this.fixed = fixed;
    }

    /**
     * @return the XML Schema name of the facet, e.g. "maxInclusive"
     */
    public String getName() {
        return name;
    }

    /**
     * @return the lexical value of the facet
     */
    public String getValue() {
        return value;
    }

    public boolean isFixed() {
        return fixed;
    }

    public String toString() {
        return name + "=\"" + value + "\"";
    }

    /** A facet that a derived type may not change when it is fixed. */
    public interface FixableFacet {
        boolean isFixed();
    }

    public static class Pattern extends Facet {
        public Pattern(String value) {
            super("pattern", value, false);
        }
    }

    public static class Enumeration extends Facet {
        public Enumeration(String value) {
            super("enumeration", value, false);
        }
    }

    public static class MinExclusive extends Facet implements FixableFacet {
        public MinExclusive(String value, boolean fixed) {
            super("minExclusive", value, fixed);
        }
    }

    public static class MaxExclusive extends Facet implements FixableFacet {
        public MaxExclusive(String value, boolean fixed) {
            super("maxExclusive", value, fixed);
        }
    }

    public static class MinInclusive extends Facet implements FixableFacet {
        public MinInclusive(String value, boolean fixed) {
            super("minInclusive", value, fixed);
        }
    }

    public static class MaxInclusive extends Facet implements FixableFacet {
        public MaxInclusive(String value, boolean fixed) {
            super("maxInclusive", value, fixed);
        }
    }

    public static class Length extends Facet implements FixableFacet {
        public Length(String value, boolean fixed) {
            super("length", value, fixed);
        }
    }

    public static class MinLength extends Facet implements FixableFacet {
        public MinLength(String value, boolean fixed) {
            super("minLength", value, fixed);
        }
    }

    public static class MaxLength extends Facet implements FixableFacet {
        public MaxLength(String value, boolean fixed) {
            super("maxLength", value, fixed);
        }
    }

    public static class WhiteSpace extends Facet implements FixableFacet {
        public WhiteSpace(String value, boolean fixed) {
            super("whiteSpace", value, fixed);
        }
    }

    public static class TotalDigits extends Facet implements FixableFacet {
        public TotalDigits(String value, boolean fixed) {
            super("totalDigits", value, fixed);
        }
    }

    public static class FractionDigits extends Facet implements FixableFacet {
        public FractionDigits(String value, boolean fixed) {
            super("fractionDigits", value, fixed);
        }
    }
}
