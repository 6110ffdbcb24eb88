/*
 * Pairs the Xerces ENTITY validator with the literal type name ENTITY.
 */
package com.ixretia.xml.schema.validation.datatypes;

/**
 * Implements the ENTITY datatype.
 */
public class EntityDV extends SimpleTypeDV
{
    public EntityDV()
    {
        super(new org.apache.xerces.impl.dv.xs.EntityDV(), "ENTITY");
    }
}
