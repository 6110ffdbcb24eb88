/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: its debug log, handed on to
 * java.util.logging.
 */
package com.idoox.debug;

import java.util.logging.Logger;

public class Category {

    private final Logger logger;

    private Category(String name) {
        logger = Logger.getLogger(name);
    }

    public static Category getCategory(String name) {
        return new Category(name);
    }

    public void debug(String message) {
        logger.fine(message);
    }
}
