package net.jalnero.jmp.provisioning.util.state;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.EntityManager;

import net.jalnero.jmp.cmp.systemService.paradigm.MOStateInfo;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceEntity;
import net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.servicerequest.ActivationStatus;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestStates;
import net.jalnero.jmp.provisioning.util.ProvisioningUtilities;

/**
 * MOStateHandler is responsible for converting the individual customised OBJECTS 
 * 		into generic MO State information.
 * 
 * To construct one such handler, please use the static factory method. Alternatively,
 * 		the constructor can be called with an entity manager and the MO id.
 * 		The handler will construct the generic states for the referenced object.
 *
 */
public class MOStateHandler {
	
	
	private static final String SERVICE_DEFINITION_STATE = "serviceDefinitionState";
	private static final String UNPUBLISHED = "unpublished";
	private static final String SERVICE_DEFINITION_TYPE = "serviceDefinitionType";
	private static final String SERVICE_STATUS = "serviceStatus";
	private static final String SERVICE_STATE = "serviceState";
	private static final String UP = "Up";
	private static final String DOWN = "Down";
	private static final String SERVICE_REQUEST_STATE = "serviceRequestState";
	private static final String SERVICE_REQUES_TYPE_OF_REQUEST = "serviceRequesTypeOfRequest";
	private static final String PUBLISHED = "published";
	private static final String STANDARD = "standard";
	private static final String CUSTOM = "custom";	
	
	//create the MO Handler for the service policy, service request or service identified by the moid
	public static MOStateHandler createMOHandler(EntityManager em, String moid) {
		// The handler's states are gathered in the constructor; an unknown category or missing
		// entity leaves the collection empty.
		return new MOStateHandler(em, moid);
	}
	
	//Collection which will hold the MOStates enforced by SP management
	Collection<MOStateInfo> _moState = new ArrayList<MOStateInfo>();
	
	//construct one such Handler from the category and id encoded in the moid
	public MOStateHandler(EntityManager em, String moid) {
		
			//extract the objects from the database by its generated ids
		String category = ProvisioningUtilities.toCategory(moid);
		// Matching is by suffix of the simple class name, so the order of these checks decides
		// which populate method runs if one name ends with another.
		if (category.endsWith(ServiceEntity.class.getSimpleName())) {
			populateServiceEntity(em, ProvisioningUtilities.toId(moid));
		} else if (category.endsWith(ServiceRequestEntity.class.getSimpleName())) {
			populateServiceRequestEntity(em, ProvisioningUtilities.toId(moid));
		} else if (category.endsWith(ServicePolicyEntity.class.getSimpleName())) {
			populateServicePolicyEntity(em, ProvisioningUtilities.toId(moid));
		}
	}
	
	//convert the service policy to its definition state and definition type
	private void populateServicePolicyEntity(EntityManager em, int id) {
		//get the object from the DB
		ServicePolicyEntity spEntity =
				em.find(ServicePolicyEntity.class, id);

		//return if the object is null
		if (spEntity == null)
			return;

		//create appropriate name, vlaue and motype and put it in the return 
		//collection of MOState
		MOStateInfo stateInfo = new MOStateInfo();
		// The entry is added before it is filled; for a policy state other than 0 or 1 it stays in
		// the collection with no name or value set.
		_moState.add(stateInfo);
		stateInfo.setMotype(ServiceDefinition.class.getName());
		// Policy state 0 maps to unpublished and 1 to published.
		if (spEntity.getPolicyState() == 0) {
			stateInfo.setName(SERVICE_DEFINITION_STATE);
			stateInfo.setValue(UNPUBLISHED);
		} else if (spEntity.getPolicyState() == 1) {
			stateInfo.setName(SERVICE_DEFINITION_STATE);
			stateInfo.setValue(PUBLISHED);
		}
		
		//create type info
		MOStateInfo typeInfo = new MOStateInfo();
		_moState.add(typeInfo);
		typeInfo.setMotype(ServiceDefinition.class.getName());
		// The type entry is always added and is either standard or custom, so a found policy
		// yields exactly two entries.
		if(spEntity.getIsStandardDef()) {
			typeInfo.setName(SERVICE_DEFINITION_TYPE);
			typeInfo.setValue(STANDARD);
		}
		else {
			typeInfo.setName(SERVICE_DEFINITION_TYPE);
			typeInfo.setValue(CUSTOM);
		}
	}
	
	/**
	 * Service request states: request state and type of request
	 * @param em
	 * @param id
	 */
	private void populateServiceRequestEntity(EntityManager em, int id) {
		//entity from the DB
		ServiceRequestEntity spEntity =
				em.find(ServiceRequestEntity.class, id);

		//return if null
		if (spEntity == null)
			return;

		//create the populate objects
		MOStateInfo stateInfo = new MOStateInfo();
		_moState.add(stateInfo);
		stateInfo.setMotype(ServiceRequest.class.getName());
		stateInfo.setName(SERVICE_REQUEST_STATE);
		
		//convert the status constant to its state name
		stateInfo.setValue(ServiceRequestStates.getServiceRequestStateByVal(spEntity.getStatus()));

		//Type of request
		MOStateInfo typeOfRequestInfo = new MOStateInfo();
		_moState.add(typeOfRequestInfo);
		typeOfRequestInfo.setMotype(ServiceRequest.class.getName());
		typeOfRequestInfo.setName(SERVICE_REQUES_TYPE_OF_REQUEST);
		typeOfRequestInfo.setValue(spEntity.getTypeOfRequest());		
	}

	/**
	 * A found service yields two entries typed as ServiceInventoryGenericProperties: activation
	 * state and up/down status.
	 */
	private void populateServiceEntity(EntityManager em, int id) {

		//gets the service entity from the DB
		ServiceEntity spEntity =
				em.find(ServiceEntity.class, id);

		if (spEntity == null)
			return;

		//construct appropriate state information number 1
		MOStateInfo stateInfo = new MOStateInfo();
		_moState.add(stateInfo);
		stateInfo.setMotype(ServiceInventoryGenericProperties.class.getName());
		stateInfo.setName(SERVICE_STATE);
		stateInfo.setValue(ActivationStatus.getActivitionStatusByVal(spEntity.getServiceState()));
		
		//construct appropriate state info number 2
		MOStateInfo statusInfo = new MOStateInfo();
		_moState.add(statusInfo);
		statusInfo.setMotype(ServiceInventoryGenericProperties.class.getName());
		// Service status 0 means Up and 1 means Down; any other value leaves the added entry with
		// no name or value.
		if (spEntity.getServiceStatus() == 0) {
			statusInfo.setName(SERVICE_STATUS);
			statusInfo.setValue(UP);
		} else if (spEntity.getServiceStatus() == 1) {
			statusInfo.setName(SERVICE_STATUS);
			statusInfo.setValue(DOWN);
		}
	}

	//method which will return the state information collection.
	public Collection<MOStateInfo> getManagedObjectStates() {		
		// The live internal collection is returned, so callers that modify it change the handler's
		// state.
		return _moState;
	}
}
