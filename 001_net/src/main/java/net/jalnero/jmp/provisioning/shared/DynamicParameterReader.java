package net.jalnero.jmp.provisioning.shared;

import java.io.File;
import java.math.BigInteger;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import net.jalnero.jmp.provisioning.servicedefinition.ServiceDefinitionValidationException;
import net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter.BooleanDynamicAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter.DynamicAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter.DynamicItemType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter.DynamicParameterSet;
import net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter.DynamicParameterType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter.EnumType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter.IntegerDynamicAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter.StringDynamicAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AbstractAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.AdvancedParameterDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BeanDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.DynamicStringAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.DynamicallyLoadedDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.SimpleDynamicEnum;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.shared.BeanFactory;
import net.jalnero.jmp.provisioning.shared.configuration.ConfigurationLocator;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningConfiguration;
import net.jalnero.jmp.sdp.BeanFactoryImpl;

import org.apache.log4j.Logger;

/**
 * Dynamic parameter reader interface implementation. Hard-coded attribute
 * (parameter) names and attribute metadata reside herein.
 */
public class DynamicParameterReader implements DynamicParameterReaderInterface
{

	private static final Logger logger = Logger.getLogger(DynamicParameterReader.class);    //logger instance
	
	/** Flag to specify the use of hard-coded parameter names and metadata (that is provided locally in this code 
	 *  -- not loaded from an .xml file). This is set to true by default (initially).
	 */
	private static boolean USE_HARDCODED_PARAMETERS = true;
	
    /** Constant to specify whether code should generate the DynamicParameters.xml file. */
    private static final boolean GENERATE_XML_PARAM_FILE = false;
    private static boolean READ_XML_PARAM_FILE = false; // set to true when advanced parameters are read from file
    
    /**
     * The result is plain string concatenation. If the jboss.server.base.dir property is not set,
     * the path begins with the text "null".
     */
    public static final String PARAMETERS_FILE_DIR = System.getProperty("jboss.server.base.dir") + File.separator +
                                                     "all" + File.separator + "appconf" + File.separator +
    		                                         "ServiceProvisioning" + File.separator + "datafiles";
    public static final String PARAMETERS_FILE_NAME = "DynamicParameters.xml";
    
    /** Constants describing paramter data types. */
    public static enum DynamicParameterTypes { 
    	/** Signed integer */
    	INTEGER { @Override public String toString() { return int.class.getSimpleName(); } }, 
    	/** Boolean */
    	BOOLEAN { @Override public String toString() { return boolean.class.getSimpleName(); } }, 
    	/** String */
    	STRING { @Override public String toString() { return String.class.getSimpleName(); } }
    };
    
    /** Placeholder strings for predefined combo box values of string-typed attributes. */
    public static final String LSP_NAME = "<lsp-name>";
    public static final String IFC_NAME = "<interface-name>";
    public static final String CONTROL_WORD = "<control-word>";
    
    /** Enum form of the preceding string constants. */
    public static enum ComboBoxStrings { 
    	/** The list of LSPs */
    	CBS_LSP_NAME { @Override public String toString() { return LSP_NAME.toLowerCase(); } }, 
    	/** The list of Interfaces */
    	CBS_IFC_NAME { @Override public String toString() { return IFC_NAME.toLowerCase(); } },
    	/** The list of Control Words */
    	CBS_CONTROL_WORD { @Override public String toString() { return CONTROL_WORD.toLowerCase(); } }
    };

	// VPLS extended attributes:
    public static final String VPLS_EXT_MAC_TABLE_SIZE = "mac-table-size";
    public static final String VPLS_EXT_INTERFACE_MAC_LIMIT = "interface-mac-limit";
    public static final String VPLS_EXT_MAC_TABLE_AGING_TIME = "mac-table-aging-time";
    public static final String VPLS_EXT_NO_MAC_LEARNING = "no-mac-learning";
    public static final String VPLS_EXT_MAC_STATISTICS = "mac-statistics";
    public static final String VPLS_EXT_NO_LOCAL_SWITCHING = "no-local-switching";
    public static final String VPLS_EXT_NO_TUNNEL_SERVICES = "no-tunnel-services";
    public static final String VPLS_EXT_TUNNEL_SERVICES = "tunnel-services";
    /** Fast reroute priority. One of FastReroutePriorityTypes. */
    public static final String VPLS_EXT_FAST_REROUTE_PRIORITY = "fast-reroute-priority";
    public static final String VPLS_EXT_VRF_TABLE_LABEL = "vrf-table-label";
    public static final String VPLS_EXT_LABEL_BLOCK_SIZE = "label-block-size";
    public static final String VPLS_EXT_INSTALL_NEXTHOP = "install-nexthop";
    public static final String VPLS_EXT_CONNECTIVITY_TYPE = "connectivity-type";
    public static final String VPLS_EXT_MTU = "mtu";
    
	// ELine-LDP extended (dynamic) attributes:
    public static final String ELINELDP_EXT_PROTECT_INTERFACE = "protect-interface";
    public static final String ELINELDP_EXT_CONTROL_WORD = "control-word";
    public static final String ELINELDP_EXT_MIN_BANDWIDTH = "min-bandwidth";
    /**
     * This name is camel case, unlike the hyphenated names around it. Lookups must use exactly
     * "localSwitching".
     */
    public static final String ELINELDP_EXT_LOCAL_SWITCHING = "localSwitching";
    /**
     * This has the same text as VPLS_EXT_INSTALL_NEXTHOP, so the VPLS branch in genAttributeModel
     * is always the one that matches it.
     */
    public static final String ELINELDP_EXT_INSTALL_NEXTHOP = "install-nexthop";    
    
    /** Fast reroute priority. Currently values are LOW, MEDIUM, and HIGH. */
    public static enum FastReroutePriorityTypes {
      	/**
      	 * The string "LOW".toLowerCase() gives "low". The lower-case text is what is stored as a
      	 * default and written as an enum constant.
      	 */
      	LOW { @Override public String toString() { return "LOW".toLowerCase(); } },
      	MEDIUM { @Override public String toString() { return "MEDIUM".toLowerCase(); } },
      	HIGH { @Override public String toString() { return "HIGH".toLowerCase(); } } 
}; 

    /** Connectivity type. Currently values are CE and IRB. */
    public static enum ConnectivityTypeTypes {
      	/**
      	 * The lower-case forms "ce" and "irb" are what go into defaults and written enum
      	 * constants.
      	 */
      	CE { @Override public String toString() { return "ce".toLowerCase(); } },
      	IRB { @Override public String toString() { return "irb".toLowerCase(); } }
}; 
    
	/**
	 * These names are the only ones loaded into the bag in hard-coded mode. Other names
	 * genAttributeModel knows, such as mtu, are not included unless a bag is passed in.
	 */
	public static final String[] ADVANCED_VPLS_PARAMETERS = new String[] {VPLS_EXT_NO_LOCAL_SWITCHING, VPLS_EXT_NO_TUNNEL_SERVICES, VPLS_EXT_FAST_REROUTE_PRIORITY, VPLS_EXT_LABEL_BLOCK_SIZE, VPLS_EXT_CONNECTIVITY_TYPE };
	/**
	 * This list is empty, so no ELine-LDP parameter is loaded in hard-coded mode.
	 */
	public static final String[] ADVANCED_ELINELDP_PARAMETERS = new String[] {};
	
