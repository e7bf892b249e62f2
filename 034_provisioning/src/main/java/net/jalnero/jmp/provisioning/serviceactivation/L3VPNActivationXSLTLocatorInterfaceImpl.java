/*
 * Resolves classpath stylesheets and documents for L3VPN activation, picking a directory by
 * platform family and OS version. The deployment, decommission, audit and document lookups choose
 * the MX prefix when the platform name starts with "mx" in any case, and the M prefix otherwise.
 * They then append the OS version and a file name. Deployment and decommission results are also
 * recorded in the map returned by getXSLTs, keyed by service type. Each lookup returns the stream
 * from getResourceAsStream, which is null when the resource is absent.
 */
package net.jalnero.jmp.provisioning.serviceactivation;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.provisioning.activation.session.ActivationXSLTLocatorInterface;
import net.jalnero.jmp.provisioning.service.activation.shared.ServiceSpecificVPNConstant.L3VPN;
import net.jalnero.jmp.provisioning.service.activation.shared.ServiceSpecificVPNConstant.VPLS;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceName;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

@ProvisioningServiceName(serviceName = "L3VPN")
public class L3VPNActivationXSLTLocatorInterfaceImpl implements
		ActivationXSLTLocatorInterface {

	public static final String SERVICETYPE = "L3VPN";

	/**
	 * Holds the key "L3VPN" for deployment and "DEL_L3VPN" for decommission. A later call with
	 * another platform or version replaces the earlier stream, and a failed lookup stores null.
	 */
	private Map<String, InputStream> xslts = new HashMap<String, InputStream>();

	public Map<String, InputStream> getXSLTs() {
		return xslts;
	}

	private Logger _logger = Logger.getLogger(this.getClass().getName());

	public L3VPNActivationXSLTLocatorInterfaceImpl() {
		// Sets this logger to INFO so the info-level strip path message is not dropped by a
		// stricter inherited level.
		_logger.setLevel(Level.INFO);
	}

	@Override
	public String getServiceName() {
		return SERVICETYPE;
	}

	@Override
	public InputStream getDeploymentXSLTStream(String platf, String osVer) {
		InputStream is = null;
		String path = null;

		// Example: "MX480" lowercases to "mx480" and takes the MX prefix, while "M320" gives
		// "m320" and falls to the M prefix. platf must not be null here.
		if (platf.toLowerCase().startsWith("mx")) {
			// For 'MX'
			path = L3VPN.PROV_MX_PREFIX + osVer + '/'
					+ "vpn_l3vpn.xml";
		} else {
			// For 'M'
			path = L3VPN.PROV_M_PREFIX + osVer + '/'
					+ "vpn_l3vpn.xml";
		}

		try {
			is = this.getClass().getResourceAsStream(path);
		} catch (Exception e) {
			_logger.error("serviceL3VPN XSLT resource failed");
		}
		// Records the result, possibly null, so it can later be fetched through getXSLTs.
		getXSLTs().put(SERVICETYPE, is);
		return is;
	}

	@Override
	public InputStream getStripNSXSLTStream() {
		InputStream is = null;
		// Independent of platform and OS version, so every device gets the same strip stylesheet.
		String path = L3VPN.PROV_BASE + "sr-cfg" + '/'
				+ "strip.xml";
		_logger.info("strip path=" + path);

		try {
			is = this.getClass().getResourceAsStream(path);
		} catch (Exception e) {
			_logger.error("serviceL3VPN getStripNS XSLT resource failed");
		}

		return is;
	}

	@Override
	public InputStream getDecommissionXSLTStream(String platf, String osVer) {
		InputStream is = null;
		String path = null;

		if (platf.toLowerCase().startsWith("mx")) {
			// For 'MX'
			path = L3VPN.PROV_MX_PREFIX + osVer + '/'
					+ "vpn_l3vpn_delete.xml";
		} else {
			// For 'M'
			path = L3VPN.PROV_M_PREFIX + osVer + '/'
					+ "vpn_l3vpn_delete.xml";
		}

		try {
			is = this.getClass().getResourceAsStream(path);
		} catch (Exception e) {
			_logger.error("serviceL3VPN del-bgppe XSLT resource failed");
		}
		getXSLTs().put("DEL_" + SERVICETYPE, is);
		return is;
	}

	@Override
	public InputStream getAuditXSLTStream(String platf, String osVer) {
		InputStream is = null;
		String path = null;

		if (platf.toLowerCase().startsWith("mx")) {
			// For 'MX'
			path = L3VPN.PROV_MX_PREFIX + osVer + '/'
					+ "vpn_l3vpn_audit.xml";
		} else {
			// For 'M'
			path = L3VPN.PROV_M_PREFIX + osVer + '/'
					+ "vpn_l3vpn_audit.xml";
		}

		try {
			is = this.getClass().getResourceAsStream(path);
		} catch (Exception e) {
			_logger.error("serviceL3VPN getAudit XSLT resource failed");
		}

		// Unlike deployment and decommission, audit streams are not recorded in the map.
		return is;
	}

	// No modification stylesheet is provided for L3VPN.
	@Override
	public InputStream getModificationXSLTStream(String platf, String osVer) {
		return null;
	}

	@Override
	public InputStream getDOMDocStream(String fname, String platf, String osVer) {
		InputStream is = null;
		String path = null;

		// Both null selects the VPLS base directory, and platf "v" in any case uses fname
		// unchanged as the path. A null platf with a non-null osVer reaches the toLowerCase call,
		// so platf must be set unless both are null.
		if (null == platf && null == osVer) {
			path = VPLS.PROV_BASE + '/' + fname;
		} else if ("v".equalsIgnoreCase(platf)) {
			path = fname;
		} else if (platf.toLowerCase().startsWith("mx")) {
			// For 'MX'
			path = L3VPN.PROV_MX_PREFIX + osVer + '/' + fname;
		} else {
			// For 'M'
			path = L3VPN.PROV_M_PREFIX + osVer + '/' + fname;
		}

		try {
			is = this.getClass().getResourceAsStream(path);
		} catch (Exception e) {
			_logger.error("serviceL3VPN getSRDOMDoc resource failed");
		}
		return is;
	}
}
