/*
 * Holds the attribute values of one LDP E-Line connectivity policy as a JPA entity extending
 * ConnectivityPolicyEntity. There is one plain column, is_ls, and every other attribute is a
 * PolicyAttrValueEntity in a map keyed by path name and persisted through a join table. Each
 * constant below has a getter that reads its key from the map and a setter that writes the key
 * onto the value's pathName before storing it. Because of that stamping step, the map key and the
 * pathName agree, and the map rebuilt on load matches the one that was saved.
 */
package net.jalnero.jmp.provisioning.jpa.definition.eline.ldp;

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

import net.jalnero.jmp.provisioning.jpa.definition.ConnectivityPolicyEntity;
import net.jalnero.jmp.provisioning.jpa.definition.PolicyAttrValueEntity;

@Entity
@Table(name = "ELineLDPConnectivityPolicy")
public class ELineLDPConnectivityPolicyEntity extends ConnectivityPolicyEntity {
    /**
     * Each constant is both a map key and the pathName written onto the stored value; they mix
     * camel case and underscores and are matched exactly as written.
     */
    public static final String ENCAPTYPE = "encapType";
    public static final String IGNORE_ENCAP_MISMATCH = "ignoreEncapMismatch";
    public static final String CONTROLWORD = "controlWord";
    public static final String MTU = "mtu";
    public static final String VCID = "vcid";
    public static final String LS_PROTECT_IF = "ls_protectIF";
    public static final String PSN_TUNNEL_ENDPOINT = "psnTunnelEndpoint";
    public static final String PER_TRAFFIC_CLASS_BW = "per_traffic_class_bw";
    public static final String BW_CT0 = "bw_ct0";
    public static final String BW_CT1 = "bw_ct1";
    public static final String BW_CT2 = "bw_ct2";
    public static final String BW_CT3 = "bw_ct3";
    public static final String LS_IGNORE_MTU_MISMATCH = "lsIgnoreMtuMismatch";
    public static final String LS_ENDIF_PROTECTIF = "lsEndIfProtectIf";

    /**
     * Stored in its own is_ls column on the policy row, apart from the attribute map, so a new
     * entity starts with false here.
     */
    @Basic
    @Column(name = "is_ls", nullable = true)
    private boolean isLS;

    public boolean getIsLS() {
        return this.isLS;
    }

    public void setIsLS(final boolean isLS) {
        this.isLS = isLS;
    }

    /**
     * Hands out the live map itself, so callers that modify it directly must set each value's
     * pathName to its key themselves.
     */
    public Map<String, PolicyAttrValueEntity> getPolicyAttrValues() {
        return policyAttrValues;
    }

    /**
     * Swaps in a whole map without checking that keys match pathNames.
     */
    public void setPolicyAttrValues(final Map<String, PolicyAttrValueEntity> value) {
        this.policyAttrValues = value;
    }

    @OneToMany(cascade = CascadeType.ALL)
    @JoinTable(name = "ELineLDPConnPolicyAttrValueJoin",
            joinColumns = { @JoinColumn(name = "connPolicyID") }, inverseJoinColumns = { @JoinColumn(name = "attrValueID") })
    @MapKey(name = "pathName")
    private Map<String, PolicyAttrValueEntity> policyAttrValues = new HashMap<String, PolicyAttrValueEntity>();

    public PolicyAttrValueEntity getEncapType() {
        return this.policyAttrValues.get(ENCAPTYPE);
    }

    /**
     * A null argument skips the stamping but still puts a null entry, after which the getter
     * returns null just as for an unset key; the passed entity is changed in place, so reusing one
     * instance in two setters leaves it under the last key only.
     */
    public void setEncapType(final PolicyAttrValueEntity encapType) {
        if (encapType != null) {
            encapType.setPathName(ENCAPTYPE);
        }
        this.policyAttrValues.put(ENCAPTYPE, encapType);
    }

    public PolicyAttrValueEntity getIgnoreEncapMismatch() {
        return this.policyAttrValues.get(IGNORE_ENCAP_MISMATCH);
    }

    public void setIgnoreEncapMismatch(final PolicyAttrValueEntity ignoreEncapMismatch) {
        if (ignoreEncapMismatch != null) {
            ignoreEncapMismatch.setPathName(IGNORE_ENCAP_MISMATCH);
        }
        this.policyAttrValues.put(IGNORE_ENCAP_MISMATCH, ignoreEncapMismatch);
    }

    public PolicyAttrValueEntity getControlWord() {
        return this.policyAttrValues.get(CONTROLWORD);
    }

    public void setControlWord(final PolicyAttrValueEntity controlWord) {
        if (controlWord != null) {
            controlWord.setPathName(CONTROLWORD);
        }
        this.policyAttrValues.put(CONTROLWORD, controlWord);
    }

    public PolicyAttrValueEntity getMtu() {
        return this.policyAttrValues.get(MTU);
    }

    public void setMtu(final PolicyAttrValueEntity mtu) {
        if (mtu != null) {
            mtu.setPathName(MTU);
        }
        this.policyAttrValues.put(MTU, mtu);
    }

