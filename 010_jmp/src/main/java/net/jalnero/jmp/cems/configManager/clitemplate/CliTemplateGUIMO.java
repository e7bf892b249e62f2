/*
 * A serializable preview row that carries either a device's generated CLI text, together with its
 * device, context and component names, or the list of configlets offered for a context.
 */
package net.jalnero.jmp.cems.configManager.clitemplate;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the configlet preview: the generated CLI text for a device, or the configlets offered
 * for a device context.
 */
public class CliTemplateGUIMO implements Serializable {
    /**
     * The serialVersionUID is declared explicitly, so the serialized form stays readable across
     * compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String cliTemplateText;
    private String deviceName;
    private String context;
    private String componentName;
    /**
     * The configlet list is stored and returned by reference, not copied.
     */
    private List<CliConfigurationTemplateMO> cliTemplates;

    public String getCliTemplateText() { return cliTemplateText; }
    public void setCliTemplateText(String cliTemplateText) { this.cliTemplateText = cliTemplateText; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getContext() { return context; }
    public void setContext(String context) { this.context = context; }
    public String getComponentName() { return componentName; }
    public void setComponentName(String componentName) { this.componentName = componentName; }
    public List<CliConfigurationTemplateMO> getCliTemplates() { return cliTemplates; }
    public void setCliTemplates(List<CliConfigurationTemplateMO> cliTemplates) { this.cliTemplates = cliTemplates; }
}
