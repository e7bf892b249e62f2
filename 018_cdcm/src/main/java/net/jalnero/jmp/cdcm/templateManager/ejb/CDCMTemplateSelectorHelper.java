/*
 * Maps a device family and a base template name to a device-specific template name, read from
 * cdcmTemplateSelector.xml. The first getInstance call creates the single instance and fills its
 * map; later calls reuse it without reloading. A load failure is only logged, leaving the map as
 * far as it got, and is not retried because the instance is already stored.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.log4j.Logger;

public class CDCMTemplateSelectorHelper {
	/**
	 * Keyed by device family; each value holds that family's base-to-device template names.
	 */
	private Map<String, CDCMDeviceTemplateInternal> deviceTemplateMap = null;
	private static CDCMTemplateSelectorHelper instance = null;
	Logger log = Logger.getLogger(CDCMTemplateSelectorHelper.class);

	private CDCMTemplateSelectorHelper() {
		deviceTemplateMap = new HashMap<String, CDCMDeviceTemplateInternal>();
	}

	/**
	 * Returns the single instance of this helper, creating it and loading the
	 * template selectors from XML on first use.
	 * 
	 * @return - the one instance of the CDCMTemplateSelectorHelper
	 */
	public static synchronized CDCMTemplateSelectorHelper getInstance() {
		// Synchronized so concurrent first calls cannot each build and load an instance.
		if (instance == null) {
			instance = new CDCMTemplateSelectorHelper();
			instance.loadCDCMTemplateSelectorInXML();
		}
		return instance;
	}

	/**
	 * One entry per device family: devicePlatform repeats the map key, and deviceTemplates maps
	 * base template name to device template name.
	 */
	private class CDCMDeviceTemplateInternal {
		String devicePlatform;
		Map<String, String> deviceTemplates = new HashMap<String, String>();
	}

	/**
	 * A null platform returns baseTemplateName unchanged, and a null base name returns null. A
	 * known platform returns its override, or the base name if it has none; an unknown platform
	 * returns null. Example: with family "F" mapping "P" to "P-F", ("F","P") gives "P-F",
	 * ("F","Q") gives "Q" and ("G","P") gives null.
	 */
	public String getDeviceTemplateForPlatform(String devicePlatform,
			String baseTemplateName) {
		String templateName = null;
		CDCMDeviceTemplateInternal deviceTemplateInternal = null;
		if (devicePlatform == null) {
			log.info("devicePlatform not specified");
			templateName = baseTemplateName;
		} else if (baseTemplateName == null) {
			log.info("baseTemplateName is not specified");
		} else if (deviceTemplateMap.containsKey(devicePlatform)) {
			deviceTemplateInternal = deviceTemplateMap.get(devicePlatform);
			if (deviceTemplateInternal.deviceTemplates
					.containsKey(baseTemplateName)) {
				templateName = deviceTemplateInternal.deviceTemplates
						.get(baseTemplateName);
			} else {
				templateName = baseTemplateName;
			}

		}
		return templateName;
	}

	private void loadCDCMTemplateSelectorInXML() {
		int numPredefinedTemplates = 0;
		Class[] classesToBind = { CDCMTemplateSelector.class };
		try {
			JAXBContext jc = JAXBContext.newInstance(classesToBind);
			Unmarshaller u = jc.createUnmarshaller();
			CDCMTemplateSelector cdcmTemplateSelector = (CDCMTemplateSelector) u
					.unmarshal(this.getClass().getResourceAsStream(
							"cdcmTemplateSelector.xml"));
			if (cdcmTemplateSelector.getTemplates() != null) {
				numPredefinedTemplates = cdcmTemplateSelector.getTemplates()
						.size();
			}
			log.info("Found  " + numPredefinedTemplates
					+ " Template overridings");
			for (CDCMDeviceTemplate deviceTemplate : cdcmTemplateSelector
					.getTemplates()) {
				// Entries for the same family share one internal object, and a repeated family and
				// base pair keeps the later device template.
				if (deviceTemplateMap.containsKey(deviceTemplate
						.getDeviceFamily())) {
					CDCMDeviceTemplateInternal deviceTemplateInternal = deviceTemplateMap
							.get(deviceTemplate.getDeviceFamily());
					deviceTemplateInternal.deviceTemplates.put(
							deviceTemplate.getBaseTemplate(),
							deviceTemplate.getDeviceTemplate());
				} else {
					CDCMDeviceTemplateInternal cdcmDeviceTemplateInternal = new CDCMDeviceTemplateInternal();
					cdcmDeviceTemplateInternal.devicePlatform = deviceTemplate
							.getDeviceFamily();
					cdcmDeviceTemplateInternal.deviceTemplates.put(
							deviceTemplate.getBaseTemplate(),
							deviceTemplate.getDeviceTemplate());
					deviceTemplateMap.put(
							cdcmDeviceTemplateInternal.devicePlatform,
							cdcmDeviceTemplateInternal);
				}
			}
		} catch (Exception e) {
			log.error(" Unable to load the TemplateSelectors from XML", e);
		}
	}

	/**
	 * Standalone check that parses the same resource and prints the number of selector entries,
	 * without building the lookup map.
	 */
	public static void main(String args[]) {
		try {
			int numPredefinedTemplates = 0;
			Class[] classesToBind = { CDCMTemplateSelector.class };
			JAXBContext jc = JAXBContext.newInstance(classesToBind);
			Unmarshaller u = jc.createUnmarshaller();
			CDCMTemplateSelector cdcmTemplateSelector = (CDCMTemplateSelector) u
					.unmarshal(new CDCMTemplateSelectorHelper().getClass()
							.getResourceAsStream("cdcmTemplateSelector.xml"));

			if (cdcmTemplateSelector.getTemplates() != null) {
				numPredefinedTemplates = cdcmTemplateSelector.getTemplates()
						.size();
			}

			System.out.println("Found  " + numPredefinedTemplates
					+ " Template overridings");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
