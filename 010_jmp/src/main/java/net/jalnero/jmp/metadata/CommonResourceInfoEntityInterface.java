/*
 * Contract for entities that carry an integer id, a name, a list of per-attribute change records,
 * one change operation for the entity as a whole, and a visited mark. The two unmarshal hooks take
 * the parent object plus a JaxbCustomParms, giving implementations access to the device name,
 * family and flag values held there.
 */
package net.jalnero.jmp.metadata;

import java.util.List;

import net.jalnero.jmp.cems.notificationMechanism.ChangeOperationEntry;

public interface CommonResourceInfoEntityInterface{
    public abstract void setId(int id);
    public abstract int getId();
    public abstract void setName(String name);
    public abstract String getName();
    public abstract void setAttributeChangeOperations(List<ChangeOperationEntry> attributeChangeOperations);
    public abstract List<ChangeOperationEntry> getAttributeChangeOperations();
    public abstract void setEntityChangeOperation(ChangeOperationEntry.ChangeOperation entityChangeOperation);
    public abstract ChangeOperationEntry.ChangeOperation getEntityChangeOperation();
    public abstract boolean isVisited();
    public abstract void setVisited( boolean visited );
    
    public abstract void beforeUnmarshal(Object parent, JaxbCustomParms parm);
    public abstract void afterUnmarshal(Object parent, JaxbCustomParms parm);
}
