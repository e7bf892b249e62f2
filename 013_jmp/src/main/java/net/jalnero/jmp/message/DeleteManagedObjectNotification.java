/*
 * Notification for a deleted managed object, carrying its ManagedObjectMetaData and the object
 * under event "DeleteManagedObjectEvent". The selector "MOType" maps to the metadata category so
 * receivers can filter by object type.
 */
package net.jalnero.jmp.message;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class DeleteManagedObjectNotification
    extends ObjectNotification<ManagedObjectMetaData, AbstractManagedObject>
    implements Serializable {
	
	public DeleteManagedObjectNotification(ManagedObjectMetaData md, AbstractManagedObject mo) {
		super("DeleteManagedObjectEvent");
		this.setMetaData(md);
		this.setData(mo);
	}

	public DeleteManagedObjectNotification(int objectId, String category, String name,
	                                       AbstractManagedObject mo) {
		super("DeleteManagedObjectEvent");
		// Builds metadata from the parts and passes null for the fourth value, which the update
		// notification uses for the old name.
		ManagedObjectMetaData md = new ManagedObjectMetaData(objectId, category, name, null);
		this.setMetaData(md);
		this.setData(mo);
	}

	@Override
	public String toString() {
		StringBuffer retval = new StringBuffer();
		retval.append("[" + event + "]: ").append("category=" + getMetaData().getCategory()).append(", id=" + getMetaData().getId()).append(", name=" + getMetaData().getName());
		return retval.toString();
	}
	
	@Override
    public String getSelectorName()
    {
	    return "MOType";
    }
	
	@Override
    public Object getSelectorValue()
    {
	// Reads the field directly, so the metadata must be set before any filtering.
	return (this.metaData).category;
    }
	
}
