/*
 * Maps one provisioned service to the Service table through JPA. It holds the service's name, QoS
 * profile, timestamps, byte-coded activation state and audit status, and links to its policy, its
 * creating and latest service requests, its audit results and its service elements. Named JPQL and
 * native queries let callers find services by id, name, state, policy, customer, device or
 * profile, and count them per policy, device or customer. Customer and status lookups go through
 * the latest request. The byte columns have enum-typed accessors that convert through
 * ActivationStatus and AuditStatus, and clone(boolean) copies a service together with its element
 * list.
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
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.jpa.definition.ServicePolicyEntity;
import net.jalnero.jmp.provisioning.servicerequest.ActivationStatus;
import net.jalnero.jmp.provisioning.servicerequest.AuditStatus;

@Entity
@NamedQueries({
    // Query names are the exact keys callers pass to the entity manager; some are literal strings
    // starting with ServiceEntity and others are built from CLASSNAME, so the two spellings name
    // different queries. This grouped query returns one row per profile, holding the profile and
    // its count of non-null service names.
    @NamedQuery(name = "ServiceEntity.QUERY_SERVICES_PROFILE", query = "select model.qosProfile, count(model.name) from ServiceEntity model group by model.qosProfile "),
    @NamedQuery(name = ServiceEntity.QUERY_SERVICES_PROFILE, query = "select model.qosProfile, count(model.name) from ServiceEntity model group by model.qosProfile "),
    @NamedQuery(name = "ServiceEntity.QUERY_ALL_SERVICES", query = "select model from ServiceEntity model order by model.activationTime desc"),
    @NamedQuery(name = ServiceEntity.QUERY_SERVICES_BY_PROFILE, query = "select model from ServiceEntity model where model.qosProfile = :profile "),
    @NamedQuery(name = ServiceEntity.CLASSNAME + ".findAll_PolicyFilter", query = "select model from ServiceEntity model where model.servicepolicy.name = :policy"),

    @NamedQuery(name = ServiceEntity.CLASSNAME + ".findAll_CustomerFilter", query = "select svc from ServiceEntity svc, ServiceRequestEntity sr where sr.id = svc.lastSR.id and sr.customerName = :customer"),
    @NamedQuery(name = "ServiceEntity.findAll", query = "select model from ServiceEntity model"),
    @NamedQuery(name = ServiceEntity.CLASSNAME + ".findAll", query = "select model from ServiceEntity model"),
    @NamedQuery(name = "ServiceEntity.findBy.id", query = "select model from ServiceEntity model where model.id = :propertyValue"),
    @NamedQuery(name = "ServiceEntity.findConnSEBy.id", query = "select connSE from ServiceEntity model, in (model.seList) se, in (se.conns) connSE where model.id = :propertyValue"),
    @NamedQuery(name = "ServiceEntity.findSEBy.id", query = "select se from ServiceEntity model, in (model.seList) se where model.id = :propertyValue"),
    @NamedQuery(name = "ServiceEntity.findBy.servicename", query = "select model from ServiceEntity model where model.name = :propertyValue"),
    @NamedQuery(name = "ServiceEntity.findBy.serviceState", query = "select model from ServiceEntity model where model.serviceState = :propertyValue"),
    @NamedQuery(name = "ServiceEntity.findBy.qosProfile", query = "select count(model) from ServiceEntity model where model.qosProfile = :propertyValue"),
    @NamedQuery(name = "ServiceEntity.findBy.activationTime", query = "select model from ServiceEntity model where model.activationTime = :propertyValue"),

    @NamedQuery(name = ServiceEntity.CLASSNAME + ".stats_count_by_servicedef", query = "select model.servicepolicy.name, count(model.id) from ServiceEntity model group by model.servicepolicy.name"),
    @NamedQuery(name = ServiceEntity.CLASSNAME + ".findBy_servicedef", query = "select model from ServiceEntity model where model.servicepolicy.id = :propertyValue"),
    @NamedQuery(name = "ServiceEntity.findBy.lastModTime", query = "select model from ServiceEntity model where model.lastModTime = :propertyValue"),

    @NamedQuery(name = ServiceEntity.CLASSNAME + ".stats_count_by_specificPEName", query = "select count(svc.id) from ServiceEntity svc, LogicalDeviceEntity peDev, in (svc.seList) svcElem where peDev.id = svcElem.deviceID and peDev.name = :name"),
    @NamedQuery(name = ServiceEntity.CLASSNAME + ".findAll_PENameFilter", query = "select svc from ServiceEntity svc, LogicalDeviceEntity peDev, in (svc.seList) svcElem where peDev.id = svcElem.deviceID and peDev.name = :name"),

    @NamedQuery(name = ServiceEntity.CLASSNAME + ".findBy.deviceId.count", query = "select count(svc.id) from ServiceEntity svc, in (svc.seList) svcElem where svcElem.deviceID = :deviceId"),
    @NamedQuery(name = ServiceEntity.CLASSNAME + ".findBy.deviceId", query = "select svc from ServiceEntity svc, in (svc.seList) svcElem where svcElem.deviceID = :deviceId"),
    @NamedQuery(name = ServiceEntity.CLASSNAME + ".stats_count_by_pedevice", query = "select peDev.name, count(svc.id) from ServiceEntity svc, LogicalDeviceEntity peDev, in (svc.seList) svcElem where peDev.id = svcElem.deviceID group by peDev.name"),
    @NamedQuery(name = ServiceEntity.CLASSNAME + ".stats_count_by_customer", query = "select customer.name, count(svc.id) from ServiceEntity svc, ServiceRequestEntity sr, CustomerEntity customer where sr.id = svc.lastSR.id and sr.customer.id = customer.id group by customer.name"),
    @NamedQuery(name = ServiceEntity.CLASSNAME + ".get_lastSO_status", query = "select sr.status from ServiceEntity svc, ServiceRequestEntity sr where sr.id= svc.lastSR.id and svc.id= :svcId")
}
)
@NamedNativeQueries({
    // These run plain SQL on the Service table, keyed on raw foreign-key columns, and map each row
    // to a ServiceEntity through resultClass.
    @NamedNativeQuery(name = "ServiceEntity.findBy.policy_id", query = "select * from Service where policy_id =:propertyValue", resultClass = ServiceEntity.class),
    @NamedNativeQuery(name = "ServiceEntity.findBy.create_sr_id", query = "select * from Service where create_sr_id =:propertyValue", resultClass = ServiceEntity.class),
    @NamedNativeQuery(name = "ServiceEntity.findBy.last_sr_id", query = "select * from Service where last_sr_id =:propertyValue", resultClass = ServiceEntity.class)
}
)
@ManagedObject("net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties")
@Table(name = "Service")
public class ServiceEntity extends OptimisticEntity implements Cloneable {

    // Fully qualified class name, used as the prefix of the constants below and of several query
    // names above.
    public static final String CLASSNAME = "net.jalnero.jmp.provisioning.jpa.services.ServiceEntity";

    public final static String QUERY_SERVICES_PROFILE = CLASSNAME + ".findServicesByProfile";
    // Resolves to CLASSNAME + ".findAll", the unordered query; the one ordered by activation time
    // is registered under the literal name ServiceEntity.QUERY_ALL_SERVICES.
    public final static String QUERY_ALL_SERVICES = CLASSNAME + ".findAll";
    public final static String QUERY_SERVICES_BY_PROFILE = CLASSNAME + ".findAll_CudaProfileSingleFilter";
    @Basic
    @Column(name = "name")
    private String name;
    @Basic
    @Column(name = "qosProfile", length = 50)
    private String qosProfile;
    // Required column, so it must be set before persisting; the ordered all-services query sorts
    // on it newest first.
    @Basic
    @Column(name = "activation_time", nullable = false, length = 19)
    private Timestamp activationTime;
    @Basic
    @Column(name = "last_mod_time", nullable = false, length = 19)
    private Timestamp lastModTime;
    // Holds the byte code of an ActivationStatus; the Enum accessors below convert it in both
    // directions.
    @Basic
    @Column(name = "service_state", nullable = false, length = 4)
    private byte serviceState;
    // Holds the byte code of an AuditStatus, converted by the Enum accessors below.
    @Basic
    @Column(name = "service_status", nullable = false, length = 4)
    private byte serviceStatus; // last audit status, only last one is preserved

    // Required and lazy, so the policy is loaded on first access, which needs an open persistence
    // context at that time.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "svc_policy_id", referencedColumnName = "id", nullable = false)
    private ServicePolicyEntity servicepolicy;

    // Optional; the customer filter, the customer statistics and the last-status query all join
    // through this request.
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "last_sr_id")
    private ServiceRequestEntity lastSR;

    @OneToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "create_sr_id")
    private ServiceRequestEntity createSR;

    // Owned by each result's svc field, so cascaded persist, merge and remove reach the audit
    // results, and loading returns them newest first by aduitTS.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "svc")
    @OrderBy(value = "aduitTS desc")
    private Collection<SvcAuditResultEntity> auditResults;

    // Links through the SvcSeJoin table; with cascade ALL, persist, merge and remove on the
    // service also apply to every linked element.
    @ManyToMany(cascade = {CascadeType.ALL}, fetch = FetchType.LAZY)
    @JoinTable(name = "SvcSeJoin",
            joinColumns = @JoinColumn(name = "svc_id"),
            inverseJoinColumns = @JoinColumn(name = "se_id")
    )
    private Collection<ServiceElementEntity> seList;

    public String getServicename() {
        return name;
    }

    public void setServicename(String servicename) {
        this.name = servicename;
    }

    public String getQoSProfile() {
        return qosProfile;
    }

    public void setQosProfile(String qosprofile) {
        this.qosProfile = qosprofile;
    }

    public Timestamp getActivationTime() {
        return activationTime;
    }

    public void setActivationTime(Timestamp activationTime) {
        this.activationTime = activationTime;
    }

    public Timestamp getLastModTime() {
        return lastModTime;
    }

    public void setLastModTime(Timestamp lastModTime) {
        this.lastModTime = lastModTime;
    }

    public byte getServiceState() {
        return serviceState;
    }

    public void setServiceState(byte serviceState) {
        this.serviceState = serviceState;
    }

    // Stores the enum's status number cast to a byte, so getServiceStateEnum can map the stored
    // code back to the enum.
    public void setServiceStateEnum(ActivationStatus astatus) {
        setServiceState((byte) astatus.getStatus());
    }

    // The result depends on ActivationStatus.getServiceType for the stored code; the string form
    // below calls toString on this result directly.
    public ActivationStatus getServiceStateEnum() {
        return ActivationStatus.getServiceType(this.getServiceState());
    }

    public String getServiceStateEnumString() {
        return this.getServiceStateEnum().toString();
    }

    public byte getServiceStatus() {
        return this.serviceStatus;
    }

    public void setServiceStatus(byte serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setServiceStatusEnum(AuditStatus status) {
        this.setServiceStatus((byte) status.getStatus());
    }

    // Converts through AuditStatus.getStatusType; getServiceStatusEnumString calls toString on
    // this result directly.
    public AuditStatus getServiceStatusEnum() {
        return AuditStatus.getStatusType(this.getServiceStatus());
    }

    public String getServiceStatusEnumString() {
        return this.getServiceStatusEnum().toString();
    }

    public ServicePolicyEntity getServicepolicy() {
        return servicepolicy;
    }

    public void setServicepolicy(ServicePolicyEntity servicepolicy) {
        this.servicepolicy = servicepolicy;
    }

    public ServiceRequestEntity getLastSR() {
        return lastSR;
    }

    public void setLastSR(ServiceRequestEntity lastSR) {
        this.lastSR = lastSR;
    }

    public ServiceRequestEntity getCreateSR() {
        return createSR;
    }

    public void setCreateSR(ServiceRequestEntity createSR) {
        this.createSR = createSR;
    }

    public Collection<SvcAuditResultEntity> getAuditResults() {
        return auditResults;
    }

    public void setAuditResults(Collection<SvcAuditResultEntity> auditResults) {
        this.auditResults = auditResults;
    }

    public Collection<ServiceElementEntity> getSeList() {
        return seList;
    }

    public void setSeList(Collection<ServiceElementEntity> seList) {
        this.seList = seList;
    }

    // When shallow, the service elements are cloned into a new list as well.
    public Object clone(boolean shallow) {
        // super.clone copies field references, so both branches start with a copy that shares the
        // policy, both requests and both collections with this service, then replace the
        // collections they copy.
        try {
            if (shallow) {
                ServiceEntity newSvc = (ServiceEntity) super.clone();
                Collection<ServiceElementEntity> newSes = new ArrayList<>();

                // This branch reads seList without a null check, so the element list must be
                // non-null; each element is cloned with shallow set to true.
                for (ServiceElementEntity se : this.getSeList()) {
                    ServiceElementEntity newSe = (ServiceElementEntity) se.clone(shallow);
                    newSes.add(newSe);
                }
                // Audit results are not copied in this branch, so the copy keeps this service's
                // collection.
                newSvc.setSeList(newSes);
                return newSvc;
            } else {
                // The deep copy gets its own element list, each element cloned deep, and its own
                // list of the audit results, so changing either leaves this service's unchanged.
                ServiceEntity newSvc = (ServiceEntity) super.clone();
                // A null element list stays null on the copy.
                if (this.getSeList() != null) {
                    Collection<ServiceElementEntity> newSes = new ArrayList<>();
                    for (ServiceElementEntity se : this.getSeList()) {
                        newSes.add((ServiceElementEntity) se.clone(shallow));
                    }
                    newSvc.setSeList(newSes);
                }
                if (this.getAuditResults() != null) {
                    // The new list holds the same audit result objects; only the list itself is
                    // separate.
                    newSvc.setAuditResults(new ArrayList<>(this.getAuditResults()));
                }
                return newSvc;
            }
        } catch (CloneNotSupportedException cnse) {
            // ServiceEntity implements Cloneable, so this case is rethrown as an InternalError
            // rather than declared to callers.
            throw new InternalError(cnse.toString());
        }
    }
}
