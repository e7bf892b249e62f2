/*
 * Declares the service for rule definitions, rule sets and their rules. Definitions are loaded
 * from files matched by a path and glob, then looked up by id, name or type. Rule sets are
 * created, removed, fetched, exported and imported as XML. Rules are created from a definition and
 * can be updated, reordered, cloned and checked for validation errors.
 */
package net.jalnero.jmp.cmp.rule;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.xmlconfig.ValidationInfo;

public interface RuleManager {

	
	public void loadRuleDefs(String path, String glob);
	public Collection<RuleDefinition> getAllRuleDefs(RuleTypeEnum type);
	public RuleDefinition getRuleDef(int id);
	public RuleDefinition getRuleDef(String name);

	public RuleSet createRuleSet() throws Exception;
	public RuleSet createRuleSet(RuleSet ruleSet) throws Exception;
	public void removeRuleSet(List<Integer> ids) throws Exception;
	public RuleSet getRuleSet(int id);
	public String exportRuleSets(Collection<Integer> ruleSetIds);// returns rule sets xml blob
	public Map<Integer, Integer> importRuleSets(String ruleSetsXml) throws Exception; // returns Map of old to new rule sets ids
	
	public Rule createRuleInRuleSet(int ruleSetId, int ruleDefId) throws Exception;
	public Rule getRule(int ruleId) throws Exception;
	public void updateRule(Rule rule) throws Exception;
	/**
	 * Moving up needs the rule set and definition ids as well as the rule id, while moving down
	 * takes the rule id alone.
	 */
	public void moveRuleUp(int ruleId, int ruleSetId, int ruleDefId) throws Exception;
	public void moveRuleDown(int ruleId) throws Exception;
	public void removeRuleById(int ruleId) throws Exception;
	public Rule cloneRuleById(int ruleId)throws Exception;
	public List<ValidationInfo> getValidationErrorsByRuleSetId(int ruleSetId) throws Exception;
}
