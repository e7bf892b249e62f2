/*
 * Lists the four relation kinds, each printing as its own name, and maps a relation to the kind
 * seen from the other side.
 */
package net.jalnero.jmp.cems.resourceModel.annotation;

public enum RelationType {
    Many2Many ("Many2Many"),
    Many2One ("Many2One"),
    One2Many ("One2Many"),
    One2One ("One2One");
    
    private final String relation;
    RelationType(String relation) {
        this.relation = relation;
    }
    
    @Override 
    public String toString() {
        return relation;
    }
    
    /**
     * One2One and Many2Many come back unchanged.
     */
    public RelationType getReversRelation() {
        if (Many2One.equals(this))
            return One2Many;
        if (One2Many.equals(this))
            return Many2One;
        return this;
    }
};
