/*
 * Declares the contract for rule handling. It loads rule definitions, creates, clones, removes and
 * fetches rule sets, and exports and imports sets as XML text. It also manages the rules inside a
 * set, including their order and validation. Most mutating operations declare Exception, so
 * callers must handle failures.
 */
package net.jalnero.jmp.cmp.rule;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.xmlconfig.ValidationInfo;

public interface RuleManager {

	public void loadRuleDefs(String ruleDef, String package_version);

	public Collection<RuleDefinition> getAllRuleDefs(RuleTypeEnum ruleType);

	public RuleDefinition getRuleDef(int ruleDefId);

	public RuleDefinition getRuleDef(String ruleDefName);

	public RuleSet createRuleSet() throws Exception;
	
	public RuleSet createRuleSet(RuleSet rs) throws Exception;

	public int cloneRuleSetById(int ruleSetId) throws Exception;

	public void removeRuleSet(List<Integer> ruleSetIds) throws Exception;

	public RuleSet getRuleSet(int ruleSetId);

	public String exportRuleSets(Collection<Integer> ruleSetIds);

	public Map<Integer, Integer> importRuleSets(String ruleSetsXml) throws Exception;

	public Rule createRuleInRuleSet(int ruleSetId, int ruleDefId) throws Exception;

	public Rule getRule(int ruleId) throws Exception;

	public void updateRule(Rule rule) throws Exception;

	/**
	 * Moving up takes the rule set id and a version as well as the rule id, while moving down
	 * takes only the rule id.
	 */
	public void moveRuleUp(int ruleSetId, int ruleId, int version) throws Exception;

	public void moveRuleDown(int ruleId) throws Exception;

	public void removeRuleById(int ruleId) throws Exception;

	public Rule cloneRuleById(int ruleId) throws Exception;

	public List<ValidationInfo> getValidationErrorsByRuleSetId(int ruleSetId) throws Exception;
}
