/*
 * Carries one REST request to compute parameter values: the configlet, the device, and one
 * ComputeParameterValuesList per parameter, each holding that parameter's rules and, once filled
 * in, its computed values.
 */
package net.jalnero.jmp.cems.configManager.clitemplate.nbiManagedObject;

import java.io.Serializable;
import java.util.List;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

/**
 * Request of the REST API to compute the parameter values of a configlet for a device.
 */
public class ComputedParameterMOForRest implements Serializable {
    private static final long serialVersionUID = 1L;

    private CliConfigurationTemplateMO configletMO;
    private DeviceDO deviceDO;
    /**
     * The list is kept as passed in; the setter stores the reference without copying.
     */
    private List<ComputeParameterValuesList> computeParameterList;

    public CliConfigurationTemplateMO getConfigletMO() { return configletMO; }
    public void setConfigletMO(CliConfigurationTemplateMO configletMO) { this.configletMO = configletMO; }
    public DeviceDO getDeviceDO() { return deviceDO; }
    public void setDeviceDO(DeviceDO deviceDO) { this.deviceDO = deviceDO; }
    public List<ComputeParameterValuesList> getComputeParameterList() { return computeParameterList; }
    public void setComputeParameterList(List<ComputeParameterValuesList> computeParameterList) { this.computeParameterList = computeParameterList; }
}
