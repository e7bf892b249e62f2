/*
 * Attaches rendered template configuration to the devices of one service delivery run.
 * populateTemplateConfig finds the service definition named by the request's policy. For each
 * template it references, the method fetches the template's config info and attributes, builds
 * per-service-element attribute maps for add and delete devices, asks the deploy-data EJB to
 * render add and delete configurations, and hands each result back to the matching device. The set
 * of control-deletion device ids is filled before the template loop and read later when choosing
 * each delete key. A failure inside one template is printed and the loop goes on to the next; a
 * failure outside that loop ends the method quietly.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.cems.configManager.ejb.TemplateAttributes;
import net.jalnero.jmp.cems.configManager.ejb.TemplateDeployDataItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;
import net.jalnero.jmp.cmp.xmlconfig.provisioning.ServiceTemplateDefManager;
import net.jalnero.jmp.provisioning.common.ExternalReference;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEServiceTypes;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;

/**
 * Class to track the template configurations for SDE device cache
 * This class will populate the template configuration for the devices in the cache
 */
public class TemplateDeliveryEngine {
	private ServiceDeliveryEngine	_serviceDeliveryEngine;
	private SDEServiceTypes			_sdeServiceType;

	/**
	 * Ids of devices whose deletion applies to the control node; null until populateTemplateConfig
	 * gets past the template check, and rebuilt on each call.
	 */
	Set<Integer>					_deleteDevices			= null;
	/**
	 * Class-name prefix for template managed-object ids; each id is this name, a colon and the
	 * template's row id.
	 */
	private static String			XMLCONFIGENTITY			= "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity";

	public TemplateDeliveryEngine(ServiceDeliveryEngine serviceDeliveryEngine) {
		this._serviceDeliveryEngine = serviceDeliveryEngine;
		// The service type is read once here, so the engine's entity interface must already be set
		// when this object is built.
		_sdeServiceType = _serviceDeliveryEngine._entityInterface.getServiceType();
	}

	public static TemplateDeliveryEngine create(ServiceDeliveryEngine serviceDeliveryEngine) {
		return new TemplateDeliveryEngine(serviceDeliveryEngine);
	}

