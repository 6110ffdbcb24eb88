/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: the configuration it hands to
 * a plug-in's init.
 */
package org.idoox.config;

public interface Configurable {
}
