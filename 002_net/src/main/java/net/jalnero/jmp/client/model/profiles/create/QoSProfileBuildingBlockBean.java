/*
 * Records which profile building blocks are chosen, as seven independent boolean flags. Two flags
 * are for ingress classifiers, one for the ingress policer, and four for egress (policer, rewrite,
 * two-level and three-level scheduling). All flags start false, and no method ties them together.
 */
package net.jalnero.jmp.client.model.profiles.create;

public class QoSProfileBuildingBlockBean implements java.io.Serializable
{
    /**
     * BA and MF classifier flags are separate fields, so both, either or neither may be set.
     */
    private boolean  ingressBACheckbox;
    private boolean  ingressMFCheckbox;
    /**
     * The accessors keep this field's spelling, so callers must use getIngressProlicerCheckbox and
     * setIngressProlicerCheckbox.
     */
    private boolean  ingressProlicerCheckbox;
    private boolean  egressPolicerCheckbox;
    private boolean  egressRewriteCheckbox;
    /**
     * The two-level and three-level flags are not mutually exclusive here; both can be true at
     * once.
     */
    private boolean  egressTwoLevelCheckbox;
    private boolean  egressThreeLevelCheckbox;
    
    /**
     * Boolean getters use the get prefix, matching the pattern used across these beans.
     */
    public boolean getIngressBACheckbox()
    {
        return ingressBACheckbox;
    }

    public void setIngressBACheckbox(boolean ingressBACheckbox)
    {
        this.ingressBACheckbox = ingressBACheckbox;
    }
    
    public boolean getIngressMFCheckbox()
    {
        return ingressMFCheckbox;
    }

    public void setIngressMFCheckbox(boolean ingressMFCheckbox)
    {
        this.ingressMFCheckbox = ingressMFCheckbox;
    }
    
    public boolean getIngressProlicerCheckbox()
    {
        return ingressProlicerCheckbox;
    }

    public void setIngressProlicerCheckbox(boolean ingressProlicerCheckbox)
    {
        this.ingressProlicerCheckbox = ingressProlicerCheckbox;
    }
    
    public boolean getEgressPolicerCheckbox()
    {
        return egressPolicerCheckbox;
    }

    public void setEgressPolicerCheckbox(boolean egressPolicerCheckbox)
    {
        this.egressPolicerCheckbox = egressPolicerCheckbox;
    }
    
    public boolean getEgressRewriteCheckbox()
    {
        return egressRewriteCheckbox;
    }

    public void setEgressRewriteCheckbox(boolean egressRewriteCheckbox)
    {
        this.egressRewriteCheckbox = egressRewriteCheckbox;
    }
    
    public boolean getEgressTwoLevelCheckbox()
    {
        return egressTwoLevelCheckbox;
    }

    public void setEgressTwoLevelCheckbox(boolean egressTwoLevelCheckbox)
    {
        this.egressTwoLevelCheckbox = egressTwoLevelCheckbox;
    }
    
    public boolean getEgressThreeLevelCheckbox()
    {
        return egressThreeLevelCheckbox;
    }

    public void setEgressThreeLevelCheckbox(boolean egressThreeLevelCheckbox)
    {
        this.egressThreeLevelCheckbox = egressThreeLevelCheckbox;
    }
}
