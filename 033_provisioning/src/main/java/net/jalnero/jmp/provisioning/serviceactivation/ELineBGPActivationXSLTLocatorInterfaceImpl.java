/*
 * Resolves and opens the classpath XSLT and XML resources used to deploy, modify, audit and
 * decommission an ELineKompella service. Each stream method chooses a directory prefix from the
 * platform, using the MX prefix when platf equals "mx" ignoring case and the other prefix
 * otherwise. It appends the OS version and a fixed file name, then loads the result through this
 * class's getResourceAsStream. The class keeps no state between calls. Callers get null when a
 * resource is absent, and they own closing any stream they receive.
 */
package net.jalnero.jmp.provisioning.serviceactivation;

import java.io.InputStream;
import java.util.Map;

import net.jalnero.jmp.provisioning.activation.session.ActivationXSLTLocatorInterface;
import net.jalnero.jmp.provisioning.service.activation.shared.ServiceSpecificVPNConstant;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceName;

@ProvisioningServiceName(serviceName = ELineBGPActivationXSLTLocatorInterfaceImpl.SERVICETYPE)
public class ELineBGPActivationXSLTLocatorInterfaceImpl implements ActivationXSLTLocatorInterface{

	/**
	 * The class annotation registers this locator under this same key, and getServiceName returns
	 * it.
	 */
	public static final String SERVICETYPE = "ELINEKompella";
	

	@Override
	public Map getXSLTs() {
		return null;
	}

	@Override
	public String getServiceName() {
		System.out.println("ELineBGP getServiceName entry");

		return this.SERVICETYPE;
	}

	@Override
	public InputStream getDeploymentXSLTStream(String platf, String osVer) {
		InputStream is = null;
		
		String path;
		// compareToIgnoreCase returns 0 only on a whole-string case-insensitive match, so "MX" or
		// "Mx" takes the MX branch and every other string takes the non-MX branch; a null platf
		// throws here. For example, platf "Mx" with osVer "V" gives PROV_MX_PREFIX +
		// "V/vpn_l2_kompella.xml".
		if (0 == platf.compareToIgnoreCase("mx"))
		{
			// MX
			path = ServiceSpecificVPNConstant.ElineKompella.PROV_MX_PREFIX +osVer +
					'/' + "vpn_l2_kompella.xml";
		}
		else
		{
			// non-MX
			path = ServiceSpecificVPNConstant.ElineKompella.PROV_M_PREFIX +osVer +
					'/' + "vpn_l2_kompella.xml";
		}
		try {
			// Class.getResourceAsStream returns null rather than throwing when nothing exists at
			// the path. A null result therefore means no file for that platform and version. A
			// path starting with '/' is resolved from the classpath root; any other path is
			// resolved relative to this class's package.
			is=this.getClass().getResourceAsStream(path);
		}
		catch (Exception e){
			System.out.println("serviceBGP getDeployment XSLT resource failed");
		}
		return ( is );

	}

	/* (non-Javadoc)
	 * @see net.jalnero.jmp.provisioning.activation.session.ActivationXSLTLocatorInterface#getStripNSXSLTStream()
	 */
	@Override
	public InputStream getStripNSXSLTStream() {
		InputStream is = null;
		
		// The strip stylesheet lives under the base path in a fixed sr-cfg directory, so it is the
		// same for every platform and OS version.
		String path = ServiceSpecificVPNConstant.ElineKompella.PROV_BASE + "sr-cfg" + 
			       '/' + "strip.xml";
		System.out.println("strip path="+path);
		try {
			is=this.getClass().getResourceAsStream(path);
		}
		catch (Exception e){
			System.out.println("serviceBGP getStripNS XSLT resource failed");
		}
		return ( is );

	}

	/* (non-Javadoc)
	 * @see net.jalnero.jmp.provisioning.activation.session.ActivationXSLTLocatorInterface#getDecommissionXSLTStream(java.lang.String, java.lang.String)
	 */
	@Override
	public InputStream getDecommissionXSLTStream(String platf, String osVer) {
		InputStream is = null;
		
		String path;
		// Uses the same MX or non-MX rule as deployment but picks the _delete variant of the
		// stylesheet.
		if (0 == platf.compareToIgnoreCase("mx"))
		{
			// MX
			path = ServiceSpecificVPNConstant.ElineKompella.PROV_MX_PREFIX + osVer +
					'/' + "vpn_l2_kompella_delete.xml";
		}
		else
		{
			// non-MX

			path = ServiceSpecificVPNConstant.ElineKompella.PROV_M_PREFIX + osVer +
					'/' + "vpn_l2_kompella_delete.xml";
		}
		try {
			is=this.getClass().getResourceAsStream(path);
		}
		catch (Exception e){
			System.out.println("serviceBGP getDecommission XSLT resource failed");
		}
		return ( is );
	}

	@Override
	public InputStream getAuditXSLTStream(String platf, String osVer) {
		InputStream is = null;
		
		String path;
		// Uses the same directory rule but picks the _audit variant of the stylesheet.
		if (0 == platf.compareToIgnoreCase("mx"))
		{
			// MX
			path = ServiceSpecificVPNConstant.ElineKompella.PROV_MX_PREFIX + osVer +
					'/' + "vpn_l2_kompella_audit.xml";
		}
		else
		{
			// non-MX
			path = ServiceSpecificVPNConstant.ElineKompella.PROV_M_PREFIX + osVer +
					'/' + "vpn_l2_kompella_audit.xml";
		}
		try {
			is=this.getClass().getResourceAsStream(path);
		}
		catch (Exception e){
			System.out.println("serviceBGP getAudit XSLT resource failed");
		}
		return ( is );
	}
	
	@Override
	public InputStream getModificationXSLTStream(String platf, String osVer) {
		InputStream is = null;
		
		String path;
		// Modification resolves exactly the file that deployment resolves for the same platform
		// and version.
		if (0 == platf.compareToIgnoreCase("mx"))
		{
			// MX
			path = ServiceSpecificVPNConstant.ElineKompella.PROV_MX_PREFIX + osVer +
					'/' + "vpn_l2_kompella.xml";
		}
		else
		{
			// non-MX
			path = ServiceSpecificVPNConstant.ElineKompella.PROV_M_PREFIX + osVer +
					'/' + "vpn_l2_kompella.xml";
		}
		try {
			is=this.getClass().getResourceAsStream(path);
		}
		catch (Exception e){
			System.out.println("serviceBGP getModification XSLT resource failed");
		}
		return ( is );
	}
	
	@Override
	public InputStream getDOMDocStream(String fname, String platf, String osVer) {
		InputStream is = null;
		String path;
		// The base path, with no version directory, is used only when both platf and osVer are
		// null. When osVer is set, platf must be non-null, because the next branch calls a method
		// on it.
		if ((null == platf) && (null == osVer))
		{
			path = ServiceSpecificVPNConstant.ElineKompella.PROV_BASE +
					 '/' + fname;
		}
		else if (0 == platf.compareToIgnoreCase("mx"))
		{
			// MX
			path = ServiceSpecificVPNConstant.ElineKompella.PROV_MX_PREFIX + osVer +
					'/' + fname;
		}
		else
		{
			// non-MX
			path = ServiceSpecificVPNConstant.ElineKompella.PROV_M_PREFIX + osVer +
					'/' + fname;
		}
		try {
			is=this.getClass().getResourceAsStream(path);
		}
		catch (Exception e){
			System.out.println("serviceBGP getSRDOMDoc resource failed");
		}
		return ( is );

	}

}
