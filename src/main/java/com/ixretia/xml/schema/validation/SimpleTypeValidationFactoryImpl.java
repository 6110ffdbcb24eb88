package com.ixretia.xml.schema.validation;

import org.ixretia.xml.schema.validation.SimpleTypeValidator;
import org.ixretia.xml.schema.validation.ValidationContext;
import org.ixretia.xml.schema.validation.ValidatorErrorReport;

public class SimpleTypeValidationFactoryImpl extends SimpleTypeValidationFactory {
   /**
    *   Creates instance of ValidatorErrorReport.
    *
    * @return instance of ValidatorErrorReport.
    */
   public ValidatorErrorReport newValidatorErrorReport() {
      // The message starts empty, and type and detail stay null until they are set.
      return new ValidatorErrorReportImpl("");
   }

   /**
    *   Creates new instance of Facet2ValidatorMapping class
    * @return instance of Facet2ValidatorMapping
    */
   public Facet2ValidatorMapping newFacet2ValidatorMapping() {
      return new Facet2ValidatorMappingImpl();
   }

   /**
    *   Creates new instance of SimpleTypeValidator class
    * @return instance of SimpleTypeValidator class
    */
   public SimpleTypeValidator newSimpleTypeValidator() {
      return new SimpleTypeValidatorImpl();

   }

   /**
    *   Creates new instance of ValidationContext
    * @return instance of ValidationContext
    */
   public ValidationContext newValidationContext() {
      // Each call returns a new context with empty data, so no state is carried over from an
      // earlier validation.
      return new ValidationContextImpl();
   }

}
