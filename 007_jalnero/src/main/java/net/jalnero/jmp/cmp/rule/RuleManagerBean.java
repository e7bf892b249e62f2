/*
 * Stateless session bean, reachable through both a local and a remote view, for the applications'
 * rule definitions. Its one working path is loadRuleDefs, which passes the rule spec XML an
 * application supplies, tagged with the kind "rule spec" and the application name, to
 * AppSpecEntity.save on the container-injected EntityManager. It then logs the load. The bean
 * keeps no state between calls apart from the injected EntityManager and the shared logger, so any
 * pooled instance can serve any caller.
 */
package net.jalnero.jmp.cmp.rule;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cmp.system.appinit.AppSpecEntity;
import net.jalnero.jmp.cmp.xmlconfig.ValidationInfo;

import org.apache.log4j.Logger;

/**
 * The rule definitions of the applications (cmp.rule.RuleManagerEJB): each application's /rule/&lt;app&gt;-rule-
 * spec.xml as loaded at its start, kept in AppSpecDBUnit.
 */
@Stateless(name = "cmp.rule.RuleManagerEJB")
@Local({ RuleManagerLocal.class })
@Remote({ RuleManager.class })
public class RuleManagerBean implements RuleManagerLocal
{
    // One logger for all instances; it records only the successful loads made by loadRuleDefs.
    private static final Logger logger = Logger.getLogger(RuleManagerBean.class);

    // The container injects an EntityManager for the AppSpecDBUnit persistence unit. The rule spec
    // is therefore written wherever that unit points, not to the schema service's store.
    @PersistenceContext(unitName = "AppSpecDBUnit")
    private EntityManager em;

    /** Keeps the rule spec that application app loaded at its start. */
    @Override
    public void loadRuleDefs(String xml, String app)
    {
        // The call passes the XML string unparsed, so a malformed spec is not rejected here. If
        // save throws, the exception skips the log line below, so "loaded" is written only after
        // the spec has been handed over without error.
        AppSpecEntity.save(em, "rule spec", app, xml);
        logger.info("rule spec of " + app + " loaded");
    }

    @Override
    public Collection<RuleDefinition> getAllRuleDefs(RuleTypeEnum ruleType)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public RuleDefinition getRuleDef(String ruleDefName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public RuleDefinition getRuleDef(int ruleDefId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public RuleSet createRuleSet(RuleSet rs) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public RuleSet createRuleSet() throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int cloneRuleSetById(int ruleSetId) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeRuleSet(List<Integer> ruleSetIds) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public RuleSet getRuleSet(int ruleSetId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String exportRuleSets(Collection<Integer> ruleSetIds)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<Integer, Integer> importRuleSets(String ruleSetsXml) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Rule createRuleInRuleSet(int ruleSetId, int ruleDefId) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Rule getRule(int ruleId) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateRule(Rule rule) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void moveRuleUp(int ruleSetId, int ruleId, int version) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void moveRuleDown(int ruleId) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeRuleById(int ruleId) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Rule cloneRuleById(int ruleId) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ValidationInfo> getValidationErrorsByRuleSetId(int ruleSetId) throws Exception
    {
        throw new UnsupportedOperationException();
    }
}
