/*
 * Maps one entry of a bundle's script list, linking a bundle id to a script id and version through
 * plain int ids. It declares queries to read a bundle's entries in run order, count the entries
 * that use a script, and delete all entries of a bundle.
 */
package net.jalnero.jmp.cems.deviceScriptManager.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/** One script of a bundle, at its place in the sequence, with its parameters and its rule. */
@Entity
@Table(name = "ScriptBundleIncludedScript")
@NamedQueries({
        // GET_BY_BUNDLE sorts by sequence, which gives the order in which the bundle runs its
        // scripts. COUNT_BY_SCRIPT counts entries, not bundles: a bundle listing the same script
        // twice adds two. A count above zero shows that the script is still referenced by some
        // bundle.
        @NamedQuery(name = ScriptBundleIncludedScriptEntity.GET_BY_BUNDLE, query = "SELECT s FROM ScriptBundleIncludedScriptEntity s where s.bundleId = :bundleId order by s.sequence"),
        @NamedQuery(name = ScriptBundleIncludedScriptEntity.COUNT_BY_SCRIPT, query = "SELECT count(s.id) FROM ScriptBundleIncludedScriptEntity s where s.scriptId = :scriptId"),
        @NamedQuery(name = ScriptBundleIncludedScriptEntity.DELETE_BY_BUNDLE, query = "DELETE FROM ScriptBundleIncludedScriptEntity s where s.bundleId = :bundleId") })
public class ScriptBundleIncludedScriptEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    public static final String CLASSNAME = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptBundleIncludedScriptEntity";
    public static final String GET_BY_BUNDLE = CLASSNAME + ".getByBundle";
    public static final String COUNT_BY_SCRIPT = CLASSNAME + ".countByScript";
    public static final String DELETE_BY_BUNDLE = CLASSNAME + ".deleteByBundle";

    private int bundleId;
    private int scriptId;
    private String scriptVersion;
    // Run position within the bundle. Nothing here makes it unique per bundle, so entries with
    // equal values come back in whatever order the database gives.
    private int sequence;
    // Holds up to 4000 characters, as does ruleString.
    @Column(length = 4000)
    private String scriptParameters;
    private String ruleType;
    @Column(length = 4000)
    private String ruleString;

    public int getBundleId() { return bundleId; }
    public void setBundleId(int bundleId) { this.bundleId = bundleId; }
    public int getScriptId() { return scriptId; }
    public void setScriptId(int scriptId) { this.scriptId = scriptId; }
    public String getScriptVersion() { return scriptVersion; }
    public void setScriptVersion(String scriptVersion) { this.scriptVersion = scriptVersion; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public String getScriptParameters() { return scriptParameters; }
    public void setScriptParameters(String scriptParameters) { this.scriptParameters = scriptParameters; }
    public String getRuleType() { return ruleType; }
    public void setRuleType(String ruleType) { this.ruleType = ruleType; }
    public String getRuleString() { return ruleString; }
    public void setRuleString(String ruleString) { this.ruleString = ruleString; }
}
