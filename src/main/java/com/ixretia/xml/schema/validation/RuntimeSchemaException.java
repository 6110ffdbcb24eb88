package com.ixretia.xml.schema.validation;

import org.idoox.xml.schema.SchemaException;

/**
 * Encapsulates <strong>checked</strong> exception SchemaException thrown
 * on the SimpleTypeValidatorImpl.validateSimple() method via the forEachTypeInHierarchy() method.
 *
 */
public class RuntimeSchemaException extends RuntimeException {
   SchemaException reason;

   public SchemaException getReason() {
      return reason;
   }

   /**
    * Wraps the checked SchemaException so it can pass through TypeAction.doAction, which declares
    * none. validateDFS unwraps it and rethrows the original.
    */
   public RuntimeSchemaException(SchemaException e) {
      reason = e;
   }
}
