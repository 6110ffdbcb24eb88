/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: the (de)serialization context,
 * moved by the host from one schema construct to the next.
 */
package org.idoox.wasp.serialization;

import org.idoox.xml.schema.SchemaConstruct;
import org.idoox.xml.schema.Type;

public class SchemaContext implements SerializationContext, DeserializationContext {

    private SchemaConstruct construct;
    private Type type;

    public void setCurrent(SchemaConstruct construct, Type type) {
        this.construct = construct;
        this.type = type;
    }

    public SchemaConstruct.ConstructType getCurrentConstructType() {
        return construct.getConstructType();
    }

    public Type getCurrentConstructSchemaType() {
        return type;
    }

    public SchemaConstruct getCurrentSchemaConstruct() {
        return construct;
    }
}
