/*
 * Immutable pair of an attribute name and its value. The patchers read the value as the XPath
 * selector taken from an operation's sel attribute.
 */
package net.jalnero.patch.core.model;

public class FilterCondition {
    protected final String attribute;
    protected final String value;
    
    public String getAttribute() {
        return attribute;
    }

    public String getValue() {
        return value;
    }

    public FilterCondition(String attribute, String value) {
        super();
        this.attribute = attribute;
        this.value = value;
    }
}
