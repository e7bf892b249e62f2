package net.jalnero.jmp.cems.configManager.quickTemplate;

import java.io.Serializable;

/**
 * This class represents the resolved templates with variables replaced by real value.
 *
 */
public class QuickTemplateResolvedConfig implements Serializable {

    /**
     * Device these resolved contents belong to.
     */
    private Integer deviceID;
    /**
     * Stays unresolved when only XML content was asked for.
     */
    private String cli;
    /**
     * Stays unresolved when only CLI content was asked for.
     */
    private String xml;

    /**
     * Enum used to resolve only the content for a certain format, i.e.: if it's set to CLI,
     * when method <code>bindingVariables</code> is called, only CLI will be resolved, leaving XML
     * template untouched.
     */
    public enum TemplateContentType {
        /**
         * ALL resolves both CLI and XML.
         */
        CLI, XML, ALL
    }

    public String getCli() {
        return cli;
    }

    public void setCli(String cli) {
        this.cli = cli;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public Integer getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(Integer deviceID) {
        this.deviceID = deviceID;
    }


}