    public PolicyAttrValueEntity getVcid() {
        return this.policyAttrValues.get(VCID);
    }

    public void setVcid(final PolicyAttrValueEntity vcid) {
        if (vcid != null) {
            vcid.setPathName(VCID);
        }
        this.policyAttrValues.put(VCID, vcid);
    }

    public PolicyAttrValueEntity getLsProtectIf() {
        return this.policyAttrValues.get(LS_PROTECT_IF);
    }

    public void setLsProtectIf(final PolicyAttrValueEntity lsProtectIf) {
        if (lsProtectIf != null) {
            lsProtectIf.setPathName(LS_PROTECT_IF);
        }
        this.policyAttrValues.put(LS_PROTECT_IF, lsProtectIf);
    }

    public PolicyAttrValueEntity getPsnTunnelEndpoint() {
        return this.policyAttrValues.get(PSN_TUNNEL_ENDPOINT);
    }

    public void setPsnTunnelEndpoint(final PolicyAttrValueEntity psnTunnelEndpoint) {
        if (psnTunnelEndpoint != null) {
            psnTunnelEndpoint.setPathName(PSN_TUNNEL_ENDPOINT);
        }
        this.policyAttrValues.put(PSN_TUNNEL_ENDPOINT, psnTunnelEndpoint);
    }

    /**
     * The key is stored in snake case, "per_traffic_class_bw", unlike most keys here.
     */
    public PolicyAttrValueEntity getPer_traffic_class_bw() {
        return this.policyAttrValues.get(PER_TRAFFIC_CLASS_BW);
    }

    public void setPer_traffic_class_bw(final PolicyAttrValueEntity per_traffic_class_bw) {
        if (per_traffic_class_bw != null) {
            per_traffic_class_bw.setPathName(PER_TRAFFIC_CLASS_BW);
        }
        this.policyAttrValues.put(PER_TRAFFIC_CLASS_BW, per_traffic_class_bw);
    }

    public PolicyAttrValueEntity getBw_ct0() {
        return this.policyAttrValues.get(BW_CT0);
    }

    /**
     * The four bandwidth setters take the same parameter name, but each stamps and stores under
     * its own key, BW_CT0 through BW_CT3.
     */
    public void setBw_ct0(final PolicyAttrValueEntity bw_ct) {
        if (bw_ct != null) {
            bw_ct.setPathName(BW_CT0);
        }
        this.policyAttrValues.put(BW_CT0, bw_ct);
    }

    public PolicyAttrValueEntity getBw_ct1() {
        return this.policyAttrValues.get(BW_CT1);
    }

    public void setBw_ct1(final PolicyAttrValueEntity bw_ct) {
        if (bw_ct != null) {
            bw_ct.setPathName(BW_CT1);
        }
        this.policyAttrValues.put(BW_CT1, bw_ct);
    }

    public PolicyAttrValueEntity getBw_ct2() {
        return this.policyAttrValues.get(BW_CT2);
    }

    public void setBw_ct2(final PolicyAttrValueEntity bw_ct) {
        if (bw_ct != null) {
            bw_ct.setPathName(BW_CT2);
        }
        this.policyAttrValues.put(BW_CT2, bw_ct);
    }

    public PolicyAttrValueEntity getBw_ct3() {
        return this.policyAttrValues.get(BW_CT3);
    }

    public void setBw_ct3(final PolicyAttrValueEntity bw_ct) {
        if (bw_ct != null) {
            bw_ct.setPathName(BW_CT3);
        }
        this.policyAttrValues.put(BW_CT3, bw_ct);
    }

    public PolicyAttrValueEntity getLsIgnoreMtuMismatch() {
        return this.policyAttrValues.get(LS_IGNORE_MTU_MISMATCH);
    }

    /**
     * Same stamp-then-put pattern, under LS_IGNORE_MTU_MISMATCH.
     */
    public void setLsIgnoreMtuMismatch(final PolicyAttrValueEntity lsIgnoreMtuMismatch) {
        if (lsIgnoreMtuMismatch != null) {
            lsIgnoreMtuMismatch.setPathName(LS_IGNORE_MTU_MISMATCH);
        }
        this.policyAttrValues.put(LS_IGNORE_MTU_MISMATCH, lsIgnoreMtuMismatch);
    }

    public PolicyAttrValueEntity getLsEndIfProtectIf() {
        return this.policyAttrValues.get(LS_ENDIF_PROTECTIF);
    }

    /**
     * Same stamp-then-put pattern, under LS_ENDIF_PROTECTIF.
     */
    public void setLsEndIfProtectIf(final PolicyAttrValueEntity lsEndIfProtectIf) {
        if (lsEndIfProtectIf != null) {
            lsEndIfProtectIf.setPathName(LS_ENDIF_PROTECTIF);
        }
        this.policyAttrValues.put(LS_ENDIF_PROTECTIF, lsEndIfProtectIf);
    }

}
