package com.ixretia.xml.schema.validation;

/**
 *   Interface to access semantic value of simple types.
 *
 */
public interface SemanticValue {
}
