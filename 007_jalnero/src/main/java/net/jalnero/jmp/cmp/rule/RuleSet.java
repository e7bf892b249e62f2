/*
 * Serializable holder of a rule set's id and its rules; setRules keeps the very list it is given,
 * so later changes made through either reference show in both.
 */
package net.jalnero.jmp.cmp.rule;

import java.io.Serializable;
import java.util.List;

/**
 * An ordered set of rules.
 */
public class RuleSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private List<Rule> rules;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }
}