	/**
	 * Generate an AttributeModel for the given dynamic parameter name. 
	 * <br/><br/>
	 * This is performed statically (hard-coded) by parameter name. 
	 * <br/><br/>
	 * @param paramName The name of the dynamic attribute (parameter).
	 * @return An AttributeModel describing the named parameter, or null if the name is unknown.
	 */
	public static AbstractAttributeModel genAttributeModel(String paramName)
	{
		// A null or empty name returns null in the same way as an unknown name.
		if (paramName == null || paramName.isEmpty())
		{
			return null;
		}
		
		if (VPLS_EXT_MAC_TABLE_SIZE.equals(paramName))
		{
			IntegerAttributeModel dynAttr = new IntegerAttributeModel();
			dynAttr.setLabel("MAC table size");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setDefaultValue(512);
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        // Values must be from 16 to 1048575, and the default of 512 falls inside that range.
	        dynAttr.setRange(16, 1048575);
	        dynAttr.setXpath("/configuration/routing-instances/*/protocols/vpls/mac-table-size");
			return dynAttr;
		}
		else if (VPLS_EXT_INTERFACE_MAC_LIMIT.equals(paramName))
		{
			IntegerAttributeModel dynAttr = new IntegerAttributeModel();
			dynAttr.setLabel("Interface MAC limit");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setDefaultValue(512);
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        // Values must be from 1 to 131071, and the default of 512 falls inside that range.
	        dynAttr.setRange(1, 131071);
	        dynAttr.setXpath("/configuration/routing-instances/*/protocols/vpls/interface-mac-limit");
			return dynAttr;
		}
		else if (VPLS_EXT_MAC_TABLE_AGING_TIME.equals(paramName))
		{
			IntegerAttributeModel dynAttr = new IntegerAttributeModel();
			dynAttr.setLabel("MAC table aging time");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setDefaultValue(300);
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        // The lower bound is 0, so zero is accepted as an aging time.
	        dynAttr.setRange(0, 1000000);
	        dynAttr.setXpath("/configuration/routing-instances/*/protocols/vpls/mac-table-aging-time");
			return dynAttr;
		}
		else if (VPLS_EXT_NO_MAC_LEARNING.equals(paramName))
		{
			BooleanAttributeModel dynAttr = new BooleanAttributeModel();
			dynAttr.setLabel("No MAC learning");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setDefaultValue(false);
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        dynAttr.setXpath("/configuration/routing-instances/*/protocols/vpls/no-mac-learning");
			return dynAttr;
		}
		else if (VPLS_EXT_MAC_STATISTICS.equals(paramName))
		{
			BooleanAttributeModel dynAttr = new BooleanAttributeModel();
			dynAttr.setLabel("MAC statistics");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setDefaultValue(true);
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        dynAttr.setXpath("/configuration/routing-instances/*/protocols/vpls/mac-statistics");
			return dynAttr;
		}
		else if (VPLS_EXT_NO_LOCAL_SWITCHING.equals(paramName))
		{
			BooleanAttributeModel dynAttr = new BooleanAttributeModel();				
			dynAttr.setLabel("Disable local switching");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setDefaultValue(true);
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        dynAttr.setXpath("/configuration/routing-instances/*/no-local-switching");
			return dynAttr;
		}
		else if (VPLS_EXT_NO_TUNNEL_SERVICES.equals(paramName))
		{
			BooleanAttributeModel dynAttr = new BooleanAttributeModel();
			dynAttr.setLabel("Disable tunnel services");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setDefaultValue(true);
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        dynAttr.setXpath("/configuration/routing-instances/*/protocols/vpls/no-tunnel-services");
			return dynAttr;	        
		}
		else if (VPLS_EXT_TUNNEL_SERVICES.equals(paramName))
		{
			BooleanAttributeModel dynAttr = new BooleanAttributeModel();
			dynAttr.setLabel("Tunnel services");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setDefaultValue(true);
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        dynAttr.setXpath("/configuration/routing-instances/*/protocols/vpls/tunnel-services");
			return dynAttr;	        
		}
		else if (VPLS_EXT_FAST_REROUTE_PRIORITY.equals(paramName))
		{
			StringAttributeModel dynAttr = new StringAttributeModel();
			dynAttr.setLabel("Fast reroute priority");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setTypeEnumSet(EnumSet.allOf(DynamicParameterTypes.class));	        
	        dynAttr.setValueEnumSet(EnumSet.allOf(FastReroutePriorityTypes.class));
			// If setType or setDefaultValue throws, the message is printed, and the model is still
			// returned without a type or default.
			try {
		        dynAttr.setType(DynamicParameterTypes.STRING);
		        // toString() is already lower case, so the extra toLowerCase() gives the same
		        // "low".
		        dynAttr.setDefaultValue(FastReroutePriorityTypes.LOW.toString().toLowerCase());
			} catch (Exception e) { System.out.println("Exception: " + e.getMessage()); }
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        dynAttr.setXpath("/configuration/routing-instances/*/forwarding-options/fast-reroute-priority");
			return dynAttr;
		}
		else if (VPLS_EXT_VRF_TABLE_LABEL.equals(paramName))
		{
			BooleanAttributeModel dynAttr = new BooleanAttributeModel();
			dynAttr.setLabel("VRF table label");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setDefaultValue(false);
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        dynAttr.setXpath("/configuration/routing-instances/*/vrf-table-label");
			return dynAttr;			
		}
		else if (VPLS_EXT_LABEL_BLOCK_SIZE.equals(paramName))
		{			
			IntegerAttributeModel dynAttr = new IntegerAttributeModel();
			dynAttr.setLabel("Label block size");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setDefaultValue(8);
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        // Values must be from 2 to 16, and the default of 8 falls inside that range.
	        dynAttr.setRange(2, 16);
	        dynAttr.setXpath("/configuration/routing-instances/*/protocols/vpls/label-block-size");
			return dynAttr;
		}
		else if (VPLS_EXT_INSTALL_NEXTHOP.equals(paramName))
		{
			StringAttributeModel dynAttr = new StringAttributeModel();
			dynAttr.setLabel("Transport over LSP");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setTypeEnumSet(EnumSet.allOf(DynamicParameterTypes.class));	        
	        dynAttr.setValueEnumSet(EnumSet.of(ComboBoxStrings.CBS_LSP_NAME));
			try {
		        dynAttr.setType(DynamicParameterTypes.STRING);
		        // The default "none" is not one of the combo box placeholders. An exception from
		        // either setter is ignored.
		        dynAttr.setDefaultValue("none");
			} catch (Exception e) { }
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
			// Unlike most VPLS entries, this one has no XPath, so getXpath() on it returns
			// whatever the model holds by default.
			return dynAttr;
		}
		else if (VPLS_EXT_CONNECTIVITY_TYPE.equals(paramName))
		{
			StringAttributeModel dynAttr = new StringAttributeModel();
			dynAttr.setLabel("Connectivity type");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setTypeEnumSet(EnumSet.allOf(DynamicParameterTypes.class));	        
	        dynAttr.setValueEnumSet(EnumSet.allOf(ConnectivityTypeTypes.class));
			try {
		        dynAttr.setType(DynamicParameterTypes.STRING);
		        // The default is "ce", which is one of the values in the enum set passed above.
		        dynAttr.setDefaultValue(ConnectivityTypeTypes.CE.toString());
			} catch (Exception e) { System.out.println("Exception: " + e.getMessage()); }
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        dynAttr.setXpath("/configuration/routing-instances/*/protocols/vpls/connectivity-type");
			return dynAttr;
		}
		else if (VPLS_EXT_MTU.equals(paramName))
		{			
			IntegerAttributeModel dynAttr = new IntegerAttributeModel();
			dynAttr.setLabel("MTU");
			dynAttr.setCategory("vpls-extension");
	        dynAttr.setDefaultValue(1522);
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        // Values must be from 1500 to 9192, and the default of 1522 falls inside that range.
	        dynAttr.setRange(1500, 9192);
	        dynAttr.setXpath("/configuration/routing-instances/*/protocols/vpls/mtu");
			return dynAttr;
		}
		else if (ELINELDP_EXT_PROTECT_INTERFACE.equals(paramName))
		{			
			StringAttributeModel dynAttr = new StringAttributeModel();
			dynAttr.setLabel("Protect interface");
			dynAttr.setCategory("elineldp-extension");
	        dynAttr.setTypeEnumSet(EnumSet.allOf(DynamicParameterTypes.class));	        
	        dynAttr.setValueEnumSet(EnumSet.of(ComboBoxStrings.CBS_IFC_NAME));
			try {
		        dynAttr.setType(DynamicParameterTypes.STRING);
		        dynAttr.setDefaultValue("none");
			} catch (Exception e) { }
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
			return dynAttr;
		}
		else if (ELINELDP_EXT_CONTROL_WORD.equals(paramName))
		{		
			StringAttributeModel dynAttr = new StringAttributeModel();
			dynAttr.setLabel("Control word");
			dynAttr.setCategory("elineldp-extension");
	        dynAttr.setTypeEnumSet(EnumSet.allOf(DynamicParameterTypes.class));	        
	        dynAttr.setValueEnumSet(EnumSet.of(ComboBoxStrings.CBS_CONTROL_WORD));
			try {
		        dynAttr.setType(DynamicParameterTypes.STRING);
		        dynAttr.setDefaultValue("none");
			} catch (Exception e) { }
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
			return dynAttr;
		}
		else if (ELINELDP_EXT_MIN_BANDWIDTH.equals(paramName))
		{
			IntegerAttributeModel dynAttr = new IntegerAttributeModel();
			dynAttr.setLabel("Minimum bandwidth");
			dynAttr.setCategory("elineldp-extension");
	        dynAttr.setDefaultValue(1000000);
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
	        // Values must be from 0 to 100000000, and the default of 1000000 falls inside that
	        // range. No XPath is set.
	        dynAttr.setRange(0, 100000000);
			return dynAttr;	        
		}
		else if (ELINELDP_EXT_LOCAL_SWITCHING.equals(paramName))
		{
			BooleanAttributeModel dynAttr = new BooleanAttributeModel();
			dynAttr.setLabel("Local switching");
			dynAttr.setCategory("elineldp-extension");
	        dynAttr.setDefaultValue(false);
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
			return dynAttr;	        
		}	
		else if (ELINELDP_EXT_INSTALL_NEXTHOP.equals(paramName))
		{
			StringAttributeModel dynAttr = new StringAttributeModel();
			dynAttr.setLabel("Transport over LSP");
			dynAttr.setCategory("elineldp-extension");
	        dynAttr.setTypeEnumSet(EnumSet.allOf(DynamicParameterTypes.class));	        
	        // This branch can never be reached, because the VPLS branch above matches the same
	        // name "install-nexthop" first.
	        dynAttr.setValueEnumSet(EnumSet.of(ComboBoxStrings.CBS_LSP_NAME));
			try {
		        dynAttr.setType(DynamicParameterTypes.STRING);
		        dynAttr.setDefaultValue("none");
			} catch (Exception e) { }
	        dynAttr.setEditable(true);
	        dynAttr.setVisible(true);       
			return dynAttr;			
		}		
		else
		{
			// name not found (did not match anything)
			return null;
		}		
	}
	
	
	/**
	 * Convert the given DTO/JAXB dynamic attribute description object to its 
	 * business-domain object equivalent.
	 * 
	 * @param xmlObj The DTO/JAXB dynamic attribute description object to be converted.
	 * @return The business-domain object equivalent, or null if the type is not supported.
	 */
	public static AbstractAttributeModel convertXMLObj2BeanObj(DynamicAttributeType xmlObj)
	{
		if (xmlObj == null)
	    {
		  return null;
	    }
		
		// The concrete DTO subclass chooses the model type. Any other subclass of
		// DynamicAttributeType returns null.
		if (xmlObj instanceof BooleanDynamicAttributeType)
		{
		  BooleanDynamicAttributeType dat = (BooleanDynamicAttributeType) xmlObj;
		  BooleanAttributeModel beanObj = new BooleanAttributeModel();
		  // Models built from the file are marked dynamic, while the hard-coded models from
		  // genAttributeModel are not.
		  beanObj.setDynamic(true);
		  if (dat.getLabel() != null)
		  {
			  beanObj.setLabel(dat.getLabel());
		  }
		  if (dat.getCategory() != null)
		  {
			  beanObj.setCategory(dat.getCategory());
		  }	    
		  if (dat.getXpath() != null)
		  {
			  beanObj.setXpath(dat.getXpath());
		  }
		  // The child XPath is read from the file but not put on the model.
		  if (dat.getChildXpath() != null)
		  {
		  }
		  beanObj.setVisible(dat.isVisible());
		  beanObj.setEditable(dat.isEditable());
		  // default value
		  beanObj.setDefaultValue(dat.isValue());
		  return beanObj;
		}
		else if (xmlObj instanceof IntegerDynamicAttributeType)
		{
		  IntegerDynamicAttributeType dat = (IntegerDynamicAttributeType) xmlObj;
		  IntegerAttributeModel beanObj = new IntegerAttributeModel();
		  beanObj.setDynamic(true);
		  if (dat.getLabel() != null)
		  {
			  beanObj.setLabel(dat.getLabel());
		  }
		  if (dat.getCategory() != null)
		  {
			  beanObj.setCategory(dat.getCategory());
		  }	    
		  if (dat.getXpath() != null)
		  {
			  beanObj.setXpath(dat.getXpath());
		  }
		  if (dat.getChildXpath() != null)
		  {
		  }
		  beanObj.setVisible(dat.isVisible());
		  beanObj.setEditable(dat.isEditable());
		  // default value
		  if (dat.getValue() != null)
		  {
			  // intValue() keeps only the low 32 bits of the BigInteger, so a default value
			  // outside the int range comes out changed.
			  beanObj.setDefaultValue(dat.getValue().intValue());
		  }
		  // min/max
		  if (dat.getMinValue() != null)
		  {
			  // Min and max are passed on as the file's objects, not converted to int as the
			  // default is.
			  beanObj.setMinObject(dat.getMinValue());
		  }
		  if (dat.getMaxValue() != null)
		  {
			  beanObj.setMaxObject(dat.getMaxValue());
		  }		  
		  return beanObj;
		}
		else if (xmlObj instanceof StringDynamicAttributeType)
		{
		  StringDynamicAttributeType dat = (StringDynamicAttributeType) xmlObj;
		  StringAttributeModel beanObj = null;
		  
		  // The configuration property decides which model subclass is built. The cast further
		  // down depends on this same property being read as true again.
		  if (Boolean.parseBoolean(ProvisioningConfiguration.getInstance().getProperty("UI.GetAdvancedParamsFromFile")))
		  { 
			  beanObj = new DynamicStringAttributeModel();
		  }
		  else
		  {
			  beanObj = new StringAttributeModel();
		  }
		  	  
		  beanObj.setDynamic(true);
		  if (dat.getLabel() != null)
		  {
			  beanObj.setLabel(dat.getLabel());
		  }
		  if (dat.getCategory() != null)
		  {
			  beanObj.setCategory(dat.getCategory());
		  }	    
		  if (dat.getXpath() != null)
		  {
			  beanObj.setXpath(dat.getXpath());
		  }
		  if (dat.getChildXpath() != null)
		  {
		  }
		  beanObj.setVisible(dat.isVisible());
		  beanObj.setEditable(dat.isEditable());
		  // default value
		  if (dat.getValue() != null)
		  {
			  try {
			    // A default that fails the model's validation is logged and skipped, and the model
			    // is still returned.
			    beanObj.setDefaultValue(dat.getValue());
			  } catch (ServiceDefinitionValidationException sdve) {
				  logger.warn("ServiceDefinitionValidationException: ", sdve);
			  }
				    
		  }
		  // the value enum
		  if (Boolean.parseBoolean(ProvisioningConfiguration.getInstance().getProperty("UI.GetAdvancedParamsFromFile")))
		  {
			  // An enum element with no constants, or an empty list of them, leaves the model
			  // without dynamic enum constants.
			  if (dat.getEnum() != null && dat.getEnum().getEnumConstant() != null && !dat.getEnum().getEnumConstant().isEmpty())
			  {
				  ((DynamicStringAttributeModel)beanObj).setValueDynEnumConstants(new SimpleDynamicEnum(dat.getEnum().getName(),dat.getEnum().getEnumConstant()));
			  }
		  }
		  
		  return beanObj;
		}
		else
		{
		  return null;
		}
	}

