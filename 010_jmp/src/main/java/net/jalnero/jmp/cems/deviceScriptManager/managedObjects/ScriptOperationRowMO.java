package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One script operation row: its rule type and rule string, and the other row values by name.
 */
public class ScriptOperationRowMO implements Serializable {
    private String ruleType;
    private String ruleString;
    /**
     * Created with the row, and there is no setter. Callers fill it through getParams, which
     * returns this same map.
     */
    private Map<String, String> params = new HashMap<String, String>();

    public String getRuleType() { return ruleType; }
    public void setRuleType(String ruleType) { this.ruleType = ruleType; }
    public String getRuleString() { return ruleString; }
    public void setRuleString(String ruleString) { this.ruleString = ruleString; }
    public Map<String, String> getParams() { return params; }
}
