/*
 * Holds one service-inventory record as a serializable bean built on ManagedSystemObject. It
 * stores identifiers, name, description, type, state, status, request type, customer and policy
 * names, the creating and latest service-request IDs, two timestamps and a topology type. Every
 * field is set and read on its own through accessors, with no validation or derived values.
 * ServiceInventoryManager returns these objects from its listing and lookup methods.
 */
package net.jalnero.jmp.provisioning.serviceinventory.session;

import java.io.Serializable;
import java.math.BigInteger;
import java.sql.Timestamp;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.provisioning.common.ManagedSystemObject;
import net.jalnero.jmp.provisioning.shared.TopoTypeEnum;

/**
 * The class-level JmpNotification annotation names the ProvisioningDatabaseChange topic as its
 * destination.
 */
@JmpNotification(destination="topic/ProvisioningDatabaseChange")
public class ServiceInventoryGenericProperties extends ManagedSystemObject
		implements Serializable {
	private static final long serialVersionUID = 9048831121447521506L;
	/**
	 * Primary key of the record. It is written by setId and read by getSvcId, whose names do not
	 * match; these are the only accessors for it.
	 */
	private BigInteger service_inventory_ID;
	private String name;
	private String description;
	private String type;
	private String state;
	private String status;
	private String typeOfRequest;
	private String _customerName;
	private String _policyName;
	/**
	 * IDs of the service request that created the entry and of the latest service request that
	 * touched it.
	 */
	private BigInteger createdSR_ID;
	private BigInteger lastSR_ID;
	private Timestamp activitionDate;
	private Timestamp lastModDate;
	/**
	 * Starts null and stays null until setTopoType is called.
	 */
	private TopoTypeEnum topoType = null;
	
	

	/**
	 * @param topoType
	 *            the topoType to set
	 */
	public void setTopoType(TopoTypeEnum topoType) {
		this.topoType = topoType;
	}

	/**
	 * @return the topoType
	 */
	public TopoTypeEnum getTopoType() {
		// Both paths return the field's current value, so a topology that was never set comes back
		// as null.
		if (this.topoType != null)
			return topoType;
		return null;
	}

	public String getCustomerName() {
		return _customerName;
	}

	public String getPolicyName() {
		return _policyName;
	}

	/**
	 * Returns the value it stores, so a caller can assign and reuse the value in one expression;
	 * setPolicyName follows the same pattern.
	 */
	public String setCustomerName(String custName) {
		_customerName = custName;
		return custName;
	}

	public String setPolicyName(String policyName) {
		_policyName = policyName;
		return policyName;
	}

	public BigInteger getSvcId() {
		return service_inventory_ID;
	}

	/**
	 * The Sortable annotation ties this getter to the entity attribute "name".
	 */
	@Override
	@Sortable(entityAttrName = "name")
	public String getName() {
		return this.name;
	}

	public String getTypeOfRequest() {
		return this.typeOfRequest;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	public String getType() {
		return this.type;
	}

	public String getState() {
		return this.state;
	}

	public String getStatus() {
		return this.status;
	}

	public BigInteger getCreatedSR_ID() {
		return this.createdSR_ID;
	}

	public BigInteger getLastSR_ID() {
		return this.lastSR_ID;
	}

	public Timestamp getActivitionDate() {
		return this.activitionDate;
	}

	public Timestamp getLastModDate() {
		return this.lastModDate;
	}

	public void setId(BigInteger id) {
		this.service_inventory_ID = id;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	public void setTypeOfRequest(String tor) {
		this.typeOfRequest = tor;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreatedSR_ID(BigInteger createdSR_ID) {
		this.createdSR_ID = createdSR_ID;
	}

	public void setLastSR_ID(BigInteger lastSR_ID) {
		this.lastSR_ID = lastSR_ID;
	}

	public void setActivitionDate(Timestamp activitionDate) {
		this.activitionDate = activitionDate;
	}

	public void setLastModDate(Timestamp lastModDate) {
		this.lastModDate = lastModDate;
	}
}
