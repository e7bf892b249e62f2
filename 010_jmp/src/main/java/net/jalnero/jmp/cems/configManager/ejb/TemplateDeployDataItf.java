/*
 * Declares the contract for preparing configuration templates for devices: checking a template
 * against a device list, loading and converting template data into per-device or
 * device-independent strings, and building a TemplateDeployData. A TemplateDeployData can then be
 * passed to the overloads that accept it in place of ConfigTemplateInfo.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.cems.configManager.TemplateDeployData;
import net.jalnero.jmp.cems.configManager.TemplateValidationResultDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;

public interface TemplateDeployDataItf {
  
   
    public TemplateValidationResultDO validateDeviceSpecificInfo( ConfigTemplateInfo aTemplateInfo,  List<DeviceDO> aepList);
   
       
    public String loadAndConvertDeviceData(ConfigTemplateInfo aTemplateInfo, DeviceDO aDevice);
    
    public String loadAndConvertNoDeviceSpecificData(ConfigTemplateInfo aTemplateInfo);

    public String loadAndConvertNoDeviceSpecificDataWithID( String templateId);

    
    /**
     * Returns one converted string per device, keyed by its DeviceDO.
     */
    public Map<DeviceDO, String> loadAndConvertAllDeviceData( ConfigTemplateInfo aTemplateInfo,  List<DeviceDO> aDevices);
    
    public String convertTemplateDatatoDeviceData( String aTemplateData, String aDeviceData, String aTemplateName); 
	public String loadAndConvertTemplateData(ConfigTemplateInfo aTemplateInfo);


	/**
	 * The result is the input that loadAndConvertNoDeviceSpecificDeviceData and the
	 * TemplateDeployData overload of loadAndConvertAllDeviceData expect.
	 */
	TemplateDeployData getTemplateDeployData( ConfigTemplateInfo aTemplateInfo,  List<DeviceDO> aDeviceDOList);


	public String loadAndConvertNoDeviceSpecificDeviceData(TemplateDeployData aDeployData);

	public Map<DeviceDO, String> loadAndConvertAllDeviceData( TemplateDeployData aDeployData,  List<DeviceDO> aDevices);

	/**
	 * Takes RPC parameter values as a map from string to an inner string map, and returns a flat
	 * string map.
	 */
	public Map<String, String> getServiceTemplateConfiguration(final Map<String, Map<String, String>> aRPC, final XmlConfigInfo aXmlConfigInfo);
	 
	/**
	 * Works from current parameter values and indent RPC blocks, using the set of xpaths as a
	 * filter.
	 */
	public Map<String, String> getServiceTemplateDeleteConfiguration(Map<String, Map<String, String>> aCurrentParamValues, final Map<String, String> aCurrentIndentRPCBlocks, final XmlConfigInfo aXmlConfigInfo, final Set<String> aFilterDeleteXpaths);
	
	 /**
     * This retrieves a list of configuration template attributes
     * @param xmlConfigInfo
     *            Template file data.
     * @return a template attribute list
     */
	List<TemplateAttributes> getTemplateAttributes( final XmlConfigInfo xmlConfigInfo);

}
