/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a member element declaration.
 */
package org.idoox.xml.schema;

import javax.xml.namespace.QName;

public class Member implements RepeatableSchemaConstruct {

    private final QName name;
    private final int maxOccurs;
    private final boolean nillable;

    public Member(QName name, int maxOccurs, boolean nillable) {
        this.name = name;
        this.maxOccurs = maxOccurs;
        this.nillable = nillable;
    }

    public ConstructType getConstructType() {
        return ConstructType.MEMBER;
    }

    public QName getName() {
        return name;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    public boolean isNillable() {
        return nillable;
    }

    public String toString() {
        return "member " + name;
    }
}
