/*
 * Checks a lexical value against an XML Schema simple type. The three-argument validate first
 * parses the string into a SemanticValue through SimpleTypeHelper. validateDFS then walks the
 * type's hierarchy and, for each type that is not a basic built-in atomic type, dispatches to
 * union, list or atomic checks; lists recurse into validateDFS for each item. Facet checks go
 * through the FacetValidator that the Facet2ValidatorMapping picks for each type and facet. The
 * ValidationContext carries shared state between these steps: this validator, the set of facet
 * names already checked in the current walk, and the type that failed.
 */
package com.ixretia.xml.schema.validation;

import com.ixretia.xml.schema.validation.datatypes.ListDV;
import com.ixretia.xml.schema.validation.datatypes.SimpleTypeHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.idoox.xml.schema.Facet;
import org.idoox.xml.schema.SchemaException;
import org.idoox.xml.schema.SimpleTypeFacetsExtension;
import org.idoox.xml.schema.SimpleTypeListExtension;
import org.idoox.xml.schema.Type;
import org.ixretia.xml.schema.validation.SimpleTypeValidator;
import org.ixretia.xml.schema.validation.ValidationContext;
import org.ixretia.xml.schema.validation.ValidatorErrorReport;

public class SimpleTypeValidatorImpl implements SimpleTypeValidator {

   /**
    * Picks the FacetValidator for a given type and facet in validateFacets; it is set once, in the
    * constructor.
    */
   private Facet2ValidatorMapping mapping;

   //////////////////////////////////////////////////////////////////////
   ////////////////////////////// Constructors //////////////////////////
   //////////////////////////////////////////////////////////////////////

   public SimpleTypeValidatorImpl() {
      // The factory comes from the inherited newInstance and must be a
      // SimpleTypeValidationFactory, because it is cast before the facet mapping is created.
      SimpleTypeValidationFactory factory =
         (SimpleTypeValidationFactory)SimpleTypeValidationFactory.newInstance();
      mapping = factory.newFacet2ValidatorMapping();
   }


   //////////////////////////////////////////////////////////////////////
   /////////////////////// validation methods ///////////////////////////
   //////////////////////////////////////////////////////////////////////

   public boolean validate(ValidationContext context, String lexicalValue,
                           Type xmlSchemaType)
      throws SchemaException {

      SemanticValue semanticValue;
      // The cast means context must be a ValidationContextImpl. A parse failure, signalled by
      // InvalidDatatypeValueException, makes the value invalid and returns false without walking
      // the hierarchy.
      try {
         ((ValidationContextImpl)context).setSimpleTypeValidator(this);
         semanticValue = SimpleTypeHelper.getActualValue(lexicalValue, xmlSchemaType,
                                         context);
      }
      catch (InvalidDatatypeValueException e) {//TODO:should we propagate this cause
         return false;
      }

      // A union type whose value parsed is accepted here without a hierarchy walk or any facet
      // check.
      if(SimpleTypeHelper.isSimpleTypeUnion(xmlSchemaType))
         return true;
      else return validateDFS(context, lexicalValue, semanticValue,
         xmlSchemaType);
   }

   public boolean validate(ValidationContext context, String lexicalValue,
                           SemanticValue deserializedValue, Type xmlSchemaType)
      throws SchemaException {
      // Skips parsing and skips registering this validator in the context, going straight to the
      // hierarchy walk with the given value.
      return validateDFS(context, lexicalValue, deserializedValue,
         xmlSchemaType);
   }

   protected boolean validateDFS(final ValidationContext context, final String lexicalValue,
                                 final SemanticValue deserializedValue, Type xmlSchemaType)
      throws SchemaException {
      try {
         // Each walk starts with a fresh, empty set under CHECKED_FACETS_KEY, replacing any set
         // already in the context. validateFacets reads and fills this set, so the put must come
         // before any facet check. A nested call from validateList replaces the set as well.
         context.getContextData().put(ValidationContextImpl.CHECKED_FACETS_KEY,
            new HashSet());
         
         // The anonymous TypeAction returns null for a type that passes or is skipped, and returns
         // the type itself when it fails; forEachTypeInHierarchy decides how these results become
         // the boolean.
         return (SimpleTypeHelper.forEachTypeInHierarchy(xmlSchemaType, new SimpleTypeHelper.TypeAction() {
            public Object doAction(Type type) {
               // Basic built-in atomic types get no check of their own here and count as passing.
               if (!SimpleTypeHelper.isBasicAtomicXMLSchemaType(type))
                  try {
                     if (validateSimple(context, lexicalValue, deserializedValue, type)) {
                        return null;
                     }
                     else {
                        // The failing type is stored under FAILING_TYPE_KEY, so code holding the
                        // context can find which type in the hierarchy rejected the value.
                        context.getContextData().put(ValidationContextImpl.FAILING_TYPE_KEY, type);
                        return type;
                     }
                  }
                  catch (SchemaException e) {
                     // doAction cannot declare the checked SchemaException, so it leaves the walk
                     // wrapped in RuntimeSchemaException and is unwrapped below.
                     throw new RuntimeSchemaException(e);
                  }
               return null;
            }
         }, null) );
      }
      catch(RuntimeSchemaException e) {
         // Rethrows the original SchemaException, so callers see the declared checked type rather
         // than the wrapper.
         throw e.getReason();
      }
   }

