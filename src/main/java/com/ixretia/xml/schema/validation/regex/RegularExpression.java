package com.ixretia.xml.schema.validation.regex;

/**
 * Compiled regular expression; the option "X" selects XML Schema regex syntax. The matching is
 * done by the Xerces regex engine.
 */
public class RegularExpression {

    private final org.apache.xerces.impl.xpath.regex.RegularExpression regex;

    public RegularExpression(String regex, String options) throws ParseException {
        try {
            // The options go to the engine as given. "X" selects XML Schema syntax.
            this.regex = new org.apache.xerces.impl.xpath.regex.RegularExpression(regex, options);
        }
        catch (org.apache.xerces.impl.xpath.regex.ParseException e) {
            // Only the message carries over; the engine's exception is not kept as the cause.
            throw new ParseException(e.getMessage());
        }
    }

    /**
     * @return true when the whole text matches
     */
    public boolean matches(String text) {
        // A match inside the text is not enough.
        return regex.matches(text);
    }
}
