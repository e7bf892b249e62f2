/*
 * Extends DeviceSpecificConfig with a CommitInfo and a raw byte array of config data.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig;

import net.jalnero.jmp.cmp.xmlconfig.device.CommitInfo;

public class GeneratedConfig extends DeviceSpecificConfig
{
    private static final long serialVersionUID = 5247826988778545999L;
    CommitInfo  commitInfo;
    private byte[] opaqueConfigData;

    public CommitInfo getCommitInfo()
    {
        return commitInfo;
    }

    public void setCommitInfo(CommitInfo commitInfo)
    {
        this.commitInfo = commitInfo;
    }

    public byte[] getOpaqueConfigData()
    {
        return opaqueConfigData;
    }

    /**
     * Stores the array reference as given; the getter returns that same array, so later changes to
     * it are visible here.
     */
    public void setOpaqueConfigData(byte[] opaqueConfigData)
    {
        this.opaqueConfigData = opaqueConfigData;
    }
}