   /**
    * Valid for types:
    * String, boolean, decimal, float, double, duration, dateTime, time,
    * date, gYearMonth, gYear, gMonthDay, gDay, gMonth
    * hexBinary, base64Binary.
    * @return true if semantic value of given String lexical
    * value is valid against given XMLSchemaType without any predefined
    * hierarchy.
    * @throws SchemaException when some schema constraint is violated
    */
   private boolean validateSimple(ValidationContext context, String lexicalValue,
                                  SemanticValue deserializedValue, Type xmlSchemaType)
      throws SchemaException {

      // A null type has nothing to check and counts as valid.
      if (xmlSchemaType == null) {
         return true;
      }

      if (SimpleTypeHelper.isSimpleTypeUnion(xmlSchemaType))
         return validateUnion(context, lexicalValue, deserializedValue, xmlSchemaType);
      if (SimpleTypeHelper.isSimpleTypeList(xmlSchemaType))
         return validateList(context, lexicalValue, deserializedValue, xmlSchemaType);

      return validateAtomic(context, lexicalValue, deserializedValue, xmlSchemaType);
   }

   /**
    * Validate simple Atomic XMLSchemaType. The point is that XMLSchemaType parameter
    * is not list or union.
    */
   private boolean validateAtomic(ValidationContext context,
                                  String lexicalValue,
                                  SemanticValue deserializedValue,
                                  Type xmlSchemaType
                                  )
      throws SchemaException {

      // Only facets held in the SimpleTypeFacetsExtension are checked; a type without that
      // extension is valid at this level.
      SimpleTypeFacetsExtension extension = (SimpleTypeFacetsExtension)
         xmlSchemaType.getExtension("SimpleTypeFacetsExtension");

      //checking by facets from extension
      if (extension != null) {
         if (!validateFacets(extension, context,
                             lexicalValue, deserializedValue, xmlSchemaType))
         {
            return false;
         }
      }

      return true;
   }

   /**
    * Common validation of List. List is simple type but can contain various items of various
    * simple types.
    * @param context validation context
    * @param lexicalValue string representation of list value
    * @param listXMLSchemaType list
    * @return true, when value is valid, false othervise
    * @throws SchemaException
    */
   private boolean validateList(ValidationContext context,
                                String lexicalValue,
                                SemanticValue deserializedValue,
                                Type listXMLSchemaType)
      throws SchemaException {

      SimpleTypeFacetsExtension fextension = (SimpleTypeFacetsExtension)
         listXMLSchemaType.getExtension("SimpleTypeFacetsExtension");
      if (fextension != null) {
         // The list's own facets apply to the whole value and are checked before any item, so a
         // failure here returns false without looking at the items.
         if (!validateFacets(fextension, context,
                             lexicalValue, deserializedValue, listXMLSchemaType))
         {
            return false;
         }
      }
      ListDV ldv = SimpleTypeHelper.getListHelper();
      SimpleTypeListExtension lextension = (SimpleTypeListExtension)
         listXMLSchemaType.getExtension("SimpleTypeListExtension");
      // The list extension must be present, since its item type is read without a null check.
      // Every item is checked against this one type.
      Type itemType = lextension.getItemType();
      int itemCount = ldv.getDataLength(deserializedValue);

      // Tokens are split on the space character only. StringTokenizer skips empty tokens, so runs
      // of spaces act as one separator, while tabs or newlines stay inside a token. The loop takes
      // one token per item, so the lexical value needs at least itemCount tokens or nextToken
      // throws NoSuchElementException. For "1 2 3" with three items, element 0 pairs with "1",
      // element 1 with "2" and element 2 with "3".
      StringTokenizer tok = new StringTokenizer(lexicalValue," ");
      for (int i=0; i<itemCount; i++) {
         SemanticValue listElement = ldv.getElementAt(deserializedValue, i);
         String token = tok.nextToken();

         // Each item gets a full hierarchy walk of the item type, which also resets the
         // checked-facets set in the context; the first failing item ends the check.
         if (!validateDFS(context, token, listElement, itemType))
            return false;
      }
      return true;
   }

