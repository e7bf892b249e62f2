package net.jalnero.jmp.cems.resourceModel;

/**
 * One match condition of a policy rule: a parameter, its operator (such as "equals") and its value.
 */
public class ConditionParam extends ConfigParam {
    /**
     * Compares param against value using this operator; both are inherited from ConfigParam.
     */
    private String op;

    public String getOp() { return op; }
    public void setOp(String op) { this.op = op; }
}
