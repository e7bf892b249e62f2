/*
 * Lists the kinds of XML config, and parse turns a name string back into one of the constants.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;

public enum XmlConfigEnum implements Serializable {
    CONFIG_TEMPLATE, CONFIG_TEMPLATE_DEFINITION, APP_SETTINGS, SERVICE_TEMPLATE_DEFINITION, CONFIG_EDITOR, TA_TEMPLATE_DEFINITION, SERVICE_TEMPLATE, MONITOR_DEVICE;
    
    /**
     * Matches case-sensitively against each constant's toString, which here is its declared name,
     * and has a branch for every one of the eight constants. Null, unknown or differently cased
     * input returns null rather than throwing as valueOf would.
     */
    public static XmlConfigEnum parse(String typeStr) {
        if (typeStr == null) {
            return null;            
        }
        if (typeStr.equals(CONFIG_TEMPLATE.toString())) {
            return CONFIG_TEMPLATE;
        } else if (typeStr.equals(CONFIG_TEMPLATE_DEFINITION.toString())) {
            return CONFIG_TEMPLATE_DEFINITION;
        } else if (typeStr.equals(APP_SETTINGS.toString())) {
            return APP_SETTINGS;
        } else if (typeStr.equals(SERVICE_TEMPLATE_DEFINITION.toString())) {
            return SERVICE_TEMPLATE_DEFINITION;
        } else if (typeStr.equals(SERVICE_TEMPLATE.toString())) {
            return SERVICE_TEMPLATE;
        }  else if (typeStr.equals(CONFIG_EDITOR.toString())) {
            return CONFIG_EDITOR;
        } else if (typeStr.equals(TA_TEMPLATE_DEFINITION.toString())) {
            return TA_TEMPLATE_DEFINITION;
        } else if (typeStr.equals(MONITOR_DEVICE.toString())) {
            return MONITOR_DEVICE;
        }
        
        // Reached only when no constant name matched, for example "config_template".
        return null;
    }
}
