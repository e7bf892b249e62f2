/*
 * Carries the audit outcome for one service element on one device. The IDs, topology, interface
 * name and an AuditResult are set at construction. The site ID, multihoming flag and a raw list of
 * result entities are set through setters. ServiceAuditResult reads each element's result status
 * to decide whether the whole audit failed.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

public class AuditElement implements Serializable{

	private BigInteger _serviceid;
	private BigInteger _serviceelementid;
	private BigInteger deviceID;
	private String topo;
	private String _interfaceName;
	private AuditResult result;
	/**
	 * Raw list with no declared element type; it stays null until setAuditResultEntityList is
	 * called.
	 */
	private List auditResEntityList;
	private String _siteId;
	
	//by default multihoming is false
	private boolean _multihoming=false;

	static final long serialVersionUID = 7319734119456380591L;

	/**
	 * Site ID and entity list stay null, and multihoming stays false.
	 */
	public AuditElement(BigInteger serviceRequestID, 
			BigInteger serviceElementID, 
			BigInteger deviceID,
			String topology,
			String interfaceName,
			AuditResult result){
		// The first BigInteger is stored as the service ID, which getServiceRequestID and
		// setServiceRequestID expose under the service-request name.
		_serviceid = serviceRequestID;
		_serviceelementid = serviceElementID;
		_interfaceName = interfaceName;
		topo = topology;
		this.deviceID = deviceID;
		// The result must not be null when this element goes into the ServiceAuditResult list
		// constructor, which dereferences it.
		this.result = result;
	}

	public String getSiteId()
	{
		return _siteId;
	}
	
	public void setSiteId(String siteId)
	{
		_siteId=siteId;
	}
	
	public String getInterfaceName(){
		return _interfaceName;
	}
	public AuditElement(){

	}

	public BigInteger getServiceRequestID() {
		return _serviceid;
	}
	public void setServiceRequestID(BigInteger serviceRequestID) {
		this._serviceid = serviceRequestID;
	}
	public BigInteger getServiceElementID() {
		return _serviceelementid;
	}
	public void setServiceElementID(BigInteger serviceElementID) {
		this._serviceelementid = serviceElementID;
	}

	public BigInteger getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(BigInteger deviceID) {
		this.deviceID = deviceID;
	}
	public AuditResult getResult() {
		return result;
	}
	public void setResult(AuditResult result) {
		this.result = result;
	}

	public List getAuditResultEntityList() {
		return auditResEntityList;
	}

	public void setAuditResultEntityList(List list) {
		auditResEntityList = list;
	}

	/**
	 * There is no setter, so topology can only be given at construction.
	 */
	public String getTopology() {
		return topo;
	}
	
	/**
	 * Static equivalent of the six-argument constructor, with the same argument order.
	 */
	public static AuditElement create(BigInteger sID, 
			BigInteger serviceElementID,
			BigInteger deviceID, 
			String topology,
			String interfaceName,
			AuditResult aResult){
		
		return new AuditElement(sID, 
				serviceElementID, 
				deviceID, 
				topology,
				interfaceName,
				aResult);
		
	}

	// returns whether multihoming is enabled/disabled for service or not
	public boolean getMultihoming() {
		return _multihoming;
	}

	public void setMultihoming(boolean multiHoming) {
		this._multihoming = multiHoming;
	}
	
}
