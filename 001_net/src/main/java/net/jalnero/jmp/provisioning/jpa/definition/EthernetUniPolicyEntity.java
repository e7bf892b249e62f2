/*
 * Persists an Ethernet UNI policy as two integer columns plus a keyed set of PolicyAttrValueEntity
 * rows reached through the EthernetUniPolicyAttrValueJoin table. Each named attribute, such as
 * encapsulation, VLAN and inner ranges, MTU and the ingress and egress CIR/CBS values, has a typed
 * getter and setter that read or write one entry of policyAttrValues under a fixed string key.
 * Before storing, each setter stamps that key onto the value's pathName. On load the map is
 * rebuilt from the pathName column, so the key and pathName must agree for a getter to find the
 * entry again.
 */
package net.jalnero.jmp.provisioning.jpa.definition;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "EthernetUniPolicy")
public class EthernetUniPolicyEntity extends UniPolicyEntity {
    /**
     * These strings serve both as map keys and as the pathName written to path_name. Renaming one
     * leaves rows saved under the old string keyed by the old name, so the matching getter no
     * longer finds them.
     */
    public static final String IFENCAPSULATION = "ifencapsulation";
    public static final String INNER = "inner";
    public static final String VLAN_RANGE_START = "vlanRangeStart";
    public static final String VLAN_RANGE_END = "vlanRangeEnd";
    public static final String INNER_RANGE_START = "innerRangeStart";
    public static final String INNER_RANGE_END = "innerRangeEnd";
    public static final String OUTER = "outer";
    public static final String VLANID = "vlanId";
    public static final String ENCAPSULATION = "encapsulation";
    public static final String IF_MTU = "ifmtu";
    public static final String ACCEPT_UNTAGGED = "acceptUntagged";
    /**
     * MTU and IF_MTU are separate keys: setMtu and setIfMtu store different entries and neither
     * overwrites the other.
     */
    public static final String MTU = "mtu";
    public static final String INGRESS_CIR = "ingressCIR";
    public static final String INGRESS_CBS = "ingressCBS";
    public static final String EGRESS_CIR = "egressCIR";
    public static final String EGRESS_CBS = "egressCBS";

    /**
     * Primitive ints, so a policy built in memory holds 0 in both columns until a setter runs.
     */
    @Basic
    @Column(name = "traffic_type", nullable = true)
    private int trafficType;
    @Basic
    @Column(name = "ethernet_option", nullable = true)
    private int ethernetOption;

    public int getTrafficType() {
        return trafficType;
    }

    public void setTrafficType(int trafficType) {
        this.trafficType = trafficType;
    }

    public int getEthernetOption() {
        return this.ethernetOption;
    }

    public void setEthernetOption(int ethernetOption) {
        this.ethernetOption = ethernetOption;
    }

    @OneToMany(cascade = CascadeType.ALL)
    @JoinTable(name = "EthernetUniPolicyAttrValueJoin", joinColumns = {@JoinColumn(name = "uniPolicyID")},
            inverseJoinColumns = {@JoinColumn(name = "attrValueID")})
    @MapKey(name = "pathName")
    private Map<String, PolicyAttrValueEntity> policyAttrValues = new HashMap<>();

    public Map<String, PolicyAttrValueEntity> getPolicyAttrValues() {
        return policyAttrValues;
    }

    /**
     * Replaces the map reference itself, so later typed setters write into the caller's map. A
     * null argument makes every typed getter and setter throw NullPointerException.
     */
    public void setPolicyAttrValues(Map<String, PolicyAttrValueEntity> value) {
        policyAttrValues = value;
    }

    /**
     * Returns null both when the key was never set and when it was set to null.
     */
    public PolicyAttrValueEntity getIfEncapsulation() {
        return policyAttrValues.get(IFENCAPSULATION);
    }

    /**
     * Example: setIfEncapsulation(v) sets v.pathName to "ifencapsulation" and stores v under that
     * key, so after a reload getIfEncapsulation finds it again. A null argument is stored as a
     * null value under the key rather than removing the entry.
     */
    public void setIfEncapsulation(PolicyAttrValueEntity ifencapsulation) {
        if (ifencapsulation != null) {
            ifencapsulation.setPathName(IFENCAPSULATION);
        }
        policyAttrValues.put(IFENCAPSULATION, ifencapsulation);
    }

    public PolicyAttrValueEntity getInner() {
        return policyAttrValues.get(INNER);
    }

    public void setInner(PolicyAttrValueEntity inner) {
        if (inner != null) {
            inner.setPathName(INNER);
        }
        policyAttrValues.put(INNER, inner);
    }

    public PolicyAttrValueEntity getVlanRangeStart() {
        return policyAttrValues.get(VLAN_RANGE_START);
    }

    public void setVlanRangeStart(PolicyAttrValueEntity vlanRangeStart) {
        if (vlanRangeStart != null) {
            vlanRangeStart.setPathName(VLAN_RANGE_START);
        }
        policyAttrValues.put(VLAN_RANGE_START, vlanRangeStart);
    }

