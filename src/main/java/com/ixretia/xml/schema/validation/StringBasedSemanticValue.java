package com.ixretia.xml.schema.validation;

/**
 * Semantic value whose content is the string itself, as for string and anySimpleType. Two values
 * are equal when both content and type name are.
 */
public abstract class StringBasedSemanticValue implements AtomicSemanticValue {

    private final String content;

    public StringBasedSemanticValue(String content) {
        this.content = content;
    }

    public boolean equals(Object o) {
        if (!(o instanceof StringBasedSemanticValue)) {
            return false;
        }
        StringBasedSemanticValue other = (StringBasedSemanticValue) o;
        // The type name is compared too, so equal strings of two different types are unequal.
        return content.equals(other.content) && getTypeName().equals(other.getTypeName());
    }

    public int hashCode() {
        // Built from the same two fields as equals. The content must not be null, since both
        // methods dereference it.
        return 31 * content.hashCode() + getTypeName().hashCode();
    }

    public String toString() {
        return content;
    }
}
