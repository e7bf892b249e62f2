/*
 * Turns a QoSProfile into a tree of HashMap<String, Object> values keyed by fixed strings, with
 * enum values rewritten as lowercase text such as "medium-low". The public calculateCaps drives
 * the work: it labels the classifier and queuing kind from the profile type, then hands the
 * classification, each policer set, each scheduler collection and the rewrite rules to private
 * builders and stores each result under its own key. Each builder turns a collection into a count
 * entry ("Size" or "LEN") plus zero-based indexed keys such as "POLICER_0", so a consumer walks
 * the entries by reading the count first. calculateCaps also leaves state in two fields: the
 * scheduler level actually used and, when a required egress scheduler input is missing, an error
 * message. Callers read these through getSchedulerType and getErrorMsg after the call.
 */
package net.jalnero.space.qos.delivery;

import java.util.Collection;
import java.util.HashMap;

import net.jalnero.jmp.cems.inventory.EXPType;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.qos.common.BAClass;
import net.jalnero.jmp.qos.common.BAClassification;
import net.jalnero.jmp.qos.common.CoSRewriteRule;
import net.jalnero.jmp.qos.common.CoSRewriteRuleSet;
import net.jalnero.jmp.qos.common.CodePointType;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.PLPInClass;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.common.PLPInPolicer;
import net.jalnero.jmp.qos.common.Policer;
import net.jalnero.jmp.qos.common.PolicerSet;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.QoSProfileType;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.SchedulerPLP;
import net.jalnero.jmp.qos.common.SchedulerPriorityType;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;

/**
 * QoS transforms internal CoS objects into HashMap for Device Adaptor
 * 
 */
class QoSServiceCompTransformation
{
    /**
     * Only calculateCaps assigns this, when the egress SchedulerProfile is missing or a
     * three-level profile lacks its SchedulerDetailMap. A non-null value at its check makes
     * calculateCaps return null.
     */
    private String _errorMsg = null;
    /**
     * Null until calculateCaps runs. It is first set from the profile type, then replaced by the
     * level whose scheduler details were actually converted.
     */
    private SchedulerLevelType _schType = null;
    /**
     * Read after calculateCaps returns null to learn which required scheduler input was missing.
     */
    public String getErrorMsg() {
        return _errorMsg;
    }
    /* Constructor */
    public QoSServiceCompTransformation () {
    }
    
