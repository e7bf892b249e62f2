/*
 * Records one device's part in activating a service request as a job result. The request,
 * service-element and device IDs and the generated configuration are fixed at construction. Device
 * name, operation type, status, message and template configuration are filled in later through
 * setters. ServiceActivationResult holds a list of these and reads each status through
 * ActivationStatus.valueOf.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.math.BigInteger;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

@JmpNotification(destination="topic/ProvisioningDatabaseChange")
public class ActivationElement extends JobResultObj{

	private static final long serialVersionUID = -938753796504788673L;
	
	private BigInteger _orderId;
	private BigInteger _serviceElementId;
	private BigInteger _deviceIdentifier;
	private ServiceRequestOperationTypes _operationType;
	private String _deviceConfiguration;
	private String _deviceName;
	private String _deviceStatus;
	private String _statusMessage;
	private String _templateConfig;
	
	/**
	 * Widens the int IDs to BigInteger; for example, create(7, 3, 12, cfg) stores 7 as the request
	 * ID, 3 as the service-element ID and 12 as the device ID.
	 */
	public static ActivationElement create(int soid,
											int seid,
											int deviceId,
											String config){
		
		return new ActivationElement(BigInteger.valueOf(soid), 
				BigInteger.valueOf(seid), 
				BigInteger.valueOf(deviceId), config);
		
	}
	
	public ActivationElement(BigInteger serviceRequestId, 
							 BigInteger serviceElementId,
							 BigInteger deviceId,
							 String devConfig){
		
		_orderId = serviceRequestId;
		_serviceElementId = serviceElementId;
		_deviceIdentifier = deviceId;
		_deviceConfiguration = devConfig;
		
	}
	
	/**
	 * Leaves every field null.
	 */
	public ActivationElement(){
		
	}

	public String getDeviceName(){
		return _deviceName;
	}
	
	public void setDeviceName(String name){
		_deviceName = name;
	}
	
	/**
	 * The ID accessors read and write the device identifier, not the request or service-element
	 * ID.
	 */
	public BigInteger getID(){
		return _deviceIdentifier;
	}
	
	/**
	 * Returns the value just assigned.
	 */
	public BigInteger setID(BigInteger deviceIdentifier){
		return _deviceIdentifier = deviceIdentifier;
	}
	
	public BigInteger getServiceRequestID(){
		return _orderId;
	}
	
	public BigInteger getServiceElementID(){
		return _serviceElementId;
	}
	
	public ServiceRequestOperationTypes getOpType(){
		return _operationType;
	}
	
	public void setOpType(ServiceRequestOperationTypes opType){
		_operationType = opType;
	}
	
	public String getDevConfig(){
		return _deviceConfiguration;
	}
	
	public String getStatus(){
		return _deviceStatus;
	}

	/**
	 * ServiceActivationResult converts this text with ActivationStatus.valueOf. It must therefore
	 * be an enum constant name such as "DEPLOYED", not the toString form "Deployed".
	 */
	public void setStatus(String status){
		_deviceStatus = status;
	}
	
	public String getMsg(){
		return _statusMessage;
	}

	public void setMsg(String msg){
		_statusMessage = msg;
	}
	
	public String getTemplateConfiguration(){
		return _templateConfig;
	}
	
	public void setTemplateConfiguration(String templatecfg){
		_templateConfig = templatecfg;
	}


	
}
