package org.ixretia.xml.schema.validation;

/**
 * Creates validators and validation contexts. The factory class is named by the system
 * property of this class's name, by default the simple type validation factory.
 */
public abstract class ValidationFactory {

   private static final String DEFAULT_FACTORY =
      "com.ixretia.xml.schema.validation.SimpleTypeValidationFactoryImpl";

   public static ValidationFactory newInstance() {
      // The property key is this class's fully qualified name.
      String className = System.getProperty(ValidationFactory.class.getName(), DEFAULT_FACTORY);
      try {
         // The named class needs an accessible no-argument constructor.
         return (ValidationFactory)Class.forName(className).getDeclaredConstructor().newInstance();
      }
      catch (Exception e) {
         // Every failure, a class that is not a ValidationFactory included, becomes a
         // ValidationException.
         throw new ValidationException("cannot create validation factory " + className + ": " + e);
      }
   }

   public abstract SimpleTypeValidator newSimpleTypeValidator();

   public abstract ValidationContext newValidationContext();
}
