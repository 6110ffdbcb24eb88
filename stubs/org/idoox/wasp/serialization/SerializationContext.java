/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: where serialization is in the
 * schema.
 */
package org.idoox.wasp.serialization;

import org.idoox.xml.schema.SchemaConstruct;
import org.idoox.xml.schema.Type;

public interface SerializationContext {

    SchemaConstruct.ConstructType getCurrentConstructType();

    Type getCurrentConstructSchemaType();

    SchemaConstruct getCurrentSchemaConstruct();
}
