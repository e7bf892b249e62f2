/*
 * Serializable pair of a confirmed flag, false by default, and a free-text details string, both
 * set and read through plain accessors.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import java.io.Serializable;

public class DeploymentConfirmationInfo implements Serializable
{
    private static final long serialVersionUID = 7350916874088775317L;

    private boolean confirmed;
    
    private String details;

    public boolean isConfirmed()
    {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed)
    {
        this.confirmed = confirmed;
    }

    public String getDetails()
    {
        return details;
    }

    public void setDetails(String details)
    {
        this.details = details;
    }
}
