/*
 * Declares create, update and delete operations for Policy objects from collections of config
 * parameters. It also declares an add and remove pair linking PolicyRules to a Policy, and readers
 * for a policy's routing instance and rules. Every method takes a refId first and an
 * ApiContextInterface last.
 */
package net.jalnero.jmp.cems.resourceModel.supported;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.resourceModel.ConfigParam;
import net.jalnero.jmp.cems.resourceModel.Policy;
import net.jalnero.jmp.cems.resourceModel.PolicyRule;
import net.jalnero.jmp.cems.resourceModel.RoutingInstance;
import net.jalnero.jmp.cems.resourceModel.annotation.Many2One;
import net.jalnero.jmp.cems.resourceModel.annotation.RelationMapping;
import net.jalnero.jmp.exception.JMPException;

public interface RoutingPolicyManager {

    Policy createPolicy(int refId, Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    Policy updatePolicy(int refId, Policy policy, Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    void deletePolicy(int refId, Policy policy, ApiContextInterface ctx) throws JMPException;

    @Many2One
    void addRuleToPolicy(int refId, @RelationMapping(name = "Rule") PolicyRule rule, Policy policy, ApiContextInterface ctx) throws JMPException;

    @Many2One
    void removeRuleFromPolicy(int refId, @RelationMapping(name = "Rule") PolicyRule rule, Policy policy, ApiContextInterface ctx) throws JMPException;


    /**
     * Returns the single RoutingInstance linked to a Policy, the reverse side of
     * RoutingInstanceManager's Many2One policy link.
     */
    RoutingInstance getRoutingInstanceFromPolicy(int refId, Policy policy, ApiContextInterface ctx) throws JMPException;

    Collection<PolicyRule> getRuleFromPolicy(int refId, Policy policy, ApiContextInterface ctx) throws JMPException;
    
}
