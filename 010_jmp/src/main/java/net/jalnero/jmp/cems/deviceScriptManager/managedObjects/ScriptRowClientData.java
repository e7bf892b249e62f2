/*
 * Holds one client-filled script row as plain fields; nothing here ties scriptName to scriptMO or
 * checks the parameter list against the script.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.util.List;

/**
 * One script row of a script bundle as the client fills it: the script, its parameters and its rule.
 */
public class ScriptRowClientData implements Serializable {
    /**
     * Primitive int, so a row never given an id reads as 0.
     */
    private int rowId;
    private String scriptName;
    /**
     * The setter keeps the caller's list object, so later changes to that list show through
     * getScriptParameters.
     */
    private List<String> scriptParameters;
    private String ruleString;
    private ScriptMO scriptMO;

    public int getRowId() { return rowId; }
    public void setRowId(int rowId) { this.rowId = rowId; }
    public String getScriptName() { return scriptName; }
    public void setScriptName(String scriptName) { this.scriptName = scriptName; }
    public List<String> getScriptParameters() { return scriptParameters; }
    public void setScriptParameters(List<String> scriptParameters) { this.scriptParameters = scriptParameters; }
    public String getRuleString() { return ruleString; }
    public void setRuleString(String ruleString) { this.ruleString = ruleString; }
    public ScriptMO getScriptMO() { return scriptMO; }
    public void setScriptMO(ScriptMO scriptMO) { this.scriptMO = scriptMO; }
}
