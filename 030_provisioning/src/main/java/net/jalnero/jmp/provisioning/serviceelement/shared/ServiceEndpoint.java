/*
 * Holds one endpoint of a service request as a serializable bean: its device, its access point and
 * connectivity bean, a sequence number, the requested operation and its own request state. It can
 * also be marked primary or secondary and tagged with a multi-homed group name. Each accessor
 * reads or writes a single field with no checks, so a null passes through unchanged.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

import java.io.Serializable;

import net.jalnero.jmp.provisioning.common.EnabledLogicalObject;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestStates;

public class ServiceEndpoint extends EnabledLogicalObject implements Serializable
{
	private static final long serialVersionUID = 7694500915424342876L;

	//Multi-homed group name
	protected String mhgName;
	
	/**
	 * Whether this is a primary endpoint; false marks a secondary endpoint.
	 * The default value is true.
	 */
	protected boolean primary = true;

	public void setPrimary(boolean primary) {
	    this.primary = primary;
	}
	
	public boolean getPrimary() {
	    return primary;
	}
	
	public String getMultiHomedGroupName() {
		return mhgName;
	}

	public void setMultiHomedGroupName(String name) {
        this.mhgName = name;
    }
	
	/**
	 * A new endpoint starts in REQUESTED; getEndpoinState reads this field and setEndState writes
	 * it.
	 */
	protected ServiceRequestStates endpointState = ServiceRequestStates.REQUESTED;
	/**
	 * Stays 0 until setSequenceID is called.
	 */
	protected int sequenceID;
	
	protected Identifier deviceID;
	protected ServiceRequestOperationTypes opType;
	
	protected Accesspoint accesspoint;
	
	/**
	 * Read and written through getAccesspointConnectivity and setAccesspointConnectivity,
	 * separately from the access point itself.
	 */
	protected BoundedBean conn;
	
	public ServiceRequestStates getEndpoinState() {
		return endpointState;
	}
	
	public void setEndState(ServiceRequestStates value) {
		endpointState = value;
	}
	
	public int getSequenceID() {
		return sequenceID;
	}
	
	public void setSequenceID(int value) {
		sequenceID = value;
	}
	
	public Identifier getDeviceID() {
		return deviceID;
	}
	
	public void setDeviceID(Identifier value) {
		deviceID = value;
	}
	
	public ServiceRequestOperationTypes getOpType() {
		return opType;
	}
	
	public void setOpType(ServiceRequestOperationTypes value) {
		opType = value;
	}
	
	public void setAccesspoint( Accesspoint ap ) {
	    accesspoint = ap;
	}
	
	public Accesspoint getAccesspoint() {
	    return accesspoint;
	}
	
	public void setAccesspointConnectivity( BoundedBean apConn ) {
	    conn = apConn;
	}
	
	public BoundedBean getAccesspointConnectivity() {
	    return conn;
	}
}
