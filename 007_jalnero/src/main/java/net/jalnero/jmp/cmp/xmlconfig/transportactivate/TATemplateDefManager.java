/*
 * Merges the ServiceTemplateDefManager and XmlConfigManager contracts into one type for TA
 * template definitions, adding no methods.
 */
package net.jalnero.jmp.cmp.xmlconfig.transportactivate;

import net.jalnero.jmp.cmp.xmlconfig.XmlConfigManager;
import net.jalnero.jmp.cmp.xmlconfig.provisioning.ServiceTemplateDefManager;

public interface TATemplateDefManager
    extends ServiceTemplateDefManager,XmlConfigManager {

}
