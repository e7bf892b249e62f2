package net.jalnero.jmp.cems.configFileManager.ejb;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.systemService.domain.AssignDomainCallbackItf;
import net.jalnero.jmp.exception.JMPException;

/**
 * Device-side config file operations; it also serves as a domain assignment callback through the
 * inherited interface.
 */
public interface ConfigFileDeviceManagement extends AssignDomainCallbackItf {

    /**
     * Restore the specified device configuration
     * 
     * @param deviceId configuration target device
     * @param configFileId
     * @param ipv4Address configuration target device
     * @param sourceConfigName configFileName
     * @param sourceConfigVersion VersionName
     * @throws JMPException
     */
    public void restoreConfigFile(int deviceId, int configFileId, String ipv4Address, String sourceConfigName, String sourceConfigVersion) throws JMPException;

    /**
     * Import device config file
     * 
     * @param deviceId
     * @return
     * @throws JMPException
     */
    public byte[] importConfigFile(int deviceId) throws JMPException;

    /* Method to get progress percentage */
    public int getProgressPct(String requestId, ApiContext ctx);

    /* Method to send progress percentage notification */
    public void sendProgressPctNotification(String requestId, int progressPct);

}