	/**
	 * Convert the given business-domain object dynamic attribute description to 
	 * its DTO/JAXB dynamic attribute description object equivalent.
	 * 
	 * @param beanObj The business-domain object dynamic attribute description to be converted.
	 * @return A DTO/JAXB object representing the given business-domain object dynamic attribute description.
	 */
	public static DynamicAttributeType convertBeanObj2XMLObj(AbstractAttributeModel beanObj)
	{
		if (beanObj == null)
		{
		  return null;
		}
		
		// The subclass checks come before StringAttributeModel, so a DynamicStringAttributeModel
		// reaches the string branch.
		if (beanObj instanceof BooleanAttributeModel)
		{
		  BooleanAttributeModel bean = (BooleanAttributeModel) beanObj;
		  BooleanDynamicAttributeType xmlObj = null;
		
		  xmlObj = new BooleanDynamicAttributeType();
		  if (bean.getLabel() != null)
		  {
		    xmlObj.setLabel(bean.getLabel());
		  }
		  if (bean.getCategory() != null)
		  {
		    xmlObj.setCategory(bean.getCategory());
		  }	    
		  if (bean.getXpath() != null)
		  {
		    xmlObj.setXpath(bean.getXpath());
		  }
		  // The child XPath is always filled from the main XPath, so the written file carries the
		  // same path twice.
		  if (bean.getXpath() != null)
		  {
		    xmlObj.setChildXpath(bean.getXpath());
		  }
		  xmlObj.setVisible(bean.isVisible());
		  xmlObj.setEditable(bean.isEditable());
		  // default value
		  if (bean.getDefaultValue() != null)
		  {
		    xmlObj.setValue(bean.getDefaultValue());
		  }
		  return xmlObj;
		}
		else if (beanObj instanceof IntegerAttributeModel)
		{
		  IntegerAttributeModel bean = (IntegerAttributeModel) beanObj;
		  IntegerDynamicAttributeType xmlObj = null;
		
		  xmlObj = new IntegerDynamicAttributeType();
		  if (bean.getLabel() != null)
		  {
		    xmlObj.setLabel(bean.getLabel());
		  }
		  if (bean.getCategory() != null)
		  {
		    xmlObj.setCategory(bean.getCategory());
		  }	    
		  if (bean.getXpath() != null)
		  {
		    xmlObj.setXpath(bean.getXpath());
		  }
		  if (bean.getXpath() != null)
		  {
		    xmlObj.setChildXpath(bean.getXpath());
		  }
		  xmlObj.setVisible(bean.isVisible());
		  xmlObj.setEditable(bean.isEditable());
		  // default value
		  if (bean.getDefaultValue() != null)
		  {
		    // The Integer default goes through its decimal text to build the BigInteger, for
		    // example 512 becomes "512" and then BigInteger 512.
		    xmlObj.setValue(new BigInteger(bean.getDefaultValue().toString()));
		  }
		  // min/max
		  if (bean.getMinObject() != null)
		  {
		    xmlObj.setMinValue(bean.getMinObject());
		  }
		  if (bean.getMaxObject() != null)
		  {
		    xmlObj.setMaxValue(bean.getMaxObject());
		  }
		  return xmlObj;
		}
		else if (beanObj instanceof StringAttributeModel)
		{
		  StringAttributeModel bean = (StringAttributeModel) beanObj;
		  StringDynamicAttributeType xmlObj = null;
		
		  xmlObj = new StringDynamicAttributeType();
		  if (bean.getLabel() != null)
		  {
		    xmlObj.setLabel(bean.getLabel());
		  }
		  if (bean.getCategory() != null)
		  {
		    xmlObj.setCategory(bean.getCategory());
		  }	    
		  if (bean.getXpath() != null)
		  {
		    xmlObj.setXpath(bean.getXpath());
		  }
		  if (bean.getXpath() != null)
		  {
		    xmlObj.setChildXpath(bean.getXpath());
		  }
		  xmlObj.setVisible(bean.isVisible());
		  xmlObj.setEditable(bean.isEditable());
		  // default value
		  if (bean.getDefaultValue() != null)
		  {
		    xmlObj.setValue(bean.getDefaultValue());
		  }
		  
		  // value enum
		  if (!(bean instanceof DynamicStringAttributeModel))
		  {
			  // The enum constants are written by toString(), so the lower-case forms are stored,
			  // for example "low", "ce" or "<lsp-name>". The enum name is always "unknown".
			  if (bean.getValueEnumSet() != null)
			  {
				  EnumType dynEnum = new EnumType();
				  dynEnum.setName("unknown");
				  Iterator valEnumIter = bean.getValueEnumSet().iterator();
				  while(valEnumIter.hasNext())
				  {
					  dynEnum.getEnumConstant().add(valEnumIter.next().toString());
				  }
				  xmlObj.setEnum(dynEnum);
			  }			  
		  }
		  else
		  { 
			  DynamicStringAttributeModel dynbean = (DynamicStringAttributeModel) bean;
			  if (dynbean.getValueDynEnumConstants() != null && !dynbean.getValueDynEnumConstants().isEmpty())
			  {
				  EnumType dynEnum = new EnumType();
				  // A missing type name falls back to "unknown", the same name the static enum
				  // sets use.
				  String typeName = (dynbean.getValueDynEnumConstants().getTypeName() == null) ? "unknown" : dynbean.getValueDynEnumConstants().getTypeName();
				  dynEnum.setName(typeName);
				  dynEnum.getEnumConstant().addAll(dynbean.getValueDynEnumConstants().getOrderedEnumIdList());
				  xmlObj.setEnum(dynEnum);
			  }			  
			  // When a model has both dynamic constants and a value enum set, this later setEnum
			  // replaces the dynamic enum written just above.
			  if (bean.getValueEnumSet() != null)
			  {
				  EnumType dynEnum = new EnumType();
				  dynEnum.setName("unknown");
				  Iterator valEnumIter = bean.getValueEnumSet().iterator();
				  while(valEnumIter.hasNext())
				  {
					  dynEnum.getEnumConstant().add(valEnumIter.next().toString());
				  }
				  xmlObj.setEnum(dynEnum);
			  }			  
		  }

		  return xmlObj;
		}
		else
		{
		  return null;
		}
	}

