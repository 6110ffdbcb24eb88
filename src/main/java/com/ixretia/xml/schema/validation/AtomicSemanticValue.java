/*
 * Semantic value of an atomic type that also reports its type name.
 */
package com.ixretia.xml.schema.validation;

public interface AtomicSemanticValue extends SemanticValue{

    String getTypeName();
}
