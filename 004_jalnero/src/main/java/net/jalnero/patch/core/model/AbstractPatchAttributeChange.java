/*
 * Base of one patch operation: it holds the operation kind, an XML name and the selector
 * condition. getElement returns null here, and subclasses override it to expose their DOM element.
 */
package net.jalnero.patch.core.model;

import org.w3c.dom.Node;

public class AbstractPatchAttributeChange {


    protected final PatchKind kind;
    protected final String xmlName;
    protected final FilterCondition condition;
    
    public PatchKind getKind() {
        return kind;
    }

    public AbstractPatchAttributeChange(PatchKind kind, String xmlName,
            FilterCondition condition) {
        super();
        this.kind = kind;
        this.xmlName = xmlName;
        this.condition = condition;
    }

    public FilterCondition getCondition() {
        return condition;
    }

    public Node getElement() {
        return null;
    }
    

}
