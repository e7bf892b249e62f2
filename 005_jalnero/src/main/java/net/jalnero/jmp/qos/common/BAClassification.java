/*
 * Groups BAClass entries under one code point type and compares the group either with another
 * classification or with a rewrite rule set. Both comparisons first require equal sizes and the
 * same code point type. They then require each element of the argument to have some counterpart
 * here. DiffServDomain uses equals when matching domains and matchWith when deciding whether a
 * domain is symmetrical.
 */
package net.jalnero.jmp.qos.common;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.delivery.GenericManagedObject;

public class BAClassification extends GenericManagedObject{
	private CodePointType codePointType;
	private List<BAClass> baClasses;
	
	public BAClassification() {}
	public CodePointType getCodePointType() {
		return codePointType;
	}
	public void setCodePointType(CodePointType codePointType) {
		this.codePointType = codePointType;
	}
	public List<BAClass> getBAClasses() {
		return baClasses;
	}
	
	public void setBAClasses(List<BAClass> baClasses) {
		this.baClasses = baClasses;
	}
	
    public void addBAClass(BAClass baClass) {
        if(baClasses == null) {
            baClasses = new ArrayList<BAClass>();
        }
        baClasses.add(baClass);
    }
    
    /**
     * Code point types are compared by identity, which is exact for enum constants. A null ba
     * gives false, but null class lists on either side throw NullPointerException. Elements are
     * not counted one-to-one: if ba holds A twice and this holds A and B, the result is true.
     */
    public boolean equals(BAClassification ba) {
        if (ba!= null) {
            if (ba.getBAClasses().size() != this.getBAClasses().size())  {
                return false;
            }
            
            if (ba.getCodePointType() != this.getCodePointType()) {
                return false;
            }
            
            for(BAClass cosInDom : ba.getBAClasses()){
            	boolean cosMatched = false;
                for(BAClass cos: this.getBAClasses()){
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
    
    /**
     * Code point types are compared by their byte code, so a null type on either side throws
     * NullPointerException. Each rule in rr must be matched by some class here through
     * BAClass.matchWith.
     */
    public boolean matchWith(CoSRewriteRuleSet rr) {
        if (rr != null) {
            if (rr.getRewriteRules().size() != this.getBAClasses().size())  {
                return false;
            }
            if (rr.getCodePointType().getType() != this.getCodePointType().getType()) {
                return false;
            }
            
            for(CoSRewriteRule cosInDom : rr.getRewriteRules()) {
                boolean cosMatched = false;
                for(BAClass cos: this.getBAClasses()){
                    if(cos.matchWith(cosInDom)) {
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
