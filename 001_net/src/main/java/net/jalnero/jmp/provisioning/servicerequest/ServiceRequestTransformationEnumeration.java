/*
 * Builds a new ServiceRequestEntity for a follow-up action on an existing service or request.
 * getServiceRequstEntity copies type, customer, policy, QoS profile and timestamps from the
 * source. It then calls the constant's fillCommonData to set the operation type, state and request
 * type, and appends the constant's name and description strings. UNKNOWN keeps the defaults, so
 * its requests get no operation type, state or request type, and only empty suffixes.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity;

public enum ServiceRequestTransformationEnumeration {
	DECOMMISSION{
		
	

		@Override
		public void fillCommonData(ServiceRequestEntity srentity,
				ServiceEntity service, Timestamp date) {
			// A decommission is recorded as a DELETE operation that starts in the REQUESTED state.
			srentity.setServiceRequestOperationTypeEnum(ServiceRequestOperationTypes.DELETE);
			srentity.setServiceRequestStateEnum(ServiceRequestStates.REQUESTED);
			srentity.setTypeOfRequest(ServiceRequestActionType.DECOMMISSION.toString());
		}

		@Override
		public String getServiceNameString() {
			return "_decommission_";
		}

		@Override
		public String getServiceDescriptionString() {
			return "Decommission ";
		}
		
		
	},
	AUDIT {
		

		@Override
		public void fillCommonData(ServiceRequestEntity srentity,
				ServiceEntity service, Timestamp date) {
			// An audit uses the ADD operation type, but its request type is CONFIGURATIONAUDIT.
			srentity.setServiceRequestOperationTypeEnum(ServiceRequestOperationTypes.ADD);
			srentity.setServiceRequestStateEnum(ServiceRequestStates.REQUESTED);
			srentity.setTypeOfRequest(ServiceRequestActionType.CONFIGURATIONAUDIT.toString());
	}

		@Override
		public String getServiceNameString() {
			return "_audit_";
		}

		@Override
		public String getServiceDescriptionString() {
			return "Audit ";
		}

	},
	PARTIAL_DEPLOYMENT{
		@Override
		public void fillCommonData(ServiceRequestEntity srentity,
				ServiceEntity service, Timestamp date) {
			// Sets exactly the same fields as DECOMMISSION; only the name and description strings
			// tell the two apart.
			srentity.setServiceRequestOperationTypeEnum(ServiceRequestOperationTypes.DELETE);
			srentity.setServiceRequestStateEnum(ServiceRequestStates.REQUESTED);
			srentity.setTypeOfRequest(ServiceRequestActionType.DECOMMISSION.toString());
		}

		@Override
		public String getServiceNameString() {
			return "_deletepartial_";
		}

		@Override
		public String getServiceDescriptionString() {
			return "Delete Partial ";
		}
		
	},
	UNKNOWN
	;

	
	/**
	 * The service's create request and that request's customer must be non-null, or this throws
	 * NullPointerException. For service "vpn1" under DECOMMISSION the name becomes
	 * "vpn1_decommission_" followed by the timestamp text, and the description becomes
	 * "Decommission vpn1" followed by the timestamp text.
	 */
	public ServiceRequestEntity getServiceRequstEntity(ServiceEntity service,
			String uName) {
		ServiceRequestEntity srEntity = new ServiceRequestEntity();
		ServiceRequestEntity sr=service.getCreateSR();
		srEntity.setServiceType(sr.getServiceType());
		Timestamp date = new Timestamp(new Date().getTime());
		
		ArrayList<ServiceEntity> svcs= new ArrayList<ServiceEntity>();
		svcs.add(service);
		srEntity.setServiceId(service.getId());
		srEntity.setServices(svcs);
		srEntity.setCreatorName(uName);
		srEntity.setCreateDate(date);
		if (service.getQoSProfile()!=null)
			srEntity.setQoSProfile(service.getQoSProfile());
			
		// fillCommonData runs after the copied fields are set, so an override could overwrite
		// them.
		fillCommonData(srEntity, service, date);
		CustomerEntity customer = sr.getCustomer();
		srEntity.setCustomer(customer);
		srEntity.setCustomerName(customer.getName());
		srEntity.setServicepolicy(sr.getServicepolicy());
		srEntity.setLastUpdate(date);
		srEntity.setName(service.getServicename()+this.getServiceNameString() + date.toString());
		srEntity.setDescription(this.getServiceDescriptionString() + service.getServicename()
				+ date.toString());
		
		return srEntity;
	}
	
	
	/**
	 * Derives the request from another request rather than from a service, so no service list or
	 * service id is set. fillCommonData receives a null service, which the shown overrides never
	 * read.
	 */
	public ServiceRequestEntity getServiceRequstEntity(ServiceRequestEntity sr) {
		ServiceRequestEntity srEntity = new ServiceRequestEntity();
		srEntity.setServiceType(sr.getServiceType());
		Timestamp date = new Timestamp(new Date().getTime());
		
		
		fillCommonData(srEntity, null, date);
		CustomerEntity customer = sr.getCustomer();
		if (sr.getQoSProfile()!=null)
			srEntity.setQoSProfile(sr.getQoSProfile());
		srEntity.setCustomer(customer);
		srEntity.setCustomerName(customer.getName());
		srEntity.setServicepolicy(sr.getServicepolicy());
		srEntity.setLastUpdate(date);
		srEntity.setName(sr.getName()+this.getServiceNameString() + date.toString());
		srEntity.setDescription(this.getServiceDescriptionString() + sr.getName()
				+ date.toString());
		
		return srEntity;
	}
	/**
	 * Default name suffix, used only by UNKNOWN.
	 */
	public String getServiceNameString(){
		return "";
	}
	
	public String getServiceDescriptionString(){
		return "";
	}
	
	/**
	 * No-op default, used only by UNKNOWN.
	 */
	public void fillCommonData(ServiceRequestEntity srentity,ServiceEntity service,Timestamp date){
		
	}
}
