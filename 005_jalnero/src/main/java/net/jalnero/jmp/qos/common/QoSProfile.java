/*
 * Holds the settings of one QoS profile as a mutable bean: its profile type, flooding-traffic
 * policing flag, bandwidth attribute, rewrite rule set, ingress and egress scheduler profiles and
 * scheduler detail maps, inbound BA classification, inbound and outbound policer sets, and
 * DiffServ domain. Apart from plain accessors, only two methods hold logic: a suffix lookup of a
 * BA class inside the inbound classification, and a one-line audit summary. The class carries a
 * notification annotation naming a database-change topic. It re-declares getName only to attach a
 * sortable attribute.
 */
package net.jalnero.jmp.qos.common;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;

@JmpNotification(destination = "topic/QoSArchitectDatabaseChange")
public class QoSProfile extends EnabledLogicalObject
{
    private QoSProfileType profileType;
    private boolean floodingTrafficPolicing;
    private IntegerAttributeModel bwAttribute;

    private CoSRewriteRuleSet rewriteRules;

    private SchedulerProfile egressSchedulerProfile;
    private SchedulerProfile ingressSchedulerProfile;
    private SchedulerDetailMap ingressSchedulerDetailMap;
    private SchedulerDetailMap egressSchedulerDetailMap;
    private BAClassification inBAClassification;
    private PolicerSet inPolicerSet;
    private PolicerSet outPolicerSet;
    private DiffServDomain domain;

    public QoSProfile()
    {
    }

    public QoSProfileType getQoSProfileType()
    {
        return this.profileType;
    }

    public void setQoSProfileType(QoSProfileType type)
    {
        this.profileType = type;
    }

    public boolean getFloodingTrafficPolicing()
    {
        return this.floodingTrafficPolicing;
    }

    public void setFloodingTrafficPolicing(boolean policing)
    {
        this.floodingTrafficPolicing = policing;
    }

    public IntegerAttributeModel getBWAttribute()
    {
        return bwAttribute;
    }

    public void setBWAttribute(IntegerAttributeModel bwAttr)
    {
        this.bwAttribute = bwAttr;
    }

    public CoSRewriteRuleSet getRewriteRules()
    {
        return this.rewriteRules;
    }

    public void setRewriteRules(CoSRewriteRuleSet rules)
    {
        this.rewriteRules = rules;
    }

    public SchedulerProfile getIngressSchedulerProfile()
    {
        return this.ingressSchedulerProfile;
    }

    public void setIngressSchedulerProfile(SchedulerProfile profile)
    {
        this.ingressSchedulerProfile = profile;
    }

    public SchedulerProfile getEgressSchedulerProfile()
    {
        return this.egressSchedulerProfile;
    }

    public SchedulerDetailMap getIngressSchedulerDetailMap()
    {
        return this.ingressSchedulerDetailMap;
    }

    public SchedulerDetailMap getEgressSchedulerDetailMap()
    {
        return this.egressSchedulerDetailMap;
    }

    public void setEgressSchedulerProfile(SchedulerProfile profile)
    {
        this.egressSchedulerProfile = profile;
    }

    public void setIngressSchedulerDetailMap(SchedulerDetailMap schedulerMap)
    {
        this.ingressSchedulerDetailMap = schedulerMap;
    }

    public void setEgressSchedulerDetailMap(SchedulerDetailMap schedulerMap)
    {
        this.egressSchedulerDetailMap = schedulerMap;
    }

    public BAClassification getInBAClassification()
    {
        return this.inBAClassification;
    }

    public void setInBAClassification(BAClassification ba)
    {
        this.inBAClassification = ba;
    }

    /**
     * Scans the inbound BA classification's classes in iteration order and returns the first whose
     * forwarding class name ends with the given text, so the match is by suffix, not equality. It
     * returns null when no name ends with it. The inbound classification must be set before
     * calling, since its classes are read directly.
     */
    public BAClass getBAClassWithName(String name)
    {
        for (BAClass baClass : inBAClassification.getBAClasses())
        {
            if (baClass.getForwardingClassName().endsWith(name))
            {
                return baClass;
            }
        }
        return null;
    }

    public PolicerSet getInPolicerSet()
    {
        return this.inPolicerSet;
    }

    public void setInPolicerSet(PolicerSet policers)
    {
        this.inPolicerSet = policers;
    }

    public PolicerSet getOutPolicerSet()
    {
        return this.outPolicerSet;
    }

    public void setOutPolicerSet(PolicerSet policers)
    {
        this.outPolicerSet = policers;
    }

    public DiffServDomain getDomain()
    {
        return domain;
    }

    public void setDomain(DiffServDomain domain)
    {
        this.domain = domain;
    }

    /**
     * Delegates to the superclass unchanged; the override exists to carry the sortable annotation
     * mapped to the entity attribute "name".
     */
    @Override
    @Sortable(entityAttrName =  "name")
    public String getName()
    {
        return super.getName();
    }
    
    /**
     * Builds "Name: <name>, Type: <constant>" from the enum constant's name(), not its display
     * label, so it shows "Type: BA_X_TWO_LEVEL" rather than "BA classifier & 2 level scheduler".
     * The profile type must be set first.
     */
    public String getAuditDetail() {
        String name = getName();
        String type = getQoSProfileType().name();
        return "Name: " + name + ", " + "Type: " + type;
    }
}
