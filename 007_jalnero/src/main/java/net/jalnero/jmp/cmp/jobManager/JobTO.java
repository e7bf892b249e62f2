/*
 * Carries the definition of a scheduled job: which service and operation to invoke, with either
 * one argument object or a method name with signature and argument arrays, plus UI links,
 * parameter data and user. It also acts as a managed object whose single external id is built in
 * the no-arg constructor and kept in step with the row id by setId. The @JmpNotification
 * annotation ties changes to this type to the database-change topic.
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

	
	/**
	 * Database row id; setId also copies it into the external id so the two stay equal.
	 */
	int id;
	
	/**
	 * New jobs start enabled until setIsEnabled(false) is called.
	 */
	boolean isEnabled = true;

	String serviceName; // the service name
	String methodName; // the method name
	String[] signature; // the parameter type
	Serializable[] argValue; // the parameter value
	String returnClass; // the return type
	String operation;
	Serializable msg;

	private String detailsActionURL;
	private String detailsActionType;
	
	private String jobParamsActionURL;
	private String jobParamsDetails;

	private byte[] jobParameterData;
	private String user;
	
	 public byte[] getJobParameterData() {
		return jobParameterData;
	}

	public void setJobParameterData(byte[] jobParameterData) {
		this.jobParameterData = jobParameterData;
	}
	/**
	 * @return the jobParamsActionURL
	 */
	public String getJobParamsActionURL() {
		return jobParamsActionURL;
	}

	/**
	 * @param jobParamsActionURL the jobParamsActionURL to set
	 */
	public void setJobParamsActionURL(String jobParamsActionURL) {
		this.jobParamsActionURL = jobParamsActionURL;
	}

	/**
	 * @return the jobParamsDetails
	 */
	public String getJobParamsDetails() {
		return jobParamsDetails;
	}

	/**
	 * @param jobParamsDetails the jobParamsDetails to set
	 */
	public void setJobParamsDetails(String jobParamsDetails) {
		this.jobParamsDetails = jobParamsDetails;
	}

	/**
	 * Field initializers run before this body, so uuid already exists here though it is declared
	 * further down. The three-argument constructor also runs this one first, so every instance's
	 * id carries the jobManager/remote service and the Job category.
	 */
	public JobTO() {
		uuid.setService("jobManager/remote");
		uuid.setCategory("Job");
	}

	public JobTO(String serviceName, Serializable arg, String operation) {
		// Calling this() first gives the external id its service and category before the other
		// fields are filled.
		this();
		this.serviceName = serviceName;
		this.operation = operation;
		this.msg = arg;
	}

	public int getId() {
		return id;
	}

	/**
	 * Setting id 7 makes getId() return 7 and gives the mapped entity id row id 7.
	 */
	public void setId(int id) {
		this.id = id;
		uuid.setRowId(id);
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

	/**
	 * Returns the single argument given to the three-argument constructor, held in msg.
	 */
	public Serializable getArguments() {
		return msg;
	}

	public void setArguments(Serializable arg) {
		this.msg = arg;
	}

	private String guiName;

	public String getGuiName() {
		return guiName;
	}

	public void setGuiName(String guiName) {
		this.guiName = guiName;
	}

	public String getDetailsActionURL() {
		return detailsActionURL;
	}

	public void setDetailsActionURL(String detailsActionURL) {
		this.detailsActionURL = detailsActionURL;
	}

	public String getDetailsActionType() {
		return detailsActionType;
	}

	public void setDetailsActionType(String detailsActionType) {
		this.detailsActionType = detailsActionType;
	}

	////////////////////////////// MO Implementation ////////////////////////////////////
	private String moid = null;
	/**
	 * Kept as one object for the life of the job: getMappedEntityID hands it out inside a new
	 * list, and setId writes into it.
	 */
	private UniqueExternalID uuid = new UniqueExternalID();

	@Override
	public String getMOID() {
		return moid;
	}

	@Override
	public String getName() { return "JobTO"; }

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

	/**
	 * Replaces the external id, dropping the service and category set in the constructor unless
	 * the new one carries them; later setId calls write into the replacement.
	 */
	public void setUUID(UniqueExternalID uuid) {
		this.uuid = uuid;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

}
