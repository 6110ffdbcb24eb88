/*
 * Declares an abstract factory for the simple-type validation parts: error reports,
 * facet-to-validator mappings, validators and contexts. SimpleTypeValidatorImpl obtains one
 * through the inherited newInstance and casts it to this type.
 */
package com.ixretia.xml.schema.validation;

import org.ixretia.xml.schema.validation.SimpleTypeValidator;
import org.ixretia.xml.schema.validation.ValidationContext;
import org.ixretia.xml.schema.validation.ValidationFactory;
import org.ixretia.xml.schema.validation.ValidatorErrorReport;

public abstract class SimpleTypeValidationFactory extends ValidationFactory {
   public abstract ValidatorErrorReport newValidatorErrorReport();
   public abstract Facet2ValidatorMapping newFacet2ValidatorMapping();
   public abstract SimpleTypeValidator newSimpleTypeValidator();
   public abstract ValidationContext newValidationContext();
}
