package org.ixretia.xml.schema.validation;

import org.idoox.xml.schema.SchemaException;
import org.idoox.xml.schema.Type;

/**
 * Validates lexical values against XML Schema simple types.
 */
public interface SimpleTypeValidator {

   /**
    * @return true when the lexical value is valid against the given simple type
    * @throws SchemaException when the schema itself is wrong, e.g. a facet not allowed on the type
    */
   boolean validate(ValidationContext context, String lexicalValue, Type xmlSchemaType)
      throws SchemaException;
}
