/*
 * JPA entity for a customer row of ProvisioningCustomer, marked as a managed object, with three
 * named queries that callers run by name: every customer sorted by name, the customers whose id is
 * in a bound list, and a lookup by exact name. The fields are plain mapped columns, read and
 * written through getters and setters with no logic between them.
 */
package net.jalnero.jmp.provisioning.jpa.networkinventory;

import java.sql.Timestamp;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.metadata.ManagedObject;

/**
 * Customer record; service requests refer to it by customer_id, and its name is unique.
 */
@Entity
@ManagedObject("net.jalnero.jmp.provisioning.service.Customer")
@Table( name = "ProvisioningCustomer" )
@NamedQueries({
		// The first two query names are the fully qualified class name plus a suffix, while the
		// name lookup uses the short CustomerEntity.findBy.name form that CustomerDAO.findByName
		// passes to createNamedQuery, so renaming either side breaks that lookup at run time.
		// getAllCustomersByIds expects :varList to be bound to a collection of ids.
		@NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity.getAllCustomers",
				query = "SELECT c FROM CustomerEntity c ORDER BY c.name"),
		@NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity.getAllCustomersByIds",
				query = "SELECT c FROM CustomerEntity c WHERE c.id IN (:varList)"),
		@NamedQuery(name = "CustomerEntity.findBy.name",
				query = "SELECT c FROM CustomerEntity c WHERE c.name = :propertyValue")
})
public class CustomerEntity extends OptimisticEntity {
	// The column is non-null, at most 100 characters and unique, so persisting a null name or a
	// second customer with the same name fails in the database.
	@Basic @Column(name="name", nullable = false, unique = true, length = 100)
	private String name;

	// Nothing in this class sets createDate or lastUpdate; callers fill both.
	@Basic
	private Timestamp createDate;

	@Basic
	private Timestamp lastUpdate;

	@Basic
	private String accountNo;

	@Basic
	private String contactInformation;

	@Basic
	private String contactEmail;

	@Basic
	private String contactName;

	// Null until an image is chosen or moved over from the MO metadata.
	@Basic
	private Integer imageId;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Timestamp getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}

	public Timestamp getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Timestamp lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getContactInformation() {
		return contactInformation;
	}

	public void setContactInformation(String contactInformation) {
		this.contactInformation = contactInformation;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public Integer getImageId() {
		return imageId;
	}

	public void setImageId(Integer imageId) {
		this.imageId = imageId;
	}

}
