/*
 * Serializable bean holding a rule definition's numeric id, its name and its template text; the
 * accessors store and return the values as given, with no checks, so any field may be null or left
 * at 0.
 */
package net.jalnero.jmp.cmp.rule;

import java.io.Serializable;

/**
 * A rule definition: its name and the template whose $variables a rule fills in.
 */
public class RuleDefinition implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String ruleDefName;
    private String template;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRuleDefName() {
        return ruleDefName;
    }

    public void setRuleDefName(String ruleDefName) {
        this.ruleDefName = ruleDefName;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
