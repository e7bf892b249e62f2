/*
 * Holds the JPQL query strings, named-query names, parameter names and state sets that persistence
 * code uses for service requests, services and logical devices. The parameter-name constants must
 * match the placeholders in the queries: SERVICEID binds :serviceId, ORDERID binds :orderId, and
 * VARIABLELIST binds :varList.
 */
package net.jalnero.jmp.provisioning.shared.entity;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestStates;

public interface IEntityConstants {
	interface ServiceInventory {
		String SERVICEID = "serviceId";
		String STATES = "states";
		/**
		 * The operation type and status are built into the string as literal numbers when the
		 * interface is initialised, so only :serviceId is bound at run time, and the query returns
		 * only modify requests still in the REQUESTED state.
		 */
		String MODIFICATIONQUERY = "select model from ServiceRequestEntity model where model.serviceId = :serviceId"
				+ " and  model.serviceRequestType = " + ServiceRequestOperationTypes.MODIFY.getType()
				+ " and  model.status = " + ServiceRequestStates.REQUESTED.getState();
		/**
		 * Each state int is turned into a decimal string and parsed as a signed Byte, so a state
		 * outside -128..127 would throw NumberFormatException while the interface is initialised.
		 */
		Collection<Byte> MODIFYSTATES = new ArrayList<Byte>() {
			{
				add(Byte.valueOf(Integer.toString(ServiceRequestStates.REQUESTED.getState())));
				add(Byte.valueOf(Integer.toString(ServiceRequestStates.INPROGRESS.getState())));
				add(Byte.valueOf(Integer.toString(ServiceRequestStates.SCHEDULED.getState())));
				add(Byte.valueOf(Integer.toString(ServiceRequestStates.INVALID.getState())));
			} };
		/**
		 * Holds the same states as MODIFYSTATES, plus FAILED_DEPLOYED.
		 */
		Collection<Byte> DECOMSTATES = new ArrayList<Byte>() {
			{
				add(Byte.valueOf(Integer.toString(ServiceRequestStates.REQUESTED.getState())));
				add(Byte.valueOf(Integer.toString(ServiceRequestStates.INPROGRESS.getState())));
				add(Byte.valueOf(Integer.toString(ServiceRequestStates.SCHEDULED.getState())));
				add(Byte.valueOf(Integer.toString(ServiceRequestStates.INVALID.getState())));
				add(Byte.valueOf(Integer.toString(ServiceRequestStates.FAILED_DEPLOYED.getState())));
			} };
	}

	interface ServiceRequest {
		String ORDERID = "orderId";
		String CHECKSTATES = "ServiceRequestEntity.checkStates";
		String SERVICEWITHLASTSO = "select model from ServiceEntity model where model.lastSR.id = :orderId";
		String SERVICEWITHCREATESO = "select model from ServiceEntity model where model.createSR.id = :orderId";
	}

	interface LogicalDeviceEntity {
		String GET_LOGICAL_DEVICES_FOR_IDS = "Get_Logical_Devices_For_Ids";
		/**
		 * The :varList placeholder is bound through VARIABLELIST, with the collection of ids to
		 * match.
		 */
		String GET_LOGICAL_DEVICES_FOR_IDS_STR = "select d from net.jalnero.jmp.provisioning.jpa.networkinventory.LogicalDeviceEntity d " +
				"where d.id in (:varList)";
	}

	String PERSISTENCECONTEXTNAME = "ProvisionDBUnit";
	String VARIABLELIST = "varList";
	String PROPERTYVALUE = "propertyValue";
}
