/*
 * Notification for an updated managed object under event "UpdateManagedObjectEvent". Unlike create
 * and delete, its part-wise constructor also records the object's previous name in the metadata.
 * It filters on "MOType" by category.
 */
package net.jalnero.jmp.message;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class UpdateManagedObjectNotification
    extends ObjectNotification<ManagedObjectMetaData, AbstractManagedObject>
    implements Serializable {

	public UpdateManagedObjectNotification(ManagedObjectMetaData md,
	                                       AbstractManagedObject mo) {
		super("UpdateManagedObjectEvent");
		this.setMetaData(md);
		this.setData(mo);
	}

	public UpdateManagedObjectNotification(int objectId, String category,
	                                       String name, String oldName,
	                                       AbstractManagedObject mo) {
		super("UpdateManagedObjectEvent");
		ManagedObjectMetaData md = new
		    ManagedObjectMetaData(objectId, category, name, oldName);
		this.setMetaData(md);
		this.setData(mo);
	}


    	@Override
    	public String getSelectorName()
    	{
	    return "MOType";
    	}
	
   	@Override
    	public Object getSelectorValue()
    	{
	    // Reads the category field directly, so metadata must be non-null when a receiver filters.
	    return (this.metaData).category;
    	}
	
}
