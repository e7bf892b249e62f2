/*
 * Models a DiffServ domain as collections of rewrite rule sets, classifiers and scheduler maps.
 * getDomainType works out whether the domain is symmetrical by finding, for each rewrite rule set,
 * a classifier that matches it, and caches the answer. match tells whether another group of rule
 * sets and classifiers holds equal contents. Both methods need the rule set and classifier
 * collections to have been set or added to, since they start null. The type carries a notification
 * annotation naming the QoSArchitectDatabaseChange topic.
 */
package net.jalnero.jmp.qos.common;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.delivery.GenericManagedObject;

@JmpNotification(destination = "topic/QoSArchitectDatabaseChange")
public class DiffServDomain extends GenericManagedObject{

    /**
     * Null means the type has not been worked out yet; getDomainType fills it, and setDomainType
     * can override or clear it.
     */
    private NetworkDomainType domainType = null;
    
    /**
     * Works the type out once and caches it, so rules added later do not change the answer unless
     * setDomainType(null) clears the cache. For example, two rule sets and three classifiers give
     * ASYMMETRICAL without any comparison. With two of each, every rule set needs some classifier
     * whose matchWith accepts it, otherwise the result is ASYMMETRICAL. Two empty collections give
     * SYMMETRICAL.
     */
    public NetworkDomainType getDomainType() {
        if (domainType != null) {
            return domainType;
        }
        
        // try to match to see domain type.
        
        if (rewriteRules.size() == classifiers.size()) {
            // check if they match.
            for (CoSRewriteRuleSet rw : rewriteRules){
                boolean matched = false;
                for (BAClassification ba : classifiers) {
                    if (ba.matchWith(rw)) {
                        matched = true;
                        break;
                    }
                }
                
                if (!matched) {
                    domainType = NetworkDomainType.ASYMMETRICAL;
                    return domainType; 
                }
            }
        } else {
            domainType = NetworkDomainType.ASYMMETRICAL;
            return domainType;
        }
        
        domainType = NetworkDomainType.SYMMETRICAL;
        return domainType;
    }

    public void setDomainType(NetworkDomainType domainType) {
        this.domainType = domainType;
    }
    
    /**
     * Both pairs of sizes must agree. Then every rule set here must equal some rule set in
     * rwRules, and every classifier here must equal some classifier in baClassification. The check
     * runs only from this domain's side, and several elements here may pair with the same element
     * there.
     */
    public boolean match(Collection<CoSRewriteRuleSet> rwRules, Collection<BAClassification>baClassification ) {
    	if( (rewriteRules.size() != rwRules.size())         || 
    		(classifiers.size() != baClassification.size()) ) 
    	{
    		return false;
    	} 
    	
        for (CoSRewriteRuleSet thisRW : rewriteRules){
            boolean matched = false;
            for (CoSRewriteRuleSet rw : rwRules) {
                if (thisRW.equals(rw)) {
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                return false;
            } 
        }
        
        for (BAClassification thisBA : classifiers){
            boolean matched = false;
            for (BAClassification ba : baClassification) {
                if (thisBA.equals(ba)) {
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                return false;
            } 
        }
        
        return true;
    }
    
    private Collection<CoSRewriteRuleSet> rewriteRules;
    public Collection<CoSRewriteRuleSet> getRewriteRules() {
        return rewriteRules;
    }

    public void setRewriteRules(Collection<CoSRewriteRuleSet> rewriteRules) {
        this.rewriteRules = rewriteRules;
    }

    public void addRewriteRule(CoSRewriteRuleSet rewriteRule) {
        if (rewriteRules == null) {
            rewriteRules = new ArrayList<CoSRewriteRuleSet>();
        }
        rewriteRules.add(rewriteRule);
    }

    private Collection<BAClassification> classifiers;

    public Collection<BAClassification> getInClassifier() {
        return classifiers;
    }

    public void setInClassifier(Collection<BAClassification> classifier) {
        this.classifiers = classifier;
    }

    public void addInClassifier(BAClassification classifier) {
        if (classifiers == null) {
            classifiers = new ArrayList<BAClassification>();
        }
        classifiers.add(classifier);
    }

    /**
     * Stored and exposed only; neither getDomainType nor match reads it.
     */
    private Collection<SchedulerDetailMap> schedulerMaps;

    public Collection<SchedulerDetailMap> getSchedulerMaps() {
        return schedulerMaps;
    }

    public void setSchedulerMaps(Collection<SchedulerDetailMap> schedulerMaps) {
        this.schedulerMaps = schedulerMaps;
    }

    /**
     * Overridden to attach the Sortable name attribute; it returns the inherited name unchanged.
     */
    @Override
    @Sortable (entityAttrName = "name")
    public String getName() {
        return super.getName();
    }
}
