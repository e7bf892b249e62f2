/*
 * Declares create, update and delete operations for PolicyRule objects from collections of config
 * parameters, plus a reader for the Policy that holds a rule.
 */
package net.jalnero.jmp.cems.resourceModel.supported;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.resourceModel.ConfigParam;
import net.jalnero.jmp.cems.resourceModel.Policy;
import net.jalnero.jmp.cems.resourceModel.PolicyRule;
import net.jalnero.jmp.cems.resourceModel.annotation.RelationMapping;
import net.jalnero.jmp.exception.JMPException;

public interface RoutingPolicyRuleManager {

    PolicyRule createPolicyRule(int refId,  Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    PolicyRule updatePolicyRule(int refId, PolicyRule inst,  Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    void deletePolicyRule(int refId, PolicyRule inst, ApiContextInterface ctx) throws JMPException;


    /**
     * The PolicyRule parameter is named policy and carries the name Rule, matching
     * RoutingPolicyManager's rule links.
     */
    Policy getPolicyFromRule(int refId, @RelationMapping(name = "Rule") PolicyRule policy, ApiContextInterface ctx) throws JMPException;

   
}
