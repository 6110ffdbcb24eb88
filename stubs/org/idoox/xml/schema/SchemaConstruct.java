/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a declaration in a schema,
 * such as an attribute or a member element.
 */
package org.idoox.xml.schema;

public interface SchemaConstruct {

    ConstructType getConstructType();

    final class ConstructType {
        public static final ConstructType ATTRIBUTE = new ConstructType("attribute");
        public static final ConstructType MEMBER = new ConstructType("member");

        private final String name;

        private ConstructType(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }
}