    /**
     * When egress schedulers were built, this names the level really used. A three-level profile
     * whose detail map yields no details falls back to port-level details and reports PORT; a
     * CUSTOMIZABLE profile ends up reporting PORT or THREE_LEVEL_HIERARCHICAL rather than
     * FLEXIBLE.
     */
    public SchedulerLevelType getSchedulerType () {
        return _schType;
    }
    /**
     * Produces {"Size": n, "POLICER_0": {...}, ...}; for example, two policers give Size=2 plus
     * POLICER_0 and POLICER_1. Each policer map holds bandwidth and its type, optional EXP
     * markings per color, per-PLP entries under IN_PLP_j counted by IN_SIZE, policer-level color
     * PLP actions and Type. pSet.getPolicers() and each policer's getPLPs() must be non-null,
     * since size() is called on them.
     */
    private HashMap<String, Object> calculatePolicers (PolicerSet pSet) {
        Collection<Policer> ps = pSet.getPolicers();
        HashMap<String, Object> inPols = new HashMap<String, Object>();
        int len = ps.size();
        int i=0;
        inPols.put("Size", len);
        // Indices follow the collection's iteration order, so POLICER_ numbering matches that
        // order and nothing else.
        for (Policer p : ps) {
            HashMap<String, Object> pol = new HashMap<String, Object>();
            
            pol.put("BW", p.getBWAllocation());
            // Only type code 0 is treated as a percentage; every other code is emitted as RATE.
            if (0 == p.getBWAllocationType ()) {
                pol.put("BW_TYPE", "PERCENT");
            } else {
                pol.put("BW_TYPE", "RATE");    
            }
            // The RED_PLP text chosen in this block does not survive. Further down in this loop
            // body, the same getRedPLP value is written again under RED_PLP in its lowercased
            // form, and that later put replaces this one.
            PLPActionType r = p.getRedPLP();
            if (null != r) {
                String redStr;
                if (r.equals(PLPActionType.HIGH)) {
                    redStr = "high";
                }
                else if (r.equals(PLPActionType.LOW)) {
                    redStr = "low";
                } else if (r.equals(PLPActionType.MEDIUM_HIGH)) {
                    redStr ="medium-high";
                } else if (r.equals(PLPActionType.MEDIUM_LOW)) {
                    redStr = "medium-low";
                } else if (r.equals(PLPActionType.DISCARD))
                    redStr  = "discard";
                else 
                    redStr = "discard";
                pol.put("RED_PLP", redStr);
            }
            pol.put("FORWARDING_CLASS", p.getForwardingClassName());
            
            // Each color marking is optional. When one is present, both its code and its code
            // point are stored, so the _CODE and _CP keys appear in pairs.
            EXPType greenExtMarking = p.getGreenExpMarking();
            if (null !=  greenExtMarking) {
                pol.put("GREEN_MARKING_CODE", greenExtMarking.getCode());
                pol.put("GREEN_MARKING_CP", greenExtMarking.getCodePoint());
            }
            EXPType yellowExtMarking = p.getYellowExpMarking();
            if (null != yellowExtMarking) {
                pol.put("YELLOW_MARKING_CODE", yellowExtMarking.getCode());
                pol.put("YELLOW_MARKING_CP", yellowExtMarking.getCodePoint());
            }    
            EXPType redExtMarking = p.getRedExpMarking();
            if (null != redExtMarking) {
                pol.put("RED_MARKING_CODE", redExtMarking.getCode());
                pol.put("RED_MARKING_CP", redExtMarking.getCodePoint());
            }
            
            
            // PLP entries are numbered from 0 for each policer, so a consumer reads IN_PLP_0 up to
            // IN_PLP_(IN_SIZE-1).
            Collection<PLPInPolicer> plps = p.getPLPs();
            pol.put("IN_SIZE", plps.size());
            int j = 0;
            for (PLPInPolicer plp : plps) {
                HashMap<String, Object> plpMap = new HashMap <String, Object>();
                plpMap.put("NAME", plp.getName());
                if (null !=  plp.getGreenPLP()) {
                    // The enum's text is lowercased. If it contains both "medium" and "low" it
                    // becomes "medium-low"; otherwise, if it contains both "medium" and "high" it
                    // becomes "medium-high"; any other text is kept lowercased. For example, a
                    // text of MEDIUM_LOW becomes "medium-low" and HIGH becomes "high". The same
                    // steps are repeated for yellow, red and the policer-level colors below.
                    String greenPLP = plp.getGreenPLP().toString().toLowerCase();
                    if ((0 <= greenPLP.indexOf("medium")) 
                            && (0 <= greenPLP.indexOf("low"))) 
                    {
                        greenPLP = "medium-low";
                    } else if ( (0 <= greenPLP.indexOf("medium")) 
                            && (0 <= greenPLP.indexOf("high"))) 
                    {
                        greenPLP = "medium-high";
                    }
                    plpMap.put("GREEN_PLP", greenPLP);
                } 
                if (null != plp.getYellowPLP()) {
                    String yellowPLP = plp.getYellowPLP().toString().toLowerCase();
                    if ((0 <= yellowPLP.indexOf("medium")) 
                            && (0 <= yellowPLP.indexOf("low"))) 
                    {
                        yellowPLP = "medium-low";
                    } else if ( (0 <= yellowPLP.indexOf("medium")) 
                            && (0 <= yellowPLP.indexOf("high"))) 
                    {
                        yellowPLP = "medium-high";
                    }
                    plpMap.put("YELLOW_PLP", yellowPLP);
                } 
                if (null != plp.getRedPLP()) {
                    String redPLP  = plp.getRedPLP().toString().toLowerCase();
                    if ((0 <= redPLP.indexOf("medium")) 
                            && (0 <= redPLP.indexOf("low"))) 
                    {
                        redPLP = "medium-low";
                    } else if ( (0 <= redPLP.indexOf("medium")) 
                            && (0 <= redPLP.indexOf("high"))) 
                    {
                        redPLP = "medium-high";
                    }
                    plpMap.put( "RED_PLP", redPLP);
                } 
                // A PLP with every color null still gets an entry here, holding only NAME.
                pol.put("IN_PLP_" +j,plpMap); 
                j++;
            }
            
            // Policer-level colors use the same lowercase-and-hyphenate steps; a null color leaves
            // its key out of the policer map.
            PLPActionType green = p.getGreenPLP();
            PLPActionType yellow = p.getYellowPLP();
            PLPActionType red = p.getRedPLP();
            
            if (null != green) {
                String greenPLP = green.toString().toLowerCase();
                if ((0 <= greenPLP.indexOf("medium")) 
                        && (0 <= greenPLP.indexOf("low"))) 
                {
                    greenPLP = "medium-low";
                } else if ( (0 <= greenPLP.indexOf("medium")) 
                        && (0 <= greenPLP.indexOf("high"))) 
                {
                    greenPLP = "medium-high";
                }
                pol.put("GREEN_PLP", greenPLP);
            }
            if (null != yellow) {
                String yellowPLP = yellow.toString().toLowerCase();
                if ((0 <= yellowPLP.indexOf("medium")) 
                        && (0 <= yellowPLP.indexOf("low"))) 
                {
                    yellowPLP = "medium-low";
                } else if ( (0 <= yellowPLP.indexOf("medium")) 
                        && (0 <= yellowPLP.indexOf("high"))) 
                {
                    yellowPLP = "medium-high";
                }
                pol.put("YELLOW_PLP", yellowPLP);
            }
            if (null != red) {
                String redPLP  = red.toString().toLowerCase();
                if ((0 <= redPLP.indexOf("medium")) 
                        && (0 <= redPLP.indexOf("low"))) 
                {
                    redPLP = "medium-low";
                } else if ( (0 <= redPLP.indexOf("medium")) 
                        && (0 <= redPLP.indexOf("high"))) 
                {
                    redPLP = "medium-high";
                }
                // This overwrites the RED_PLP entry written near the top of this loop for the same
                // policer.
                pol.put( "RED_PLP", redPLP);
            }
            
            // Stores the policer type object as returned, without converting it to text.
            pol.put("Type", p.getPolicerType());
            inPols.put("POLICER_" + i, pol);
            i++;
        }
        return inPols;
    }
    
