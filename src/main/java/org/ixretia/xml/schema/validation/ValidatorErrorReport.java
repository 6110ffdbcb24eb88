package org.ixretia.xml.schema.validation;

/**
 * Report of a failed validation.
 */
public interface ValidatorErrorReport {
}
