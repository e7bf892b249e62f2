/*
 * Resolves the XSLT and XML classpath resources used to deploy, remove, audit and modify an
 * ELINEMartini service, choosing a directory by platform and OS version. Each stream method builds
 * a path from a ServiceSpecificVPNConstant.ElineMartini prefix, opens it with getResourceAsStream
 * on this class, and returns the stream, or null when nothing is found, to the caller.
 */
package net.jalnero.jmp.provisioning.serviceactivation;

import java.io.InputStream;
import java.util.Map;

import net.jalnero.jmp.provisioning.activation.session.ActivationXSLTLocatorInterface;
import net.jalnero.jmp.provisioning.service.activation.shared.ServiceSpecificVPNConstant;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceName;

/**
 * The annotation carries the same service string that getServiceName returns through SERVICETYPE.
 */
@ProvisioningServiceName(serviceName = "ELINEMartini")
public class ELineLDPActivationXSLTLocatorInterfaceImpl implements ActivationXSLTLocatorInterface {

    public Map getXSLTs() {
        return null;
    }

    public static final String SERVICETYPE = "ELINEMartini";

    public String getServiceName() {
        System.out.println("ELineLDP getServiceName entry");
        return SERVICETYPE;
    }

    /**
     * The platform test ignores case, so "mx" and "MX" both select the MX prefix, and any other
     * non-null value, including an empty string, selects the M prefix. osVer is appended directly
     * after the prefix, then '/' and the file name, so for osVer "r1" the path is the prefix
     * followed by "r1/vpn_l2_martini.xml". A null platf throws NullPointerException before the
     * try.
     */
    public InputStream getDeploymentXSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        if (0 == platf.compareToIgnoreCase("mx")) {
            path = ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + osVer
                    + '/' + "vpn_l2_martini.xml";
        } else {
            path = ServiceSpecificVPNConstant.ElineMartini.PROV_M_PREFIX + osVer
                    + '/' + "vpn_l2_martini.xml";
        }
        // getResourceAsStream returns null rather than throwing when the resource is absent, so
        // callers must check for null; the catch only logs and also leaves null.
        try {
            is = this.getClass().getResourceAsStream(path);
        } catch (Exception e) {
            System.out.println("serviceLDP getDeployment XSLT resource failed");
        }
        return is;
    }

    public InputStream getStripNSXSLTStream() {
        InputStream is = null;
        // This path ignores platform and version, and "sr-cfg" is appended straight after
        // PROV_BASE with no separator.
        String path = ServiceSpecificVPNConstant.ElineMartini.PROV_BASE + "sr-cfg"
                + '/' + "strip.xml";
        try {
            is = this.getClass().getResourceAsStream(path);
        } catch (Exception e) {
            System.out.println("serviceLDP getStripNS XSLT resource failed");
        }
        return is;
    }

    /**
     * Uses the same platform rule as getDeploymentXSLTStream but loads vpn_l2_martini_delete.xml.
     */
    public InputStream getDecommissionXSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        if (0 == platf.compareToIgnoreCase("mx")) {
            path = ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + osVer
                    + '/' + "vpn_l2_martini_delete.xml";
        } else {
            path = ServiceSpecificVPNConstant.ElineMartini.PROV_M_PREFIX + osVer
                    + '/' + "vpn_l2_martini_delete.xml";
        }
        try {
            is = this.getClass().getResourceAsStream(path);
        } catch (Exception e) {
            System.out.println("serviceLDP getDecommission XSLT resource failed");
        }
        return is;

    }

    /**
     * Audit resolves to the same vpn_l2_martini.xml that deployment uses, in the same platform
     * directory.
     */
    public InputStream getAuditXSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        if (0 == platf.compareToIgnoreCase("mx")) {
            path = ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + osVer
                    + '/' + "vpn_l2_martini.xml";
        } else {
            path = ServiceSpecificVPNConstant.ElineMartini.PROV_M_PREFIX + osVer
                    + '/' + "vpn_l2_martini.xml";
        }
        try {
            is = this.getClass().getResourceAsStream(path);
        } catch (Exception e) {
            System.out.println("serviceLDP getAudit XSLT resource failed");
        }
        return is;
    }

    public InputStream getModificationXSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        if (0 == platf.compareToIgnoreCase("mx")) {
            path = ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + osVer
                    + '/' + "vpn_l2_martini.xml";
        } else {
            path = ServiceSpecificVPNConstant.ElineMartini.PROV_M_PREFIX + osVer
                    + '/' + "vpn_l2_martini.xml";
        }
        try {
            is = this.getClass().getResourceAsStream(path);
        } catch (Exception e) {
            System.out.println("serviceLDP getModification XSLT resource failed");
        }
        return is;
    }

    /**
     * The directory is chosen in order. If both platf and osVer are null, the path is PROV_BASE,
     * then '/', then fname. Platform "v" in any case uses fname unchanged, which
     * getResourceAsStream resolves relative to this class's package unless it starts with '/'.
     * Otherwise the MX or M prefix applies as in the XSLT methods. platf must be non-null unless
     * osVer is also null.
     */
    public InputStream getDOMDocStream(String fname, String platf, String osVer) {
        InputStream is = null;
        String path;
        if ((null == platf) && (null == osVer)) {
            path = ServiceSpecificVPNConstant.ElineMartini.PROV_BASE + '/'
                    + fname;
        } else if ("v".equalsIgnoreCase(platf)) {
            path = fname;
        } else if (0 == platf.compareToIgnoreCase("mx")) {
            path = ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + osVer
                    + '/' + fname;
        } else {
            path = ServiceSpecificVPNConstant.ElineMartini.PROV_M_PREFIX + osVer
                    + '/' + fname;
        }

        try {
            is = this.getClass().getResourceAsStream(path);
        } catch (Exception e) {
            System.out.println("serviceLDP getSRDOMDoc resource failed");
        }

        return is;
    }

}