	/**
	 * Convert the given DTO/JAXB dynamic attribute description object to its 
	 * business-domain object equivalent.
	 * 
	 * @param dit The DTO/JAXB dynamic attribute description object to be converted.
	 * @return A Map.Entry<String, Object> representing the given business-domain object dynamic attribute description.
	 */
	public static Map.Entry<String,Object> convertXMLObj2MapEntry(DynamicItemType dit)
	{
		Map.Entry<String,Object> entry = null;
		if (dit != null && dit.getDynamicParameterInfo() != null)
		{
			entry = DynamicParameterReader.convertXMLObj2MapEntry(dit.getDynamicParameterInfo());
		}
		return entry;
	}
	
	/**
	 * Convert the given DTO/JAXB dynamic parameter description object to its 
	 * business-domain object equivalent.
	 * 
	 * @param dpt The DTO/JAXB dynamic parameter description object to be converted.
	 * @return A Map.Entry<String, Object> representing the given business-domain object dynamic parameter description.
	 */
	public static Map.Entry<String,Object> convertXMLObj2MapEntry(DynamicParameterType dpt)
	{
		AbstractMap.SimpleEntry<String,Object> entry = null;
		if (dpt != null && dpt.getParameterName() != null)
		{
			// The entry starts with a null value. If none of the three info kinds is set, the
			// entry keeps its name and a null value.
			entry = new AbstractMap.SimpleEntry<String,Object>(dpt.getParameterName(), null);
			// Boolean info is checked first, then integer, then string, so only the first one
			// present is converted.
			if (dpt.getBooleanParamInfo() != null)
			{
				entry.setValue(DynamicParameterReader.convertXMLObj2BeanObj(dpt.getBooleanParamInfo()));
			}
			else if (dpt.getIntegerParamInfo() != null)
			{
				entry.setValue(DynamicParameterReader.convertXMLObj2BeanObj(dpt.getIntegerParamInfo()));				
			}
			else if (dpt.getStringParamInfo() != null)
			{
				entry.setValue(DynamicParameterReader.convertXMLObj2BeanObj(dpt.getStringParamInfo()));
			}			
		}
		return entry;
	}
	
