/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: the deserializers after the
 * current one.
 */
package org.idoox.wasp.serialization;

public class DeserializationChain {

    private final XMLDeserializer next;

    public DeserializationChain(XMLDeserializer next) {
        this.next = next;
    }

    /**
     * @return the next deserializer, or null when it is not of that mechanism
     */
    public Object getNextDeserializerAs(String mechanismType) {
        return mechanismType.equals(next.getMechanismType()) ? next : null;
    }
}
