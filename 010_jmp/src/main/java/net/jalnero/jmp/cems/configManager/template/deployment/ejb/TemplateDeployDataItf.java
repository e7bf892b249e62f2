package net.jalnero.jmp.cems.configManager.template.deployment.ejb;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.cems.configManager.TemplateDeployData;
import net.jalnero.jmp.cems.configManager.TemplateRequestDO;
import net.jalnero.jmp.cems.configManager.TemplateValidationResultDO;
import net.jalnero.jmp.cems.configManager.ValidationDeviceResultDO;
import net.jalnero.jmp.cems.configManager.ejb.TemplateAttributes;
import net.jalnero.jmp.cems.configManager.template.deployment.DeviceSpecificConfiguration;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.TemplateDetails;

/**
 * Interface with the different methods to obtain data related to templates deployment
 */
public interface TemplateDeployDataItf {

	/**
	 * Validates the template device specific data.
	 *
	 * @param template
	 * @param devices
	 * @return TemplateValidationResultDO
	 */
	public TemplateValidationResultDO validateDeviceSpecificInfo(ConfigTemplateInfo template, List<DeviceDO> devices);
	
	/**
	 * Loads an XML document, removes unneeded tags, and converts the result to HTML
	 * to be displayed in the web interface.
	 *
	 * @param confTemplate
	 * @param device
	 * @return result with HTML-formatted XML
	 */
	String loadAndConvertDeviceData(ConfigTemplateInfo confTemplate, DeviceDO device);
	/**
	 * Result is keyed by validation status, next to the matching text.
	 */
	HashMap<ValidationDeviceResultDO.Status, String> loadAndConvertDeviceDataXML(ConfigTemplateInfo confTemplate, DeviceDO device);
	String convertXmlToHtml(String deviceXml);

	String loadAndConvertNoDeviceSpecificData(ConfigTemplateInfo confTemplate);
	String loadAndConvertNoDeviceSpecificDataWithID(String xpathExpression);
	
	/**
	 * Returns one converted config for each device in the list.
	 */
	Map<DeviceDO,String> loadAndConvertAllDeviceData(ConfigTemplateInfo confTemplate, List<DeviceDO> finalDevices);
	
	/***
	 * converting template data and device XML to get running CC XML
	 * @param templateData
	 * @param deviceXml
	 * @param templateXml
	 * @return converted XML
	 */
	String convertTemplateDatatoDeviceData(String templateData, String deviceXml, String templateXml);

	String loadAndConvertTemplateData(ConfigTemplateInfo confTemplate);
	
	TemplateDeployData getTemplateDeployData(ConfigTemplateInfo template, List<DeviceDO> devices);
	TemplateDeployData getTemplateDeployDataForJob(int jobId);
	
	 /**
	  * Works from stored deploy data instead of a template.
	  */
	 String loadAndConvertNoDeviceSpecificDeviceData(
				TemplateDeployData templateDeployData);
	
	 /**
	  * Works from stored deploy data and returns one entry per device.
	  */
	 Map<DeviceDO, String> loadAndConvertAllDeviceData(
			TemplateDeployData templateDeployData, List<DeviceDO> devices);
	/**
	 * Builds service template configuration from templates, xpath templates and parameters.
	 */
	Map<String,String> getServiceTemplateConfiguration(Map<String,Map<String,String>> serviceTemplateXml,XmlConfigInfo xmlConfigInfo,Map<String,Map<String,String>> sxpathtemp,Map<String, Collection<String>> parameter);

	Map<String, String> getServiceTemplateConfiguration(
			Map<String, Map<String, String>> serviceTemplatesJunipertmpl,
			XmlConfigInfo xmlConfigInfo,
			Map<String, Map<String, String>> serviceValues,
			Map<String, Collection<String>> serviceNames,
			Map<String, Map<String, String>> serviceDeXpathTmpl);

	/**
	 * Builds the configuration that removes the given service templates.
	 */
	Map<String, String> getServiceTemplateDeleteConfiguration(
			Map<String, Map<String, String>> serviceTemplateXml,
			Map<String,String> accociatedTemplateNames,XmlConfigInfo xmlConfigInfo,Set<String> smConfigGuids,Map<String,Map<String,String>> sxpathtemp, Map<String, Map<String, String>> deleteParameter) ;
    List<TemplateAttributes> getTemplateAttributes(XmlConfigInfo confInfo);

	/**
	 * Result holds either one shared config or one config per device.
	 */
	DeviceSpecificConfiguration getDeviceConfigurations(
			Collection<TemplateRequestDO> allRequests, TemplateDeployData data);

	/**
	 * Deleted templates are included only when the flag is set.
	 */
	List<TemplateDetails> getAllTemplatesWithVersions(String userName, boolean includeDeleted) throws Exception;
	List<String> getDeviceSpecificInfo(String templateName);
}
