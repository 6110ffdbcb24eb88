/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: the item type of a list type.
 */
package org.idoox.xml.schema;

public class SimpleTypeListExtension {

    private final Type itemType;

    public SimpleTypeListExtension(Type itemType) {
        this.itemType = itemType;
    }

    public Type getItemType() {
        return itemType;
    }
}