	/**
	 * Convert the given business-domain object dynamic attribute description map entry to 
	 * its DTO/JAXB dynamic attribute description object equivalent.
	 * 
	 * @param entry The business-domain object dynamic attribute description map entry to be converted.
	 * @return The DTO/JAXB object representing the given business-domain object dynamic attribute 
	 * description map entry.
	 */
	public static DynamicItemType convertMapEntry2XMLObj(Map.Entry<String, Object> entry)
	{
		if (entry == null)
		{
			return null;
		}
		DynamicItemType dit = null;
		if (entry.getKey() != null)
		{
			dit = new DynamicItemType();
			dit.setName(entry.getKey());
			if (entry.getValue() != null)
			{
				dit.setPath(((AbstractAttributeModel) entry.getValue()).getXpath());
				// This calls getDefaultValue() without a null check, so a model with no default
				// value cannot be turned into an item here.
				dit.setValue(((AbstractAttributeModel) entry.getValue()).getDefaultValue().toString());
			}
			DynamicParameterType dpt = new DynamicParameterType();
			dit.setDynamicParameterInfo(dpt);
			dpt.setParameterName(entry.getKey());
			// A null value gives a null DynamicAttributeType, and the parameter info then holds
			// only the name.
			DynamicAttributeType dynAttr = DynamicParameterReader.convertBeanObj2XMLObj((AbstractAttributeModel) entry.getValue());
			if (dynAttr instanceof BooleanDynamicAttributeType)
			{
				dpt.setBooleanParamInfo((BooleanDynamicAttributeType) dynAttr);
			}
			else if (dynAttr instanceof IntegerDynamicAttributeType)
			{				
				dpt.setIntegerParamInfo((IntegerDynamicAttributeType) dynAttr);
			}
			else if (dynAttr instanceof StringDynamicAttributeType)
			{
				dpt.setStringParamInfo((StringDynamicAttributeType) dynAttr);
			}
		}				
		return dit;
	}
	
	/**
	 * Convert the given DTO/JAXB dynamic parameter set to the equivalent
	 * business-domain object dynamic parameters definition.
	 * 
	 * @param dps The DTO/JAXB dynamic parameter set to be converted.
	 * @return The business-domain object dynamic parameters definition
	 * that is equivalent to the given DTO/JAXB dynamic parameter set.
	 */
	public static DynamicallyLoadedDefinition convertXMLObj2BeanDefinition(DynamicParameterSet dps)
	{
		DynamicallyLoadedDefinition parmDefn = null;
		// A null or empty item list returns null rather than an empty definition.
		if (dps != null && dps.getItem() != null && !dps.getItem().isEmpty())
		{
		    BeanFactory bf = new BeanFactoryImpl();
		    parmDefn = (DynamicallyLoadedDefinition) bf.makeDefinition(AdvancedParameterDefinition.class);
		    Map.Entry<String, Object> entry;
		    for(DynamicItemType dit : dps.getItem())
		    {
		    	entry = DynamicParameterReader.convertXMLObj2MapEntry(dit);
		    	// Items with no parameter info or no parameter name are skipped, not passed on as
		    	// null keys.
		    	if (entry == null || entry.getKey() == null)
		    	{
		    		continue;
		    	}

		    	if(parmDefn.findDynamicAttribute(entry.getKey()) == null)
		    	{
		    		parmDefn.addDynamicAttribute(entry.getKey(), (AbstractAttributeModel)entry.getValue());
		    	}
		    	else
		    	{
		    		// A second item with a name already present is stored under name + ".v2", for
		    		// example "mtu" then "mtu.v2". A third copy reuses the ".v2" key.
		    		parmDefn.addDynamicAttribute(entry.getKey() + ".v2", (AbstractAttributeModel)entry.getValue());
		    	}		    
		    }
		}
		return parmDefn;
	}
	
