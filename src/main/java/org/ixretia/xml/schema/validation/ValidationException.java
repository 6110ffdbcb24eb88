package org.ixretia.xml.schema.validation;

/**
 * Thrown when a value is not valid against its schema type, or the schema is wrong.
 */
public class ValidationException extends RuntimeException {

   /**
    * Unchecked, so callers need not declare it.
    */
   public ValidationException(String message) {
      super(message);
   }
}