	public void populateTemplateConfig() {
		try {
			ServiceDefinitionManager sdef = (ServiceDefinitionManager) JxServiceLocator
					.lookup("ServiceDefinitionManagerEJB");
			if (sdef == null) {
				return;
			}

			ServiceRequest sr = _serviceDeliveryEngine.getEntityInterface().getDeployableEntity();

			ServiceDefinition sd = sdef.findServiceDefinitionByName(sr.getPolicy().getName());
			List<ExternalReference> templates = sd.getTemplates();
			if (templates == null || templates.size() == 0) {
				return;
			}

			// Built once before the template loop, because every template's delete handling below
			// reads the same set.
			this._deleteDevices = new HashSet<Integer>();
			for (SDEDevice dev : this._serviceDeliveryEngine.getDevices()) {
				if (dev.isControlDeletion(_sdeServiceType.getControlNode())) {
					_deleteDevices.add(dev.getDeviceId());
				}
			}

			for (ExternalReference ex : templates) {
				// For example, a template with row id 42 gives the prefix followed by ":42".
				String moid = XMLCONFIGENTITY + ":" + ex.getExtRefUUID().getRowId();

				ServiceTemplateDefManager stemp = (ServiceTemplateDefManager) JxServiceLocator
						.lookup("cmp.configTemplate.ServiceTemplateDefManagerEJB");
				if (stemp == null) {
					continue;
				}
				try {
					XmlConfigInfo xmlcfgInfo = stemp.getConfigInfo(moid, null);
					if (xmlcfgInfo == null) {
						continue;
					}

					TemplateDeployDataItf tdata = (TemplateDeployDataItf) JxServiceLocator.lookup("TemplateDeployDataEJB");
					List<TemplateAttributes> tattributes = tdata.getTemplateAttributes(xmlcfgInfo);

					Map<String, Map<String, String>> addServiceData = new HashMap<String, Map<String, String>>();
					Map<String, Map<String, String>> deleteServiceData = new HashMap<String, Map<String, String>>();
					for (SDEDevice dev : this._serviceDeliveryEngine.getDevices()) {

						// Only two kinds of device are kept: operation "add", or operation
						// "delete" where the no-argument isControlDeletion() is false. Both
						// comparisons ignore case, and every other device is skipped.
						if (!"add".equalsIgnoreCase(dev.getOperationType())
								&& (!"delete".equalsIgnoreCase(dev.getOperationType()) || dev.isControlDeletion())) {
							continue;
						}
						Map<String, String> mmada = dev.getTemplateAttributes(tattributes, _serviceDeliveryEngine._entityInterface);
						Map<String, String> smada = dev.getOrderTemplateAttributes(tattributes, _serviceDeliveryEngine._entityInterface);
						// Order attributes are merged over the device's template attributes, so on
						// a shared key the order value wins.
						if (smada.size() > 0) {
							mmada.putAll(smada);
						}
						if ("add".equalsIgnoreCase(dev.getOperationType())) {
							// Keyed by service element id, so a later device with the same id
							// replaces the earlier entry.
							addServiceData.put(dev.getServiceElementId(), mmada);
						} else if ("delete".equalsIgnoreCase(dev.getOperationType())) {
							deleteServiceData.put(dev.getServiceElementId(), mmada);
						}
					}

					Map<String, String> templateConfig = tdata.getServiceTemplateConfiguration(addServiceData, xmlcfgInfo);

					Map<String, String> deleteMap = null;
					// deleteMap stays null when no device produced delete data, and is passed on
					// as null.
					if (deleteServiceData.size() > 0) {
						deleteMap = new HashMap<String, String>();
						for (SDEDevice dev : this._serviceDeliveryEngine.getDevices()) {

							// The order of preference depends on membership in _deleteDevices.
							// Members prefer the decommissioning node over the modification node,
							// and the others prefer the reverse. For example, if vars holds both
							// keys, a member maps to the decommissioning node and a non-member to
							// the modification node.
							if (!dev.isControlDeletion() && _deleteDevices.contains(dev.getDeviceId())) {

								Map<String, String> vars = deleteServiceData.get(dev.getServiceElementId());
								// devices without delete data (e.g. added ones) have nothing to map
								if (vars == null) {
									continue;
								}
								String kvar = null;

								if (vars.get(_sdeServiceType.getDecommissioningNode()) != null) {
									kvar = _sdeServiceType.getDecommissioningNode();
								} else
									if (vars.get(_sdeServiceType.getModificationNode()) != null) {
									kvar = _sdeServiceType.getModificationNode();
								}

								if (kvar != null)
									deleteMap.put(dev.getServiceElementId(), kvar);

							} else if (!dev.isControlDeletion()) {
								Map<String, String> vars = deleteServiceData.get(dev.getServiceElementId());
								if (vars == null) {
									continue;
								}
								String kvar = null;

								if (vars.get(_sdeServiceType.getModificationNode()) != null) {
									kvar = _sdeServiceType.getModificationNode();
								} else
									if (vars.get(_sdeServiceType.getDecommissioningNode()) != null) {
									kvar = _sdeServiceType.getDecommissioningNode();
								}

								if (kvar != null)
									deleteMap.put(dev.getServiceElementId(), kvar);
							}

						}
					}

					// Called even when there is no delete data, with an empty map and a null
					// deleteMap.
					Map<String, String> dtemplateConfig = tdata.getServiceTemplateDeleteConfiguration(deleteServiceData,
							deleteMap, xmlcfgInfo, _sdeServiceType.getNodes());

					for (SDEDevice dev : this._serviceDeliveryEngine.getDevices()) {
						if ("add".equalsIgnoreCase(dev.getOperationType())) {
							// A device without a rendered entry for its service element id keeps
							// its configuration unchanged.
							if (templateConfig.get(dev.getServiceElementId()) != null) {
								dev.addTemplateConfiguration(templateConfig.get(dev.getServiceElementId()));
							}

						} else if ("delete".equalsIgnoreCase(dev.getOperationType())) {
							if (dtemplateConfig.get(dev.getServiceElementId()) != null) {
								dev.addTemplateConfiguration(dtemplateConfig.get(dev.getServiceElementId()));
							}

						}
					}
				} catch (Exception e) {
					// Only the current template is abandoned; later templates are still processed.
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
			// Errors outside the per-template block end the method with no output, for example a
			// missing service definition or a null policy.
			return;
		}
	}
}
