/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a declaration that may occur
 * more than once.
 */
package org.idoox.xml.schema;

public interface RepeatableSchemaConstruct extends SchemaConstruct {

    /**
     * @return the most occurrences allowed, -1 for unbounded
     */
    int getMaxOccurs();
}
