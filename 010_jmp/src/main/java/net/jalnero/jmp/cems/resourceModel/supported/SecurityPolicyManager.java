/*
 * Declares create, update and delete operations for SecurityServicePolicy objects from collections
 * of config parameters. It also declares add and remove pairs that attach PolicyRules and a source
 * and destination Zone, and readers for those zones, the rules and the source and destination
 * elements. Most parameters of type SecurityServicePolicy carry @RelationMapping with name
 * SecurityPolicy, so every relation here uses that name on the policy side. Each pair puts the
 * attached element first and the policy second. The getRelationship methods take the policy
 * without a refId.
 */
package net.jalnero.jmp.cems.resourceModel.supported;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.resourceModel.ConfigParam;
import net.jalnero.jmp.cems.resourceModel.ManagedElement;
import net.jalnero.jmp.cems.resourceModel.PolicyRule;
import net.jalnero.jmp.cems.resourceModel.SecurityServicePolicy;
import net.jalnero.jmp.cems.resourceModel.Zone;
import net.jalnero.jmp.cems.resourceModel.annotation.Many2One;
import net.jalnero.jmp.cems.resourceModel.annotation.One2Many;
import net.jalnero.jmp.cems.resourceModel.annotation.RelationMapping;
import net.jalnero.jmp.exception.JMPException;

public interface SecurityPolicyManager {
    
    SecurityServicePolicy createSecurityPolicy(int refId, Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    SecurityServicePolicy updateSecurityPolicy(int refId, SecurityServicePolicy securityPolicy, Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    /**
     * The delete method also tags its parameter SecurityPolicy, while create and update use a
     * plain SecurityServicePolicy.
     */
    void deleteSecurityPolicy(int refId, @RelationMapping(name = "SecurityPolicy") SecurityServicePolicy inst, ApiContextInterface ctx) throws JMPException;

    /**
     * Many2One with the rule tagged Rule, the same name the routing policy and rule managers use.
     */
    @Many2One
    void addRuleToSecurityPolicy(int refId, @RelationMapping(name = "Rule") PolicyRule rule, @RelationMapping(name = "SecurityPolicy") 
        SecurityServicePolicy securityPolicy, ApiContextInterface ctx) throws JMPException;

    @Many2One
    void removeRuleFromSecurityPolicy(int refId, @RelationMapping(name = "Rule") PolicyRule rule, @RelationMapping(name = "SecurityPolicy") 
        SecurityServicePolicy securityPolicy, ApiContextInterface ctx) throws JMPException;
    
    /**
     * Source and destination zones share the Zone class, so the names SrcZone and DestZone are the
     * only thing that tells the two relations apart.
     */
    @One2Many
    void addSrcZoneToSecurityPolicy(int refId, @RelationMapping(name = "SrcZone") Zone sourceZone, 
            @RelationMapping(name = "SecurityPolicy") SecurityServicePolicy securityPolicy, ApiContextInterface ctx) throws JMPException;

    @One2Many
    void removeSrcZoneFromSecurityPolicy(int refId, @RelationMapping(name = "SrcZone") Zone sourceZone, 
            @RelationMapping(name = "SecurityPolicy") SecurityServicePolicy securityPolicy, ApiContextInterface ctx) throws JMPException;

    @One2Many
    void addDestZoneToSecurityPolicy(int refId, @RelationMapping(name = "DestZone") Zone destinationZone, 
            @RelationMapping(name = "SecurityPolicy") SecurityServicePolicy securityPolicy, ApiContextInterface ctx) throws JMPException;

    @One2Many
    void removeDestZoneFromSecurityPolicy(int refId, @RelationMapping(name = "DestZone") Zone destinationZone, 
            @RelationMapping(name = "SecurityPolicy") SecurityServicePolicy securityPolicy, ApiContextInterface ctx) throws JMPException;
    
    /**
     * Returns one Zone, matching the One2Many source zone link; getDestZoneFromSecurityPolicy does
     * the same for DestZone.
     */
    Zone getSrcZoneFromSecurityPolicy(int refId, @RelationMapping(name = "SecurityPolicy")  SecurityServicePolicy securityPolicy, ApiContextInterface ctx) throws JMPException;
    
    Zone getDestZoneFromSecurityPolicy(int refId, @RelationMapping(name = "SecurityPolicy") SecurityServicePolicy securityPolicy, ApiContextInterface ctx) throws JMPException;

    Collection<PolicyRule> getRuleFromSecurityPolicy(int refId, @RelationMapping(name = "SecurityPolicy") SecurityServicePolicy policy, ApiContextInterface ctx) throws JMPException;
    
    /**
     * Returns a ManagedElement rather than a Zone, and takes the policy with no refId or name tag.
     */
    ManagedElement getRelationshipSrcElement(SecurityServicePolicy inst, ApiContextInterface ctx) throws JMPException;
    
    ManagedElement getRelationshipDestElement(SecurityServicePolicy inst, ApiContextInterface ctx) throws JMPException;

    
}
