/*
 * Serializable managed-object description of a job, holding the service name, operation,
 * arguments, method name, signature, argument values, return class, GUI name, details action, user
 * and enabled flag. Each instance owns a UniqueExternalID that the constructor tags with a service
 * and category. setId keeps the row id of that UniqueExternalID in step with id, and
 * getMappedEntityID reports it. JobManager.scheduleJob accepts this type together with a
 * ScheduleTO.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination="topic/CMPDatabaseChange")
public class JobTO extends AbstractManagedObject implements Serializable {
	
	int id;
	/**
	 * New jobs start enabled; the setter is named setIsEnabled rather than setEnabled.
	 */
	boolean isEnabled = true;
	String serviceName;
	String methodName;
	String[] signature;
	Serializable[] argValue;
	String returnClass;
	String operation;
	/**
	 * Backs getArguments and setArguments, and the three-argument constructor also sets it.
	 */
	Serializable msg;
    private String detailsActionURL;
	private String detailsActionType;
    private String user;
    private String guiName;
    
	
	
	/**
	 * uuid is initialized at its declaration further down, and field initializers run before a
	 * constructor body, so uuid is already non-null here.
	 */
	public JobTO(){
		uuid.setService("jobManager/remote");
        uuid.setCategory("Job");
	}
	/**
	 * Chains to the no-argument constructor so that the uuid tagging also applies to jobs built
	 * this way.
	 */
	public JobTO(String svcName, Serializable arg, String oper){
		this();
		serviceName = svcName;
		operation = oper;
		msg = arg;
	}

	public int getId() {
		return id;
	}
	/**
	 * Also copies the id into the uuid's row id; setting the field directly would leave the two
	 * out of step.
	 */
	public void setId(int id) {
		this.id = id;
		this.uuid.setRowId(id);
	}
	
	public boolean isEnabled() {
		return isEnabled;
	}
	
	public void setIsEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public String[] getSignature() {
		return signature;
	}
	public void setSignature(String[] signature) {
		this.signature = signature;
	}
	public Serializable[] getArgValue() {
		return argValue;
	}
	public void setArgValue(Serializable[] argValue) {
		this.argValue = argValue;
	}
	public String getReturnClass() {
		return returnClass;
	}
	public void setReturnClass(String returnClass) {
		this.returnClass = returnClass;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public Serializable getArguments(){
		return msg;
	}
	public void setArguments(Serializable arg){
		this.msg = arg;		
	}

	public String getGuiName() {
		return guiName;
	}
	public void setGuiName(String guiName) {
		this.guiName = guiName;
	}
	
    public String getDetailsActionURL()  {
        return detailsActionURL;
    }
    public void setDetailsActionURL(String detailsActionURL)  {
        this.detailsActionURL = detailsActionURL;
    }
    public String getDetailsActionType()  {
        return detailsActionType;
    }
    public void setDetailsActionType(String detailsActionType)  {
        this.detailsActionType = detailsActionType;
    }

    
    
    
    private String moid = null;
    /**
     * Replaced wholesale by setUUID, which drops the service, category and row id set earlier
     * unless the new object carries them.
     */
    private UniqueExternalID uuid = new UniqueExternalID();

    @Override
    public String getMOID() {
        return this.moid;
    }

    @Override
    public String getName() {
        return "JobTO";
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    @Override
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    public String getUser
            () {
        return user;
    }

    public void setUser
            (String user) {
        this.user = user;
    }
}
