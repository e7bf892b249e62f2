package net.jalnero.jmp.cmp.xmlconfig.device;

import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;

/**
 * A group of configuration templates, stored as an XML configuration of its own.
 */
public class ConfigTemplateGroupInfo extends XmlConfigInfo {

    private static final long serialVersionUID = 1L;

    public ConfigTemplateGroupInfo() {
    }

    /**
     * Builds a group from an existing XmlConfigInfo through the superclass constructor.
     */
    public ConfigTemplateGroupInfo(XmlConfigInfo xmlConfigInfo) {
        super(xmlConfigInfo);
    }
}
