package net.jalnero.jmp.cmp.xmlconfig;

/**
 * Local interface of the XML config manager.
 */
public interface XmlConfigManagerLocal extends XmlConfigManager {
}
