/*
 * Extends DeliveryDevice with a deployment result obtained from a DeployableEnumeration, plus a
 * topology, a state string, a status message and a list of template texts. Factory methods build
 * prevalidation and audit copies; the audit copy takes its configuration text from the DOMResult
 * stored under Configuration_Generated. XPath queries on that same DOMResult fill template
 * attributes and set the control-deletion flag, while the service XML supplies the order
 * attributes. The dump methods write files named from the host name, or the logical device id, and
 * the service element id.
 */
package net.jalnero.jmp.provisioning.service.activation.shared;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;
import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cems.configManager.ejb.TemplateAttributes;
import net.jalnero.jmp.delivery.DeliveryDevice;
import net.jalnero.jmp.delivery.DeliveryElement;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.service.IProvisioningDefines;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.IServiceEntityInterface;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.fragment.CapabilityMatrixEnum;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEUtility;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEnhancementType;
import net.jalnero.jmp.provisioning.servicerequest.AuditElement;
import net.jalnero.jmp.provisioning.servicerequest.AuditResult;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestStates;
import net.jalnero.jmp.provisioning.shared.DeviceTopology;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDEDevice extends DeliveryDevice {
	
	private static final long serialVersionUID = 1;
	protected String _uniName;
	/**
	 * Transient, so it is not part of the serialized device. getResult, the dump methods and the
	 * XPath methods all read through it.
	 */
	protected transient SDEDeploymentResult _deploymentResult;
	private DeviceTopology _deviceTopology;
	private StatusMessage _statusMessage;
	private String _state;
	/**
	 * Set only by isControlDeletion(String), and stays false until that call finds a matching
	 * node.
	 */
	private boolean _isControlDeletion=false;
	
	public boolean isControlDeletion()
	{
		return _isControlDeletion;
	}
	
	public String getState() { return _state; }
	
	public void setState(String state) { _state = state; }
	
	/**
	 * Prevalidation is skipped only when the state equals DEPLOYED, either as its numeric state
	 * code or as its name ignoring case. A null state always needs prevalidation.
	 */
	public boolean needPreValidation() { 
		if ( getState() != null){
		 return (!getState().equals(Integer.toString(ServiceRequestStates.DEPLOYED.getState())) && 
				 !getState().equalsIgnoreCase(ServiceRequestStates.DEPLOYED.toString()));
		}	
				
		return true;
	}
	
	public DeviceTopology getDeviceTopology() {
		return _deviceTopology;
	}
	
	public void setDeviceTopology(DeviceTopology topo) {
		_deviceTopology = topo;
	}
	
	public Object getResult(String key) {
		return getDeploymentResult().getResult(key);
	}
	
	public String getUNI()   { return _uniName; }
	public void setUNI(String uni) { _uniName = uni; }
	
	public SDEDeploymentResult getDeploymentResult() { return _deploymentResult; }
	
	@Override
	public void setConfigurationFile(String configurationFile) {
		// When the result's enumeration reports that no configuration files are needed, the new
		// value is ignored. With no result set, the value is always stored.
		if (_deploymentResult != null && !_deploymentResult.getDeployableEnumeration().needsConfigurationFiles()) 
			return;
		super.setConfigurationFile(configurationFile);
	}
	
	public SDEDevice(int deviceId,
					 String hostName,					
					 String platform,
					 String osVersion,
					 DeployableEnumeration denum) {
		super(-1, deviceId, null, hostName, null, platform, osVersion);
		_deploymentResult = denum.getResult();
	}

	public SDEDevice(int deviceId,String serviceElmentId,
			 String hostName,					
			 String platform,
			 String osVersion,
			 DeployableEnumeration denum) {
	super(-1, deviceId, serviceElmentId, hostName, null, platform, osVersion);
	_deploymentResult = denum.getResult();
}    
    
	public SDEDevice(int deviceId,String serviceElmentId,
			 String hostName, String loopbackaddress,					
			 String platform,
			 String osVersion,
			 DeployableEnumeration denum) {
	super(-1, deviceId, serviceElmentId, hostName, null, platform, osVersion);
	_deploymentResult = denum.getResult();
}	
	
	 /**
	  * Copies the id, service element id, host name, platform and OS version into a new
	  * PREVALIDATION device. State, topology, templates and status are not copied.
	  */
	 public static SDEDevice createPreValidatedDevice(SDEDevice dev) {
		 return new SDEDevice(dev.getDeviceId(),dev.getServiceElementId(),dev.getHostName(),dev.getPlatform(),
			dev.getOSVersion(),DeployableEnumeration.PREVALIDATION);
	 }
	 
	 /**
	  * Keeps only devices still needing prevalidation. For example, inputs with states null and
	  * DEPLOYED yield one new device; an empty input yields an empty list.
	  */
	 public static Collection<SDEDevice> createPreValidatedDevice(Collection<SDEDevice> devs) {
		 Collection<SDEDevice> devices = new ArrayList<SDEDevice>();
		 for (SDEDevice sdev : devs) {
			 if (sdev.needPreValidation())
			   devices.add(createPreValidatedDevice(sdev));
		 }	 
		 return devices;
	 }
	
	 public static SDEDevice createDeploymentDevice(int deviceId,
			 String hostName,					
			 String platform,
			 String osVersion,
			 DeployableEnumeration denum) {
		 return new SDEDevice(deviceId, hostName, platform, osVersion, denum);
	 }
	
	 /**
	  * The host name is built from the id, so device 7 becomes DeviceId-7, and the platform and OS
	  * version strings are fixed.
	  */
	 public static SDEDevice createDeploymentDevice(int deviceId,String serviceElementId, String elementState,DeployableEnumeration denum) {
		 
		SDEDevice sdev = new SDEDevice(deviceId, serviceElementId, "DeviceId-" + deviceId, "MX240", "9.2", denum);
		sdev.setState(elementState);
		
		return sdev;
	 }	 
	 
	 /**
	  * The host name is wrapped in HTML bold tags, so host r1 gives On Device <b>[r1]</b>.
	  */
	 public String toString() {		 
		 StringBuilder sbuilder = new StringBuilder();
		 sbuilder.append("On Device ").append("<b>[").append(getHostName()).append("]</b>");
		 return sbuilder.toString();
	 }
	 
	 /**
	  * The copy is built from the inherited fields with CONFIGURATIONAUDIT. This constructor
	  * passes a null service element id, so that id is not carried over.
	  */
	 public SDEDevice getAuditDevice() {
		 SDEDevice auditDevice = new SDEDevice(_logicalDeviceId, _hostName,
				 _platform, _osVersion,
				 DeployableEnumeration.CONFIGURATIONAUDIT);
		 
		 Object cfgGenerated = getDeploymentResult().getResult("Configuration_Generated");
		 // The generated text, minus the XML declaration, becomes the audit copy's configuration
		 // through the overridden setter, which may discard it.
		 if (cfgGenerated != null && cfgGenerated instanceof DOMResult)  {
			 auditDevice.setConfigurationFile(SDEDeploymentResult.getResultString((DOMResult)cfgGenerated));
		 }
		 return auditDevice;
	 }
	 
	 /**
	  * With a host name, this writes the configlet, then the QoS, template and status files.
	  * Without one, it writes only the configlet, named from the logical device id.
	  */
	 public void dumpResults(String dumpDirectory) {
		 
		 try {

		 if (getHostName() != null) {
		 
		    getDeploymentResult().dumpResults(dumpDirectory + File.separator + getHostName() + "-" + _serviceElementId + ".configlet");		 
		    
		    //Dump QoS enhancements.
			List<DeliveryElement> subElements = getDeliveryElements();
			if (subElements != null && subElements.size() > 0) {
			  for (DeliveryElement subElement: subElements) {
				  if (subElement.getGeneratedConfiguration() != null) {
					  BufferedWriter out = new BufferedWriter(new FileWriter(dumpDirectory + File.separator + getHostName() + "-" + _serviceElementId + ".qosconfiglet"));
				      out.write(subElement.getGeneratedConfiguration());
				      out.close();
				   }
			    }
			}
			
			// Templates are numbered from 1, and the index is appended straight after the service
			// element id. For example, host r1, element 5 and the second template give
			// r1-52.template.
			if (_templates != null) {
				int index = 0;
				for (String str : _templates) {
					++index;
					BufferedWriter out = new BufferedWriter(new FileWriter(dumpDirectory + File.separator + getHostName() + "-" + _serviceElementId + index +".template"));
				    out.write(str);
				    out.close();
				}
		    }
			
			// The status file is named by host only. The merged configlet is appended when
			// present.
			if (_statusMessage != null) {
			      BufferedWriter out = new BufferedWriter(new FileWriter(dumpDirectory + File.separator + getHostName() + ".errorMessage"));
			      out.write(_statusMessage.toString());
			      if (_statusMessage.getMergedConfiglet() != null){
			  	    out.write("Merged Configuration : " + _statusMessage.getMergedConfiglet());
			  	    }
			      out.close();
			}
			    
		 } else {
			 getDeploymentResult().dumpResults(dumpDirectory + File.separator + _logicalDeviceId + "-" + _serviceElementId + ".configlet");
		 }
		 
		 } catch (IOException exe) { exe.printStackTrace(); }		 
	 }
	 
	 /**
	  * Writes getConfigurationFile() to host-prefix-element.config, for example r1-pre-5.config,
	  * or uses the logical id when there is no host. Any exception is swallowed.
	  */
	 public void dumpConfiguration(String dumpDirectory,String prefix) {
		 
		 try {

		 if (getHostName() != null) {
		 
			
            String fileName = dumpDirectory + File.separator + getHostName() + "-" + prefix + "-" + _serviceElementId + ".config";
            
			BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
			out.write(getConfigurationFile());
			out.close();			

		 } else {
			 String fileName = dumpDirectory + File.separator + _logicalDeviceId + "-" + prefix + "-" + _serviceElementId + ".config";
			 BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
				out.write(getConfigurationFile());
				out.close();
		 }
		 
		 } catch (Exception ex) {
			 
		 }		 
	 }
	 
	 public void setStatus(StatusMessage value){ 
		 _statusMessage = value;
	 }

	 public StatusMessage getStatus(){ return _statusMessage; }
	 
	 /**
	  * Adds the device id to the service element id's hash, the same two fields that equals
	  * compares.
	  */
	 @Override
	 public int hashCode() { return _deviceId + getServiceElementId().hashCode(); }
	 
	 @Override
	 public boolean equals(Object obj) {
		 if (!(obj instanceof SDEDevice)) return false;
		 SDEDevice sdev = SDEDevice.class.cast(obj);
		 return _deviceId == sdev._deviceId && _serviceElementId.equals(sdev._serviceElementId);
	 }
	 
	 
	 public DeliveryElement createDeliveryElement(String deliveryType) {
		 return SDEnhancementType.getDeliveryElement(this, deliveryType);
	 }
	 
	 public CapabilityMatrixEnum getCapability() {
		 return CapabilityMatrixEnum.getCapability(this);
	 }
	 
	 /**
	  * True when at least one delivery element is attached.
	  */
	 public boolean isEnhancement() {
		 List<DeliveryElement> subElements = getDeliveryElements();
			if (subElements != null && subElements.size() > 0) {
				return true;				
			}
			return false;
	 }
	 
	 /**
	  * Always empty, and getAuditElement passes it as the interface name.
	  */
	 public String getInteraceName() { return ""; }
	 
	/**
	 * Public and created lazily by addTemplateConfiguration, so it is null until the first
	 * template is added. getTemplateConfigurations returns this same list.
	 */
	public List<String> _templates;
	
	public void addTemplateConfiguration(String template) {
		if (_templates == null) {
			_templates = new ArrayList<String>();
		}
		_templates.add(template);
	}
	
	public List<String> getTemplateConfigurations() {
		return _templates;
	}
	
	/**
	 * Joins the templates with no separator, and gives empty text when none were added.
	 */
	public String getTemplateString() {
		
		StringBuffer sbuffer = new StringBuffer();
		if (_templates != null) {
			for (String str : _templates) {
				sbuffer.append(str);
			}
		}
		return sbuffer.toString();
	}
		
	/**
	 * The service element id and device id go through SDEUtility.getInteger. The topology is
	 * passed as its toString, or null.
	 */
	public AuditElement getAuditElement(BigInteger sID,AuditResult aResult) {
		return	AuditElement.create(sID,SDEUtility.getInteger(getServiceElementId()), 
										SDEUtility.getInteger(getDeviceId()),
										getDeviceTopology() != null ? getDeviceTopology().toString() : null, 
										getInteraceName(),
									    aResult);
	}
	
	/**
	 * For each attribute whose variable is a key in the service type's variable map, evaluates the
	 * mapped XPath on the generated node and keeps non-empty results. Returns an empty map when no
	 * DOMResult was generated. An XPath error is printed and only that variable is skipped.
	 */
	public Map<String,String> getTemplateAttributes(List<TemplateAttributes>   tattributes,IServiceEntityInterface   entityInterface) {
		Map<String,String>  mstr = new HashMap<String,String>();
		Object cfgGen = getDeploymentResult().getResult("Configuration_Generated");
		if (cfgGen instanceof DOMResult) {
			Node result = DOMResult.class.cast(cfgGen).getNode();
			for(TemplateAttributes ta:tattributes) {
				Map<String,String>  sdeServiceType = entityInterface.getServiceType().getTemplateVariableMap();
				if(sdeServiceType.containsKey(ta.getVariableName())){
    				String xpath = sdeServiceType.get(ta.getVariableName());
    				// The fallback applies only when the key exists with a null value, because
    				// containsKey passed above.
    				if(xpath == null  && ta.getVariableName().equalsIgnoreCase("ServiceVlan")){
    					xpath = sdeServiceType.get("ServiceUnitName");
    				}
    				if(xpath != null){
    					try {
							String xstr=SDEXPathHelper.getInstance().evaluateStringResult(xpath,result);
							if(xstr != null  && ! "".equals(xstr)){
								mstr.put(ta.getVariableName(),xstr);
							}
						} catch (XPathExpressionException e) {
							e.printStackTrace();
						}	
    				}
    			
    			}
			}
		}
		return mstr;
	}
	
	/**
	 * Evaluates the given XPath on the generated configuration and stores in the field whether any
	 * node matched. With no DOMResult, or on any exception, it returns false and leaves the field
	 * unchanged.
	 */
	public boolean isControlDeletion(String string)
	{
		try
		{
		Node result;
		Object cfgGen = getDeploymentResult().getResult("Configuration_Generated");
		if (cfgGen instanceof DOMResult)
		{
			result = DOMResult.class.cast(cfgGen).getNode();
		}
		else 
			return false;
		
		NodeList xstr = SDEXPathHelper.getInstance().evaluate(string, result); 

		_isControlDeletion=xstr.getLength() > 0;
		
		return _isControlDeletion; 
		} catch (Exception ex) {
			
		}
		return false;
	}
	
	/**
	 * Looks up each variable in IProvisioningDefines.ORDERVARIABLES and evaluates its XPath on the
	 * service XML, keeping non-empty results. An XPath error skips only that variable. A
	 * JMPException ends the loop and returns what was collected so far, which is empty if
	 * getServiceXml threw.
	 */
	public Map<String,String> getOrderTemplateAttributes(List<TemplateAttributes>   tattributes,IServiceEntityInterface   sentity) {
		Map<String,String>  mstr = new HashMap<String,String>();
		try {
			Document doc = sentity.getServiceXml();
			for(TemplateAttributes ta:tattributes) {
        	    if(IProvisioningDefines.ORDERVARIABLES.get(ta.getVariableName()) != null){
        	    	String  xpath = IProvisioningDefines.ORDERVARIABLES.get(ta.getVariableName());
	    			try {
						String xstr=SDEXPathHelper.getInstance().evaluateStringResult(xpath,doc);
						if(xstr != null  && ! "".equals(xstr)){
							mstr.put(ta.getVariableName(),xstr);
						}
					} catch (XPathExpressionException e) {
						e.printStackTrace();
					}	
        	    }
        	}
		} catch (JMPException e1) {
		}
		return mstr;
	}
	
}
