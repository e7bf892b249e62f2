/*
 * Bundles, for one device, the variable resolve outcome, the resolved values keyed by String, the
 * device record and its template request, so the validate and deploy sub-jobs of
 * QuickTemplateDeploy can take them as @Split collections. Each field is only set and read through
 * its own accessor, and nothing checks that the four parts describe the same device. Serialization
 * of an instance succeeds only if every non-null field's object is itself serializable.
 */
package net.jalnero.jmp.cems.configManager.quickTemplate;

import java.io.Serializable;
import java.util.Map;

import net.jalnero.jmp.cems.configManager.TemplateRequestDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.xmlconfig.ResolvedVariableValues;

/**
 * Bind a <code>QuickTemplateVarResolveResult</code> object with detailed information of a device,
 * which is used later in the configuration sub jobs.
 *
 */
public class QuickTemplateDeployInfo implements Serializable {

    private QuickTemplateVarResolveResult resolveStatus;
    private Map<String, ResolvedVariableValues> resolvedVariables;
    private DeviceDO deviceDO;
    private TemplateRequestDO requestDO;

    public QuickTemplateVarResolveResult getResolveStatus() {
        return resolveStatus;
    }

    public void setResolveStatus(QuickTemplateVarResolveResult resolveStatus) {
        this.resolveStatus = resolveStatus;
    }


    public Map<String, ResolvedVariableValues> getResolvedVariables() {
        return resolvedVariables;
    }

    public void setResolvedVariables(Map<String, ResolvedVariableValues> resolvedVariables) {
        this.resolvedVariables = resolvedVariables;
    }

    public DeviceDO getDeviceDO() {
        return deviceDO;
    }

    public void setDeviceDO(DeviceDO deviceDO) {
        this.deviceDO = deviceDO;
    }

    public TemplateRequestDO getRequestDO() {
        return requestDO;
    }

    public void setRequestDO(TemplateRequestDO requestDO) {
        this.requestDO = requestDO;
    }
}
