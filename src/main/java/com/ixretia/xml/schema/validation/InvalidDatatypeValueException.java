/*
 * Carries a datatype error with an optional offending type, lexical value, message or two-element
 * argument array, and builds its text in toString.
 */
package com.ixretia.xml.schema.validation;

import org.idoox.xml.schema.Type;

public class InvalidDatatypeValueException extends Exception{

    Type type;
    String value;
    String message;

    Object[] args;



    public InvalidDatatypeValueException(Type type, String value){
        this.type = type;
        this.value = value;
    }

    public InvalidDatatypeValueException(String message, Type type, String value){
        this(type,value);

        this.message = message;
    }

    public InvalidDatatypeValueException(String message){

        this.message = message;
    }

    public InvalidDatatypeValueException(String defaultMsg, Object[] args){

        this.args = args;
    }

    public Type getType(){
        return type;
    }

    public String getValue(){
        return value;
    }

    /**
     * Precedence is exactly two args, then message, then a text built from value and type. No
     * constructor passes text to Exception, so getMessage returns null.
     */
    public String toString(){

        if (args != null && (args.length == 2))
            return "invalid value: '" + args[0] + "' given as content of type "+args[1];


        return (message != null) ? message : "Invalid value given: "+value+"should be of type: "+type;
    }
}