    /**
     * Produces {"CPType", "Size", "CLASSIFIER_i"}, where each classifier holds CP,
     * FORWARDING_CLASS, its own Size and PLP_j entries of {CP, PLP_VALUE}. c.getCodePointType()
     * must be non-null because equals is called on it, and getBAClasses() and each getPLPs() must
     * be non-null because size() is called.
     */
    private HashMap<String, Object> calculateClassifiers(BAClassification c) {
        /* Note the Classifiers contain PlP cp type**/
        HashMap<String, Object> cfs = new HashMap<String, Object>();
        String cpTypeValue;
        // Any code point type outside the three tested here, EXP for example, falls back to the
        // same name as DOT1P.
        if ( c.getCodePointType().equals(CodePointType.DOT1P)) {
            cpTypeValue = "user-vlan-1p-priority";
        }
        else if ( c.getCodePointType().equals(CodePointType.DSCP)) {
            cpTypeValue = "dscp";
        } else if (c.getCodePointType().equals(CodePointType.IPPrecedence)) {
            cpTypeValue = "inet-precedence";
        } else {
            cpTypeValue = "user-vlan-1p-priority";
        }
        cfs.put("CPType", cpTypeValue);
        Collection<BAClass> classifiers = c.getBAClasses();
        cfs.put("Size", classifiers.size());
        int i = 0;
        for (BAClass cf : classifiers) {
            HashMap <String, Object> thisCf = new HashMap <String, Object>();
            // A null code point set is only reported on standard output. The null is still stored
            // under CP and the loop carries on.
            if (null == cf.getCodePoints()) {
                System.out.println ("ERROR");
            }
            thisCf.put("CP",cf.getCodePoints());
            thisCf.put("FORWARDING_CLASS",cf.getForwardingClassName());
            Collection <PLPInClass> plpClasses = cf.getPLPs();
            thisCf.put("Size", plpClasses.size());
            int j=0;
            for (PLPInClass p : plpClasses) {
                HashMap <String, Object> plp = new HashMap <String, Object>();
                plp.put("CP",p.getCodePoints());
                PLPActionType plpActionType = p.getPLP();
                String plpValue;
                // A missing PLP is printed as ERROR and defaults to "low", so every PLP_j entry
                // carries a PLP_VALUE.
                if (null == p.getPLP()) {
                    System.out.println("ERROR");
                    plpValue = "low";
                }
                else if (plpActionType.equals(PLPActionType.HIGH)) {
                    plpValue = "high";
                }
                else if (plpActionType.equals(PLPActionType.LOW)) {
                    plpValue = "low";
                } else if (plpActionType.equals(PLPActionType.MEDIUM_HIGH)) {
                    plpValue = "medium-high";
                }
                else {
                    // Any value other than HIGH, LOW and MEDIUM_HIGH, DISCARD included, is written
                    // as "medium-low".
                    plpValue ="medium-low";
                }
                plp.put("PLP_VALUE", plpValue);
                // The inner Size and PLP_j keys live in the same map as CP and FORWARDING_CLASS,
                // so "Size" here counts PLPs, not classifiers.
                thisCf.put("PLP_" + j, plp);
                j++;
            }
            cfs.put("CLASSIFIER_" + i, thisCf);
            i++;
        }
        return cfs;
    }
    
