package org.ixretia.xml.schema.validation;

import java.util.Map;

/**
 * Holds the data of one validation, e.g. the type that made it fail.
 */
public interface ValidationContext {

   Map getContextData();

   /**
    * Drops the data of the last validation.
    */
   void clear();
}
