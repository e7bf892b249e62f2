/*
 * Declares create, update and delete operations for PolicyRule objects under security policies
 * from collections of config parameters, plus a reader for the SecurityServicePolicy that holds a
 * rule.
 */
package net.jalnero.jmp.cems.resourceModel.supported;

import java.util.Collection;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.cems.resourceModel.ConfigParam;
import net.jalnero.jmp.cems.resourceModel.PolicyRule;
import net.jalnero.jmp.cems.resourceModel.SecurityServicePolicy;
import net.jalnero.jmp.cems.resourceModel.annotation.RelationMapping;
import net.jalnero.jmp.exception.JMPException;

public interface SecurityPolicyRuleManager {   
    
    PolicyRule createPolicyRule(int refId, Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    PolicyRule updatePolicyRule(int refId, PolicyRule inst, Collection<ConfigParam> params, ApiContextInterface ctx) throws JMPException;

    void deletePolicyRule(int refId, PolicyRule inst, ApiContextInterface ctx) throws JMPException;

    /**
     * The rule is tagged with name Rule, the same name SecurityPolicyManager's rule links use on
     * the rule side.
     */
    SecurityServicePolicy getSecurityPolicyFromRule(int refId, @RelationMapping(name = "Rule") PolicyRule rule, ApiContextInterface ctx) throws JMPException;

}
