/*
 * Maps a service element for one service on one device to the ServiceElement table. Its state and
 * operation type are stored as bytes, with wrappers that convert them to and from
 * ServiceRequestStates and ServiceRequestOperationTypes. It holds unis and connectivity entries
 * that point back to it, config data, and template references linked through a join table. clone
 * builds a deep copy: children are cloned and pointed at the copy, config data is dropped, and the
 * id is reset to 0. clone(true) gives a bare copy with no unis or connections.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedNativeQueries;
import javax.persistence.NamedNativeQuery;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.jpa.definition.ExtReferenceEntity;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestStates;
import net.jalnero.jmp.provisioning.shared.ServiceTypes;

@Entity
@NamedQueries({
// The findBy queries filter as follows: name on deviceID, description on svcElementState,
// servicetype on svcElementOpType, and status on svcID. stats_count_by_device_id returns one pair
// per device of deviceID and element count.
@NamedQuery(name = "ServiceElementEntity.findAll",
    query = "select model " +
        "from ServiceElementEntity model"),
@NamedQuery(name = "ServiceElementEntity.findBy.name",
    query = "select model " +
        "from ServiceElementEntity model " +
        "where model.deviceID = :propertyValue"),
@NamedQuery(name = "ServiceElementEntity.findBy.description",
    query = "select model " +
        "from ServiceElementEntity model " +
        "where model.svcElementState = :propertyValue"),
@NamedQuery(name = "ServiceElementEntity.findBy.servicetype",
    query = "select model " +
        "from ServiceElementEntity model " +
        "where model.svcElementOpType = :propertyValue"),
@NamedQuery(name = "ServiceElementEntity.findBy.status",
    query = "select model " +
        "from ServiceElementEntity model " +
        "where model.svcID = :propertyValue"),
@NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity.stats_count_by_device_id",
    query = "select model.deviceID, count(model.id) " +
      "from ServiceElementEntity model " +
     "group by model.deviceID"),    
@NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.services.ServiceElementEntity.findByMHGName",
  query = "select model " +
      "from ServiceElementEntity model " +
      "where model.grpName = :mhgName")      
})
@NamedNativeQueries({
    // The native query filters on a uni_id column of ServiceElement and binds propertyValue as
    // that raw value.
    @NamedNativeQuery(name = "ServiceElementEntity.findBy.uni_id",
            query = "select * "
            + "from ServiceElement "
            + "where uni_id =:propertyValue",
            resultClass = ServiceElementEntity.class),
})

@Table(name = "ServiceElement")

public class ServiceElementEntity extends OptimisticEntity implements Cloneable {

    @Basic
    @Column(name = "svc_element_state", nullable = false, length = 4)
    private byte svcElementState;

    @Basic
    @Column(name = "se_op_type", length = 4)
    private byte svcElementOpType;

    // mappedBy makes UniEntity.svcElement the owning side, so a uni is linked in the database only
    // through that field, not by being added to this collection.
    @OneToMany(cascade = CascadeType.ALL,
            mappedBy = "svcElement",
            fetch = FetchType.LAZY)
    private Collection<UniEntity> unis;

    @OneToMany(cascade = CascadeType.ALL,
            mappedBy = "svcElement",
            fetch = FetchType.LAZY)
    private Collection<ConnectivityEntity> conns;

    @Basic
    @Column(name = "device_id")
    private int deviceID;

    @Basic
    @Column(name = "svc_id")
    private int svcID;

    // With no Enumerated annotation, JPA stores the enum by ordinal, so inserting or reordering
    // ServiceTypes constants changes the meaning of rows already stored.
    @Basic
    private ServiceTypes svcType;

    // With no mappedBy or join column, JPA maps this one-to-many through a join table.
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private Collection<SEConfigDataEntity> configData;

    @Basic
    private int seID;

    public byte getSvcElementState() {
        return svcElementState;
    }

    public void setSvcElementState(byte svcElementState) {
        this.svcElementState = svcElementState;
    }

    // The cast keeps only the low 8 bits, so a state code of 200 would be stored as -56. Codes
    // must fit in a signed byte to round-trip through getServiceElementStateEnum.
    public void setServiceElementStateEnum(ServiceRequestStates state) {
        setSvcElementState((byte) state.getState());
    }

    public ServiceRequestStates getServiceElementStateEnum() {
        return ServiceRequestStates.getServiceRequestState(getSvcElementState());
    }

    public String getServiceElementStateEnumString() {
        return getServiceElementStateEnum().toString();
    }

    public byte getSvcElementOpType() {
        return svcElementOpType;
    }

    public void setSvcElementOpType(byte svcElementOpType) {
        this.svcElementOpType = svcElementOpType;
    }

    // The same byte narrowing applies to operation-type codes.
    public void setServiceElementOperationTypeEnum(ServiceRequestOperationTypes optype) {
        setSvcElementOpType((byte) optype.getType());
    }

    public ServiceRequestOperationTypes getServiceRequestOperationTypeEnum() {
        return ServiceRequestOperationTypes.getServiceType(getSvcElementOpType());
    }

    public String getServiceRequestOperationTypeEnumString() {
        return getServiceRequestOperationTypeEnum().toString();
    }

    public Collection<UniEntity> getUnis() {
        return unis;
    }

    public void setUnis(Collection<UniEntity> unis) {
        this.unis = unis;
    }

    @Transient
    public UniEntity getUni() {
        // Returns the first element the iterator yields. An ArrayList built by setUni yields
        // insertion order, while the mapping fixes no order for a loaded collection. Transient
        // keeps this accessor out of the persistent mapping.
        if (unis != null && unis.size() > 0) {
            Iterator<UniEntity> it = unis.iterator();
            return it.next();
        }
        return null;
    }

    public void setUni(UniEntity uni) {
        // Replaces the contents in place, so a collection already handed out by getUnis is emptied
        // too. The uni's own svcElement is not set here.
        if (null == unis) {
            unis = new ArrayList<UniEntity>();
        } else {
            unis.clear();
        }
        unis.add(uni);
    }

    public Collection<ConnectivityEntity> getConns() {
        return conns;
    }

    public void setConns(Collection<ConnectivityEntity> conns) {
        this.conns = conns;
    }

    @Transient
    public ConnectivityEntity getConn() {
        // Follows the same first-element rule as getUni.
        if (conns != null && conns.size() > 0) {
            Iterator<ConnectivityEntity> it = conns.iterator();
            return it.next();
        }
        return null;
    }

    // Clears an existing collection in place just as setUni does, and likewise leaves the
    // connection's svcElement unset.
    public void setConn(ConnectivityEntity conn) {
        if (null == conns) {
            conns = new ArrayList<ConnectivityEntity>();
        } else {
            conns.clear();
        }
        conns.add(conn);
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public int getSvcID() {
        return svcID;
    }

    public void setSvcID(int svcID) {
        this.svcID = svcID;
    }

    public ServiceTypes getSvcType() {
        return this.svcType;
    }

    public void setSvcType(ServiceTypes type) {
        this.svcType = type;
    }

    public Collection<SEConfigDataEntity> getConfigData() {
        return this.configData;
    }

    public void setConfigData(Collection<SEConfigDataEntity> configData) {
        this.configData = configData;
    }

    @Override
    public Object clone() {
        try {
            ServiceElementEntity newSE = (ServiceElementEntity) super.clone();

            Collection<ConnectivityEntity> newConns = new ArrayList<ConnectivityEntity>();
            // Each copy is pointed at newSE because ConnectivityEntity owns the relation; without
            // that call the copy would still reference this element.
            for (ConnectivityEntity con : getConns()) {
                ConnectivityEntity nConn = (ConnectivityEntity) con.clone();
                newConns.add(nConn);
                nConn.setSvcElement(newSE);
            }
            newSE.setConns(newConns);

            Collection<UniEntity> newUnis = new ArrayList<UniEntity>();
            for (UniEntity uni : getUnis()) {
                UniEntity nUni = (UniEntity) uni.clone();
                newUnis.add(nUni);
                nUni.setSvcElement(newSE);
            }
            newSE.setUnis(newUnis);
            // Config data is not carried over, so the copy has none until it is set.
            newSE.setConfigData(null);

            Collection<ExtReferenceEntity> oldTemplateApps = getTemplateApps();

            // The copy always gets a list, empty when this element has no template apps or a null
            // collection. The ExtReferenceEntity entries are cloned rather than shared.
            if (oldTemplateApps != null && oldTemplateApps.size() > 0) {
                Collection<ExtReferenceEntity> newTemplateApps = new ArrayList<ExtReferenceEntity>();
                for (ExtReferenceEntity oldExtRef : oldTemplateApps) {
                    newTemplateApps.add((ExtReferenceEntity) oldExtRef.clone());
                }
                newSE.setTemplateApps(newTemplateApps);
            } else {
                Collection<ExtReferenceEntity> newTemplateApps = new ArrayList<ExtReferenceEntity>();
                newSE.setTemplateApps(newTemplateApps);
            }
            // Other scalar fields, such as deviceID, svcID, seID and relatedSeID, keep the values
            // super.clone copied.
            newSE.setId(0);
            return newSE;
        } catch (CloneNotSupportedException e) {
            // Shouldn't hit this
            throw new InternalError(e.toString());
        }
    }

    // A shallow clone is not a deep clone: Collection<Connectivity> and
    // Collection<Uni> are not copied
    public Object clone(boolean shallow) {
        try {
            // The shallow branch nulls unis and conns but keeps configData and templateApps as the
            // same collection objects as this element. It also leaves the id as copied.
            if (shallow) {
                ServiceElementEntity newSE = (ServiceElementEntity) super.clone();
                newSE.setConns(null);
                newSE.setUnis(null);
                return newSE;
            } else {
                return clone();
            }
        } catch (CloneNotSupportedException e) {
            // Shouldn't hit this
            throw new InternalError(e.toString());
        }
    }

    public int getSeID() {
        return seID;
    }

    public void setSeID(int seID) {
        this.seID = seID;
    }

    // Starts at -1 rather than 0 until it is set.
    private int relatedSeID = -1;

    // Matched by the findByMHGName query through its mhgName parameter.
    private String grpName;

    public int getRelatedSeID() {
        return relatedSeID;
    }
    
    public void setRelatedSeID(int relatedSeID) {
        this.relatedSeID = relatedSeID;
    }

    public String getGroupName() {
        return grpName;
    }

    public void setGroupName(String name) {
        grpName = name;
    }

    // Many-to-many through SvcElementTemplateAppJoin, with se_id for this element and extRef_id
    // for the reference. Cascade ALL carries persist and remove to the references as well.
    @ManyToMany(cascade = CascadeType.ALL)
    @JoinTable(name = "SvcElementTemplateAppJoin", 
    joinColumns = {@JoinColumn(name = "se_id")}, 
    inverseJoinColumns = {@JoinColumn(name = "extRef_id")})
    private Collection<ExtReferenceEntity> templateApps;

    /**
     * @return the templateApps
     */
    public Collection<ExtReferenceEntity> getTemplateApps() {
        return templateApps;
    }

    /**
     * @param templateApps
     *            the templateApps to set
     */
    public void setTemplateApps(Collection<ExtReferenceEntity> templateApps) {
        this.templateApps = templateApps;
    }

}
