/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: the serializers after the
 * current one.
 */
package org.idoox.wasp.serialization;

public class SerializationChain {

    private final XMLSerializer next;

    public SerializationChain(XMLSerializer next) {
        this.next = next;
    }

    /**
     * @return the next serializer, or null when it is not of that mechanism
     */
    public Object getNextSerializerAs(String mechanismType) {
        return mechanismType.equals(next.getMechanismType()) ? next : null;
    }
}
