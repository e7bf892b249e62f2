/*
 * Holds parsed patch operations as children of a root node. PatchParser fills the package-visible
 * root directly, and executors read the operations back in insertion order.
 */
package net.jalnero.patch.core.model;

public class PatchModel {
    
    HierarchicalPatchAttributeChange root =  new HierarchicalPatchAttributeChange(PatchKind.ROOT, null);
    
    public int getOperationsCount() {
        return root.children.size();
    }
    
    public AbstractPatchAttributeChange[] getOperations() {
        return root.children.toArray(new AbstractPatchAttributeChange[root.children.size()]);
    }
    
    

}
