/*
 * Rule of a routing or security policy, served by RoutingPolicyRuleManager, or by
 * SecurityPolicyRuleManager for the security FQDN variant. It holds an order priority, match
 * conditions, action names, multi-valued action options and a statement type, and its add helpers
 * create each collection on first use. The two constructFQDN overloads are told apart by their
 * ElementType tag and build different key sets. getElementName derives a host-prefix name for
 * unnamed routing rules.
 */
package net.jalnero.jmp.cems.resourceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cems.resourceModel.annotation.ElementType;
import net.jalnero.jmp.cems.resourceModel.annotation.KeyDef;
import net.jalnero.jmp.cems.resourceModel.annotation.ResourceEJBManagerName;

@ResourceEJBManagerName(name="RoutingPolicyRuleManager")
public class PolicyRule extends ManagedElement  {
	
	private static final long serialVersionUID = 21L;
	
	/**
	 * getElementName compares the names of these values with getElementType(), and only ROUTING
	 * triggers the derived name.
	 */
	public static enum RuleType { ROUTING, SECURITY}
	
	private int orderPriority;
	
	private java.util.Collection<ConditionParam> conditionList;
	
	private java.util.Collection<String> actionList;
	
	private Map<String, List<String>> actionOptions;
	
	private String statementType;
	
	/**
	 * Routing variant: the rule is identified by the device ID, its routing instance name and its
	 * own name. The KeyDef paths walk from the rule through its policy and routing instance to the
	 * hosting system.
	 */
	@ElementType("ROUTING")
    public static FQDN constructFQDN(
            @KeyDef("PolicyFromRule/RoutingInstanceFromPolicy/SystemFromRoutingInstance/instanceID")int deviceId,
            @KeyDef("PolicyFromRule/RoutingInstanceFromPolicy/elementName")String routingInstanceName,
            @KeyDef("elementName")String ruleName) {
        FQDN fQdn = new FQDN();
        fQdn.setResourceClassName(PolicyRule.class.getName());
        fQdn.set(ResModelConstants.DEVICE_ID, Integer.toString(deviceId));
        fQdn.set(ResModelConstants.ROUTING_INSTANCE_NAME, routingInstanceName);
        fQdn.set(ResModelConstants.POLICY_RULE_NAME, ruleName);         
        return fQdn;
    }
	
	/**
	 * Security variant: the source and destination zones take the place of the routing instance,
	 * and this method carries its own SecurityPolicyRuleManager tag beside the class-level manager
	 * name.
	 */
	@ElementType("SECURITY")
	@ResourceEJBManagerName(name="SecurityPolicyRuleManager")
    public static FQDN constructFQDN(
            @KeyDef("SecurityPolicyFromRule/SrcZoneFromSecurityPolicy/SystemFromZone/instanceID")int deviceId,
            @KeyDef("SecurityPolicyFromRule/SrcZoneFromSecurityPolicy/elementName")String fromZone,
            @KeyDef("SecurityPolicyFromRule/DestZoneFromSecurityPolicy/elementName")String toZone,
            @KeyDef("elementName")String ruleName) {
        FQDN fQdn = new FQDN();
        fQdn.setResourceClassName(PolicyRule.class.getName());
        fQdn.set(ResModelConstants.DEVICE_ID, Integer.toString(deviceId));
        // Built with SecurityServicePolicy.constructName so the value matches the key in the
        // owning security policy's FQDN; for example, zones trust and untrust give
        // trust%_%untrust.
        fQdn.set(ResModelConstants.SECURITY_POLICY_NAME, SecurityServicePolicy.constructName(fromZone, toZone));
        fQdn.set(ResModelConstants.POLICY_RULE_NAME, ruleName);         
        return fQdn;
    }
	
	public int getOrderPriority() {
		return orderPriority;
	}

	public void setOrderPriority(int orderPriority) {
		this.orderPriority = orderPriority;
	}

	public java.util.Collection<ConditionParam> getConditionList() {
		return conditionList;
	}
	
	/**
	 * Conditions are not deduplicated, so adding the same one twice keeps both. The list stays
	 * null until the first add, so getConditionList can return null.
	 */
	public void addCondition(ConditionParam condition) {
		if(conditionList == null) conditionList = new ArrayList<ConditionParam>();
		conditionList.add(condition);
	}
	
	public void removeCondition(ConditionParam condition) {
        if(conditionList != null) conditionList.remove(condition);
    }

	public java.util.Collection<String> getActionList() {
		return actionList;
	}
	
	/**
	 * Unlike conditions, actions are deduplicated by equals, so adding an action that is already
	 * present does nothing.
	 */
	public void addAction(String action) {
		if(actionList == null) actionList = new ArrayList<String>();
		if(!actionList.contains(action)) actionList.add(action);
	}
	
	public void removeAction(String action) {
        if(actionList != null) actionList.remove(action);
    }
	
	public Map<String, List<String>> getActionOptions() {
		return actionOptions;
	}

	public void setActionOptions(Map<String, List<String>> actionOptions) {
		this.actionOptions = actionOptions;
	}
	
	 /**
	  * Creates the map and the per-option list on first use. A repeated value for the same option
	  * is ignored: adding ("then", "accept") twice leaves one entry, while a different value for
	  * "then" is appended to that option's list.
	  */
	 public void addActionOption(String optionName, String optionValue) {
	        if(actionOptions == null) actionOptions = new HashMap<String, List<String>>();
	        if(!actionOptions.containsKey(optionName)) 
	            actionOptions.put(optionName, new ArrayList<String>());
	        if(!actionOptions.get(optionName).contains(optionValue)) 
	          actionOptions.get(optionName).add(optionValue);
    }

	public String getStatementType() {
		return statementType;
	}

	public void setStatementType(String statementType) {
		this.statementType = statementType;
	}

	// for routing rules without a name, the first condition value is used, as a host prefix if it has no mask
	@Override
    public String getElementName() {
		String ret = super.getElementName();
		// A name is derived only when the stored name is null or empty, the element type is
		// ROUTING and at least one condition exists; in every other case the stored value is
		// returned unchanged.
		if((ret == null || ret.isEmpty()) && 
				RuleType.ROUTING.name().equals(getElementType()) &&
				getConditionList() != null && !getConditionList().isEmpty()) {
			// Only the first condition is read, because the unconditional break ends the loop
			// after one pass. A null value in that condition yields null.
			for(ConditionParam c: getConditionList()) {
				ret = c.getValue();
				if(ret != null) {
					if(ret.indexOf('/') == -1) {
						if(ret.indexOf(':') != -1)
							ret = ret + "/128";
						else
							ret = ret + "/32";
					}
				}
				break;
			}
		}
    	return ret;
    }
	
}
