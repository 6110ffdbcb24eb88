/*
 * Compares two atomic semantic values with the helper chosen by the first operand's base XML
 * Schema type, logging at debug level when the helper reports that the values cannot be ordered.
 */
package com.ixretia.xml.schema.validation;

import com.idoox.debug.Category;
import com.ixretia.xml.schema.validation.datatypes.SimpleTypeHelper;

public class OrderingComparator {

   private static Category category =
      Category.getCategory("com.ixretia.xml.schema.validation.OrderingComparator");

   public static int compare(AtomicSemanticValue op1, AtomicSemanticValue op2) {
      int retVal = SimpleTypeHelper.getHelperForBaseXMLSchemaType
         (op1.getTypeName()).compare(op1, op2);

      // 2 signals that the values cannot be ordered
      if (retVal == 2) {
         category.debug("could not establish the ordering: uncomparable values given");
      }

      return retVal;
   }
}