	/**
	 * Convert the given business-domain object dynamic parameters 
	 * set to a dynamic parameter set in DTO/JAXB standard form.
	 * 
	 * @param beanParamSet The business-domain object dynamic 
	 * parameters set to be converted.
	 * 
	 * @return A DTO/JAXB dynamic parameter set that is equivalent 
	 * to the given business-domain object dynamic parameter set.
	 */
	public static DynamicParameterSet convertParamSet2XMLObj(Set<Map.Entry<String, Object>> beanParamSet)
	{
		// A null set gives null, and an empty set gives a DynamicParameterSet with no items.
		if (beanParamSet == null)
		{
			return null;
		}		
		DynamicParameterSet dps = null;
		dps = new DynamicParameterSet();
		for (Map.Entry<String, Object> entry : beanParamSet)
		{
			// A null key makes convertMapEntry2XMLObj return null, and that null is added to the
			// item list as it is.
			dps.getItem().add(DynamicParameterReader.convertMapEntry2XMLObj(entry));
		}
		
		return dps;
	}

	/**
	 * Serialize the set of all supported advanced parameters
	 * as XML to standard output.
	 */
	public void writeParams2XML()
	{
		JAXBContext jaxbContext = null;
		Marshaller marshaller = null;
		try {
		    jaxbContext = JAXBContext.newInstance("net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter");
			marshaller  = jaxbContext.createMarshaller();
		} catch (JAXBException je) {
		    System.out.println("JAXB Exception: " + je.getMessage());			
		}

		try {
			// A blank line is printed before the XML, so anyone reading standard output gets one
			// leading empty line.
			System.out.println("");
			// If creating the context or the marshaller failed above, marshaller is still null
			// when it is used here.
			marshaller.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.setProperty(javax.xml.bind.Marshaller.JAXB_FRAGMENT, false);
			
			Set<Map.Entry<String, Object>> advParmMap2 = getAllAdvancedParametersAsMapEntries();
			DynamicParameterSet dps = convertParamSet2XMLObj(advParmMap2);
			marshaller.marshal(dps, System.out);			
		} catch (JAXBException je) {
			System.out.println("JAXB Exception: " + je.getMessage());				
		}			
	}
	
	/**
	 * Read the set of all supported advanced parameters from the
	 * DynamicParameters.xml file.
	 */
	public static Object readParamsFromXML()
	{
		JAXBContext jaxbContext = null;
		Unmarshaller unmarshaller = null;
		try {
		    jaxbContext = JAXBContext.newInstance("net.jalnero.jmp.provisioning.servicedefinition.dto.dynamicparameter");
		    unmarshaller  = jaxbContext.createUnmarshaller();
		} catch (JAXBException je) {
	    	System.out.println("JAXB Exception: " + je.getMessage());			
		}			
		
		DynamicParameterSet dps = null;
		try {
			System.out.println("");				

			String relativePath = "datafiles" + File.separator + "configuration" + File.separator + "DynamicParameters.xml";
			// The deployed configuration location is tried first. If it does not have the file, a
			// resource path relative to this class's package is tried next.
			URL url = ConfigurationLocator.getProvisioningConfiguration(relativePath);
			if (url == null) {
				// If the file is found in neither place, url stays null and nothing is read.
				url = DynamicParameterReader.class.getResource("configuration/datafile/DynamicParameters.xml");
			}
			if (url != null) {
				dps = (DynamicParameterSet) unmarshaller.unmarshal(url);
			}
		} catch (JAXBException je) {
			System.out.println("JAXB Exception: " + je.getMessage());				
		}			
		
		// The result is typed Object, so callers must cast it to DynamicParameterSet, as init()
		// does. It is null when unmarshalling fails.
		return dps;
	}
	
	public static void main(String[] args)
	{
		DynamicParameterReader pRdr = new DynamicParameterReader();

		System.out.println("Initial paramBag contents:");
		for(Object o : pRdr.getParamBag())
		{
			System.out.println(o.toString());
		}
		
		// generate attribute model and add item into beanDefinition
		BeanFactory bf = new BeanFactoryImpl();
		AdvancedParameterDefinition advParmDef = bf.makeDefinition(AdvancedParameterDefinition.class);
		// This is a demo run only. Each bag entry gets an integer model with defaults 19, 20 and
		// so on, each limited to the range 0 to 50.
		int count = 19;
		for(Object o : pRdr.getParamBag())
		{
			IntegerAttributeModel dynIntAttr = new IntegerAttributeModel();
			dynIntAttr.setDefaultValue(count++);
	        dynIntAttr.setEditable(true);
	        dynIntAttr.setVisible(true);       
	        dynIntAttr.setRange(0, 50);
	        
	        if(advParmDef.findDynamicAttribute(o.toString()) == null)
	        {
	        	advParmDef.addDynamicAttribute(o.toString(), (AbstractAttributeModel)dynIntAttr);
	        }
	        else
	        {
	        	// This uses the same duplicate-naming rule as the file and hard-coded builders, a
	        	// single ".v2" suffix.
	        	advParmDef.addDynamicAttribute(o.toString() + ".v2", (AbstractAttributeModel)dynIntAttr);
	        }
		}
		
		Set<Map.Entry<String, Object>> advParmMap = advParmDef.findAllDynamicAttribute();
		if (advParmMap != null)
		{
			for(Map.Entry<String, Object> e : advParmMap)
			{
				System.out.println("key: " + e.getKey());
				
				if (e.getValue() instanceof IntegerAttributeModel) 
				{
					IntegerAttributeModel attr = (IntegerAttributeModel) e.getValue();
					System.out.println("class: " + attr.getClass() + ", default: " + attr.getDefaultValue() + ", editable: " + attr.isEditable() + ", visible: " + attr.isVisible() + ", min: " + attr.getMin() + ", max: " + attr.getMax());					
				}
				else if (e.getValue() instanceof BooleanAttributeModel) 
				{
					BooleanAttributeModel attr = (BooleanAttributeModel) e.getValue();
					System.out.println("class: " + attr.getClass() + ", default: " + attr.getDefaultValue() + ", editable: " + attr.isEditable() + ", visible: " + attr.isVisible());
				}
				else if (e.getValue() instanceof StringAttributeModel) 
				{
					StringAttributeModel attr = (StringAttributeModel) e.getValue();
					System.out.println("class: " + attr.getClass() + ", default: " + attr.getDefaultValue() + ", editable: " + attr.isEditable() + ", visible: " + attr.isVisible());
				}
			}
		}
		System.out.println(".");
		System.out.println(".");
		// In hard-coded mode this rebuilds the definition from genAttributeModel and replaces the
		// parmDefn set up earlier.
		Set<Map.Entry<String, Object>> advParmMap2 = pRdr.getAllAdvancedParametersAsMapEntries();
		if (advParmMap2 != null)
		{
			for(Map.Entry<String, Object> e : advParmMap2)
			{
				System.out.println("key: " + e.getKey());
				
				if (e.getValue() instanceof IntegerAttributeModel) 
				{
					IntegerAttributeModel attr = (IntegerAttributeModel) e.getValue();
					System.out.println("class: " + attr.getClass() + ", default: " + attr.getDefaultValue() + ", editable: " + attr.isEditable() + ", visible: " + attr.isVisible() + ", min: " + attr.getMin() + ", max: " + attr.getMax());					
				}
				else if (e.getValue() instanceof BooleanAttributeModel) 
				{
					BooleanAttributeModel attr = (BooleanAttributeModel) e.getValue();
					System.out.println("class: " + attr.getClass() + ", default: " + attr.getDefaultValue() + ", editable: " + attr.isEditable() + ", visible: " + attr.isVisible());
				}
				else if (e.getValue() instanceof StringAttributeModel) 
				{
					StringAttributeModel attr = (StringAttributeModel) e.getValue();
					System.out.println("class: " + attr.getClass() + ", default: " + attr.getDefaultValue() + ", editable: " + attr.isEditable() + ", visible: " + attr.isVisible());
				}
			}
		}		
	}	
	
	
	/**
	 * All parameters and their associated data types, default values, etc.
	 */
	private Collection<Object> paramBag = null;

