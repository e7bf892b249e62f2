/*
 * Groups rewrite rules under one code point type and compares whole sets. DiffServDomain.match
 * uses equals, and BAClassification.matchWith reads the rules and the code point type.
 */
package net.jalnero.jmp.qos.common;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.delivery.GenericManagedObject;

public class CoSRewriteRuleSet extends GenericManagedObject {

    private CodePointType codePointType;

    public CodePointType getCodePointType() {
        return codePointType;
    }

    public void setCodePointType(CodePointType codePointType) {
        this.codePointType = codePointType;
    }

    public Collection<CoSRewriteRule> getRewriteRules() {
        return coSRewriteRules;
    }

    public void setRewriteRules(Collection<CoSRewriteRule> coSRewriteRules) {
        this.coSRewriteRules = coSRewriteRules;
    }

    public void addRewriteRule(CoSRewriteRule coSRewriteRule) {
        if (coSRewriteRules == null) {
            coSRewriteRules = new ArrayList<CoSRewriteRule>();
        }
        coSRewriteRules.add(coSRewriteRule);
    }

    /**
     * Null until setRewriteRules or addRewriteRule runs; equals and BAClassification.matchWith
     * call size on it.
     */
    private Collection<CoSRewriteRule> coSRewriteRules;

    /**
     * Requires equal sizes and the identical code point constant, then requires every rule in
     * rrSet to equal some rule here through CoSRewriteRule.equals. For example, two sets of two
     * rules each, typed DSCP and EXP, return false before any rule is compared.
     */
    public boolean equals(CoSRewriteRuleSet rrSet) {
        if (rrSet != null) {
            if (rrSet.getRewriteRules().size() != this.getRewriteRules().size())  {
                return false;
            }
            
            if (rrSet.getCodePointType() != this.getCodePointType()) {
                return false;
            }
            
            for(CoSRewriteRule cosInDom : rrSet.getRewriteRules()){
            	boolean cosMatched = false;
                for(CoSRewriteRule cos: this.getRewriteRules()){
                	if(cos.equals(cosInDom)) {
                	    cosMatched = true;
                	    break;
                	}
                }
                
                if (!cosMatched) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
