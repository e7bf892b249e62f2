/*
 * Config kinds, each with an optional display label; toString gives the label when one is set and
 * the constant name otherwise. parse maps such a string back to a constant, so the two are
 * inverses. Only CONFIG_TEMPLATE and QUICK_TEMPLATE carry labels.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;

public enum XmlConfigEnum implements Serializable {
   CONFIG_TEMPLATE("Config Template"),
   CONFIG_TEMPLATE_DEFINITION, APP_SETTINGS, SERVICE_TEMPLATE_DEFINITION,
   CONFIG_EDITOR, TA_TEMPLATE_DEFINITION, SERVICE_TEMPLATE, MONITOR_DEVICE, API_TEMPLATE_DEFINITION,QUICK_TEMPLATE("Quick Template");
      
   String displayValue;

	
		XmlConfigEnum() {
		}

		XmlConfigEnum(String displayValue) {
			this.displayValue = displayValue;
		}

		public String toString() {
			if (displayValue != null && !displayValue.isEmpty())
				return displayValue;
			return super.toString();
		}

		/**
		 * Compares against toString, not name(): "Config Template" yields CONFIG_TEMPLATE, but
		 * "CONFIG_TEMPLATE" yields null, while unlabelled kinds such as "APP_SETTINGS" match by
		 * name. A null or unmatched string returns null and throws nothing.
		 */
		public static XmlConfigEnum parse(String typeStr) {
			if (typeStr == null)
				return null;
			if (typeStr.equals(CONFIG_TEMPLATE.toString()))
				return CONFIG_TEMPLATE;
			if (typeStr.equals(CONFIG_TEMPLATE_DEFINITION.toString()))
				return CONFIG_TEMPLATE_DEFINITION;
			if (typeStr.equals(APP_SETTINGS.toString()))
				return APP_SETTINGS;
			if (typeStr.equals(SERVICE_TEMPLATE_DEFINITION.toString()))
				return SERVICE_TEMPLATE_DEFINITION;
			if (typeStr.equals(SERVICE_TEMPLATE.toString()))
				return SERVICE_TEMPLATE;
			if (typeStr.equals(CONFIG_EDITOR.toString()))
				return CONFIG_EDITOR;
			if (typeStr.equals(TA_TEMPLATE_DEFINITION.toString()))
				return TA_TEMPLATE_DEFINITION;
			if (typeStr.equals(MONITOR_DEVICE.toString()))
				return MONITOR_DEVICE;
			if (typeStr.equals(API_TEMPLATE_DEFINITION.toString()))
				return API_TEMPLATE_DEFINITION;
			if (typeStr.equals(QUICK_TEMPLATE.toString()))
				return QUICK_TEMPLATE;
			return null;
		}
}
