/*
 * JPA entity for one Ethernet user-facing interface, mapped to the EthernetUni table and extending
 * UniEntity. It stores the interface's VLAN tagging mode, single, double and range tag values,
 * TPIDs, interface settings and ingress/egress rate fields as plain columns with accessors.
 * getResource and getRangeResource turn those stored tag fields into either one VLAN value or a
 * start/end pair. The named queries find entities by service element id and by port name plus
 * peID. Each port lookup joins to the ServiceEntity whose seList holds this entity's service
 * element.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.util.ProvisioningPair;

@Entity
@Table(name = "EthernetUni")
@NamedQueries({
        // findBySeId matches on the linked service element's id. The two port queries need both
        // :name and :peID, and they use MEMBER OF, so an entity whose svcElement is in no
        // service's seList is never returned. findByUniInterfaceId binds a collection to :varList
        // and returns the matching ServiceAccessPointEntity names, not entities.
        @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity.findBySeId", query = "select model from EthernetUniEntity model where model.svcElement.id = :id"),
        @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity.findQoSProfileByPort", query = "select svcEntity.qosProfile from EthernetUniEntity model, ServiceEntity svcEntity where model.name = :name and model.peID = :peID and model.svcElement MEMBER OF svcEntity.seList "),
        @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity.findByUniInterfaceId", query = "select peif.name from EthernetUniEntity model, ServiceAccessPointEntity peif where model.PEInterface.id IN (:varList) and model.PEInterface.id = peif.id "),
        @NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.services.EthernetUniEntity.findServiceInterfaceByPort", query = "select model from EthernetUniEntity model, ServiceEntity svcEntity where model.name = :name and model.peID = :peID and model.svcElement MEMBER OF svcEntity.seList and svcEntity.qosProfile is not null"),
})
public class EthernetUniEntity extends UniEntity {

    // Tagging mode as documented on its getter (0 untagged up to 3 double tag). getResource treats
    // only 0 specially.
    @Basic
    @Column(name = "vlan_tagging_type", length = 4)
    private byte vlanTaggingType;

    @Basic
    @Column(name = "native_vlan_id", length = 11)
    private int nativeValnId;

    @Basic
    @Column(name = "if_name", length = 45)
    private String ifname;

    @Basic
    @Column(name = "ifmtu", length = 11)
    private int ifmtu;

    @Basic
    @Column(name = "ifencapsulation", length = 4)
    private short ifencapsulation;

    @Basic
    @Column(name = "vlan_tagging_value", length = 128)
    private String vlanTaggingValue;

    // Single VLAN id. getResource prefers it over the outer tag whenever it is positive.
    @Basic
    @Column(name = "vlan_id")
    private int vlanId;

    /*
     * get the resource ID of the service interface of this LAG/UNI/... service; -1 when untagged
     */
    public int getResource() {
        // An untagged interface yields -1 whatever vlanId or outer hold. Otherwise a positive
        // vlanId wins, and zero or negative falls back to the outer tag. Example: type 1, vlanId
        // 100 gives 100; type 3, vlanId 0, outer 200 gives 200.
        if (getVlanTaggingType() == 0)
            return -1;
        if (getVlanId() > 0)
            return getVlanId();
        else
            return getOuter();
    }

    public ProvisioningPair<Integer, Integer> getRangeResource() {
        // A positive range start marks a range as present. The end is passed through unchecked, so
        // start 10 and end 20 gives the pair (10, 20). A start of 0 or less yields null, so
        // callers must test for null.
        if (getVlanIdRangeStart() > 0) {
            return new ProvisioningPair<Integer, Integer>(getVlanIdRangeStart(), getVlanIdRangeEnd());
        }
        return null;
    }

    // TPID values are held as strings, separately for the outer and the inner tag.
    @Basic
    @Column(name = "outerTPID")
    private String outerTPID;

    @Basic
    @Column(name = "innerTPID")
    private String innerTPID;

    // for single value tag and double tag
    @Basic
    @Column(name = "outer_tag")
    private int outer;

    // Inner tag of a double-tagged interface. It pairs with the outer tag stored just above it.
    @Basic
    @Column(name = "inner_tag")
    private int inner;

    // for range tag
    @Basic
    @Column(name = "inner_range_start")
    private int innerRangeStart;

    @Basic
    @Column(name = "inner_range_end")
    private int innerRangeEnd;

    // getRangeResource reads only this start and the matching end. The inner range fields are not
    // used by it.
    @Basic
    @Column(name = "vlan_id_range_start", length = 11)
    private int vlanIdRangeStart;

    @Basic
    @Column(name = "vlan_id_range_end", length = 11)
    private int vlanIdRangeEnd;

    @Basic
    @Column(name = "ingressCIR")
    private int ingressCIR;

    // Unlike the other rate columns, this one carries a database-specific column definition, so
    // schema generation gives it a default of 0.
    @Basic
    @Column(name = "ingressPIR", columnDefinition = "int(11) default 0")
    private int ingressPIR;

    @Basic
    @Column(name = "ingressCBS")
    private int ingressCBS;

    @Basic
    @Column(name = "egressCIR")
    private int egressCIR;

    @Basic
    @Column(name = "egressCBS")
    private int egressCBS;

    // Plain integer column with no mapping logic here. Its meaning is set by whoever reads it.
    @Basic
    @Column(name = "family")
    private int family;

    /**
     * Get the vlan tag type
     * <p/>
     * 0: untag 1: tag 2: tag/single range 3: tag/double
     */
    public byte getVlanTaggingType() {
        return vlanTaggingType;
    }

    /**
     * Set the vlan tag type
     * <p/>
     * 0: untag 1: tag 2: tag/single range 3: tag/double
     */
    public void setVlanTaggingType(byte vlanTaggingType) {
        this.vlanTaggingType = vlanTaggingType;
    }

    /**
     * Get native vlan id
     */
    public int getNativeValnId() {
        return nativeValnId;
    }

    /**
     * Set native vlan id
     */
    public void setNativeValnId(int nativeValnId) {
        this.nativeValnId = nativeValnId;
    }

    public String getIfName() {
        return ifname;
    }

    public void setIfName(String name) {
        this.ifname = name;
    }

    public int getIfMtu() {
        return ifmtu;
    }

    public void setIfMtu(int mtu) {
        this.ifmtu = mtu;
    }

    public short getIfEncapsulation() {
        return ifencapsulation;
    }

    public void setIfEncapsulation(short encapsulation) {
        this.ifencapsulation = encapsulation;
    }

    public String getVlanTaggingValue() {
        return vlanTaggingValue;
    }

    public void setVlanTaggingValue(String vlanTaggingValue) {
        this.vlanTaggingValue = vlanTaggingValue;
    }

    public int getVlanId() {
        return vlanId;
    }

    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;
    }

    public String getOuterTPID() {
        return outerTPID;
    }

    public void setOuterTPID(String outerTPID) {
        this.outerTPID = outerTPID;
    }

    public String getInnerTPID() {
        return innerTPID;
    }

    public void setInnerTPID(String innerTPID) {
        this.innerTPID = innerTPID;
    }

    public int getOuter() {
        return outer;
    }

    public void setOuter(int outer) {
        this.outer = outer;
    }

    public int getInner() {
        return inner;
    }

    public void setInner(int inner) {
        this.inner = inner;
    }

    public int getInnerRangeStart() {
        return innerRangeStart;
    }

    public void setInnerRangeStart(int innerRangeStart) {
        this.innerRangeStart = innerRangeStart;
    }

    public int getInnerRangeEnd() {
        return innerRangeEnd;
    }

    public void setInnerRangeEnd(int innerRangeEnd) {
        this.innerRangeEnd = innerRangeEnd;
    }

    public int getVlanIdRangeStart() {
        return vlanIdRangeStart;
    }

    public void setVlanIdRangeStart(int vlanIdRangeStart) {
        this.vlanIdRangeStart = vlanIdRangeStart;
    }

    public int getVlanIdRangeEnd() {
        return vlanIdRangeEnd;
    }

    public void setVlanIdRangeEnd(int vlanIdRangeEnd) {
        this.vlanIdRangeEnd = vlanIdRangeEnd;
    }

    public int getIngressCIR() {
        return ingressCIR;
    }

    public void setIngressCIR(int ingressCIR) {
        this.ingressCIR = ingressCIR;
    }

    public int getIngressPIR() {
        return ingressPIR;
    }

    public void setIngressPIR(int ingressPIR) {
        this.ingressPIR = ingressPIR;
    }

    public int getIngressCBS() {
        return ingressCBS;
    }

    public void setIngressCBS(int ingressCBS) {
        this.ingressCBS = ingressCBS;
    }

    public int getEgressCIR() {
        return egressCIR;
    }

    public void setEgressCIR(int egressCIR) {
        this.egressCIR = egressCIR;
    }

    public int getEgressCBS() {
        return egressCBS;
    }

    public void setEgressCBS(int egressCBS) {
        this.egressCBS = egressCBS;
    }

    public int getFamily() {
        return family;
    }

    public void setFamily(int family) {
        this.family = family;
    }

    @Override
    public Object clone() {
        return super.clone();
    }

}
