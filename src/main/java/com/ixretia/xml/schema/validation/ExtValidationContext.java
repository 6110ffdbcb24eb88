/*
 * Joins ValidationContext and XercesValidationContext into one context type, which also hands out
 * a SimpleTypeValidator.
 */
package com.ixretia.xml.schema.validation;

import com.ixretia.xml.schema.validation.datatypes.XercesValidationContext;

import org.ixretia.xml.schema.validation.SimpleTypeValidator;
import org.ixretia.xml.schema.validation.ValidationContext;

public interface ExtValidationContext extends ValidationContext, XercesValidationContext {

    SimpleTypeValidator getSimpleTypeValidator();
}
