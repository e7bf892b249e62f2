/*
 * Holds the attribute values of one BGP E-Line connectivity policy as a JPA entity, on top of what
 * ConnectivityPolicyEntity already stores. Every attribute is a PolicyAttrValueEntity kept in a
 * single map keyed by its path name, and that map is persisted through a join table. Each typed
 * getter reads one fixed key from the map. Each typed setter first stamps that same key onto the
 * value's pathName and then puts it into the map, so the in-memory key and the persisted map key
 * agree.
 */
package net.jalnero.jmp.provisioning.jpa.definition.eline.bgp;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.provisioning.jpa.definition.ConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.PolicyAttrValueEntity;

@Entity
@Table(name = "ELineBGPConnectivityPolicy")
public class ELineBGPConnectivityPolicyEntity extends ConnectivityPolicyEntity {
    /**
     * These strings are both the map keys and the pathName values the setters write onto attribute
     * entities, so changing one changes which stored rows the getters find.
     */
    public static final String RD = "rd";
    public static final String RT = "rt";
    public static final String CONTROLWORD = "controlWord";
    public static final String MTU = "mtu";
    public static final String VCID = "vcid";
    public static final String ENCAP = "encap";
    public static final String VRF_TARGET_COMMUNITY = "vrfTargetCommunity";
    public static final String VRF_TARGET_IMPORT = "vrfTargetImport";
    public static final String VRF_TARGET_EXPORT = "vrfTargetExport";

    /**
     * Returns the live map, not a copy, so entries added or removed through it bypass the pathName
     * stamping that the typed setters do.
     */
    public Map<String, PolicyAttrValueEntity> getPolicyAttrValues() {
        return policyAttrValues;
    }

    /**
     * Replaces the whole map; no key is checked against its value's pathName here, so a mismatched
     * entry keeps whatever pathName it already had.
     */
    public void setPolicyAttrValues(final Map<String, PolicyAttrValueEntity> value) {
        this.policyAttrValues = value;
    }

    /**
     * Rows are linked through ELineBGPConnPolicyAttrValueJoin, and on load each value lands under
     * its own pathName, which is why the setters keep key and pathName equal; cascade ALL carries
     * persist, merge and remove from the policy to its values.
     */
    @OneToMany(cascade = CascadeType.ALL)
    @JoinTable(name = "ELineBGPConnPolicyAttrValueJoin",
            joinColumns = { @JoinColumn(name = "connPolicyID") }, inverseJoinColumns = { @JoinColumn(name = "attrValueID") })
    @MapKey(name = "pathName")
    private Map<String, PolicyAttrValueEntity> policyAttrValues = new HashMap<String, PolicyAttrValueEntity>();

    public PolicyAttrValueEntity getControlWord() {
        return this.policyAttrValues.get(CONTROLWORD);
    }

    /**
     * On null, no pathName is set but the key still maps to null, so getControlWord then returns
     * null, the same as for a key never set; passing one instance to two setters leaves its
     * pathName at the last key.
     */
    public void setControlWord(final PolicyAttrValueEntity controlWord) {
        if (controlWord != null) {
            controlWord.setPathName(CONTROLWORD);
        }
        this.policyAttrValues.put(CONTROLWORD, controlWord);
    }

    public PolicyAttrValueEntity getRD() {
        return this.policyAttrValues.get(RD);
    }

    public void setRD(final PolicyAttrValueEntity rd) {
        if (rd != null) {
            rd.setPathName(RD);
        }
        this.policyAttrValues.put(RD, rd);
    }

    public PolicyAttrValueEntity getRT() {
        return this.policyAttrValues.get(RT);
    }

    public void setRT(final PolicyAttrValueEntity rt) {
        if (rt != null) {
            rt.setPathName(RT);
        }
        this.policyAttrValues.put(RT, rt);
    }

    public PolicyAttrValueEntity getEncap() {
        return this.policyAttrValues.get(ENCAP);
    }

    /**
     * Follows the same stamp-then-put steps as the other setters, under the ENCAP key.
     */
    public void setencap(final PolicyAttrValueEntity encap) {
        if (encap != null) {
            encap.setPathName(ENCAP);
        }
        this.policyAttrValues.put(ENCAP, encap);
    }

    public PolicyAttrValueEntity getVrfTargetCommunity() {
        return this.policyAttrValues.get(VRF_TARGET_COMMUNITY);
    }

    public void setVrfTargetCommunity(final PolicyAttrValueEntity vrfTargetCommunity) {
        if (vrfTargetCommunity != null) {
            vrfTargetCommunity.setPathName(VRF_TARGET_COMMUNITY);
        }
        this.policyAttrValues.put(VRF_TARGET_COMMUNITY, vrfTargetCommunity);
    }

    public PolicyAttrValueEntity getVrfTargetImport() {
        return this.policyAttrValues.get(VRF_TARGET_IMPORT);
    }

    public void setVrfTargetImport(final PolicyAttrValueEntity vrfTargetImport) {
        if (vrfTargetImport != null) {
            vrfTargetImport.setPathName(VRF_TARGET_IMPORT);
        }
        this.policyAttrValues.put(VRF_TARGET_IMPORT, vrfTargetImport);
    }

    public PolicyAttrValueEntity getVrfTargetExport() {
        return this.policyAttrValues.get(VRF_TARGET_EXPORT);
    }

    public void setVrfTargetExport(final PolicyAttrValueEntity vrfTargetExport) {
        if (vrfTargetExport != null) {
            vrfTargetExport.setPathName(VRF_TARGET_EXPORT);
        }
        this.policyAttrValues.put(VRF_TARGET_EXPORT, vrfTargetExport);
    }

}
