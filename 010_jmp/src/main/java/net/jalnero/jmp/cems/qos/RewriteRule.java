/*
 * Models a named rewrite rule for one code-point type, holding the per-forwarding-class code-point
 * maps it applies. getKey combines the type and the inherited name, so two rules that share a name
 * but differ in type get distinct keys.
 */
package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

import java.util.Collection;

public class RewriteRule extends CommonResourceInfo {

    /**
     * Kept separately from the name inherited through getName.
     */
    private String importRewriteRuleName;
    private CodePointType codePointType;
	private Collection<RWRForwardingClassCodePointMap> forwardingClassCodePointMaps;

    public String getImportRewriteRuleName() {
        return importRewriteRuleName;
    }
    public void setImportRewriteRuleName(String importRewriteRuleName) {
        this.importRewriteRuleName = importRewriteRuleName;
    }
    public CodePointType getCodePointType() {
        return codePointType;
    }
    public void setCodePointType(CodePointType codePointType) {
        this.codePointType = codePointType;
    }
    public Collection<RWRForwardingClassCodePointMap> getForwardingClassCodePointMaps() {
        return forwardingClassCodePointMaps;
    }
    public void setForwardingClassCodePointMaps(
            Collection<RWRForwardingClassCodePointMap> forwardingClassCodePointMaps) {
        this.forwardingClassCodePointMaps = forwardingClassCodePointMaps;
    }

    /**
     * setCodePointType must be called first, since a null type throws NullPointerException here.
     * For a type constant named X and a rule named "rw1", the key is "X:rw1".
     */
    public String getKey() {
        return codePointType.name()+ ":" + getName();
    }
   }
