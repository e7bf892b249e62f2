/*
 * Pairs one operation, add or delete, with the path of the node it applies to. Both values are
 * fixed when the action is constructed and can only be read afterwards.
 */
package net.jalnero.jmp.cmp.schema;

import java.io.Serializable;

public class SchemaTreeEditAction implements Serializable {

    /**
     * Each constant overrides toString, so it prints as lowercase "add" or "delete"; toString
     * below relies on this.
     */
    static public enum OperationType {
        ADD {
            @Override
            public String toString() {
                return "add";
            }
        },
        DELETE {
            @Override
            public String toString() {
                return "delete";
            }
        }
    }
    
    private static final long serialVersionUID = -5856775344461388059L;
    private OperationType operType;
    private String nodePath;
    
    /**
     * Cannot be called from other classes and leaves both fields null.
     */
    private SchemaTreeEditAction() { }

    public SchemaTreeEditAction(OperationType operType, String nodePath) {
        this.operType = operType;
        this.nodePath = nodePath;
    }

    public OperationType getOperType() {
        return operType;
    }

    public String getNodePath() {
        return nodePath;
    }

    @Override
    public String toString() {
        return "SchemaTreeEditAction [Operation Type=" + operType + ", " +
        		                     "Node Path=" + nodePath + "]";
    }

}
