/*
 * Checks one value against one facet. Each validator receives the value both as lexical text and
 * as a parsed semantic value, plus the facet and its precomputed value in the form FacetHelper
 * produces. That form is a RegularExpression for pattern, an integer semantic value for length and
 * digit facets, and a typed semantic value for bounds and enumeration. Validators are either 'and'
 * or 'or' validators. The length and digit checks convert the integer facet value to an int, then
 * delegate to a type-specific helper that measures the value.
 */
package com.ixretia.xml.schema.validation;

import com.ixretia.xml.schema.validation.datatypes.IntegerDV;
import com.ixretia.xml.schema.validation.datatypes.SimpleTypeDV;
import com.ixretia.xml.schema.validation.datatypes.SimpleTypeHelper;
import com.ixretia.xml.schema.validation.regex.RegularExpression;

import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.SchemaException;
import org.ixretia.xml.schema.validation.ValidationContext;
import org.ixretia.xml.schema.validation.ValidatorErrorReport;

/**
 * Facet validators validates XML Schema simple types against restrictions given as facets.
 */
public abstract class FacetValidator{

    public abstract boolean validate(ValidationContext context, String lexicalValue, SemanticValue semanticValue,
                                     Facet facet, Object facetValue) throws SchemaException;

    public ValidatorErrorReport getErrorReport(ValidationContext context,
                                               String lexicalValue,
                                               SemanticValue semanticValue,
                                               Facet facet,
                                               Object facetValue)
    {
        // The default report quotes only the lexical value and the facet; no subclass here
        // overrides it.
        return new ValidatorErrorReportImpl("validation of value: '"+lexicalValue+"' against facet: "+facet +" failed");
    }

    /**
     * This method determines whether validator stands for an operation which semantics is in a composed facet scope 'and'
     * or 'or' semantics. This should give a hint for adequate dispatching when validating against several facets.
     *
     * @return if true then 'and' else 'or' semantic of the validator's operation in composed facets scope is implied
     */
    public abstract boolean isAndValidator();

    /**
     * These two bases fix isAndValidator, so concrete validators only need to implement validate.
     */
    public static abstract class AndValidator extends FacetValidator {
        public boolean isAndValidator() {
            return true;
        }
    }


    public static abstract class OrValidator extends FacetValidator {
        public boolean isAndValidator() {
            return false;
        }
    }


    /**
     * Note the mandatory impl of equals() for token values proper functionality.
     * It has to imply content & type
     */
    public static class Enumeration extends OrValidator{

        public boolean validate(ValidationContext context, String lexicalValue, SemanticValue semanticValue,
                                Facet facet, Object facetValue) throws SchemaException {
            // equals is called on the tested value with the facet value as its argument; a
            // mismatch returns false rather than throwing.
            return semanticValue.equals(facetValue);
        }
    }

    public static class Pattern extends OrValidator {
        public boolean validate(ValidationContext context, String lexicalValue, SemanticValue semanticValue,
                                Facet facet, Object facetValue) throws SchemaException {
            // Matches the lexical text, not the semantic value, so the pattern sees the input as
            // it was written.
            return ((RegularExpression)facetValue).matches(lexicalValue);
        }
    }

    public static class Ordering extends AndValidator {
        /**
         * Bit flags that the public relations combine; for instance, GREATER_OR_EQUAL_THAN is 4 |
         * 1 = 5.
         */
        private static final int EQUAL_FLAG = 1;
        private static final int LESS_THAN_FLAG = 2;
        private static final int GREATER_THAN_FLAG = 4;

        public static final int EQUALS = EQUAL_FLAG;
        public static final int LESS_THAN = LESS_THAN_FLAG;
        public static final int GREATER_THAN = GREATER_THAN_FLAG;
        public static final int GREATER_OR_EQUAL_THAN = GREATER_THAN_FLAG | EQUAL_FLAG;
        public static final int LESS_OR_EQUAL_THAN = LESS_THAN_FLAG | EQUAL_FLAG;

        private final int operation;

        public Ordering(int operation) {
            this.operation = operation;
        }

        public boolean validate(ValidationContext context, String lexicalValue, SemanticValue semanticValue,
                                Facet facet, Object facetValue) {

            // The result is read as -1, 0 or 1 for less, equal or greater, and 2 for incomparable.
            // Both arguments are cast to AtomicSemanticValue, so a non-atomic value raises
            // ClassCastException.
            int result = OrderingComparator.compare((AtomicSemanticValue) semanticValue, (AtomicSemanticValue) facetValue);

            //the values are incomparable
            if (result == 2) {
                return false;
            }

            // Each outcome passes only if its flag is set. With GREATER_OR_EQUAL_THAN (5), 0
            // passes through bit 1 and 1 passes through bit 4, while -1 fails because 5 & 2 is 0.
            return (result == 0 && (operation & EQUAL_FLAG) != 0) ||
                    (result == 1 && (operation & GREATER_THAN_FLAG) != 0) ||
                    (result == -1 && (operation & LESS_THAN_FLAG) != 0);
        }
    }

