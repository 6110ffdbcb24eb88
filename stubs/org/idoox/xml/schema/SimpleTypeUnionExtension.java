/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: the member types of a union
 * type, in declared order.
 */
package org.idoox.xml.schema;

public class SimpleTypeUnionExtension {

    private final Type[] unionTypes;

    public SimpleTypeUnionExtension(Type[] unionTypes) {
        this.unionTypes = unionTypes;
    }

    public Type[] getUnionTypes() {
        return unionTypes;
    }
}