   /**
    * Common facet validation. Shared with list, atomic..
    */
   private boolean validateFacets(SimpleTypeFacetsExtension fextension,
                                  ValidationContext context,
                                  String lexicalValue,
                                  SemanticValue deserializedValue,
                                  Type type)
      throws SchemaException {

      for (Iterator ftypeIterator = fextension.getFacetCategories().iterator();
           ftypeIterator.hasNext(); ) {
         String facetType = (String) ftypeIterator.next();

         Iterator facetIterator = fextension.getFacets(facetType).iterator();
         // Facets are grouped by category. The first facet is taken without hasNext, so each
         // category needs at least one facet, and the validator chosen for it is reused for the
         // rest of that category.
         Facet facet = (Facet) facetIterator.next();

         //get proper validator according to baseType and facetName
         FacetValidator validator = mapping.getFacetValidator(type, facet);

         // The validator's and-flag decides how several facets of one category combine: all must
         // pass when it is set, and at least one must pass when it is not.
         boolean andValidator = validator.isAndValidator();

         // Each pass handles the current facet. Take facets A and B. With the and-flag set: A
         // passes, so B is taken; B passes with no facet left, so the loop breaks and the category
         // passes. A failure of either facet returns false at once. With the flag clear: if A
         // passes, the loop breaks at once. If A fails, B is taken, and if B also fails with no
         // facet left, the method returns false.
         while (true) {
            boolean valResult = true;

            boolean checkFacet;

            //avoid checking on the duplicity of fixed facets
            if(facet instanceof Facet.FixableFacet) {
               Facet.FixableFacet ff = (Facet.FixableFacet)facet;
               // The set under CHECKED_FACETS_KEY, put there by validateDFS, must be present. It
               // holds the names of fixable facets already met in this walk. A fixable facet with
               // a new name is checked and recorded. One whose name was already seen is checked
               // again only when it is fixed and skipped otherwise; a skipped facet leaves
               // valResult true, so it counts as passing.
               Set checkedFacets = (Set)context.getContextData().get(
                  ValidationContextImpl.CHECKED_FACETS_KEY);

               if(checkedFacets.contains(facet.getName())) {
                  if(ff.isFixed())
                     checkFacet = true;
                  else
                     checkFacet = false;
               }
               else {
                  checkFacet = true;
                  checkedFacets.add(facet.getName());
               }
            }
            else
               checkFacet = true;

            //invoke validation only when the check is required
            if(checkFacet) {
               //invoke validator
               valResult = validator.validate(context, lexicalValue, deserializedValue, facet,
                                              FacetHelper.getFacetValue(facet,type, context));
            }

            //break cycle when no other validations should occur
            if (andValidator || !valResult) {
               //andValidator && !valResult => any facet of the same type
               //must be valid if we want to give thumbs up
               if (andValidator && !valResult) {
                  return false;
               }

               // Moves to the next facet of the same category, either to keep checking all of them
               // or to try another one after a failure.
               if (facetIterator.hasNext()) {
                  facet = (Facet) facetIterator.next();
                  continue;
               }
            } //end if
            if (!valResult) {
               return false;
            } //end if

            // Reached when the current facet passed and either the and-flag is clear or no facet
            // is left, so the category passes and the outer loop moves on.
            break; //do not bother with other facets

         } //end inner loop

      } //end outer for
      // Every category passed, or the extension listed none.
      return true;
   }

   private boolean validateUnion(ValidationContext context,
                                 String lexicalValue,
                                 Object deserializedValue,
                                 Type xmlSchemaType
                                 ) {
      return true;
   }


   //////////////////////////////////////////////////////////////////////
   ///////////////////////// getErrorReport methods /////////////////////
   //////////////////////////////////////////////////////////////////////

   public ValidatorErrorReport getErrorReport(ValidationContext context,
                                              String lexicalValue,
                                              Type xmlSchemaType) {
      return null;
   }

}
