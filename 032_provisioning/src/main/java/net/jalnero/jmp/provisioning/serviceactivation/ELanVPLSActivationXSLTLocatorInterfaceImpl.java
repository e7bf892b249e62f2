/*
 * Locates the XSLT stylesheets used to build VPLS device configuration by turning a platform
 * string and an OS version into classpath resource paths, then opening them with
 * Class.getResourceAsStream. The deployment and decommission calls each open a main stylesheet and
 * return it. They also fill the shared xslts map with one stream per role key, BGPPE through MASBR
 * or their DEL_ counterparts, so the map holds those entries only after one of these two calls has
 * run. The audit, strip and DOM lookups open a single stream and return it without touching the
 * map.
 */
package net.jalnero.jmp.provisioning.serviceactivation;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.provisioning.activation.session.ActivationXSLTLocatorInterface;
import net.jalnero.jmp.provisioning.service.activation.shared.ServiceSpecificVPNConstant;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceName;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Registers this locator under the service name VPLS, the same text that getServiceName returns.
 */
@ProvisioningServiceName(serviceName = "VPLS")
public class ELanVPLSActivationXSLTLocatorInterfaceImpl implements ActivationXSLTLocatorInterface{

    public static final String SERVICETYPE = "VPLS";
    
    /**
     * Holds one opened stream per role key for the life of the instance. A later call with other
     * platform or version values overwrites the same keys, and a resource that is not found is
     * stored as a null value rather than left out.
     */
    private Map<String, InputStream> xslts = new HashMap<String, InputStream>();
    

    /**
     * Instance logger named after the runtime class; the constructor pins it to INFO regardless of
     * the level it would otherwise inherit.
     */
    private Logger _logger = Logger.getLogger(this.getClass().getName());

    /**
     * @return the xslts
     */
    public Map<String, InputStream> getXSLTs() {
        // Hands out the live map, not a copy, so callers see entries added by later deployment or
        // decommission calls.
        return this.xslts;
    }
    
    public ELanVPLSActivationXSLTLocatorInterfaceImpl() {
        super();
        _logger.setLevel(Level.INFO);
    }

    @Override
    public String getServiceName() {
        return SERVICETYPE;
    }

    /**
     * Opens the BGP PE deployment stylesheet, stores it under BGPPE, fills the six other
     * deployment keys, and returns only the BGPPE stream. For platf "MX960" and osVer "10.4" the
     * path is PROV_MX_PREFIX followed by "10.4/vpn_vpls_bgppe.xml"; for "M10i" PROV_M_PREFIX is
     * used instead. A null platf throws NullPointerException at toLowerCase, which sits outside
     * the try block.
     */
    public InputStream getDeploymentXSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX  + osVer + '/' + "vpn_vpls_bgppe.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX  + osVer + '/' + "vpn_vpls_bgppe.xml";
        
