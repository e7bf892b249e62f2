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
    private static final Logger logger = Logger.getLogger(RuleManagerBean.class);

    @PersistenceContext(unitName = "AppSpecDBUnit")
    private EntityManager em;

    /** Keeps the rule spec that application app loaded at its start. */
    @Override
    public void loadRuleDefs(String xml, String app)
    {
        AppSpecEntity.save(em, "rule spec", app, xml);
        logger.info("rule spec of " + app + " loaded");
    }

    @Override
    public Collection<RuleDefinition> getAllRuleDefs(RuleTypeEnum p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public RuleDefinition getRuleDef(String p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public RuleDefinition getRuleDef(int p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public RuleSet createRuleSet(RuleSet p0) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public RuleSet createRuleSet() throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int cloneRuleSetById(int p0) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeRuleSet(List<Integer> p0) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public RuleSet getRuleSet(int p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String exportRuleSets(Collection<Integer> p0)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<Integer, Integer> importRuleSets(String p0) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Rule createRuleInRuleSet(int p0, int p1) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Rule getRule(int p0) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateRule(Rule p0) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void moveRuleUp(int p0, int p1, int p2) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void moveRuleDown(int p0) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeRuleById(int p0) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Rule cloneRuleById(int p0) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ValidationInfo> getValidationErrorsByRuleSetId(int p0) throws Exception
    {
        throw new UnsupportedOperationException();
    }
}
