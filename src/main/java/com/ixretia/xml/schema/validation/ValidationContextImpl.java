/*
 * Holds per-validation state in one HashMap keyed by small Integer constants: the active
 * SimpleTypeValidator, the set of checked facet names, the failing type and a normalized value.
 * The settings methods return fixed answers, with facet checking and normalization on and extra
 * checking off.
 */
package com.ixretia.xml.schema.validation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.ixretia.xml.schema.validation.SimpleTypeValidator;

public class ValidationContextImpl implements ExtValidationContext {

   /**
    * HashMap compares these keys by value, so another Integer from 5 to 8 put into the same map by
    * other code addresses the same entry.
    */
   private final static Integer SIMPLE_TYPE_VALIDATOR_KEY = new Integer(5);
   public final static Integer CHECKED_FACETS_KEY = new Integer(6);
   public final static Integer FAILING_TYPE_KEY = new Integer(7);
   public final static Integer NORMALIZED_VALUE_KEY = new Integer(8);

   Map ctxData;

   public ValidationContextImpl() {
      ctxData = new HashMap();
   }

   //////////////////////////////////////////////////////////////////////
   ///////////////////////// context info methods ///////////////////////
   //////////////////////////////////////////////////////////////////////

   public Map getContextData() {
      // Returns the live map rather than a copy, so SimpleTypeValidatorImpl's puts of the
      // checked-facets set and the failing type land directly in this context.
      return ctxData;
   }

   public void clear() {
      // Removes every entry, including the registered validator, so getSimpleTypeValidator returns
      // null until it is set again.
      ctxData.clear();
   }

   public SimpleTypeValidator getSimpleTypeValidator() {
      // Gives null when no validator has been registered, because HashMap.get finds no entry.
      return (SimpleTypeValidator)ctxData.get(SIMPLE_TYPE_VALIDATOR_KEY);
   }

   public void setSimpleTypeValidator(SimpleTypeValidator validator) {
      ctxData.put(SIMPLE_TYPE_VALIDATOR_KEY, validator);
   }

   //////////////////////////////////////////////////////////////////////
   ///////////////////////////// validation settings ////////////////////
   //////////////////////////////////////////////////////////////////////

   public boolean needFacetChecking() {
      return true;
   }

   public boolean needExtraChecking() {
      return false;
   }

   public boolean needToNormalize() {
      return true;
   }


   ///////////////////////////////////////////////////////
   ////////// ExtValidationContext methods ///////////////
   ///////////////////////////////////////////////////////

   public boolean isEntityDeclared(String name) {
      return true;
   }

   public boolean isEntityUnparsed(String name) {
      return true;
   }

   public boolean isIdDeclared(String name) {
      return true;
   }

   public void addId(String name) {
   }

   public void addIdRef(String name) {
   }

   public String getSymbol(String symbol) {
      return "fake";
   }

   public String getURI(String prefix) {
      if(prefix.equals("fake")) return "http://bla.ble.com/FAKE";
      else return null;
   }

   public boolean useNamespaces() {
      return true;
   }

   public Locale getLocale() {
      return Locale.getDefault();
   }

}