	/** All parameters as a BeanDefinition. */
	private DynamicallyLoadedDefinition parmDefn = null;

	/**
	 * Construct a new dynamic parameter reader.
	 */
	public DynamicParameterReader()
	{
		setParamBag(new ArrayList<Object>());
		init();
	}

	/**
	 * Construct a new dynamic parameter reader initialized to the
	 * given parameter bag contents.
	 * 
	 * @param paramBag The collection of dynamic parameter definitions 
	 * for this dynamic parameter reader.
	 */	
	public DynamicParameterReader(Collection<Object> paramBag)
	{
		// This constructor never calls init(), so the static flags stay as they are and parmDefn
		// stays null until setParmDefn is called. getAllParametersAsBeanDefinition still builds
		// from the given bag while hard-coded mode is active.
		setParamBag(paramBag);
	}

	/**
	 * Initialize the dynamic parameter reader.
	 */
	protected void init()
	{
		if (Boolean.parseBoolean(ProvisioningConfiguration.getInstance().getProperty("UI.GetAdvancedParamsFromFile")))
		{
			// These are static flags, so one instance that reads the property set to true switches
			// every later reader in the JVM to file mode. Nothing shown here sets the flags back
			// to hard-coded mode.
			DynamicParameterReader.USE_HARDCODED_PARAMETERS = false;
			DynamicParameterReader.READ_XML_PARAM_FILE = true;
		}
		// Generate dynamic parameter definition locally
		if (DynamicParameterReader.USE_HARDCODED_PARAMETERS && getParamBag() != null)
		{
		    // Arrays.asList(...).toArray() returns an Object[], so the names go into the Object
		    // bag as String elements. The ELine-LDP array is empty, so only the five VPLS names
		    // are added.
		    getParamBag().addAll(Arrays.asList(Arrays.asList(DynamicParameterReader.ADVANCED_VPLS_PARAMETERS).toArray()));
		    getParamBag().addAll(Arrays.asList(Arrays.asList(DynamicParameterReader.ADVANCED_ELINELDP_PARAMETERS).toArray()));
		}
		if (!DynamicParameterReader.USE_HARDCODED_PARAMETERS && DynamicParameterReader.READ_XML_PARAM_FILE)
		{
			// A missing or empty file gives a null definition, and getParmDefn then returns null.
			DynamicallyLoadedDefinition parmDefn = DynamicParameterReader.convertXMLObj2BeanDefinition((DynamicParameterSet)DynamicParameterReader.readParamsFromXML());
			this.setParmDefn(parmDefn);
		}
	}

	/**
	 * Gets the collection of dynamic parameter definitions for this dynamic parameter reader.
	 * 
	 * @return The collection of dynamic parameter definitions for this dynamic parameter reader.
	 */
	public Collection<Object> getParamBag() 
	{
		return paramBag;
	}

	/**
	 * Sets the collection of dynamic parameter definitions for this dynamic parameter reader.
	 * 
	 * @param paramBag The collection of dynamic parameter definitions to set for this dynamic parameter reader.
	 */
	public void setParamBag(Collection<Object> paramBag) 
	{
		this.paramBag = paramBag;
	}
	
	/**
	 * Gets a description of the dynamic parameters with which this
	 * dynamic parameter reader has been populated.
	 * 
	 * @return A description of the dynamic parameters with which this
	 * dynamic parameter reader has been populated.
	 */
	public DynamicallyLoadedDefinition getParmDefn() {
		return parmDefn;
	}

	/**
	 * Sets the description of the dynamic parameters with which this
	 * dynamic parameter reader has been populated.
	 * 
	 * @param parmDefn A description of the dynamic parameters to set
	 *                 for this dynamic parameter reader.
	 */
	public void setParmDefn(DynamicallyLoadedDefinition parmDefn) {
		this.parmDefn = parmDefn;
	}

	/**
	 * Get all valid names of parameters, regardless of category.
	 * 
	 * @return All valid names of parameters, regardless of category.
	 */
	@Override
	public Collection<Object> getAllParametersAsCollection() 
	{
		return getParamBag();
	}
	
	/**
	 * Get all valid names of all parameters, regardless of category.
	 * 
	 * @return All valid names of all parameters, regardless of category.
	 */
	@Override
	public Collection<String> getAllParamNames() 
	{
		// A null bag gives null, not an empty list. An empty bag gives an empty list.
		ArrayList<String> paramNames = null;
		if (getAllParametersAsCollection() != null)
		{
			paramNames = new ArrayList<String>();
			for(Object o : getAllParametersAsCollection())
			{
				paramNames.add(o.toString());
			}
		}
		return paramNames;
	}

	/**
	 * Gets a description of all dynamic parameters associated with this dynamic parameter reader.
	 * 
	 * @return A description of all dynamic parameters associated with this dynamic parameter reader.
	 *         This value may be null.
	 */
	@Override
	public BeanDefinition getAllParametersAsBeanDefinition() {
		// In hard-coded mode a new definition replaces parmDefn on every call. In file mode the
		// definition loaded by init() is returned as is, and it may be null.
		if (DynamicParameterReader.USE_HARDCODED_PARAMETERS && getAllParametersAsCollection() != null)
		{
			BeanFactory bf = new BeanFactoryImpl();
			parmDefn = (DynamicallyLoadedDefinition) bf.makeDefinition(AdvancedParameterDefinition.class);
			for(Object o : getAllParametersAsCollection())
			{
				// generate AttributeModel for each parameter
				if (parmDefn.findDynamicAttribute(o.toString()) == null)	
				{
				    // genAttributeModel returns null for a name it does not know, so an unknown
				    // name in the bag is added with a null model.
				    parmDefn.addDynamicAttribute(o.toString(), DynamicParameterReader.genAttributeModel(o.toString()));
				}
				else
				{
					// Only one ".v2" suffix is ever tried. A name that appears three times in the
					// bag is added under the ".v2" key a second time.
					parmDefn.addDynamicAttribute(o.toString() + ".v2", DynamicParameterReader.genAttributeModel(o.toString()));
				}
			}
		}
		return parmDefn;
	}
	