    /**
     * Produces {"REWRITE_RULE_CPTYPE", "Size", "REWRITE_RULE_i"}, where each rule holds
     * FORWARDING_CLASS, NAME, its own Size and PLP_Marking_j entries of {CP, PLP_VALUE}. Unlike
     * the classifier builder, there is no guard on a missing PLP: each PLPInMarking must return a
     * non-null getPLP(), or the equals call throws NullPointerException.
     */
    private HashMap<String, Object> calculateRewriteRules (CoSRewriteRuleSet rewSets) 
    {
        HashMap<String, Object> rules = new HashMap<String, Object>();            
        String cpTypeValue = null;

        // The 802.1p name here is "ieee-802.1", unlike the classifier builder's
        // "user-vlan-1p-priority". A code point type outside the four listed leaves cpTypeValue
        // null, and REWRITE_RULE_CPTYPE is then stored with a null value, which HashMap accepts.
        if (rewSets.getCodePointType().equals(CodePointType.DOT1P)) {
            cpTypeValue = "ieee-802.1";                
        } else if (rewSets.getCodePointType().equals(CodePointType.DSCP)) {
            cpTypeValue = "dscp";
        } else if (rewSets.getCodePointType().equals(CodePointType.EXP)) {
            cpTypeValue = "exp";
        } else if (rewSets.getCodePointType().equals(CodePointType.IPPrecedence)) {
            cpTypeValue = "inet-precedence";
        }
        
        rules.put ("REWRITE_RULE_CPTYPE", cpTypeValue);
        
        Collection<CoSRewriteRule> rw = rewSets.getRewriteRules();
        int s = rw.size();
        rules.put("Size", s);
        
        int i = 0;
        for (CoSRewriteRule r : rw) {
            HashMap <String, Object> rwRule = 
                new HashMap <String, Object>();
            
            rwRule.put("FORWARDING_CLASS", r.getForwardingClassName());
            rwRule.put("NAME", r.getName());
            Collection <PLPInMarking>  plpInMarking = r.getPLPs();
            rwRule.put("Size", plpInMarking.size());
            int j = 0;
            for (PLPInMarking p : plpInMarking) {
                
                HashMap <String, Object> rwProp = 
                    new HashMap <String, Object>();
                rwProp.put("CP", p.getCodePoint());
                PLPActionType plpActionType = p.getPLP();
                String plpValue;
                // Uses the same mapping as the classifier builder: unmatched values, DISCARD
                // included, become "medium-low".
                if (plpActionType.equals(PLPActionType.HIGH)) {
                    plpValue = "high";
                }
                else if (plpActionType.equals(PLPActionType.LOW)) {
                    plpValue ="low";
                } else if (plpActionType.equals(PLPActionType.MEDIUM_HIGH)) {
                    plpValue ="medium-high";
                }
                else {
                    plpValue = "medium-low";
                }

                rwProp.put("PLP_VALUE", plpValue);

                rwRule.put("PLP_Marking_" + j, rwProp);
                j++;
            }                
            rules.put("REWRITE_RULE_" + i, rwRule );
            i++;
        }
        return rules;
    }
    
