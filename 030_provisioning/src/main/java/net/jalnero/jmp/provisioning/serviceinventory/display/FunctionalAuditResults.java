/*
 * Gathers the audit result for one service: name, type, activation time and policy, with the state
 * and status bytes decoded to strings at construction. Devices are added one at a time through
 * addFunctionalAuditDevice, and each site-count getter walks that list on every call. A
 * service-wide topology can be set separately from each device's own topology.
 */
package net.jalnero.jmp.provisioning.serviceinventory.display;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.provisioning.servicerequest.ActivationStatus;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;

public class FunctionalAuditResults implements Serializable {
	private static final long serialVersionUID = -2050375902263805919L;
	private List<FunctionalAuditDevice> _fauditDevice;
	private List<FunctionalAuditLinks> _fauditLinks;
	private String _serviceName;
	private String _serviceType;
	private String _serviceState;
	private String _serviceStatus;
	
	private String _policyName;
	private String _activitionDate;
	private String _topology;
	
	
	public FunctionalAuditResults ( 
					   String servicename,
				       String serviceType,
				       byte serviceState,
				       byte serviceStatus,
				       String policyName,
				       String activationTime)
	{
		this._serviceName = servicename;
		this._serviceType = serviceType;
		// Decoded once here, so the object keeps only the display strings and not the raw bytes.
		this._serviceState = ActivationStatus.getActivitionStatusByVal(serviceState);
		this._serviceStatus = AuditStatus.getAuditStatusByVal(serviceStatus);
		this._policyName = policyName;
		this._activitionDate = activationTime;

	}
	
	
	public void setTopology ( String topology) {
		_topology = topology;
	}
	
	public String getTopology () {
		return _topology;
	}
	
	/**
	 * Creates the device with its byte-status constructor and returns it so the caller can attach
	 * remote devices to it.
	 */
	public  FunctionalAuditDevice addFunctionalAuditDevice (String name, String topology, byte status){
		//if local devices are still empty
		if(_fauditDevice == null){
			_fauditDevice = new ArrayList<FunctionalAuditDevice>();
		}
		FunctionalAuditDevice faudit =  new FunctionalAuditDevice(name, topology, status); 
		_fauditDevice.add(faudit);
		return faudit;
	}
	
	/**
	 * Needs at least one earlier addFunctionalAuditDevice call, because the list is created there
	 * and is null before that.
	 */
	public String getNumSites(){
		return (new Integer(_fauditDevice.size()).toString());
	}
	
	/**
	 * Counts devices whose status is exactly "Up". With three devices whose statuses are "Up",
	 * "Down" and some other value, this returns "1", getNumDownSites returns "1", and getNumSites
	 * returns "3".
	 */
	public String getNumUpSites(){
		  int i = 0;
		  for(FunctionalAuditDevice fa : _fauditDevice){
			  if(fa.get_status().equals("Up")){
				  i++;
			  }
		  }
		  return (new Integer(i).toString());
	}
	
	/**
	 * Matches "Down" exactly, so a device with any other status appears in neither the up count
	 * nor the down count.
	 */
	public String getNumDownSites(){
		  int i = 0;
		  for(FunctionalAuditDevice fa : _fauditDevice){
			  if(fa.get_status().equals("Down")){
				  i++;
			  }
		  }
		  return (new Integer(i).toString());
	}
	
	public String getActivationTime(){
		  return _activitionDate;
	  }
	 
	public String getPolicyName(){
		  return _policyName;
	  }
	 
	public String getServiceName(){
		  return _serviceName;
	  }
	 
	public String getServiceState(){
		  return _serviceState;
	  }
	 
	public String getServiceStatus(){
		  return _serviceStatus;
	  }
	 
	public String getServiceType(){
		  return _serviceType;
	  }
	 
	public List<FunctionalAuditDevice> getFunctionalAuditDevices() {
		return _fauditDevice;
	}

	public List<FunctionalAuditLinks> getFunctionalAuditLinks() {
		return _fauditLinks;
	}

}
