/*
 * Holds a policer list typed as List<Object>, stored as given and null until set.
 */
package net.jalnero.jmp.client.model.profiles.create;

import java.io.Serializable;

public class QoSProfilePolicerPanelBean implements Serializable
{
    private java.util.List<Object> policerList;
    
    public java.util.List<Object> getPolicerList()
    {
        return policerList;
    }

    public void setPolicerList(java.util.List<Object> policerList)
    {
        this.policerList = policerList;
    } 
}
