/*
 * Maps one provisioning service request to the ServiceRequest table, with named JPQL and native
 * SQL queries for lookups and for counts per customer, per policy and per state. The type, state
 * and operation are stored as single bytes. Paired enum helper methods convert those bytes to and
 * from ServiceTypes, ServiceRequestStates and ServiceRequestOperationTypes. The request links to
 * its service elements through the SrSeJoin table and to a policy and a customer by foreign key,
 * and it is the inverse side of the services that name it as their last request. clone(boolean)
 * copies the request and, when asked, each of its service elements.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedNativeQueries;
import javax.persistence.NamedNativeQuery;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.jpa.networkinventory.CustomerEntity;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestStates;
import net.jalnero.jmp.provisioning.shared.ServiceTypes;

/**
 * Query parameters by name: findAll_StateFilter binds status, findAll_CustomerFilter binds
 * customer and findAll_PolicyFilter binds policy. The findBy.<field> queries bind propertyValue,
 * findBy.svcId binds svcId, findBy.deviceId binds deviceId and countBy.customer_name binds
 * customer_name. checkStates binds serviceId plus varList, a collection of status bytes for the IN
 * test. The native queries match raw ServiceRequest columns and map each row back to this entity
 * through resultClass.
 */
@Entity
@NamedQueries({
    // findAll returns the newest requests first by createDate; where rows with a null createDate
    // land depends on the database's null ordering.
    @NamedQuery(name="net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.findAll", query="select model from ServiceRequestEntity model order by model.createDate desc"),
    @NamedQuery(name="net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.findAll_StateFilter", query = "select model from ServiceRequestEntity model " +
		"where model.status = :status"),
    @NamedQuery(name="net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.findAll_CustomerFilter", query = "select model from ServiceRequestEntity model " +
		"where model.customerName = :customer"),
    @NamedQuery(name="net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.findAll_PolicyFilter", query = "select model from ServiceRequestEntity model " +
		"where model.servicepolicy.name = :policy"),

// BEGIN CUSTOM QUERIES
    @NamedQuery(name="ServiceRequestEntity.findBy.id", query = "select model from ServiceRequestEntity model " +
		"where model.id = :propertyValue"),
    @NamedQuery(name="net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.findBy.name", query = "select model from ServiceRequestEntity model " +
		"where model.name = :propertyValue"),
    @NamedQuery(name="ServiceRequestEntity.findBy.description", query = "select model from ServiceRequestEntity model " +
		"where model.description = :propertyValue"),
    @NamedQuery(name="ServiceRequestEntity.findBy.servicetype", query = "select model from ServiceRequestEntity model " +
		"where model.serviceType = :propertyValue"),
    @NamedQuery(name="ServiceRequestEntity.findBy.status", query = "select model from ServiceRequestEntity model " +
		"where model.status = :propertyValue"),
    @NamedQuery(name="ServiceRequestEntity.findBy.serviceRequestType", query = "select model from ServiceRequestEntity model " +
		"where model.serviceRequestType = :propertyValue"),
    @NamedQuery(name="ServiceRequestEntity.findBy.createDate", query = "select model from ServiceRequestEntity model " +
		"where model.createDate = :propertyValue"),
    @NamedQuery(name="ServiceRequestEntity.findBy.lastUpdate", query = "select model from ServiceRequestEntity model " +
		"where model.lastUpdate = :propertyValue"),

    @NamedQuery(name="net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.stats_count_by_customer", query = "select model.customerName, count(model.id) from ServiceRequestEntity model " +
		"group by model.customerName"),
    @NamedQuery(name="net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.stats_count_by_servicedef", query = "select model.servicepolicy.name, count(model.id) from ServiceRequestEntity model " +
		"group by model.servicepolicy.name"),
    @NamedQuery(name="net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.findBy_servicedef", query = "select model from ServiceRequestEntity model " +
		"where model.servicepolicy.id = :propertyValue"),
    @NamedQuery(name="net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.stats_count_by_state", query = "select model.status, count(model.id) from ServiceRequestEntity model " +
		"group by model.status"),
    @NamedQuery(name="ServiceRequestEntity.findBy.svcId", query = "select model from ServiceRequestEntity model " +
		"where model.serviceId = :svcId"),
    @NamedQuery(name="ServiceRequestEntity.findBy.deviceId", query = "select model from ServiceRequestEntity model, " +
		"in (model.serviceelements) se where se.deviceID = :deviceId"),
	@NamedQuery(name="net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity.countBy.customer_name", query="select count(model.id) from ServiceRequestEntity model where model.customerName = :customer_name"),
	@NamedQuery(name="ServiceRequestEntity.checkStates", query = "select sr " +
	"from  ServiceRequestEntity sr " +
	"where sr.serviceId =:serviceId and " +
    "(sr.status in (:varList))")
// END CUSTOM QUERIES
	})
