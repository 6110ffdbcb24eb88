/*
 * Holds a fixed message plus a type and a detail object, which stay null until their setters are
 * called. toString gives back the message alone, so the type and detail never appear in it.
 */
package com.ixretia.xml.schema.validation;

import org.idoox.xml.schema.Type;
import org.ixretia.xml.schema.validation.ValidatorErrorReport;

public class ValidatorErrorReportImpl implements ValidatorErrorReport {

   private String message;

   private Type type;

   private Object detail;

   public ValidatorErrorReportImpl(String message) {
      this.message = message;
   }


   public String getMessage() {
      return message;
   }


   public Type getType() {
      return type;
   }


   public Object getDetail() {
      return detail;
   }


   public void setType(Type type) {
      this.type = type;
   }


   public void setDetail(Object detail) {
      this.detail = detail;
   }

   /**
   * @return string representation
   */
   public String toString() {
      return message;
   }

}
