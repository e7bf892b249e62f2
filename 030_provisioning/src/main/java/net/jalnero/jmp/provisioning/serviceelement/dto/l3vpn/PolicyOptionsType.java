/*
 * Groups policy statements and communities under one policy-options value, each held in a lazily
 * created list.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "policyOptionsType", propOrder = {
    "policyStatement",
    "community"
})
public class PolicyOptionsType implements Serializable {

    // Each list entry is written as its own policy-statement element, in list order.
    @XmlElement(name = "policy-statement")
    protected List<PolicyStatementType> policyStatement;
    protected List<CommunityType> community;

 
    public List<PolicyStatementType> getPolicyStatement() {
        if (policyStatement == null) {
            policyStatement = new ArrayList<PolicyStatementType>();
        }
        return this.policyStatement;
    }

 
    // Returns the live community list, created empty on the first call. There is no setter, so
    // entries are added by changing the returned list.
    public List<CommunityType> getCommunity() {
        if (community == null) {
            community = new ArrayList<CommunityType>();
        }
        return this.community;
    }

}