@NamedNativeQueries({
// BEGIN CUSTOM NATIVE QUERIES
@NamedNativeQuery(name="ServiceRequestEntity.findBy.customer_id", query="select * from ServiceRequest where customer_id =:propertyValue", resultClass=ServiceRequestEntity.class),
@NamedNativeQuery(name="ServiceRequestEntity.findBy.policy_id", query="select * from ServiceRequest where policy_id =:propertyValue", resultClass=ServiceRequestEntity.class),
@NamedNativeQuery(name="ServiceRequestEntity.findBy.by_operator", query="select * from ServiceRequest where by_operator =:propertyValue", resultClass=ServiceRequestEntity.class),
@NamedNativeQuery(name="ServiceRequestEntity.findBy.service_id", query="select * from ServiceRequest where service_id =:propertyValue", resultClass=ServiceRequestEntity.class)
// END CUSTOM NATIVE QUERIES
})
@ManagedObject("net.jalnero.jmp.provisioning.common.ServiceRequest")
@Table(name="ServiceRequest")
public class ServiceRequestEntity extends OptimisticEntity implements Cloneable {
	
	// Unique at the column level, so persisting a second request with the same name fails in the
	// database, and findBy.name matches at most one row.
	@Basic
	@Column(name = "name", length = 128, unique = true)
	private String name;
	
	@Basic
	@Column(name = "description", length = 256)
	private String description;
	
	// Stored as a raw byte; read it through getServiceTypeEnum to get the ServiceTypes value.
	@Basic
	@Column(name = "service_type", length = 4)
	private byte serviceType;
	
	// Byte form of a ServiceRequestStates value; the state filter, stats_count_by_state and
	// checkStates all compare against this byte, so their parameters have to be bytes rather than
	// enum objects.
	@Basic
	@Column(name = "status", length = 4)
	private byte status;
	
	@Basic
	@Column(name = "service_request_type", length = 4)
	private byte serviceRequestType;
	
	// A plain int rather than a relationship; findBy.svcId and checkStates match on it, and the
	// service_id native query reads the same column.
	@Basic
	@Column(name = "service_id")
	private int serviceId;
	
	// Nullable, so a request may be saved before any creation time is set.
	@Basic
	@Column(name = "create_date", nullable=true, length = 19)
	private Timestamp createDate;
	
	@Basic
	@Column(name = "last_update", length = 19)
	private Timestamp lastUpdate;
	
	// Kept as text alongside the customer relation. The customer filter, the per-customer count
	// and countBy.customer_name all match or group on this string, not on customer_id, so both
	// must be set for the two kinds of lookup to agree.
	@Basic()
	@Column(name = "customerName", length = 128)
	private String customerName;

	@Basic()
	@Column(name = "TypeOfRequest", length = 32)
	private String typeOfRequest;
	
	@Basic()
    @Column(name = "QoSProfile", length = 50)
	private String qosProfile;
	
	// Owning side of the many-to-many through SrSeJoin, with sr_id pointing at this request and
	// se_id at the element. CascadeType.ALL means persisting, merging or removing the request does
	// the same to its elements. findBy.deviceId joins through this collection.
	@ManyToMany(cascade=CascadeType.ALL, fetch=FetchType.LAZY)
	@JoinTable(name="SrSeJoin",
		joinColumns=@JoinColumn(name="sr_id"),
		inverseJoinColumns=@JoinColumn(name="se_id")
	)
	private Collection<ServiceElementEntity> serviceelements;
	
