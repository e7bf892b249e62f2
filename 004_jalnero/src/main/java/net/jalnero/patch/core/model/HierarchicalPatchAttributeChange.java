/*
 * Patch operation backed by a DOM element from the patch document, with a list of child
 * operations. PatchModel uses one as its root, and PatchParser adds one per operation element.
 */
package net.jalnero.patch.core.model;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class HierarchicalPatchAttributeChange extends AbstractPatchAttributeChange {
    
    private Element element;
    
    public HierarchicalPatchAttributeChange(PatchKind kind, String xmlName, FilterCondition condition) {
        super(kind, xmlName, condition);
    }

    
    @Override
    public Element getElement() {
        return element;
    }

    public HierarchicalPatchAttributeChange(PatchKind kind, Element el) {
        // A null element gives the name "root" and a null condition, as PatchModel's root does.
        // Otherwise the condition holds the element's sel attribute, so sel="/a/b" gives
        // FilterCondition("sel", "/a/b").
        super(kind,el != null?el.getNodeName():"root",el != null?new FilterCondition("sel",el.getAttribute("sel")):null);
        element = el;
    }

    protected ArrayList<AbstractPatchAttributeChange> children = new ArrayList<AbstractPatchAttributeChange>();

    public ArrayList<AbstractPatchAttributeChange> getChildren() {
        return children;
    }
    

}
