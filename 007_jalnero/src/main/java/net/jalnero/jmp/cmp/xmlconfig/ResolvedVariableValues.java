/*
 * Serializable pair of a template variable and its resolved string values, held through plain
 * getters and setters with no checks.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;
import java.util.List;

/**
 * A template variable with the values resolved for it.
 */
public class ResolvedVariableValues implements Serializable {

    private static final long serialVersionUID = 1L;

    private XmlConfigVariable variable;
    private List<String> values;

    public XmlConfigVariable getVariable() {
        return variable;
    }

    public void setVariable(XmlConfigVariable variable) {
        this.variable = variable;
    }

    public List<String> getValues() {
        return values;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getValues.
     */
    public void setValues(List<String> values) {
        this.values = values;
    }
}
