package net.jalnero.jmp.cems.shared.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import net.jalnero.jmp.cems.configManager.ConfigurationException;
import net.jalnero.jmp.cems.inventory.DeviceConfigSizeMO;
import net.jalnero.jmp.cems.shared.importTools.ImportCommonUtil;
import net.jalnero.jmp.cems.shared.jpa.DeviceConfigSizeEntity;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * Reading device configuration replies.
 */
public final class ConfigUtils {

	// The configuration element of a reply carries its last change as changed-localtime="...".
	private static final Pattern CHANGED_LOCALTIME = Pattern.compile("<configuration\\b[^>]*?\\bchanged-localtime\\s*=\\s*\"([^\"]*)\"");

	private ConfigUtils() {
	}

	/**
	 * The time of the last configuration change named in the reply's configuration element; null
	 * when the reply carries none.
	 */
	public static String parseConfigSyncTime(String rpcReply) {
		if (rpcReply == null)
			return null;
		// Only the first configuration element counts. The word boundaries keep longer names such
		// as configurations or xchanged-localtime from matching, and [^>] keeps the search inside
		// the opening tag.
		Matcher m = CHANGED_LOCALTIME.matcher(rpcReply);
		// The value comes back exactly as written and is not parsed. An empty attribute gives "".
		return m.find() ? m.group(1) : null;
	}

	// Interfaces the device creates for itself (not configurable), by physical name.
	private static final Set<String> INTERNAL_INTERFACES = new HashSet<String>(Arrays.asList(
			"gre", "ipip", "lo0.16384", "lo0.16385", "lsi", "mtun", "pimd", "pime", "tap"));

	/** The key that ties a device's logical proxy to the device manager's device with this id. */
	public static UniqueExternalID getCmpLogicalDeviceUuid(int deviceId) {
		return new UniqueExternalID("DeviceManagerEJB", DeviceDO.class, deviceId);
	}

	/** The logical proxy of the device with this id; null when there is none. */
	public static LogicalDeviceProxyEntity getDevice(EntityManager em, int deviceId) {
		return getDeviceById(em, getCmpLogicalDeviceUuid(deviceId));
	}

	public static LogicalDeviceProxyEntity getDeviceById(EntityManager em, UniqueExternalID uuid) {
		return LogicalDeviceProxyEntity.findLogicalDeviceProxyEntityByDeviceId(em, uuid);
	}

	/**
	 * Imports device XML through the stylesheet at xslPath (a class path resource) into the
	 * JAXB classes given.
	 */
	public static Object doJAXBImport(String xml, Class[] classesToBind, String xslPath, Map uriMap,
			JaxbCustomParms parms, Unmarshaller.Listener listener) throws ConfigurationException {
		try {
			// The path doubles as the system id, so relative includes in the stylesheet resolve
			// against it. A missing resource gives a null stream.
			StreamSource xsl = new StreamSource(ConfigUtils.class.getClassLoader().getResourceAsStream(xslPath), xslPath);
			return ImportCommonUtil.doJAXBImport(xml, classesToBind, xsl, uriMap, parms, listener, false);
		} catch (RuntimeException e) {
			// Only the message is carried into the ConfigurationException.
			throw new ConfigurationException(e.getMessage());
		}
	}

	public static boolean isInternalGeneratedInterface(String name) {
		// Exact, case-sensitive match after trimming, e.g. "lo0.16384" matches but "lo0" and
		// "gre.0" do not.
		return name != null && INTERNAL_INTERFACES.contains(name.trim());
	}

	public static String stripDefaultNamespace(String xmlDoc) {
		return ExtConfigUtils.stripDefaultNamespace(xmlDoc);
	}

	/** null when no sizes are stored for the device. */
	public static DeviceConfigSizeMO convertEntityToDeviceConfigSizeMO(DeviceConfigSizeEntity entity) {
		if (entity == null)
			return null;
		DeviceConfigSizeMO mo = new DeviceConfigSizeMO();
		mo.setDeviceId(entity.getDeviceId());
		mo.setConfigXmlSize(entity.getConfigXmlSize());
		mo.setInterfaceXmlSize(entity.getInterfaceXmlSize());
		mo.setHardwareInventoryXmlSize(entity.getHardwareInventoryXmlSize());
		mo.setSoftwareInventoryXmlSize(entity.getSoftwareInventoryXmlSize());
		return mo;
	}
}
