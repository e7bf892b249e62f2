/*
 * Loads XML config specs for a product from a zip file path, then answers lookups for that product
 * or for a config type and program name: the data source EJB name, the editor customization text,
 * and the config variables for one major version.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.Collection;

public interface XmlConfigSpecManager {
    public static final String OPERATOR_VISIBILITY_DEFAULT = "operatorVisibilityDefault";
    public static final String APP_SPECIFIC_VALUE_TITLE = "appSpecificValueTitle";
    
	void loadXmlConfigSpec(String productName, String zipfilePath);
	String getXmlDataSourceEjbName(String productName);
	String getXmlConfigEditorCustomization(XmlConfigEnum configType, String programName) throws Exception;
	Collection<XmlConfigVariable> getXmlConfigVariables(XmlConfigEnum configType, String programName, int majorVer);
}
