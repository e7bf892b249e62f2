/*
 * Holds one policer row being edited: a policer type string and an optional inner panel bean.
 * Three constructors fill none, one, or both of the two fields.
 */
package net.jalnero.jmp.client.model.profiles.create;

import java.io.Serializable;

public class QoSProfilePolicerRowEditBean implements Serializable
{
    private String policerType;
    private PolicerInnerPanelBean policerInnerPanelBean;
    
    public QoSProfilePolicerRowEditBean()
    {
        super();
    }
    
    /**
     * Stores both given values; neither is checked for null.
     */
    public QoSProfilePolicerRowEditBean(String policerType, PolicerInnerPanelBean policerInnerPanelBean)
    {
        super();
        this.policerType = policerType;
        this.policerInnerPanelBean = policerInnerPanelBean;
    }

    /**
     * Type-only form leaves the inner panel bean null until setPolicerInnerPanelBean is called.
     */
    public QoSProfilePolicerRowEditBean(String policerType)
    {
        super();
        this.policerType = policerType;
    }
    
    public String getPolicerType() {
      return policerType;
    }
    public void setPolicerType(String policerType) {
      this.policerType = policerType;
    }
    
    public PolicerInnerPanelBean getPolicerInnerPanelBean()
    {
        return policerInnerPanelBean;
    }

    /**
     * The parameter is named innerPanelBean but writes the policerInnerPanelBean field.
     */
    public void setPolicerInnerPanelBean(PolicerInnerPanelBean innerPanelBean)
    {
        this.policerInnerPanelBean = innerPanelBean;
    }

}