    /**
     * Fills caps in place, since capsDup is the same object and not a copy, with LEN and one
     * SCHEDULER_i map per detail, then returns that map. On a null collection it returns null and
     * leaves caps untouched; callers treat that null as "no schedulers at this level".
     * useSharedFirst decides which drop profile wins for each PLP, and it must be non-null because
     * it is unboxed.
     */
    private HashMap<String, Object> calculateQueuing (
        Collection<SchedulerDetail> sch, 
        HashMap<String, Object> caps,
        Boolean useSharedFirst) 
    {
        // These are numeric codes compared with getBufferSizeType and getShapingRateType. A buffer
        // type other than 0, 2 or 3 leaves BUF_SIZE_TYPE out of the scheduler map.
        int BUF_SIZE_TYPE_PER = 0;
        int BUF_SIZE_TYPE_TEMP = 2;
        int BUF_SIZE_TYPE_RATE = 3;
        int SH_RATE_TYPE_PER = 0;
        
        HashMap<String, Object> capsDup = caps;
        
        if (null == sch) {
            return null;
        }
        int len = sch.size();
        // Every detail gets a SCHEDULER_i entry, so indices run from 0 to LEN-1 with no gaps.
        capsDup.put("LEN", len);
        int i = 0;
        for (SchedulerDetail s : sch) {
            HashMap<String, Object> scheduler = new HashMap<String, Object>();            
            int bufSize = s.getBufferSize(); //this is going to be either absolute number or %.
            
            scheduler.put("BUF_SIZE", bufSize);
            
            //.0|.0m|.00m|.000m|uK|um|ug|0 (default),<(number)> [bytes], <(number)>k [kbytes], <(number)>m [mbytes], or <(number)>g [gbytes] 
            
            String bufSizeStr = s.getBufferSizeString();            
            scheduler.put("BUF_SIZE_STR", bufSizeStr);
            
            int bufSizeType = s.getBufferSizeType();
            if (BUF_SIZE_TYPE_PER == bufSizeType) {
                scheduler.put("BUF_SIZE_TYPE", "percent");
            } else if (BUF_SIZE_TYPE_TEMP == bufSizeType) {
                scheduler.put("BUF_SIZE_TYPE", "temporal");
            } else if (BUF_SIZE_TYPE_RATE == bufSizeType) {
                scheduler.put("BUF_SIZE_TYPE", "rate");
            }
            
            String exString = null;
            // EXCESS_PRI_TYPE is written only for the five listed levels; a null or unmatched
            // excess priority omits it. EXCESS_RATE, by contrast, is always stored.
            if (null !=  s.getExcessPriority()) {
                if (s.getExcessPriority().equals(SchedulerPriorityType.LOW)) {
                    exString = "low";
                } 
                else if (s.getExcessPriority().equals(SchedulerPriorityType.MEDIUM_LOW)) {
                    exString="medium-low";
                }  else if (s.getExcessPriority().equals(SchedulerPriorityType.MEDIUM_HIGH)) {
                    exString= "medium-high";
                }  else if (s.getExcessPriority().equals(SchedulerPriorityType.HIGH)) { 
                    exString="high";
                } 
                else if (s.getExcessPriority().equals(SchedulerPriorityType.STRICT_HIGH)) {
                    exString="strict-high";
                }
                if (null != exString)
                    scheduler.put("EXCESS_PRI_TYPE", exString);
            }            
            scheduler.put("EXCESS_RATE", s.getExcessRate());
            
            String fwdClass = s.getForwardingClassName();
            if (null != fwdClass) { //always custom scheduler
                scheduler.put("FORWARDING_CLASS", fwdClass);
            }
            else {
                // Without a forwarding class, the scheduler name stands in, and that name may
                // itself be null.
                fwdClass = s.getSchedulerName();
                scheduler.put("FORWARDING_CLASS", fwdClass);
            }
            
            SchedulerPriorityType  schPri = s.getPriority();
            // Priority defaults to "low" both when it is absent and when it is none of the five
            // levels, so PRIORITY is always present.
            if (null ==  schPri) {
                schPri = SchedulerPriorityType.LOW;
            }
            String qPri;
            if (schPri.equals(SchedulerPriorityType.LOW)) {
                qPri = "low";
            } 
            else if (schPri.equals(SchedulerPriorityType.MEDIUM_LOW)) {
                qPri="medium-low";
            }  else if (schPri.equals(SchedulerPriorityType.MEDIUM_HIGH)) {
                qPri= "medium-high";
            }  
            else if (schPri.equals(SchedulerPriorityType.HIGH)) 
            { 
                qPri="high";
            } 
            else if (schPri.equals(SchedulerPriorityType.STRICT_HIGH)) 
            {
                qPri="strict-high";
            }
            else {
                qPri="low";
            }
            scheduler.put("PRIORITY", qPri);
           
            // NAME falls back from the scheduler name to the detail name and then to the literal
            // NO_NAME, so the key is never missing.
            if (null != s.getSchedulerName()) 
            {
                scheduler.put("NAME", s.getSchedulerName());
            }
            else if (null != s.getName()) {            
                scheduler.put("NAME", s.getName());
            }
            else {
                scheduler.put("NAME", "NO_NAME");
            }
            
            String txRateTypeStr = s.getTransmitRateTypeString(); //either rate or %            
            scheduler.put("TX_RATE_TYPE", txRateTypeStr);
            scheduler.put("TX_RATE", s.getTransmitRateValue());

            scheduler.put("TX_RATE_STR", s.getTransmitRateValueString());
            scheduler.put("SHAPING_RATE" , s.getShapingRate());
            int schShapingType = s.getShapingRateType();
            // Only shaping code 0 is a percentage; every other code is written as "rate".
            if (SH_RATE_TYPE_PER == schShapingType) {
                scheduler.put("SHAPING_RATE_TYPE", "percent");
            } else {
                scheduler.put("SHAPING_RATE_TYPE", "rate");
            }  
            
            // getPLPs() must be non-null because it is iterated directly.
            Collection<SchedulerPLP> schPLPs = s.getPLPs();
            
            int j=0;
            for (SchedulerPLP plp : schPLPs) {
                HashMap<String, Object> dropMap = new HashMap<String, Object>();              
                DropProfile dropPF = null;
                // The two if/else pairs are exclusive on useSharedFirst. With true, the shared
                // profile is used if set, else the PLP's own profile; with false, the own profile
                // is used if set, else the shared one. For example, with false, no own profile and
                // shared profile S, S is chosen. calculateCaps passes true for SchedulerProfile
                // details and false for SchedulerDetailMap details.
                if (useSharedFirst && null != plp.getSharedDropProfile()) {
                    dropPF = plp.getSharedDropProfile();
                } else if (useSharedFirst) {
                    dropPF = plp.getDropProfile();
                }
                if (!useSharedFirst && null != plp.getDropProfile()) {
                    dropPF = plp.getDropProfile();
                } else if (!useSharedFirst) {
                    dropPF = plp.getSharedDropProfile();
                }
                
                // PLPs with neither profile are skipped, and j only advances on a write, so
                // indices stay contiguous. With three PLPs where the second has no profile,
                // DROPPROFILE_0 and DROPPROFILE_1 are written and DROPPROFILE_LEN is 2.
                if (null != dropPF) {
                    
                    String dropName = dropPF.getName();
                    dropMap.put("NAME", dropName);
                    // getPLP() must be non-null here. The mapping matches the classifier builder,
                    // with unmatched values becoming "medium-low".
                    PLPActionType plpActionType = plp.getPLP();
                    String plpValue;
                    if (plpActionType.equals(PLPActionType.HIGH)) {
                        plpValue = "high";
                    }
                    else if (plpActionType.equals(PLPActionType.LOW)) {
                        plpValue = "low";
                    } else if (plpActionType.equals(PLPActionType.MEDIUM_HIGH)) {
                        plpValue = "medium-high";
                    }
                    else {
                        plpValue ="medium-low";
                    }
                    dropMap.put("PLP_VALUE", plpValue);
                    dropMap.put("TYPE", dropPF.getDropProfileType());
                    dropMap.put("FILL", dropPF.getFillLevel());
                    dropMap.put("PROB", dropPF.getDropProbability());
                    
                    scheduler.put("DROPPROFILE_" + j, dropMap);
                    j++;
                }
            }
            scheduler.put("DROPPROFILE_LEN", j);
            capsDup.put("SCHEDULER_" + i, scheduler);
            i++;
        }
        return capsDup;
    }
    /**
     * Builds the full map in a fixed order: type labels, optional classifiers, inbound and
     * outbound policers, the required egress schedulers with shaping ratios, optional ingress
     * schedulers, then rewrite rules. It returns null only when _errorMsg is non-null at the check
     * after the egress inputs are read; _schType still holds the value set from the profile type.
     * qosPF.getQoSProfileType() must be non-null.
     */
    public HashMap<String, Object> calculateCaps (QoSProfile qosPF) {
        Boolean isLevel3 = false;
        HashMap <String, Object> caps = new HashMap <String, Object>();
        // BA and MF decide INGRESS_CLASSIFIER, and two or three levels decide EGRESS_QUEUING and
        // isLevel3. A profile type matching none of the five branches adds neither key and leaves
        // _schType unchanged.
        if (qosPF.getQoSProfileType().
                equals(QoSProfileType.BA_X_TWO_LEVEL)) 
        {
            caps.put ("INGRESS_CLASSIFIER", "BA");
            caps.put ("EGRESS_QUEUING", SchedulerLevelType.PORT);
            _schType = SchedulerLevelType.PORT;
            isLevel3 = false;
        } else if (qosPF.getQoSProfileType().
                equals(QoSProfileType.BA_X_THREE_LEVEL)) 
        {
            caps.put ("INGRESS_CLASSIFIER", "BA");
            caps.put ("EGRESS_QUEUING", SchedulerLevelType.THREE_LEVEL_HIERARCHICAL); 
            isLevel3 = true;
            _schType = SchedulerLevelType.THREE_LEVEL_HIERARCHICAL;
        } else if (qosPF.getQoSProfileType().
                equals(QoSProfileType.MF_X_TWO_LEVEL)) 
        {
            caps.put ("INGRESS_CLASSIFIER", "MF");
            caps.put ("EGRESS_QUEUING", SchedulerLevelType.PORT);
            isLevel3 = false;
            _schType = SchedulerLevelType.PORT;
        } else if (qosPF.getQoSProfileType().
                equals(QoSProfileType.MF_X_THREE_LEVEL)) 
        {   
            caps.put ("INGRESS_CLASSIFIER", "MF");
            caps.put ("EGRESS_QUEUING", SchedulerLevelType.THREE_LEVEL_HIERARCHICAL); 
            isLevel3 = true;
            _schType = SchedulerLevelType.THREE_LEVEL_HIERARCHICAL;
        } else if (qosPF.getQoSProfileType().
                equals(QoSProfileType.CUSTOMIZABLE)) 
        {
            // isLevel3 stays false here, so a CUSTOMIZABLE profile follows the two-level path for
            // schedulers.
            caps.put ("INGRESS_CLASSIFIER", "ANY");
            caps.put ("EGRESS_QUEUING", SchedulerLevelType.FLEXIBLE);        
            _schType = SchedulerLevelType.FLEXIBLE;
        }
        
        // Optional sections are omitted from caps when absent, rather than stored as null.
        BAClassification c = qosPF.getInBAClassification();
        if (null != c) {
            
            HashMap <String, Object> cfs = calculateClassifiers(c);
            caps.put("CLASSIFIERS", cfs);
        } 
        
        // The same builder serves both directions; the results are told apart only by the
        // IN_POLICERS and OUT_POLICERS keys.
        PolicerSet pSet = qosPF.getInPolicerSet();
        if (null != pSet) {            
            HashMap <String, Object> inPols = calculatePolicers(pSet);
            caps.put("IN_POLICERS", inPols);
        } 
        
        PolicerSet outPSet = qosPF.getOutPolicerSet();
        if (null != outPSet) {            
            HashMap <String, Object> outPols = calculatePolicers(outPSet);
            caps.put("OUT_POLICERS", outPols);
        } 
        
        SchedulerProfile  sPF = qosPF.getEgressSchedulerProfile();
        SchedulerDetailMap l3SPF = qosPF.getEgressSchedulerDetailMap();
        if (null == sPF) {
           // The port-level SchedulerProfile is required for every profile type. It is also read
           // for the shaping ratios further down.
           _errorMsg = MessageCode.getMessage
           (QoSMessageCode.ERR_QOS_DEPLOY_INTERNAL_ERR) +
                    " SchedulerProfile=null";
           
        } else if (isLevel3 && (null == l3SPF)) {
            // Only the three-level path requires the detail map. Other types use it only as a
            // fallback when the port profile has no details.
            _errorMsg = MessageCode.getMessage
            (QoSMessageCode.ERR_QOS_DEPLOY_INTERNAL_ERR) +
                     " SchedulerDetailMap=null";
        }
        if (null != _errorMsg)
            return null;
        
        // schPF starts holding only NAME. calculateQueuing adds to it or returns null, and a null
        // result discards that NAME as well.
        HashMap <String, Object>  schPF = new HashMap <String, Object>();
        if (!isLevel3) {
            
            if (null != sPF.getName()) {
                schPF.put("NAME", sPF.getName());
            }
            else {
                schPF.put("NAME", "sch");
            }
           
            Collection<SchedulerDetail> sch = sPF.getSchedulerDetails();
            // Port-level details prefer shared drop profiles.
            schPF  = calculateQueuing(sch, schPF, true);
            _schType = SchedulerLevelType.PORT;
            // A null result means the port profile had no scheduler details. The hierarchical map,
            // if present, is used instead, and the scheduler type is reported as three-level.
            if (null == schPF && null != l3SPF) { //if port level egress sceduler is null
               schPF = new HashMap <String, Object>();
               // For the detail map, an empty name counts as missing, whereas the SchedulerProfile
               // name above falls back to "sch" only when null.
               if ((null != l3SPF.getName()) && (0 != l3SPF.getName().length()))  {
                   schPF.put("NAME", l3SPF.getName());
               }
               else {
                   schPF.put("NAME", "sch");
               }
               Collection<SchedulerDetail> sch2 = l3SPF.getSchedulerDetails();
               
               schPF  = calculateQueuing(sch2, schPF, false);
               _schType = SchedulerLevelType.THREE_LEVEL_HIERARCHICAL;
               
            }
            
            // The key is written in both branches, so consumers see EGRESS_SCHEDULERS present with
            // a null value rather than absent.
            if (null != schPF) {
                caps.put("EGRESS_SCHEDULERS", schPF);
            }
            else {
                caps.put("EGRESS_SCHEDULERS", null);
            }
            
        }
        else { // do 3tier now
        
            // l3SPF is non-null here because the error check above returns for a three-level
            // profile without it.
            if ((null != l3SPF.getName())  && (0 != l3SPF.getName().length()) ) {
                schPF.put("NAME", l3SPF.getName());
            }
            else {
                schPF.put("NAME", "sch");
            }
            Collection<SchedulerDetail> sch = l3SPF.getSchedulerDetails();            
            schPF  = calculateQueuing(sch, schPF, false);
            _schType = SchedulerLevelType.THREE_LEVEL_HIERARCHICAL;
            //check for return schPF
            if (null == schPF) { //if 3level  egress scheduler is null
                schPF = new HashMap <String, Object>();                
                sch = sPF.getSchedulerDetails();
                schPF  = calculateQueuing(sch, schPF, true);
                _schType = SchedulerLevelType.PORT;
            }
            if (null != schPF) {
                caps.put("EGRESS_SCHEDULERS", schPF);
            }
            else {
                caps.put("EGRESS_SCHEDULERS", null);
            }
        }
       /*          
        * intfSetShapingOverSubRatio - check  schedulier here */
        if (null != schPF) {
        // The ratios always come from the port-level SchedulerProfile, even when the schedulers
        // were built from the three-level detail map. They are skipped when no egress map was
        // built.
        int intSetSh  =  sPF.getIntfSetShapingOverSubRatio();
        // -1 and every other value are stored the same way, so each ratio key holds the getter's
        // raw value.
        if (-1 == intSetSh) {
            schPF.put("EGRESS_INTSET_RATIO", -1);
        }
        else {
            schPF.put("EGRESS_INTSET_RATIO", intSetSh);
        }
        /*
         * i_ienterfaceShapingOverSubscribeRatio*/
        int intSh =  sPF.getIntfShapingOverSubRatio();
        if (-1 == intSh) {
            schPF.put("EGRESS_INT_RATIO", -1);
        }
        else {
            schPF.put("EGRESS_INT_RATIO", intSh);
        }
        /* portShapingOverSubscribeRatio*/
        int portSh =   sPF.getPortShapingOverSubRatio();
        if ( -1 == portSh) {
            schPF.put("EGRESS_PORT_RATIO", -1);
        }
        else {
            schPF.put("EGRESS_PORT_RATIO", portSh);
        }
        }
        
        // Ingress scheduling is optional; nothing is added when the ingress SchedulerProfile is
        // absent, even if an ingress detail map exists.
        SchedulerProfile  inSPF = qosPF.getIngressSchedulerProfile();
        SchedulerDetailMap inL3SPF = qosPF.getIngressSchedulerDetailMap();
            if (null != inSPF) {
                HashMap <String, Object> schPF1 = new HashMap <String, Object>(); 
                
                // The ingress ratios go into schPF1 first, and calculateQueuing then adds to that
                // same map. They reach caps only when a branch below stores it: a null queuing
                // result, or a three-level profile without an ingress detail map, loses them.
                int intSetSh1  =  inSPF.getIntfSetShapingOverSubRatio();
                if (-1 == intSetSh1) {
                    schPF1.put("INGRESS_INTSET_RATIO", -1);
                }
                else {
                    schPF1.put("INGRESS_INTSET_RATIO", intSetSh1);
                }
                /* i_ienterfaceShapingOverSubscribeRatio*/
                int intSh1 =  inSPF.getIntfShapingOverSubRatio();
                if (-1 == intSh1) {
                    schPF1.put("INGRESS_INT_RATIO", -1);
                }
                else {
                    schPF1.put("INGRESS_INT_RATIO", intSh1);
                }
                /* portShapingOverSubscribeRatio*/
                int portSh1 =   inSPF.getPortShapingOverSubRatio();
                if ( -1 == portSh1) {
                    schPF1.put("INGRESS_PORT_RATIO", -1);
                }
                else {
                    schPF1.put("INGRESS_PORT_RATIO", portSh1);
                }
                
                // Two-level and customizable profiles use the ingress profile's own details with
                // shared-first drop profiles. A null detail collection stores INGRESS_SCHEDULERS
                // as null.
                if ( !isLevel3) {
                    if (null != inSPF.getName()) {
                        schPF1.put("NAME", inSPF.getName());
                    }
                    else {
                        schPF1.put("NAME", "sch_in");
                    }
                    
                    Collection<SchedulerDetail> sch = inSPF.getSchedulerDetails();
                    
                    schPF1  = calculateQueuing(sch, schPF1, true);
                    caps.put("INGRESS_SCHEDULERS", schPF1);
                    
                } else if (null != inL3SPF) {
                   
                    // For a three-level profile, the details come from the ingress detail map
                    // while the ratios above still come from inSPF; a null or empty map name falls
                    // back to "sch_in".
                    if ((null == inL3SPF.getName()) || (0 == inL3SPF.getName().length())) {   
                        schPF1.put("NAME", "sch_in");
                    }
                    else {
                        schPF1.put("NAME", inL3SPF.getName());
                    }
                    Collection<SchedulerDetail> sch = inL3SPF.getSchedulerDetails();
                    
                    schPF1 = calculateQueuing(sch, schPF1, false);
                    caps.put("INGRESS_SCHEDULERS", schPF1);
                }
        } 
        
        
        // Rewrite rules are optional and are added last; their absence omits REWRITE_RULES.
        CoSRewriteRuleSet rewSets  = qosPF.getRewriteRules();
        if (null != rewSets) {
            
            HashMap<String, Object> rewriteRules = 
                calculateRewriteRules (rewSets);
            caps.put ("REWRITE_RULES", rewriteRules);
        }
        
        // Reaching this return means both required egress inputs were present, even if
        // EGRESS_SCHEDULERS ended up null.
        return caps;
    }
}
