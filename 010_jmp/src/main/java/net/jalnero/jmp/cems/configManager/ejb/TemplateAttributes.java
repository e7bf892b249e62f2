/*
 * A serializable holder for one property, a template variable's name, with a plain getter and
 * setter.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import java.io.Serializable;

/**
 * A variable of a configuration template.
 */
public class TemplateAttributes implements Serializable {
    private String variableName;

    public String getVariableName() { return variableName; }
    public void setVariableName(String variableName) { this.variableName = variableName; }
}