	// Owning side of policy_id. The policy filter, the per-policy count and findBy_servicedef
	// navigate through this path, which is an inner join in JPQL, so requests with no policy drop
	// out of those results.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="policy_id", referencedColumnName = "id")
	private ServicePolicyEntity servicepolicy;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="customer_id", referencedColumnName = "id")
	private CustomerEntity customer;

	// No @Column here, so the column name comes from the provider's default naming for the field.
	@Basic
	private String creatorName;
	
	// Inverse side: ServiceEntity.lastSR holds the foreign key, so changing this collection alone
	// writes nothing to the database; update lastSR on each service instead.
	@OneToMany(fetch=FetchType.LAZY, mappedBy="lastSR")
	private Collection<ServiceEntity> services;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public byte getServiceType() {
        return serviceType;
    }

	public void setServiceType(byte serviceType) {
        this.serviceType = serviceType;
    }

	// Narrows the enum's numeric type to a byte; a value outside -128..127 wraps around, for
	// example 200 is stored as -56.
	public void setServiceTypeEnum(ServiceTypes stype)
	{
		setServiceType((byte)stype.getType());
	}
	// Converts the stored byte back through ServiceTypes.getServiceType. The String variant below
	// calls toString on that result, so it needs the lookup to return an enum for the stored byte.
	public ServiceTypes getServiceTypeEnum()
	{
		return ServiceTypes.getServiceType(getServiceType());
	}
	public String getServiceTypeEnumString()
	{
		return getServiceTypeEnum().toString();
	}

	public byte getStatus() {
        return status;
    }

	public void setStatus(byte state) {
        this.status = state;
    }

	// Same byte narrowing as setServiceTypeEnum; the getters below reverse it through
	// ServiceRequestStates.getServiceRequestState.
	public void setServiceRequestStateEnum(ServiceRequestStates state)
	{
		setStatus((byte)state.getState());
	}
	public ServiceRequestStates getServiceRequestStateEnum()
	{
		return ServiceRequestStates.getServiceRequestState(getStatus());
	}
	public String getServiceRequestStateEnumString()
	{
		return getServiceRequestStateEnum().toString();
	}

	public byte getServiceRequestType() {
        return serviceRequestType;
    }

	public void setServiceRequestType(byte serviceRequestType) {
        this.serviceRequestType = serviceRequestType;
    }

	// Same byte narrowing again; note that the reverse lookup below is named
	// ServiceRequestOperationTypes.getServiceType.
	public void setServiceRequestOperationTypeEnum(ServiceRequestOperationTypes optype)
	{
		setServiceRequestType((byte)optype.getType());
	}
	public ServiceRequestOperationTypes getServiceRequestOperationTypeEnum()
	{
		return ServiceRequestOperationTypes.getServiceType(getServiceRequestType());
	}
	public String getServiceRequestOperationTypeEnumString()
	{
		return getServiceRequestOperationTypeEnum().toString();
	}

	public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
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
    
	public String getCustomerName()
	{
		return customerName;
	}

	public void setCustomerName(String cName)
	{
		customerName = cName;
	}

	public String getTypeOfRequest()
	{
		return typeOfRequest;
	}

	public void setTypeOfRequest(String type)
	{
		typeOfRequest = type;
	}

	public String getQoSProfile()
	{
		return qosProfile;
	}

	public void setQoSProfile(String type)
	{
		qosProfile = type;
	}


	public Collection<ServiceElementEntity> getServiceelements()
	{
	    return serviceelements;
	}
	
	public void setServiceelements(Collection<ServiceElementEntity> serviceelements)
	{
	    this.serviceelements = serviceelements;
	}
	
	public ServicePolicyEntity getServicepolicy()
	{
	    return servicepolicy;
	}
	
	public void setServicepolicy(ServicePolicyEntity servicepolicy)
	{
	    this.servicepolicy = servicepolicy;
	}

	public CustomerEntity getCustomer()
	{
	    return customer;
	}
	
	public void setCustomer(CustomerEntity customer)
	{
	    this.customer = customer;
	}

	public String getCreatorName()
	{
		return creatorName;
	}

	public void setCreatorName(String name)
	{
		creatorName = name;
	}

	public Collection<ServiceEntity> getServices()
	{
		return services;
	}

	public void setServices(Collection<ServiceEntity> services)
	{
		this.services = services;
	}

	/**
	 * Clone the entity, how clone is done depends on shallow value
	 * @param shallow if true, the service elements are cloned too
	 * @return the cloned entity
	 */
	public Object clone(boolean shallow)
	{
		try {
			// When the flag is true, the method copies the request and then replaces the copy's
			// element collection with a fresh ArrayList. That list holds a clone of each element,
			// cloned with the same flag, so the copy no longer shares the original's collection.
			if (shallow) {
				// Neither branch clears the id, so the copy carries the original's id.
				ServiceRequestEntity newSR = (ServiceRequestEntity)super.clone();
				// clone each service element into a new collection
				Collection<ServiceElementEntity> newSes = new ArrayList<ServiceElementEntity>();
				// The collection is iterated without a null check, so a request whose
				// serviceelements is null makes this loop throw NullPointerException.
				for (ServiceElementEntity se : getServiceelements()) {
					newSes.add((ServiceElementEntity)se.clone(shallow));
				}
				newSR.setServiceelements(newSes);
				return newSR;
			} else {
				// When the flag is false, the method returns super.clone() unchanged. Its policy,
				// customer, services and element collection are whatever super.clone() produced.
				return super.clone();
			}
		} catch(CloneNotSupportedException e) { 
			// CloneNotSupportedException is wrapped in InternalError, an unchecked error, so
			// callers need no throws clause.
			throw new InternalError(e.toString());
		}
	}
}