	/**
	 * Get all parameters associated with this dynamic parameter reader, as a set of map entries.
	 * Each map entry describes a single parameter and associated metadata (such as 
	 * parameter grouping, XPath, ui label, min/max values, etc.). When hard-coded dynamic 
	 * parameter names are in use, values are generated for each key.
	 * 
	 * @return All parameters associated with this dynamic parameter reader, or null.
	 */
	@Override
	public Set<Map.Entry<String, Object>> getAllParametersAsMapEntries() {
		Set<Map.Entry<String, Object>> paramEntrySet = null;
		// The local variable hides the field. Any null it gets comes from
		// getAllParametersAsBeanDefinition.
		BeanDefinition parmDefn = getAllParametersAsBeanDefinition();
		if (parmDefn != null)
		{
			paramEntrySet = parmDefn.findAllDynamicAttribute();
		}
		return paramEntrySet;
	}
	
	/**
	 * Get all parameters associated with this dynamic parameter reader, as a map.
	 * Each map entry describes a single parameter and associated metadata (such as 
	 * parameter grouping, XPath, ui label, min/max values, etc.). When hard-coded dynamic 
	 * parameter names are in use, values are generated for each key.
	 * 
	 * @return All parameters associated with this dynamic parameter reader, or null.
	 */
	@Override
	public Map<String, Object> getAllParametersAsMap()
	{
		HashMap<String, Object> paramMap = null;
		Set<Map.Entry<String, Object>> parmEntrySet = getAllParametersAsMapEntries();
		if (parmEntrySet != null)
		{
			// A HashMap does not keep the entry order of the definition. If two entries shared a
			// key, the later one would win.
			paramMap = new HashMap<String, Object>();
			for (Map.Entry<String, Object> e : parmEntrySet)
			{
				paramMap.put(e.getKey(), e.getValue());
			}
		}
		return paramMap;
	}	
	
	// -- "Advanced" methods, mapped to their "all parameters" counterparts --
	
	/**
	 * Get all valid names of advanced parameters, regardless of category.
	 * Forwards to the "all parameters" counterpart.
	 * 
	 * @return All valid names of advanced parameters, regardless of category.
	 */
	@Override
	public Collection<Object> getAllAdvancedParametersAsCollection() 
	{
		// forward to "all parameters" call
		return getAllParametersAsCollection();
	}
	
	/**
	 * Get all valid names of all advanced parameters, regardless of category.
	 * Forwards to the "all parameters" counterpart.
	 * 
	 * @return All valid names of all advanced parameters, regardless of category.
	 */
	@Override
	public Collection<String> getAllAdvancedParamNames() 
	{
		// forward to "all parameters" call
		return getAllParamNames();
	}

	/**
	 * Gets a description of all advanced parameters associated with this dynamic parameter reader.
	 * Forwards to the "all parameters" counterpart.
	 * 
	 * @return A description of all advanced parameters associated with this dynamic parameter reader.
	 */
	@Override
	public BeanDefinition getAllAdvancedParametersAsBeanDefinition() {
		// forward to "all parameters" call
		return getAllParametersAsBeanDefinition();
	}
	
	/**
	 * Get all advanced parameters associated with this dynamic parameter reader, as a set of map entries.
	 * Forwards to the "all parameters" counterpart.
	 * 
	 * @return All advanced parameters associated with this dynamic parameter reader.
	 */
	@Override
	public Set<Map.Entry<String, Object>> getAllAdvancedParametersAsMapEntries() {
		// forward to "all parameters" call
		return getAllParametersAsMapEntries();
	}
	
	/**
	 * Get all advanced parameters associated with this dynamic parameter reader, as a map.
	 * Forwards to the "all parameters" counterpart.
	 * 
	 * @return All advanced parameters associated with this dynamic parameter reader.
	 */
	@Override
	public Map<String, Object> getAllAdvancedParametersAsMap()
	{
		// forward to "all parameters" call
		return getAllParametersAsMap();
	}	

	// -- Enhanced methods --
	
	/**
	 * Get all parameters associated with the defined category.
	 * NOTE: Dynamic parameter categories are not implemented; this always returns null.
	 * @param category The dynamic parameter category (to which all returned parameters will be associated).
	 * @return All parameters associated with the defined category.
	 */
	@Override
	public Collection<Object> getParametersByCategory(String category)
	{
		// Categories are set on each model, but no lookup by category is made. The result is
		// always null.
		return null;
	}
	
	/**
	 * Get the dynamic parameter that exactly matches (by case-sensitive name) the given dynamic parameter name.
	 * @param name The name by which the desired parameter should be matched.
	 * @return The matching parameter entry; a placeholder object if no parameter matches the given name;
	 *         or null if the name is empty or no parameters are available.
	 */
	@Override
	public Object getParameterByName(String name)
	{
		Object matchingParams = null;		
		
		// In hard-coded mode each call to getAllParametersAsMapEntries rebuilds the whole
		// definition, so this method builds it twice.
		if (name == null || name.isEmpty() || getAllParametersAsCollection() == null || getAllParametersAsMapEntries() == null)
		{
			return matchingParams;
		}
		// When there is no match, a bare Object is returned instead of null. Callers can tell a
		// hit from a miss only by checking for a Map.Entry.
		matchingParams = new Object();
		Iterator iterator = getAllParametersAsMapEntries().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
			// Matching is exact and case-sensitive. A ".v2" key matches only when it is asked for
			// by that full name.
			if (name.equals(entry.getKey()))
			{
				matchingParams = entry;
				break;
			}
		}
		return matchingParams;
	}

	/**
	 * Is the named parameter present (defined) in this dynamic parameter reader?
	 * @param name The name by which the desired parameter should be matched.
	 * @return <code>true</code> if the named parameter is present (defined) in this dynamic parameter reader; <code>false</code> otherwise. 
	 */
	@Override
	public boolean findParameter(String name) 
	{
		boolean parameterFound = false;
		if (name == null || name.isEmpty() || getAllParametersAsCollection() == null)
		{
			return parameterFound;
		}
		Iterator iterator = getAllParametersAsCollection().iterator();
		while (iterator.hasNext())
		{
			Object o = iterator.next();
			// Only names in the bag are searched. A ".v2" key made for a duplicate is never found
			// here, and neither is a name that exists only in a definition loaded from file.
			if (name.equals(o.toString()))
			{
				parameterFound = true;
				break;
			}
		}
		return parameterFound;
	}

}
