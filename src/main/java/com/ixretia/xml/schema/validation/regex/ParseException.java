package com.ixretia.xml.schema.validation.regex;

/**
 * Thrown when a regular expression cannot be parsed.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        // Carries only the text of the engine's parse error.
        super(message);
    }
}
