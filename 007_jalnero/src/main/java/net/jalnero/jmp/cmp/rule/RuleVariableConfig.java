package net.jalnero.jmp.cmp.rule;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * The value configured for one variable of a rule, with the validation error found for it, if
 * any.
 */
public class RuleVariableConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String variableName;
    private String config;
    /**
     * Stays null unless a validation error was set for this variable's config.
     */
    private String error;

    /**
     * JAXB writes the variable name as the XML attribute "name" rather than as an element.
     */
    @XmlAttribute(name = "name")
    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