        // getResourceAsStream returns null for a missing resource instead of throwing, so the
        // catch only covers thrown errors. In both cases is stays null, and that null is what gets
        // stored and returned.
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS bgppe XSLT resource failed");
        }
        getXSLTs().put("BGPPE", is);
        
        // Each helper repeats the mx/m prefix choice with its own file name and writes its own
        // key, so after this sequence the map holds all seven deployment keys, some possibly null.
        getDeployment_LDPPE_XSLTStream(platf, osVer);
        getDeployment_LDPPESPOKE_XSLTStream(platf, osVer);
        getDeployment_BR_XSLTStream(platf, osVer);
        getDeployment_BR2_XSLTStream(platf, osVer);
        getDeployment_CASBR_XSLTStream(platf, osVer);
        getDeployment_MASBR_XSLTStream(platf, osVer);

        // Callers that need the other role stylesheets read them from getXSLTs rather than from
        // this return value.
        return is;
    }

    /**
     * Loads vpn_vpls_ldppe.xml under key LDPPE using the same path rule; it returns nothing, so
     * its result is visible only through the map.
     */
    public void getDeployment_LDPPE_XSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX  + osVer + '/' + "vpn_vpls_ldppe.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX  + osVer + '/' + "vpn_vpls_ldppe.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS ldppe XSLT resource failed");
        }

        getXSLTs().put("LDPPE", is);
    }
    
    /**
     * Same pattern for vpn_vpls_ldppespoke.xml, stored under LDPPESPOKE.
     */
    public void getDeployment_LDPPESPOKE_XSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX  + osVer + '/' + "vpn_vpls_ldppespoke.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX  + osVer + '/' + "vpn_vpls_ldppespoke.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS ldppespoke XSLT resource failed");
        }

        getXSLTs().put("LDPPESPOKE", is);
    }
    
    /**
     * Same pattern for vpn_vpls_br.xml, stored under BR.
     */
    public void getDeployment_BR_XSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX + osVer + '/' + "vpn_vpls_br.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX + osVer + '/' + "vpn_vpls_br.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS br XSLT resource failed");
        }

        getXSLTs().put("BR", is);
    }
    
    /**
     * Same pattern for vpn_vpls_br2.xml, stored under BR2.
     */
    public void getDeployment_BR2_XSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX + osVer + '/' + "vpn_vpls_br2.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX +  osVer + '/' + "vpn_vpls_br2.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS br2 XSLT resource failed");
        }

        getXSLTs().put("BR2", is);
    }
    
    /**
     * Same pattern for vpn_vpls_casbr.xml, stored under CASBR.
     */
    public void getDeployment_CASBR_XSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX + osVer + '/' + "vpn_vpls_casbr.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX + osVer + '/' + "vpn_vpls_casbr.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS casbr XSLT resource failed");
        }

        getXSLTs().put("CASBR", is);
    }
    
    /**
     * Same pattern for vpn_vpls_masbr.xml, stored under MASBR.
     */
    public void getDeployment_MASBR_XSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX  + osVer + '/' + "vpn_vpls_masbr.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX  + osVer + '/' + "vpn_vpls_masbr.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS masbr XSLT resource failed");
        }

        getXSLTs().put("MASBR", is);
    }
    
    /**
     * Opens the namespace strip stylesheet from a fixed sr-cfg location under PROV_BASE. Unlike
     * the other lookups it takes no platform or version and stores nothing in the map.
     */
    public InputStream getStripNSXSLTStream() {
        InputStream is = null;
        String path;
        
       
        path = ServiceSpecificVPNConstant.VPLS.PROV_BASE  + "sr-cfg" + '/' + "strip.xml";
                
        // Logged at INFO, which the level set in the constructor lets through.
        _logger.info("strip path=" + path);
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS getStripNS XSLT resource failed");
        }

        return is;
    }
    
    /**
     * Decommission counterpart of getDeploymentXSLTStream: opens vpn_vpls_bgppe_delete.xml, stores
     * it under DEL_BGPPE, fills six more DEL_ keys and returns the DEL_BGPPE stream. The DEL_
     * prefix keeps these keys apart from the deployment ones, so both sets can sit in the map at
     * once.
     */
    public InputStream getDecommissionXSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX + osVer + '/' + "vpn_vpls_bgppe_delete.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX + osVer  + '/' + "vpn_vpls_bgppe_delete.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS del-bgppe XSLT resource failed");
        }
        getXSLTs().put("DEL_BGPPE", is);
        
        
        // Each call writes a separate key, so the order of these calls does not change the map's
        // final content.
        getDecommission_LDPPE_XSLTStream(platf, osVer);
        getDecommission_LDPPESPOKE_XSLTStream(platf, osVer);
        getDecommission_BR_XSLTStream(platf, osVer);
        getDecommission_BR2_XSLTStream(platf, osVer);
        getDecommission_CASBR_XSLTStream(platf, osVer);
        getDecommission_MASBR_XSLTStream(platf, osVer);

        return is;
    }

    /**
     * Loads vpn_vpls_ldppe_delete.xml under DEL_LDPPE with the same mx/m path rule.
     */
    public void getDecommission_LDPPE_XSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX  + osVer + '/' + "vpn_vpls_ldppe_delete.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX + osVer  + '/' + "vpn_vpls_ldppe_delete.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS del-ldppe XSLT resource failed");
        }

        getXSLTs().put("DEL_LDPPE", is);                   
    }
    
    /**
     * Loads vpn_vpls_ldppespoke_delete.xml under DEL_LDPPESPOKE.
     */
    public void getDecommission_LDPPESPOKE_XSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX  + osVer + '/' + "vpn_vpls_ldppespoke_delete.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX + osVer  + '/' + "vpn_vpls_ldppespoke_delete.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS del-ldppespoke XSLT resource failed");
        }

        getXSLTs().put("DEL_LDPPESPOKE", is);                   
    }

    /**
     * Loads vpn_vpls_br_delete.xml under DEL_BR.
     */
    public void getDecommission_BR_XSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX + osVer + '/' + "vpn_vpls_br_delete.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX + osVer + '/' + "vpn_vpls_br_delete.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS br XSLT resource failed");
        }

        getXSLTs().put("DEL_BR", is);            
    }
    
    /**
     * Loads vpn_vpls_br2_delete.xml under DEL_BR2.
     */
    public void getDecommission_BR2_XSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX + osVer  + '/' + "vpn_vpls_br2_delete.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX + osVer  + '/' + "vpn_vpls_br2_delete.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS br2 XSLT resource failed");
        }

        getXSLTs().put("DEL_BR2", is);            
    }
    
    /**
     * Loads vpn_vpls_casbr_delete.xml under DEL_CASBR.
     */
    public void getDecommission_CASBR_XSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX + osVer + '/' + "vpn_vpls_casbr_delete.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX + osVer + '/' + "vpn_vpls_casbr_delete.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS del-casbr XSLT resource failed");
        }

        getXSLTs().put("DEL_CASBR", is);                   
    }

    /**
     * Loads vpn_vpls_masbr_delete.xml under DEL_MASBR.
     */
    public void getDecommission_MASBR_XSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX + osVer  + '/' + "vpn_vpls_masbr_delete.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX + osVer  + '/' + "vpn_vpls_masbr_delete.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS del-masbr XSLT resource failed");
        }

        getXSLTs().put("DEL_MASBR", is);                   
    }
    
    /**
     * Opens vpn_vpls_audit.xml for the given platform and version and returns it directly. No map
     * entry is written, so each audit call opens a fresh stream.
     */
    public InputStream getAuditXSLTStream(String platf, String osVer) {
        InputStream is = null;
        String path;
        
        if (platf.toLowerCase().startsWith("mx"))
            path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX  + osVer  + '/' + "vpn_vpls_audit.xml";
        else
            path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX + osVer  + '/' + "vpn_vpls_audit.xml";
        
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceVPLS getAudit XSLT resource failed");
        }

        return is;
    }

    /**
     * Returns null for every platform and version.
     */
    public InputStream getModificationXSLTStream(String platf, String osVer) {
        return null;
    }

    /**
     * Opens a named resource and chooses its folder from the arguments. If platf and osVer are
     * both null, the path is PROV_BASE plus '/' plus fname. If platf is "v" in any case, fname is
     * used as the whole path. Anything else follows the mx/m rule, so platf "mx480", osVer "11.2"
     * and fname "a.xml" resolve to PROV_MX_PREFIX + "11.2/a.xml".
     */
    public InputStream getDOMDocStream(String fname, String platf, String osVer) {

        InputStream is = null;
        
        String path;
        
        // Only the case where both are null reaches the base folder. A null platf with a non-null
        // osVer falls through to the last branch and throws NullPointerException at toLowerCase.
        if(null == platf && null == osVer)
            path = ServiceSpecificVPNConstant.VPLS.PROV_BASE  + '/' + fname;
        else if ("v".equalsIgnoreCase(platf))
            path = fname;
        else {
            // A null osVer with a non-null platf is concatenated as the text "null", giving a
            // folder named null.
            if (platf.toLowerCase().startsWith("mx"))
                path = ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX + osVer  + '/' + fname;
            else
                path = ServiceSpecificVPNConstant.VPLS.PROV_M_PREFIX + osVer  + '/' + fname;
        }
        
        // As elsewhere, a missing resource yields null rather than an exception, so the returned
        // stream may be null.
        try {
            is = this.getClass().getResourceAsStream(path);
        }
        catch(Exception e) {
            _logger.error("serviceLDP getSRDOMDoc resource failed");
        }

        return is;
    }

    
}
