/*
 * Local form of XmlConfigSpecManager that adds no methods of its own.
 */
package net.jalnero.jmp.cmp.xmlconfig;

public interface XmlConfigSpecManagerLocal extends XmlConfigSpecManager {
}
