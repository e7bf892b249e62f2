/*
 * Carries one REST request to apply or preview a configlet: the configlet, the target device, the
 * context string and the list of parameter values. All are plain serializable fields with no
 * checks, so any of them may be null.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.nbiManagedObject;

import java.io.Serializable;
import java.util.List;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

/**
 * Request of the REST API to apply or preview a configlet on a device (in a context) with parameter values.
 */
public class ApplyConfigletMOForRest implements Serializable {
    private static final long serialVersionUID = 1L;

    private CliConfigurationTemplateMO configletMO;
    private DeviceDO deviceDO;
    private String context;
    /**
     * Each entry pairs a parameter, given by reference and/or by name, with the value to use for
     * it.
     */
    private List<ConfigletParamMOForNBI> cliConfigletParams;

    public CliConfigurationTemplateMO getConfigletMO() { return configletMO; }
    public void setConfigletMO(CliConfigurationTemplateMO configletMO) { this.configletMO = configletMO; }
    public DeviceDO getDeviceDO() { return deviceDO; }
    public void setDeviceDO(DeviceDO deviceDO) { this.deviceDO = deviceDO; }
    public String getContext() { return context; }
    public void setContext(String context) { this.context = context; }
    public List<ConfigletParamMOForNBI> getCliConfigletParams() { return cliConfigletParams; }
    public void setCliConfigletParams(List<ConfigletParamMOForNBI> cliConfigletParams) { this.cliConfigletParams = cliConfigletParams; }
}