    public PolicyAttrValueEntity getVlanRangeEnd() {
        return policyAttrValues.get(VLAN_RANGE_END);
    }

    public void setVlanRangeEnd(PolicyAttrValueEntity vlanRangeEnd) {
        if (vlanRangeEnd != null) {
            vlanRangeEnd.setPathName(VLAN_RANGE_END);
        }
        policyAttrValues.put(VLAN_RANGE_END, vlanRangeEnd);
    }

    public PolicyAttrValueEntity getInnerRangeStart() {
        return policyAttrValues.get(INNER_RANGE_START);
    }

    public void setInnerRangeStart(PolicyAttrValueEntity innerRangeStart) {
        if (innerRangeStart != null) {
            innerRangeStart.setPathName(INNER_RANGE_START);
        }
        policyAttrValues.put(INNER_RANGE_START, innerRangeStart);
    }

    public PolicyAttrValueEntity getInnerRangeEnd() {
        return policyAttrValues.get(INNER_RANGE_END);
    }

    public void setInnerRangeEnd(PolicyAttrValueEntity innerRangeEnd) {
        if (innerRangeEnd != null) {
            innerRangeEnd.setPathName(INNER_RANGE_END);
        }
        policyAttrValues.put(INNER_RANGE_END, innerRangeEnd);
    }

    public PolicyAttrValueEntity getOuter() {
        return policyAttrValues.get(OUTER);
    }

    public void setOuter(PolicyAttrValueEntity outer) {
        if (outer != null) {
            outer.setPathName(OUTER);
        }
        policyAttrValues.put(OUTER, outer);
    }

    public PolicyAttrValueEntity getVlanId() {
        return policyAttrValues.get(VLANID);
    }

    public void setVlanId(PolicyAttrValueEntity vlanId) {
        if (vlanId != null) {
            vlanId.setPathName(VLANID);
        }
        policyAttrValues.put(VLANID, vlanId);
    }

    public PolicyAttrValueEntity getEncapsulation() {
        return policyAttrValues.get(ENCAPSULATION);
    }

    public void setEncapsulation(PolicyAttrValueEntity encapsulation) {
        if (encapsulation != null) {
            encapsulation.setPathName(ENCAPSULATION);
        }
        policyAttrValues.put(ENCAPSULATION, encapsulation);
    }

    public PolicyAttrValueEntity getIfMtu() {
        return policyAttrValues.get(IF_MTU);
    }

    /**
     * The parameter is named mtu, but the value is stored under IF_MTU ("ifmtu"), not MTU.
     */
    public void setIfMtu(PolicyAttrValueEntity mtu) {
        if (mtu != null) {
            mtu.setPathName(IF_MTU);
        }
        policyAttrValues.put(IF_MTU, mtu);
    }

    public PolicyAttrValueEntity getAcceptUntagged() {
        return policyAttrValues.get(ACCEPT_UNTAGGED);
    }

    public void setAcceptUntagged(PolicyAttrValueEntity acceptUntagged) {
        if (acceptUntagged != null) {
            acceptUntagged.setPathName(ACCEPT_UNTAGGED);
        }
        policyAttrValues.put(ACCEPT_UNTAGGED, acceptUntagged);
    }

    public PolicyAttrValueEntity getMtu() {
        return policyAttrValues.get(MTU);
    }

    public void setMtu(PolicyAttrValueEntity mtu) {
        if (mtu != null) {
            mtu.setPathName(MTU);
        }
        policyAttrValues.put(MTU, mtu);
    }

    public PolicyAttrValueEntity getIngressCIR() {
        return this.policyAttrValues.get(INGRESS_CIR);
    }

    /**
     * The ingress and egress CIR and CBS setters use four distinct keys. Setting an ingress value
     * never touches the egress one, and the reverse also holds.
     */
    public void setIngressCIR(PolicyAttrValueEntity cir) {
        if (cir != null) {
            cir.setPathName(INGRESS_CIR);
        }
        this.policyAttrValues.put(INGRESS_CIR, cir);
    }

    public PolicyAttrValueEntity getIngressCBS() {
        return this.policyAttrValues.get(INGRESS_CBS);
    }

    public void setIngressCBS(PolicyAttrValueEntity cbs) {
        if (cbs != null) {
            cbs.setPathName(INGRESS_CBS);
        }
        this.policyAttrValues.put(INGRESS_CBS, cbs);
    }

    public PolicyAttrValueEntity getEgressCIR() {
        return this.policyAttrValues.get(EGRESS_CIR);
    }

    public void setEgressCIR(PolicyAttrValueEntity cir) {
        if (cir != null) {
            cir.setPathName(EGRESS_CIR);
        }
        this.policyAttrValues.put(EGRESS_CIR, cir);
    }

    public PolicyAttrValueEntity getEgressCBS() {
        return this.policyAttrValues.get(EGRESS_CBS);
    }

    public void setEgressCBS(PolicyAttrValueEntity cbs) {
        if (cbs != null) {
            cbs.setPathName(EGRESS_CBS);
        }
        this.policyAttrValues.put(EGRESS_CBS, cbs);
    }
}