    //note: clients/validators must ensure that atomic list items validate against corresponding type
    
    protected abstract static class IntFacetContentValidator extends AndValidator{

        public boolean validate(ValidationContext context, String lexicalValue, SemanticValue semanticValue,
                                Facet facet, Object facetValue) throws SchemaException {

            // The facet value is turned into an int through the integer datatype helper before the
            // subclass check runs.
            int ifacetValue = ((IntegerDV)SimpleTypeHelper.getHelperForBaseXMLSchemaType("integer")).getIValue(facetValue);

            return validate(context, lexicalValue, semanticValue, getHelper(semanticValue), ifacetValue);
        }

        /**
         * Picks the datatype helper by the atomic value's type name, and yields null for a
         * non-atomic value.
         */
        protected SimpleTypeDV getHelper(SemanticValue semanticValue) {
            if (semanticValue instanceof AtomicSemanticValue) {
                return SimpleTypeHelper.getHelperForBaseXMLSchemaType(((AtomicSemanticValue) semanticValue).getTypeName());
            } else {
                return null;
            }
        }

        protected abstract boolean validate(ValidationContext context, String lexicalValue, SemanticValue semanticValue,
                                            SimpleTypeDV helper, int iFacetValue) throws SchemaException;
    }


    public static class AtomicLengthComparator extends IntFacetContentValidator{
        private final int relation;

        public AtomicLengthComparator(int relation){
            this.relation = relation;
        }

        public boolean validate(ValidationContext context, String lexicalValue, SemanticValue semanticValue,
                                SimpleTypeDV helper, int iFacetValue) throws SchemaException {

            // diff is the value's length as measured by the helper, minus the facet limit. For
            // example, maxLength 5 (LESS_OR_EQUAL_THAN, 3) with a length of 7 gives diff 2, and 3
            // & 4 is 0, so the check fails.
            int diff = helper.getDataLength(semanticValue) - iFacetValue;

            return    (diff < 0 && ((relation & Ordering.LESS_THAN_FLAG) != 0))
                           || (diff > 0 && ((relation & Ordering.GREATER_THAN_FLAG) != 0))
                           || (diff == 0 && ((relation & Ordering.EQUAL_FLAG) != 0));
        }
    }

    public static class ListLengthComparator extends IntFacetContentValidator{
        private final int relation;

        public ListLengthComparator(int relation){
            this.relation = relation;
        }

        /**
         * Always returns the list helper, so the length comes from that helper whatever the
         * value's own type is.
         */
        protected SimpleTypeDV getHelper(SemanticValue semanticValue){
            return SimpleTypeHelper.getListHelper();
        }

        public boolean validate(ValidationContext context, String lexicalValue, SemanticValue semanticValue,
                                SimpleTypeDV helper, int iFacetValue) throws SchemaException {

            int diff = helper.getDataLength(semanticValue) - iFacetValue;

            return    (diff < 0 && ((relation & Ordering.LESS_THAN_FLAG) != 0))
                           || (diff > 0 && ((relation & Ordering.GREATER_THAN_FLAG) != 0))
                           || (diff == 0 && ((relation & Ordering.EQUAL_FLAG) != 0));
        }
    }


    /** Dummy validator which always returns true.*/
    public static class DummyValidator extends AndValidator{

        public boolean validate(ValidationContext context, String lexicalValue, SemanticValue semanticValue,
                                Facet facet, Object facetValue) throws SchemaException {

            return true;
        }
    }

    /**
     * Inherits DummyValidator's unconditional true, so a whiteSpace facet never rejects a value.
     */
    public static class WhiteSpace extends DummyValidator{
        //note: the whitespace facet does not need any validation at all
    }


    public static class TotalDigits extends IntFacetContentValidator{

        public boolean validate(ValidationContext context, String lexicalValue, SemanticValue semanticValue,
                                SimpleTypeDV helper, int iFacetValue) throws SchemaException {

            // Passes when the helper's digit count is at most the facet value; for example, a
            // count of 6 against totalDigits 5 fails.
            return helper.getTotalDigits(semanticValue) <= iFacetValue;
        }
    }

    public static class FractionDigits extends IntFacetContentValidator{

        public boolean validate(ValidationContext context, String lexicalValue, SemanticValue semanticValue,
                                SimpleTypeDV helper, int iFacetValue) throws SchemaException {

            // Same rule for the fraction digits counted by the helper; a count equal to the limit
            // passes.
            return helper.getFractionDigits(semanticValue) <= iFacetValue;
        }
    }
}
