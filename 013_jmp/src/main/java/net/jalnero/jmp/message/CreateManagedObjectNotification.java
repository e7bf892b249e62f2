/*
 * Notification for a created managed object, holding its ManagedObjectMetaData and the object
 * under the event name "CreateManagedObjectEvent", and filterable on the selector "MOType", whose
 * value is the metadata's category.
 */
package net.jalnero.jmp.message;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class CreateManagedObjectNotification
    extends ObjectNotification<ManagedObjectMetaData, AbstractManagedObject>
    implements Serializable 
{
	
	
	public CreateManagedObjectNotification(ManagedObjectMetaData md, AbstractManagedObject mo) {
		super("CreateManagedObjectEvent");
		this.setMetaData(md);
		this.setData(mo);
	}

	public CreateManagedObjectNotification(int objectId, String category,
	                                       String name, AbstractManagedObject mo) {
		super("CreateManagedObjectEvent");
		// The fourth argument, which the update notification fills with the old name, is left null
		// here.
		ManagedObjectMetaData md = new ManagedObjectMetaData(objectId, category, name, null);
		this.setMetaData(md);
		this.setData(mo);
	}

	
	@Override
	public String toString() {
		StringBuffer retval = new StringBuffer();
		// Needs metadata set, and yields for example "[CreateManagedObjectEvent]: category=POP,
		// id=3, name=a".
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
	return (this.metaData).category;
    }
	
}
