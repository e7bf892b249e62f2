/*
 * Turns a service request XML document into device configuration by applying XSLT stylesheets,
 * audits device configurations against the request, and prevalidates requests. setServiceType
 * loads stylesheet bytes into the stream fields, either from a located plug-in through
 * processResource or from class-path resources through processXSLT. provisionService,
 * configAuditService and preValidateService then strip namespaces, count service elements and pass
 * a fresh copy of the request for each element index to doSRElem1, generateResult4SEs or
 * preValidate, which store results on the matching SDEDevice. Platform, OS version, loaded streams
 * and cached Transformers are shared instance state, so setServiceType must run before any entry
 * point.
 */
package net.jalnero.jmp.provisioning.service.activation.deliveryif;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.jalnero.jmp.provisioning.activation.exception.AuditFailureException;
import net.jalnero.jmp.provisioning.activation.exception.DeploymentFailureException;
import net.jalnero.jmp.provisioning.activation.exception.PreValidationException;
import net.jalnero.jmp.provisioning.activation.session.ActivationXSLTLocatorInterface;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.shared.SDEXPathHelper;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.configaudit.ServiceDeliveryAuditCategories;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.configaudit.ServiceDeliveryConfigAuditInterfaceImpl;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.exceptions.ServiceDeliveryIFAuditException;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.exceptions.ServiceDeliveryIFDeploymentException;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.exceptions.ServiceDeliveryIFPreValidationException;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.local_utests.ServiceDeliveryInterfaceUTests;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.modify.SvcKompellaModificationInterfaceImpl;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.modify.SvcMartiniModificationInterfaceImpl;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.prevalidate.ServiceDeliveryPreValidationInterfaceImpl;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.prevalidate.ServiceDeliveryPreValidationServiceBGP;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.prevalidate.ServiceDeliveryPreValidationServiceL3VPN;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.prevalidate.ServiceDeliveryPreValidationServiceLDP;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.prevalidate.ServiceDeliveryPreValidationServiceVPLS;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEActionEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.ServiceDeliveryInterface;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceLocator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.output.DOMOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;
import org.xml.sax.InputSource;

/**
 * Provide interface for XSLT-based Service Delivery and Configuration Audit  
 * for MPLS VPN services  
 */
public class ServiceDeliveryInterfaceImpl implements ServiceDeliveryInterface {
    
    /**
     * Platform that stylesheet loading compares against, case-insensitively, to choose between the
     * MX fields and the "_m" fields. doSRElem1 and generateResult4SEs overwrite it with the
     * matched device's platform in lower case, for example "mx" or "m320".
     */
    private String _svcPlatform = "MX";

    /**
     * OS version used to build stylesheet resource paths and passed to the plug-in locator. Device
     * matching replaces it with the first three characters of the device version, and the plug-in
     * branch of setServiceType then replaces it with the group default from getDefaultXSLTVer.
     */
    protected String _svcOSVer = "9.3";
 
    /**
     * Forced to INFO in the constructor, which overrides any level configured for this logger
     * name.
     */
    protected final Logger logger;

    /**
     * Plug-in located per service type in setServiceType. When it is null, local class-path
     * stylesheets are used instead, and several selections (audit source, prevalidation path,
     * M-platform deploy stream) switch on this null check.
     */
    private ActivationXSLTLocatorInterface _xsltIF = null;

    /**
     * Holds the add/delete SE lists and generated results for ELINEMartini modifications. Filled
     * by prepareSerivceOrder and read back in attachResults2SDEDevices.
     */
    private SvcMartiniModificationInterfaceImpl _serviceLdpModification = null;

    /**
     * Same role as the LDP modification helper, but used only when the service type is
     * ELINEKompella.
     */
    private SvcKompellaModificationInterfaceImpl _serviceBgpModification = null;

    /**
     * Set by setServiceType. Most methods call compareToIgnoreCase on it, so calling an entry
     * point before setServiceType fails with a NullPointerException that ends up wrapped in the
     * method's generic exception.
     */
    private String _svcType = null;

    /**
     * Action of the current order. isDecommissioning, isProvisioning and isModification on it
     * choose which stylesheets are loaded and applied, so it must be non-null whenever a
     * stylesheet is loaded.
     */
    private SDEActionEnumeration _sdeActionEnum;
    
    /**
     * Main E-LINE stylesheet for the MX platform. processResource with command 1 also writes the
     * decommission stylesheet here, so it holds whichever was loaded last. A ByteArrayInputStream
     * keeps its read position, so a second use needs reset() or a reload, or it reads from the
     * end.
     */
    private ByteArrayInputStream _svcXSL = null;
    
    /**
     * L3VPN stylesheets filled from the plug-in map keys "L3VPN" and "DEL_L3VPN". The "_m" variant
     * is used for platforms whose name does not start with "mx"; the delete stream is shared by
     * both platforms.
     */
    private ByteArrayInputStream _svcL3VPN_XSL = null;
    private ByteArrayInputStream _svcL3VPN_XSL_m = null;
    private ByteArrayInputStream _svcL3VPN_XSL_delete = null;

    /**
     * VPLS stylesheets for MX, one per service element type. The BGP field also serves the
     * BGPSpoke and BGPHubMesh types. A plug-in map key that is missing leaves the matching field
     * null.
     */
    private ByteArrayInputStream _svcVPLS_BGPPE_XSL = null;
    private ByteArrayInputStream _svcVPLS_LDPPE_XSL = null;
    private ByteArrayInputStream _svcVPLS_LDPPESPOKE_XSL = null;
    private ByteArrayInputStream _svcVPLS_BR_XSL = null;
    private ByteArrayInputStream _svcVPLS_BR2_XSL = null;
    private ByteArrayInputStream _svcVPLS_CASBR_XSL = null;
    private ByteArrayInputStream _svcVPLS_MASBR_XSL = null;

    /**
     * Non-MX counterparts of the VPLS fields above, filled when the platform does not start with
     * "mx".
     */
    private ByteArrayInputStream _svcVPLS_BGPPE_XSL_m = null;
    private ByteArrayInputStream _svcVPLS_LDPPE_XSL_m = null;
    private ByteArrayInputStream _svcVPLS_LDPPESPOKE_XSL_m = null;
    private ByteArrayInputStream _svcVPLS_BR_XSL_m = null;
    private ByteArrayInputStream _svcVPLS_BR2_XSL_m = null;
    private ByteArrayInputStream _svcVPLS_CASBR_XSL_m = null;
    private ByteArrayInputStream _svcVPLS_MASBR_XSL_m = null;

    /**
     * Non-MX E-LINE deploy and delete streams. processResource fills them only when the platform
     * differs from _svcPlatform; processXSLT fills them when _svcPlatform is not "MX".
     */
    private ByteArrayInputStream _svcXSL_m = null;
    private ByteArrayInputStream _svcXSL_delete_m = null;
    
    /**
     * MX E-LINE delete stylesheet. The modification flow in generateResult4SEs reads it for every
     * SE on the delete list.
     */
    private ByteArrayInputStream _svcXSL_delete = null;

    /**
     * VPLS delete stylesheets from the "DEL_" plug-in keys. The same fields are used whatever the
     * platform.
     */
    private ByteArrayInputStream _svcVPLS_BGPPE_XSL_delete = null;
    private ByteArrayInputStream _svcVPLS_LDPPE_XSL_delete = null;
    private ByteArrayInputStream _svcVPLS_LDPPESPOKE_XSL_delete = null;
    private ByteArrayInputStream _svcVPLS_BR_XSL_delete = null;
    private ByteArrayInputStream _svcVPLS_BR2_XSL_delete = null;
    private ByteArrayInputStream _svcVPLS_CASBR_XSL_delete = null;
    private ByteArrayInputStream _svcVPLS_MASBR_XSL_delete = null;

    /**
     * Audit stylesheets. doSRElem1 takes the "_m" one only when there is no plug-in and the
     * platform is not MX.
     */
    private ByteArrayInputStream _auditXSL = null;
    private ByteArrayInputStream _auditXSL_m = null;
    /**
     * Stylesheet that stripNS applies to every incoming request before anything else reads it.
     */
    private ByteArrayInputStream _svcStrip = null;
    /**
     * Factory shared by all instances. The strip and modification transformers are built from it,
     * while doSRElem1 makes a new factory on each call.
     */
    private static TransformerFactory _transFact = TransformerFactory.newInstance();
    /**
     * Cached transformers. In doSRElem1 the first is built from the deploy/add source and the
     * second from the delete source. The delete and strip ones, once built, are reused without
     * re-reading their streams, so later stylesheet reloads do not affect them.
     */
    private Transformer _serviceTransformer = null;
    private Transformer _serviceTransformer2 = null;
    private Transformer _serviceTransformer_delete = null;
    private Transformer _svcStripNSTransformer = null;
    /**
     * Configured in the constructor to turn off external entities before the builder is made. The
     * builder stays null if creation fails, and later parse or newDocument calls then fail inside
     * the callers' generic catch blocks.
     */
    private DocumentBuilderFactory docFact = DocumentBuilderFactory.newInstance();
    protected DocumentBuilder builder = null;
    /**
     * Extra document from the caller. After each transform it is passed to the helper's misc
     * handler together with the generated DOM, and it may be null if setSvcMiscDoc was never
     * called.
     */
    private Document _svcMiscDoc = null;
    private ServiceDeliveryHelper _serviceDeliveryHelper;
    private ServiceDeliveryAuditCategories _serviceDeliveryAuditCategories;
    private final boolean _ifModBySEID = true;

    /**
     * Select elements at depth four of the request. They are read with get(0) after deleteOthers
     * has run on a per-index copy, so the first match is the one used. An empty list makes get(0)
     * throw.
     */
    final String DEVICE_ID_XPATH = "/*/*/*/deviceID";
    final String SE_ID_XPATH = "/*/*/*/entityID";
    final String SE_OP_XPATH = "/*/*/*/operation";
    /**
     * JUNOS version prefixes grouped for getDefaultXSLTVer, filled by createXSLTDefaultVer from
     * the constructor.
     */
    private Vector nine2To96 = new Vector();
    private Vector nine7To99 = new Vector();    
    private final String default92To96 = "9.3";
    private final String default97To99 = "9.6";

    /**
     * Constructor
     */
    public ServiceDeliveryInterfaceImpl() {
       // The logger must exist first because the entity-feature step below logs its failures.
       logger = Logger.getLogger(ServiceDeliveryInterfaceImpl.class.getName());
       logger.setLevel(Level.INFO);
       // Fills the version lists; getDefaultXSLTVer relies on them being populated before
       // setServiceType runs.
       createXSLTDefaultVer();
       _serviceDeliveryHelper = new ServiceDeliveryHelper();
       _serviceDeliveryAuditCategories = new ServiceDeliveryAuditCategories();
       _serviceLdpModification = new SvcMartiniModificationInterfaceImpl();
       _serviceBgpModification = new SvcKompellaModificationInterfaceImpl();
       // keep external entities out of parsed device configurations
       try {
           // These SAX feature names turn off expansion of external general and parameter entities
           // when device configurations and requests are parsed with this factory. A parser that
           // rejects a feature only causes a warning, and parsing goes on with its defaults.
           docFact.setFeature("http://xml.org/sax/features/external-general-entities", false);
           docFact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
       }
       catch (Exception e) {
           logger.warn("Disabling external entities failed.");
       }
       try {
           // Must come after the features are set, because a DocumentBuilder takes the factory
           // settings in force when it is created.
           builder = docFact.newDocumentBuilder();
       }
       catch (Exception e) {
           logger.error("Initializing doc builder failed.");
       }
    }
    
    /**
     * Format the range of XSLT versions that can be handled
     */
    private void createXSLTDefaultVer () {
        // Strings are compared against exactly the first three characters of a version, such as
        // "9.4" from "9.4R3".
        Collections.addAll(this.nine2To96, new String[] {"9.2", "9.3", "9.4", "9.5", "9.6"});
        Collections.addAll(this.nine7To99, new String[] {"9,7", "9.8", "9.9"});                
    }
    
    /**
     * Get the assigned  XSLT version given a specific JUNOS version
     * @param osver the JUNOS version
     * @return the corresponding standard XSLT version
     */
    private String getDefaultXSLTVer (String osver) {
        // Maps a JUNOS version to the stylesheet version to load. For example, "9.4R3" gives
        // prefix "9.4", which is in the first group and yields "9.3"; "10.1R1" gives "10.", which
        // matches no group and yields "9.6". Every branch assigns a value, so the result is never
        // null. A version shorter than three characters makes substring throw, and a null one
        // throws a NullPointerException.
        String ver = null;
        if (this.nine2To96.contains(osver.substring(0, 3)))
            ver = this.default92To96;
        else if (this.nine7To99.contains(osver.substring(0, 3)))
            ver = this.default97To99;
        else ver = this.default97To99;
        return ver;        
    }

    /**
     * No null check. A null platform makes the later compareToIgnoreCase and toLowerCase calls on
     * _svcPlatform throw.
     */
    public void setPlatform(String platf) {
        _svcPlatform = platf;
    }

    public void setOSVersion(String ver) {
        // A null version is logged and ignored, so the previous value, initially "9.3", stays in
        // use for resource paths.
        if (null == ver) {
            logger.error("OS version is null.");
            return;
        }
        _svcOSVer = ver;
    }

    public String getOSVersion() {
        return _svcOSVer;
    }
    
    /**
     * Stored as given and handed to the helper's misc handlers after each transformation.
     */
    public void setSvcMiscDoc(Document doc) {
        _svcMiscDoc = doc;
    }
    
    public Document getSvcMiscDoc() {
        return _svcMiscDoc;
    }
    
    /**
     * Convert the XSLT template into a byte stream 
     * @param is the input stream of the XSLT template
     * @return a byte array input stream 
     */
    private ByteArrayInputStream processStream(InputStream is) {
        // Copies the whole stylesheet into memory so the bytes can be reset and re-read. A null
        // input stream fails on the first read with an IOException; like any read failure it is
        // printed and null is returned, so the target field silently becomes null. The input
        // stream is not closed here.
        ByteArrayInputStream outStream = null;
        BufferedInputStream tempStream = null;
        int sz = 0;
        int realSz = 0;
        byte[] buf = null;
    
        try {
            
            // Locks on the instance so concurrent loads on one instance do not interleave their
            // copies.
            synchronized (this) {
                tempStream = new BufferedInputStream(is);
                // The stream is read until its end, so a stream that delivers its data in pieces
                // is copied completely.
                ByteArrayOutputStream bufStream = new ByteArrayOutputStream();
                buf = new byte[4096];
                // read returns -1 only at end of stream; a return of 0 or a short read simply
                // loops again.
                while (-1 != (realSz = tempStream.read(buf, 0, buf.length)))
                    bufStream.write(buf, 0, realSz);
                sz = bufStream.size();
                outStream = new ByteArrayInputStream(bufStream.toByteArray());
            }       
        }
        catch (Exception e) {
            e.printStackTrace();            
        }
        return outStream;
    }

    /**
     * XSLT processing 
     * @param svc the service name
     * @param platf the platf form (either MX or M)
     * @param osver the XSLT version to load
     * @param cmd the operation desired: 0-deploy, 1-decommission, 2-config. Audit or 4-stripping name space
     */
    private void processResource(String svc, String platf, String osver, int cmd) 
        throws ServiceDeliveryIFDeploymentException {

        // Loads plug-in stylesheets into fields by command: 0 deploy (plus the ELINEMartini delete
        // stylesheet), 1 decommission, 2 audit, 4 namespace strip, 3 nothing. The only callers
        // pass _svcPlatform as platf, so platform equality holds there and, for ELINEMartini, the
        // non-"_m" fields are filled. Any failure, such as a null _xsltIF or map, becomes the same
        // "resource not found" exception.
        try {
            logger.info("Processing XSLT [" + svc + "] Platform [ " + platf + " ] Command [" + cmd + "]");
            InputStream is = null;
            if (0 == cmd) {
                is = _xsltIF.getDeploymentXSLTStream(platf, osver); // for deploy XSLT
                // For ELINEMartini the deploy stream is stored; the L3VPN and VPLS branches below
                // ignore it and use named entries from the plug-in map.
                if (0 == this._svcPlatform.compareToIgnoreCase(platf) && 0 == svc.compareToIgnoreCase("ELINEMartini"))
                    _svcXSL = processStream(is); 
                else if (0 == svc.compareToIgnoreCase("ELINEMartini"))
                    _svcXSL_m = processStream(is);

                if (0 == "L3VPN".compareToIgnoreCase(svc)) {
                    InputStream isL3VPN = null;
                    if (null != _xsltIF.getXSLTs().get("L3VPN")) {
                        isL3VPN = (InputStream)_xsltIF.getXSLTs().get("L3VPN");
                    }
                    // Both the configured and the passed platform must start with "mx" after
                    // lowercasing. For example, _svcPlatform "m320" sends the stylesheet to the
                    // "_m" field.
                    if (this._svcPlatform.toLowerCase().startsWith("mx") && platf.toLowerCase().startsWith("mx")) {
                        this._svcL3VPN_XSL = processStream(isL3VPN);
                    }
                    else {
                        this._svcL3VPN_XSL_m = processStream(isL3VPN);
                    }    
                }
                else if (0 == "VPLS".compareToIgnoreCase(svc)) {
                    InputStream isBGPPE = null, isLDPPE = null, isLDPPESPOKE=null, isBR=null,  isBR2=null,  isCASBR=null, isMASBR=null;
                    // The BGP stylesheet comes from the first key present, in the order BGPPE,
                    // BGPSpoke, BGPHubMesh. If none is present, processStream gets null and the
                    // field is null.
                    if (null != _xsltIF.getXSLTs().get("BGPPE"))  
                        isBGPPE = (InputStream)_xsltIF.getXSLTs().get("BGPPE");
                    else if (null != _xsltIF.getXSLTs().get("BGPSpoke"))
                        isBGPPE = (InputStream)_xsltIF.getXSLTs().get("BGPSpoke");
                    else if (null != _xsltIF.getXSLTs().get("BGPHubMesh"))
                        isBGPPE = (InputStream)_xsltIF.getXSLTs().get("BGPHubMesh");                
                    isLDPPE = (InputStream)_xsltIF.getXSLTs().get("LDPPE");
                    isLDPPESPOKE = (InputStream)_xsltIF.getXSLTs().get("LDPPESPOKE");
                    isBR = (InputStream)_xsltIF.getXSLTs().get("BR");
                    isBR2 = (InputStream)_xsltIF.getXSLTs().get("BR2");
                    isCASBR = (InputStream)_xsltIF.getXSLTs().get("CASBR");
                    isMASBR = (InputStream)_xsltIF.getXSLTs().get("MASBR");                
                    if (this._svcPlatform.toLowerCase().startsWith("mx") && platf.toLowerCase().startsWith("mx")) {
                        this._svcVPLS_BGPPE_XSL = processStream(isBGPPE);
                        this._svcVPLS_LDPPE_XSL = processStream(isLDPPE);
                        this._svcVPLS_LDPPESPOKE_XSL = processStream(isLDPPESPOKE);
                        this._svcVPLS_BR_XSL = processStream(isBR);
                        this._svcVPLS_BR2_XSL = processStream(isBR2);
                        this._svcVPLS_CASBR_XSL = processStream(isCASBR);
                        this._svcVPLS_MASBR_XSL = processStream(isMASBR);                
                    }
                    else {
                        this._svcVPLS_BGPPE_XSL_m = processStream(isBGPPE);
                        this._svcVPLS_LDPPE_XSL_m = processStream(isLDPPE);
                        this._svcVPLS_LDPPESPOKE_XSL_m = processStream(isLDPPESPOKE);
                        this._svcVPLS_BR_XSL_m = processStream(isBR);
                        this._svcVPLS_BR2_XSL_m = processStream(isBR2);
                        this._svcVPLS_CASBR_XSL_m = processStream(isCASBR);
                        this._svcVPLS_MASBR_XSL_m = processStream(isMASBR);                
                    }
                }
                // Even on a deploy load the E-LINE decommission stylesheet is fetched as well, so
                // a modification run has both add and delete streams.
                InputStream isd = _xsltIF.getDecommissionXSLTStream(platf, osver); // for delete XSLT
                if (0 == this._svcPlatform.compareToIgnoreCase(platf) && 0 == svc.compareToIgnoreCase("ELINEMartini"))
                    _svcXSL_delete = processStream(isd); 
                else if (0 == svc.compareToIgnoreCase("ELINEMartini"))
                    _svcXSL_delete_m = processStream(isd);
            }
            else if (1 == cmd) {
                is = _xsltIF.getDecommissionXSLTStream(platf, osver); // for delete XSLT
                // Command 1 puts the decommission stylesheet into the main E-LINE fields,
                // replacing whatever command 0 stored there.
                if (0 == this._svcPlatform.compareToIgnoreCase(platf) && 0 == svc.compareToIgnoreCase("ELINEMartini"))
                    _svcXSL = processStream(is); 
                else if (0 == svc.compareToIgnoreCase("ELINEMartini"))
                    _svcXSL_m = processStream(is);
                if (0 == "L3VPN".compareToIgnoreCase(svc)) {
                    InputStream isL3VPN_delete = null;
                    if (null != _xsltIF.getXSLTs().get("DEL_L3VPN")) {
                        isL3VPN_delete = (InputStream)_xsltIF.getXSLTs().get("DEL_L3VPN");
                    }
                    // Both platform branches store into the same L3VPN delete field, so one delete
                    // stream serves MX and non-MX.
                    if (this._svcPlatform.toLowerCase().startsWith("mx") && platf.toLowerCase().startsWith("mx")) {
                        this._svcL3VPN_XSL_delete = processStream(isL3VPN_delete);
                    }
                    else {
                        this._svcL3VPN_XSL_delete = processStream(isL3VPN_delete);
                    }
                }
                else if (0 == "VPLS".compareToIgnoreCase(svc)) {
                    InputStream isBGPPE_delete = null, isLDPPE_delete = null, isLDPPESPOKE_delete=null, isBR_delete=null,  isBR2_delete=null,  isCASBR_delete=null, isMASBR_delete=null;

                    isBGPPE_delete = (InputStream)_xsltIF.getXSLTs().get("DEL_BGPPE");
                    isLDPPE_delete = (InputStream)_xsltIF.getXSLTs().get("DEL_LDPPE");
                    isLDPPESPOKE_delete = (InputStream)_xsltIF.getXSLTs().get("DEL_LDPPESPOKE");
                    isBR_delete = (InputStream)_xsltIF.getXSLTs().get("DEL_BR");
                    isBR2_delete = (InputStream)_xsltIF.getXSLTs().get("DEL_BR2");
                    isCASBR_delete = (InputStream)_xsltIF.getXSLTs().get("DEL_CASBR");
                    isMASBR_delete = (InputStream)_xsltIF.getXSLTs().get("DEL_MASBR");
                    // Both branches fill the same delete fields; only the key lookups above decide
                    // what they hold.
                    if (0 == this._svcPlatform.compareToIgnoreCase(platf)) {
                        this._svcVPLS_BGPPE_XSL_delete = processStream(isBGPPE_delete);
                        this._svcVPLS_LDPPE_XSL_delete = processStream(isLDPPE_delete);
                        this._svcVPLS_LDPPESPOKE_XSL_delete = processStream(isLDPPESPOKE_delete);
                        this._svcVPLS_BR_XSL_delete = processStream(isBR_delete);
                        this._svcVPLS_BR2_XSL_delete = processStream(isBR2_delete);
                        this._svcVPLS_CASBR_XSL_delete = processStream(isCASBR_delete);
                        this._svcVPLS_MASBR_XSL_delete = processStream(isMASBR_delete);                
                    }
                    else {
                        this._svcVPLS_BGPPE_XSL_delete = processStream(isBGPPE_delete);
                        this._svcVPLS_LDPPE_XSL_delete = processStream(isLDPPE_delete);
                        this._svcVPLS_LDPPESPOKE_XSL_delete = processStream(isLDPPESPOKE_delete);
                        this._svcVPLS_BR_XSL_delete = processStream(isBR_delete);
                        this._svcVPLS_BR2_XSL_delete = processStream(isBR2_delete);
                        this._svcVPLS_CASBR_XSL_delete = processStream(isCASBR_delete);
                        this._svcVPLS_MASBR_XSL_delete = processStream(isMASBR_delete);                
                    }
                }
            }
            else if (2 == cmd) {
                is = _xsltIF.getAuditXSLTStream(platf, osver); // for Audit 
                // Audit stylesheet is platform-specific in the same way as the E-LINE deploy
                // stream.
                if (0 == this._svcPlatform.compareToIgnoreCase(platf))
                    _auditXSL = processStream(is);
                else
                    _auditXSL_m = processStream(is);
            }
            else if (3 == cmd) {
                // nothing to load for misc handling
            }
            else if (4 == cmd) {
                is = _xsltIF.getStripNSXSLTStream();
                // The strip stylesheet does not depend on platform or version. stripNS builds its
                // transformer from it only once.
                _svcStrip = processStream(is);
            }
        }
        catch (Exception e) {
            // Every failure gets the same message, whatever the cause.
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("XSLT resource not found.");
            ex.handleException(logger, true, null);
            throw ex;
        }
    }
    /**
     * set-up the transformers for a specific service type
     * @param xslt the file path to the XSLT template
     * @param platf the platform (MX or M)
     * @param cmd the operation desired: 0-deploy, 2-config. Audit or 4-stripping name space
     */
    private void processXSLT(String xslt, String platf, int cmd) 
        throws ServiceDeliveryIFDeploymentException {
        // Loads local class-path stylesheets into the same fields as processResource, for the case
        // where no plug-in is found. getResourceAsStream returns null for a missing resource, and
        // processStream then returns null without raising an error. Callers pass platf "MX", so
        // the main fields are filled only while _svcPlatform equals "MX" ignoring case; otherwise
        // the "_m" fields are used.
        try {
            logger.info("Processing XSLT [" + xslt + "] Platform [ " + platf + " ] Command [" + cmd + "]");
            InputStream is = this.getClass().getResourceAsStream(xslt);
            if (0 == cmd) {
               if (0 == this._svcPlatform.compareToIgnoreCase(platf))
                  _svcXSL = processStream(is);
               else
                  _svcXSL_m = processStream(is);

               String svcPath = null;
               // indexOf above zero means the word appears after the first character of the full
               // path, prefix included. The matching delete path is then always built under the MX
               // prefixes.
               if (0 < xslt.indexOf("martini")) {
                   svcPath = MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_martini_delete.xml";
               }
               else if (0 < xslt.indexOf("kompella")) {
                   svcPath = K_MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_kompella_delete.xml";
               }
               else if (0 < xslt.indexOf("vpls")) {
                   svcPath = V_MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_vpls_bgppe.xml";
               }
               else {
                   // svcPath stays null here, so getResourceAsStream(null) below throws and the
                   // catch block reports a stream processing failure.
                   logger.error("processXSLT error - cannot determine service type");
               }
               InputStream isd = this.getClass().getResourceAsStream(svcPath);
               if (0 == this._svcPlatform.compareToIgnoreCase(platf))
                  _svcXSL_delete = processStream(isd);
               else
                  _svcXSL_delete_m = processStream(isd);
               
            }
            else if (2 == cmd) {
               if (0 == this._svcPlatform.compareToIgnoreCase(platf))
                  _auditXSL = processStream(is);
               else
                  _auditXSL_m = processStream(is);
            }
            else if (3 == cmd) {
                // nothing to load for misc handling
            }
            else if (4 == cmd) 
                _svcStrip = processStream(is);
        }
        catch (Exception e) {
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("XSLT stream processing failed.");
            ex.handleException(logger, true, null);
            throw ex;
        }
    }
    
    /**
     * Loads every stylesheet the current service type and action need. Fallback local files are
     * used when no plug-in is registered. doSRElem1 and generateResult4SEs call it again after
     * matching a device, so the loaded streams follow that device's platform and version.
     */
    @Override
    public void setServiceType(String serviceType, SDEActionEnumeration actionEnum) throws DeploymentFailureException {
        // Only the type is checked. A null actionEnum fails later at isDecommissioning.
        if (null == serviceType) {
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("Illegal parameters for setServiceType encountered");
            ex.handleException(logger, true, null);
            throw ex;
        }
        _svcType = serviceType;
        _sdeActionEnum = actionEnum;
        _xsltIF = ProvisioningServiceLocator.getInstance().getService(ActivationXSLTLocatorInterface.class, serviceType);
        if (null == _xsltIF) {
            // With no plug-in, only ELINEMartini, ELINEKompella, VPLS and L3VPN load anything.
            // Other types return with no stylesheet loaded and no error raised.
            if (0 == serviceType.compareToIgnoreCase("ELINEMartini")) {
                try {
                    logger.warn("No service plugg-ins found - use default local XSLT");
                    String stripPath = GEN_XSLT_PREFIX + "strip.xml";
                    String svcPath = null;
                    String auditPath = null;
                    // The main stylesheet is the decommission one when the action is
                    // decommissioning; the audit file is chosen independently of the action.
                    if (0 == this._svcPlatform.compareToIgnoreCase("MX")) {
                        if (!_sdeActionEnum.isDecommissioning())
                            svcPath = MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_martini.xml";
                        else
                            svcPath = MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_martini_delete.xml";
                        auditPath = MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_martini_audit.xml";
                    }
                    else {
                        if (!_sdeActionEnum.isDecommissioning())                    
                            svcPath = M_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_martini.xml";
                        else
                            svcPath = M_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_martini_delete.xml";
                        auditPath = M_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_martini_audit.xml";
                    }
                    // Order matters: command 0 fills the main and delete streams, command 2 the
                    // audit stream and command 4 the strip stream used by stripNS.
                    this.processXSLT(svcPath, "MX", 0); // for svc and delete svc         
                    this.processXSLT(auditPath, "MX", 2); // for audit           
                    this.processXSLT(stripPath, "", 4);
                }    
                catch (ServiceDeliveryIFDeploymentException e) {
                    throw e;
                }
            }
            else if (0 == serviceType.compareToIgnoreCase("ELINEKompella")) {
                try {
                    String stripPath = GEN_XSLT_PREFIX + "strip.xml";
                    String svcPath = null;
                    String auditPath = null;
                    if (0 == this._svcPlatform.compareToIgnoreCase("MX")) {
                        if (!_sdeActionEnum.isDecommissioning())                    
                            svcPath = K_MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_kompella.xml";
                        else
                            svcPath = K_MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_kompella_delete.xml";
                        auditPath = K_MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_kompella_audit.xml";
                    }
                    else {
                        if (!_sdeActionEnum.isDecommissioning())
                            svcPath = K_M_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_kompella.xml";
                        else
                            svcPath = K_M_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_kompella_delete.xml";                    
                        auditPath = K_M_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_kompella_audit.xml";
                    }
                    this.processXSLT(svcPath, "MX", 0);
                    this.processXSLT(auditPath, "MX", 2);
                    this.processXSLT(stripPath, "", 4);
                }    
                catch (ServiceDeliveryIFDeploymentException e) {
                    throw e;
                }
            }
            else if (0 == serviceType.compareToIgnoreCase("VPLS")) {
                try {
                    logger.warn("No service plugg-ins found - use default local XSLT");
                    String stripPath = GEN_XSLT_PREFIX + "strip.xml";
                    String svcPath = null;
                    String auditPath = null;
                    if (0 == this._svcPlatform.compareToIgnoreCase("MX")) {
                        if (!_sdeActionEnum.isDecommissioning())
                            svcPath = MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_martini.xml";
                        else
                            svcPath = MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_martini_delete.xml";
                        auditPath = MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_martini_audit.xml";
                    }
                    else {
                        if (!_sdeActionEnum.isDecommissioning())                    
                            svcPath = M_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_martini.xml";
                        else
                            svcPath = M_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_martini_delete.xml";
                        auditPath = M_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l2_martini_audit.xml";
                    }
                    this.processXSLT(svcPath, "MX", 0); // for svc and delete svc         
                    this.processXSLT(auditPath, "MX", 2); // for audit           
                    this.processXSLT(stripPath, "", 4);
                }    
                catch (ServiceDeliveryIFDeploymentException e) {
                    throw e;
                }
            }
            else if (0 == serviceType.compareToIgnoreCase("L3VPN")) {
                try {
                    String stripPath = GEN_XSLT_PREFIX + "strip.xml";
                    String svcPath = null;
                    String auditPath = null;
                    if (0 == this._svcPlatform.compareToIgnoreCase("MX")) {
                        if (!_sdeActionEnum.isDecommissioning())
                            svcPath = MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l3vpn.xml";
                        else
                            svcPath = MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l3vpn_delete.xml";                    
                        auditPath = MX_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l3vpn_audit.xml";
                    }
                    else {
                        if (!_sdeActionEnum.isDecommissioning())                    
                            svcPath = M_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l3vpn.xml";
                        else
                            svcPath = M_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l3vpn_delete.xml";                    
                        auditPath = M_XSLT_PREFIX + this._svcOSVer + File.separator + "vpn_l3vpn_audit.xml";
                    }
                    this.processXSLT(svcPath, "MX", 0); // for l3vpn 
                    this.processXSLT(auditPath, "MX", 2); // for audit           
                    this.processXSLT(stripPath, "", 4);
                }    
                catch (ServiceDeliveryIFDeploymentException e) {
                    throw e;
                }
            }
        }
        else { // if (null != _xsltIF)
          try { 
            // For example, device version "9.5" is mapped to "9.3" and stored through
            // setOSVersion, so the plug-in receives "9.3" and getOSVersion returns "9.3" from then
            // on.
            String ver = this.getDefaultXSLTVer(this.getOSVersion());
            logger.info("Standard XSLT ver=" + ver + " actual JUNOS ver=" + this.getOSVersion());
            
            if (null == ver) {
                throw new ServiceDeliveryIFDeploymentException("JUNOS Version " + this.getOSVersion() + " is not supported");
            }
            else { // we have a valid release
                this.setOSVersion(ver);
            }
            // VPLS provisioning and any decommissioning load both deploy and delete stylesheets;
            // other provisioning loads only the deploy set. Audit and strip stylesheets are loaded
            // in every case below.
            if (!_sdeActionEnum.isDecommissioning() && 0 == serviceType.compareToIgnoreCase("VPLS")) {
                this.processResource(serviceType, this._svcPlatform, this._svcOSVer, 0);  
                this.processResource(serviceType, this._svcPlatform, this._svcOSVer, 1);              
            }
            else if (_sdeActionEnum.isDecommissioning()) {
                this.processResource(serviceType, this._svcPlatform, this._svcOSVer, 0);
                this.processResource(serviceType, this._svcPlatform, this._svcOSVer, 1);
            }
            else if (!_sdeActionEnum.isDecommissioning() && 0 != serviceType.compareToIgnoreCase("VPLS")) {
                this.processResource(serviceType, this._svcPlatform, this._svcOSVer, 0);
            }
            
            this.processResource(serviceType, this._svcPlatform, this._svcOSVer, 2);
            this.processResource(serviceType, this._svcPlatform, this._svcOSVer, 4);                      
           }
           catch (ServiceDeliveryIFDeploymentException e) {
               throw e;
           }
        }
    }

    /**
     * res must be a DOMResult, or the cast throws. The helper receives the node that the transform
     * just produced plus the misc document, and dispatches by service type. An unknown type is
     * only logged.
     */
    private void svcMiscHandler(String platf, String svcType, Result res) 
        throws ServiceDeliveryIFDeploymentException {
        Node domNode = ((DOMResult)res).getNode();
        try {
            if (0 == "ELINEMartini".compareToIgnoreCase(svcType)) {
                this._serviceDeliveryHelper.doMiscHandle_Martini(platf, getSvcMiscDoc(), domNode);
            }
            else if (0 == "ELINEKompella".compareToIgnoreCase(svcType)) {
                this._serviceDeliveryHelper.doMiscHandle_Kompella(platf, getSvcMiscDoc(), domNode);
            }
            else if (0 == "VPLS".compareToIgnoreCase(svcType)) {
                this._serviceDeliveryHelper.doMiscHandle_VPLS(platf, getSvcMiscDoc(), domNode);
            }
            else if (0 == "L3VPN".compareToIgnoreCase(svcType)) {
                this._serviceDeliveryHelper.doMiscHandle_L3VPN(platf, getSvcMiscDoc(), domNode);
            }
            else {
                logger.error("unsuported svc misc handler");
            }
        }
        catch (ServiceDeliveryIFDeploymentException ea) {
            throw ea;
        }
    }
    
    /**
     * Prevalidates the service element at index num against the first device whose numeric id
     * equals the element's device id, and stores the result under "Prevalidation". The caller
     * passes a fresh copy each time, so changes made by deleteOthers do not carry into the next
     * index. If no device matches, nothing is recorded and no error is raised.
     */
    private void preValidate(Document sr, String preValidationFName, int num, int max, 
                             Collection<SDEDevice> devices) throws ServiceDeliveryIFPreValidationException {
        String devId = null;
        try {
            this._serviceDeliveryHelper.deleteOthers(sr, num, max);
            DocumentTraversal traversal = (DocumentTraversal)sr; 
            TreeWalker walker = traversal.createTreeWalker(sr.getDocumentElement(), NodeFilter.SHOW_ELEMENT, null, true);        
            List<String> idList = new ArrayList<String>();            
            // findDeviceId fills idList by walking element nodes. An empty list makes get(0)
            // throw, which ends in the generic exception below.
            this._serviceDeliveryHelper.findDeviceId(walker, idList);  // Service order should have a device id listed.
            devId = idList.get(0);
            if (null == devId) {
                ServiceDeliveryIFPreValidationException ex = new ServiceDeliveryIFPreValidationException("DeviceID not found - fatal");
                ex.handleException(logger, true);
                throw ex;
            }
            // for now just use the first match of device and get its platform
            for (Iterator devIterator = devices.iterator(); devIterator.hasNext(); ) {
                SDEDevice dev = (SDEDevice) devIterator.next();
                // A non-numeric id throws NumberFormatException, which is caught below.
                if (dev.getDeviceId() == Integer.parseInt(devId)) {
                    Document cfgDoc = builder.parse(new InputSource(new StringReader(dev.getConfigurationFile())));
                    String platf = dev.getPlatform();
                    //invoke the prevalidator
                    ServiceDeliveryPreValidationInterfaceImpl preV = null;
                    // Any service type that is not ELINEMartini, ELINEKompella or VPLS gets the
                    // L3VPN prevalidator.
                    if (0 == this._svcType.compareToIgnoreCase("ELINEMartini"))
                        preV = new ServiceDeliveryPreValidationServiceLDP(platf);
                    else if (0 == this._svcType.compareToIgnoreCase("ELINEKompella"))
                        preV = new ServiceDeliveryPreValidationServiceBGP(platf);
                    else if (0 == this._svcType.compareToIgnoreCase("VPLS"))
                        preV = new ServiceDeliveryPreValidationServiceVPLS(platf, dev.getOSVersion());
                    else
                        preV = new ServiceDeliveryPreValidationServiceL3VPN(platf);
                    // The prevalidation XML path depends on whether a plug-in was found, whatever
                    // path the caller passed in.
                    if (null == _xsltIF)
                        preV.handleData(_xsltIF, SVC_PREVALIDATION_XML_PATH, 
                                        "prevalidation.xml", sr, cfgDoc);                        
                    else
                        preV.handleData(_xsltIF, MKV_SVC_PREVALIDATION_XML_PATH, 
                                        "prevalidation.xml", sr, cfgDoc);

                    // Common checks run before the service-specific ones; getResult then holds the
                    // outcome of both.
                    preV.validateCommon();
                    preV.validateServiceSpecific();
                    dev.getDeploymentResult().setResult("Prevalidation", preV.getResult());
                    return;
                }
            }
        }
        catch (Exception e) {
            // Every failure, including the "DeviceID not found" exception thrown above, ends here
            // and is replaced with this generic message.
            ServiceDeliveryIFPreValidationException ex = new ServiceDeliveryIFPreValidationException("Non-transform related failture; either SR XML not complete or missing required key fields");
            ex.handleException(logger, true);
            throw ex;
        }
    }
    
    /**
     * Do provisioning, Modification, Delete Operation (cmd 0) or audit (cmd 1) on a SE whose id matches the entity id
     */
    private void doSRElem1(Document sr, int num, int cmd, int max, Collection<SDEDevice> devices) 
        throws ServiceDeliveryIFDeploymentException {
        // Generates configuration (cmd 0) or audits a device (cmd 1) for the service element at
        // index num. The element's entityID chooses the device, the device's platform and version
        // cause the stylesheets to be reloaded, and the service type, action and VPLS element type
        // then select one stylesheet stream. The transform output goes to standard output and into
        // a new DOM document, which is attached to the device or compared with its configuration.
        String entityID = null;
        Source xsltSource = null;
        Source xsltSource2 = null;
        Source auditSource = null;
        String modificationOP = null;
        
        try {
            
            this._serviceDeliveryHelper.deleteOthers(sr, num, max);
            entityID = SDEXPathHelper.getInstance().getStrings(SE_ID_XPATH, sr).get(0);
            // get(0) throws when the request has no operation element, and that happens before the
            // entityID null check.
            modificationOP = SDEXPathHelper.getInstance().getStrings(SE_OP_XPATH, sr).get(0); // used by VPLS only
            if (null == entityID) {
                ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("Elinemartini: DeviceID not found.");
                ex.handleException(logger, true, "DeviceID");
                throw ex;
            }
            // for now just use the first match of device and get its platform
            Boolean isM = false;
            // Matching is by service element id. setServiceType is called again here so the
            // streams follow this device. For example, platform "M320" sets _svcPlatform to "m320"
            // and isM true, and L3VPN then loads into _svcL3VPN_XSL_m. When no device matches, the
            // previously loaded streams are used as they stand.
            for (SDEDevice dev : devices) {                
               if (0 == dev.getServiceElementId().compareToIgnoreCase(entityID)) {
                   setOSVersion(dev.getOSVersion().substring(0, 3));     
                   setPlatform(dev.getPlatform().toLowerCase());
                   if (!dev.getPlatform().toUpperCase().startsWith("MX"))
                      isM = true;
                   setServiceType(_svcType, _sdeActionEnum);
                   break;
               }
            }
            // Branch order matters: L3VPN first, then VPLS add/modify by platform, then VPLS
            // delete, then defaults. Delete stylesheets chosen in the L3VPN and VPLS delete
            // branches go into xsltSource2, which selects the second cached transformer.
            if (!isM && 0 == this._svcType.compareToIgnoreCase("L3VPN") && !_sdeActionEnum.isDecommissioning()) {
                xsltSource = new StreamSource(_svcL3VPN_XSL);
            }
            else if (isM && 0 == this._svcType.compareToIgnoreCase("L3VPN") && !_sdeActionEnum.isDecommissioning()) {
                xsltSource = new StreamSource(_svcL3VPN_XSL_m);
            }
            else if (0 == this._svcType.compareToIgnoreCase("L3VPN") && _sdeActionEnum.isDecommissioning()) {
                xsltSource2 = new StreamSource(_svcL3VPN_XSL_delete);            
            }
            else if (!isM && 0 == this._svcType.compareToIgnoreCase("VPLS") && (_sdeActionEnum.isProvisioning() || (_sdeActionEnum.isModification() && (0 == "ADD".compareToIgnoreCase(modificationOP) ||  0 == "MODIFY".compareToIgnoreCase(modificationOP))))) {
                // getVPLSSEType is evaluated again for each comparison. Type names map to fields
                // as they stand, for example "LDPPESpoke" to the LDPPESPOKE stream and
                // "RedundantBR" to the BR2 stream.
                if (0 == "BGPPE".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr)) ||
                    0 == "BGPSpoke".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr)) ||
                    0 == "BGPHubMesh".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_BGPPE_XSL);
                }
                else if (0 == "LDPPE".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_LDPPE_XSL);                 
                }
                else if (0 == "LDPPESpoke".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_LDPPESPOKE_XSL);                 
                }
                else if (0 == "BR".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_BR_XSL);                 
                }
                else if (0 == "RedundantBR".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_BR2_XSL);                 
                }
                else if (0 == "CASBR".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_CASBR_XSL);                 
                }
                else if (0 == "MASBR".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_MASBR_XSL);                 
                }
                else {
                    // An unknown VPLS element type is logged and reported as a deployment
                    // failure.
                    ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("Newer schema version that provisoning doesn't support: new VPLS PE type");
                    ex.handleException(logger, true, null);
                    throw ex;
                }
            }
            else if (isM && 0 == this._svcType.compareToIgnoreCase("VPLS") && (_sdeActionEnum.isProvisioning() || (_sdeActionEnum.isModification() && (0 == "ADD".compareToIgnoreCase(modificationOP) ||  0 == "MODIFY".compareToIgnoreCase(modificationOP))))) {
                if (0 == "BGPPE".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr)) ||
                    0 == "BGPSpoke".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr)) ||
                    0 == "BGPHubMesh".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_BGPPE_XSL_m);
                }
                else if (0 == "LDPPE".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_LDPPE_XSL_m);                 
                }
                else if (0 == "LDPPESpoke".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_LDPPESPOKE_XSL_m);                 
                }
                else if (0 == "BR".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_BR_XSL_m);                 
                }
                else if (0 == "RedundantBR".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_BR2_XSL_m);                 
                }
                else if (0 == "CASBR".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_CASBR_XSL_m);                 
                }
                else if (0 == "MASBR".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource = new StreamSource(_svcVPLS_MASBR_XSL_m);                 
                }
                else {
                    ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("Newer schema version that provisoning doesn't support: new VPLS PE type for M");
                    ex.handleException(logger, true, null);
                    throw ex;
                }
            }
            else if (0 == this._svcType.compareToIgnoreCase("VPLS") && (_sdeActionEnum.isDecommissioning() || 0 == "DELETE".compareToIgnoreCase(modificationOP))) {
                if (0 == "BGPPE".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr)) ||
                    0 == "BGPSpoke".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr)) ||
                    0 == "BGPHubMesh".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource2 = new StreamSource(_svcVPLS_BGPPE_XSL_delete);
                }
                else if (0 == "LDPPE".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource2 = new StreamSource(_svcVPLS_LDPPE_XSL_delete);                 
                }
                else if (0 == "LDPPESpoke".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource2 = new StreamSource(_svcVPLS_LDPPESPOKE_XSL_delete);                 
                }
                else if (0 == "BR".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource2 = new StreamSource(_svcVPLS_BR_XSL_delete);                 
                }
                else if (0 == "RedundantBR".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource2 = new StreamSource(_svcVPLS_BR2_XSL_delete);                 
                }
                else if (0 == "CASBR".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource2 = new StreamSource(_svcVPLS_CASBR_XSL_delete);                 
                }
                else if (0 == "MASBR".compareToIgnoreCase(this._serviceDeliveryHelper.getVPLSSEType(sr))) {
                    xsltSource2 = new StreamSource(_svcVPLS_MASBR_XSL_delete);                 
                }
                else {
                    ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("Newer schema version that provisoning doesn't support: new VPLS PE type");
                    ex.handleException(logger, true, null);
                    throw ex;
                }            
            }
            else if (!_sdeActionEnum.isDecommissioning()) {
                // Fallback for actions not handled above. VPLS uses the BGP stream, L3VPN its MX
                // stream, and the remaining types the main E-LINE stream.
                if (0 == this._svcType.compareToIgnoreCase("VPLS"))
                     xsltSource = new StreamSource(_svcVPLS_BGPPE_XSL);
                else if (0 == this._svcType.compareToIgnoreCase("L3VPN"))
                     xsltSource = new StreamSource(_svcL3VPN_XSL);
                else
                     xsltSource = new StreamSource(_svcXSL);
            }
            else {// must be decommissioning at this point
                // Here the delete stylesheet goes into xsltSource, so the first transformer slot
                // is used rather than the second.
                if (0 == this._svcType.compareToIgnoreCase("VPLS")) {
                    xsltSource = new StreamSource(_svcVPLS_BGPPE_XSL_delete);                                
                }
                else if (0 == this._svcType.compareToIgnoreCase("L3VPN")) {
                    xsltSource = new StreamSource(_svcL3VPN_XSL_delete);                                
                }
                else {
                    xsltSource = new StreamSource(_svcXSL_delete);
                }
            }
            
            // The "_m" audit stream is used only when there is no plug-in and the platform is not
            // "mx" ignoring case, such as "m320".
            auditSource = new StreamSource((null == _xsltIF && 0 != this._svcPlatform.compareToIgnoreCase("MX")) ? _auditXSL_m : _auditXSL);
            Source xmlSource = new DOMSource(sr);    
            Document doc = builder.newDocument();
            Result result = new DOMResult(doc); // Where the result goes to
            
                // The transformer fields are shared, so building and running them is done under
                // the instance lock.
                synchronized(this) {
                    TransformerFactory myTrans = TransformerFactory.newInstance();
                    // Only generation builds transformers; an audit compares configurations with
                    // auditSource instead. In practice each call builds a new transformer from
                    // whichever source is set. newTransformer reads the stream from its current
                    // position, so a stream consumed by an earlier call without a reload yields an
                    // incomplete stylesheet.
                    if (1 != cmd) {
                        if (null == xsltSource2 && null == _serviceTransformer) {
                            _serviceTransformer = myTrans.newTransformer(xsltSource); 
                        }
                        else if (null == xsltSource && null == _serviceTransformer2) {
                             _serviceTransformer2 = myTrans.newTransformer(xsltSource2);     
                        }
                        else if (null != xsltSource && null != _serviceTransformer) {
                            _serviceTransformer.clearParameters();
                            _serviceTransformer.reset();
                            _serviceTransformer = null;
                            _serviceTransformer = myTrans.newTransformer(xsltSource);           
                        }
                        else if (null != xsltSource2 && null != _serviceTransformer2) {
                            _serviceTransformer2.clearParameters();
                            _serviceTransformer2.reset();
                            _serviceTransformer2 = null;
                            _serviceTransformer2 = myTrans.newTransformer(xsltSource2);                                
                        }
                        // The same DOMSource is transformed twice: once to standard output for
                        // logging and once into the DOM result that is kept. The misc handler then
                        // changes that result node in place.
                        Result resultFile = new StreamResult(System.out);                        
                        if (null == xsltSource2)                                    
                            _serviceTransformer.transform(xmlSource, resultFile);
                        else    
                            _serviceTransformer2.transform(xmlSource, resultFile);
                        if (null == xsltSource2)                                    
                            _serviceTransformer.transform(xmlSource, result); 
                        else
                            _serviceTransformer2.transform(xmlSource, result);                                  
                        this.svcMiscHandler(this._svcPlatform, this._svcType, result);
                    }
                }
            
            if (null == result && 1 != cmd) {
                ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("SR XML transfermation failed; result is null.");
                ex.handleException(logger, true, null);
                throw ex;
            }
            else if (0 == cmd) {
                for (Iterator devIterator = devices.iterator(); devIterator.hasNext(); ) {
                    SDEDevice dev = (SDEDevice) devIterator.next();
                    if (0 == dev.getServiceElementId().compareToIgnoreCase(entityID)) {                          
                        Document testDoc = (Document) ((DOMResult)result).getNode();
                        dev.getDeploymentResult().setResult("Configuration_Generated", result);
                        return;
                    }
                }               
                
            }
            else if (1 == cmd) {
                // Unlike generation, every matching device is audited. An empty difference
                // collection marks success; otherwise the differences are stored under
                // "Audit_Errors".
                for (SDEDevice dev : devices) {
                   if (0 == dev.getServiceElementId().compareToIgnoreCase(entityID)) {                          
                       Document cfgDoc = builder.parse(new InputSource(new StringReader(dev.getConfigurationFile()))); 
                       Collection m = ServiceDeliveryConfigAuditInterfaceImpl.getConfigAudit().compareConfigs(dev.getPlatform(), dev.getOSVersion(), cfgDoc, sr, auditSource, this._serviceDeliveryAuditCategories.getAuditItems(this._svcType));
                       if (m.isEmpty()) {
                           dev.getDeploymentResult().setResult("Audit_Status", true);
                       }
                       else {
                           dev.getDeploymentResult().setResult("Audit_Status", false);
                          dev.getDeploymentResult().setResult("Audit_Errors", m);
                       }
                   } 
               }
            }
        }
        catch (TransformerConfigurationException e) {
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("XSLT transformer configuration failed.");
            ex.handleException(logger, true, null);
            throw ex;
        }
        catch (TransformerException e) {
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("Applying XSLT transformation failed.");
            ex.handleException(logger, true, null);
            throw ex;
        }
        catch (DeploymentFailureException e) {
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("Deployement Failure: Non-transform related failture; either SR XML not complete or missing required key fields");
            ex.handleException(logger, true, null);
            throw ex;
        }
        catch (ServiceDeliveryIFAuditException e) {
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("Configuration Audit Failure: Non-transform related failture; either SR XML not complete or missing required key fields");
            ex.handleException(logger, true, null);
            throw ex;
        }
        catch (Exception e) {
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("SAX Failure: Non-transform related failture; either SR XML not complete or missing required key fields");
            ex.handleException(logger, true, null);            
            throw ex;
        }
    }
    
    /**
     * stripping all name space handling
     */
    private Result stripNS (Document sr) 
        throws ServiceDeliveryIFDeploymentException {

        // Applies the strip stylesheet and returns a DOMResult whose node is a new Document. The
        // transformer is built from _svcStrip on the first call only and reused afterwards. Every
        // entry point calls this before anything else touches the request.
        Result result = null;
        try {
            synchronized(this) {            
                Source stripSource = new StreamSource(_svcStrip);
                Source xmlSource = new DOMSource(sr);
                Document doc = builder.newDocument();
                result = new DOMResult(doc); // Where the result goes to                
                if (null == _svcStripNSTransformer) {
                    _svcStripNSTransformer = _transFact.newTransformer(stripSource);
                }
                _svcStripNSTransformer.transform(xmlSource, result);
            }
            return result;
        }
        catch (Exception e) {
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("Stripping NS transformation failed.");
            ex.handleException(logger, true, null);
            throw ex;
        }
    }
 
    /**
     * Copies generated modification results from the helper onto each device, keyed by service
     * element id. For service types other than the two E-LINE types nothing is looked up, r stays
     * null and no device changes.
     */
    private void attachResults2SDEDevices(Collection<SDEDevice> devices) {
        DOMResult r = null;
        
        for (SDEDevice dev : devices) {
            if (0 == this._svcType.compareToIgnoreCase("ELINEMartini")) {
                r = this._serviceLdpModification.getValue(dev.getServiceElementId());
            }
            else if (0 == this._svcType.compareToIgnoreCase("ELINEKompella")) {
                r = this._serviceBgpModification.getValue(dev.getServiceElementId());
            }
            else {
                logger.error("Service Modification error: only Martini & Kompella are supported");
            }
            if (null != r) {
                dev.getDeploymentResult().setResult("Configuration_Generated", r);
            }
        }        
    }

    /**
     * Modification flow for E-LINE services. For the element at index num, it generates delete
     * configuration if that element is on the helper's delete list and add configuration if it is
     * on the add list, stores each result in the helper and removes the element from that list.
     * The results are attached to devices later by attachResults2SDEDevices.
     */
    private void generateResult4SEs(Document sr, int num, int max, 
            Collection<SDEDevice> devices) throws ServiceDeliveryIFDeploymentException {
        String uniID = null;
        String seID = null;
        Source xsltSource = null;
        Source xsltSource_delete = null;
        
        try {
            this._serviceDeliveryHelper.deleteOthers(sr, num, max);
            uniID = SDEXPathHelper.getInstance().getStrings(DEVICE_ID_XPATH, sr).get(0);
            seID = SDEXPathHelper.getInstance().getStrings(SE_ID_XPATH, sr).get(0);
            logger.info("SE info: devId=" + uniID + " seId=" + seID);
           
            // for now just use the first match of device and get its platform
            for (SDEDevice dev : devices) {
                // A non-numeric or missing device id makes parseInt or get(0) throw; the exception
                // is logged below and passed on to the caller.
                if (dev.getDeviceId() == Integer.parseInt(uniID)) {
                    setOSVersion(dev.getOSVersion().substring(0, 3));
                    setPlatform(dev.getPlatform().toLowerCase());
                    
                    // A device matched by numeric id decides the reload. MX keeps the streams
                    // already loaded. Other platforms starting with "M" reload stylesheets and
                    // choose the "_m" stream when there is no plug-in. Any other platform leaves
                    // xsltSource null, and the add step then falls back to _svcXSL.
                    if (dev.getPlatform().toUpperCase().startsWith("MX")) {                
                        // MX keeps the already loaded XSLTs
                    }                    
                    else if (dev.getPlatform().toUpperCase().startsWith("M")) {
                        setServiceType(_svcType, _sdeActionEnum);
                        xsltSource = new StreamSource(null == _xsltIF ? _svcXSL_m : _svcXSL);
                    }
                    break;
                }
            }
            
            // One DOM result is shared by the delete and add steps below for this element.
            Source xmlSource = new DOMSource(sr);    
            Document doc = builder.newDocument();
            Result result = new DOMResult(doc); // Where the result goes to             
            
            // invoke the delete config file (if necessary)
                       
            ArrayList seDeleteList = null;
            
            if (0 == this._svcType.compareToIgnoreCase("ELINEMartini"))
                    seDeleteList = this._serviceLdpModification.getDeleteSEs();
            else if (0 == this._svcType.compareToIgnoreCase("ELINEKompella"))
                    seDeleteList = this._serviceBgpModification.getDeleteSEs();
            else
                    logger.error("Service Modification error in creating se delete list - only eline are supported");

            // seDeleteList is null for service types other than the two E-LINE types, so this loop
            // throws for them and the failure is passed on to the caller.
            for (Iterator seIterator = seDeleteList.iterator(); seIterator.hasNext(); ) {
                String seName = (String)seIterator.next();
                if (0 == seName.compareToIgnoreCase(seID)) {
                    xsltSource_delete = new StreamSource(_svcXSL_delete);
                    if (null == xsltSource_delete) 
                        logger.error("DELETE Stream Src=null");         

                    // The delete transformer is built once and kept for later elements and calls,
                    // so a later reload of _svcXSL_delete does not affect it.
                    if (null == _serviceTransformer_delete) {
                        synchronized(this) {
                             _serviceTransformer_delete = _transFact.newTransformer(xsltSource_delete); 
                        }                       
                    }
                    Result resultFile = new StreamResult(System.out);
                    synchronized(this) {
                        _serviceTransformer_delete.transform(xmlSource, resultFile);                    
                        _serviceTransformer_delete.transform(xmlSource, result);                                  
                        this.svcMiscHandler(this._svcPlatform, this._svcType, result);
                    }
                    
                    // The generated delete configuration is stored under the element id, and the
                    // id is taken off the delete list.
                    if (0 == this._svcType.compareToIgnoreCase("ELINEMartini")) {
                        this._serviceLdpModification.setResult(seID, (DOMResult)result);
                        this._serviceLdpModification.deleteSE4Delete(seID);
                    }
                    else if (0 == this._svcType.compareToIgnoreCase("ELINEKompella")) {
                        this._serviceBgpModification.setResult(seID, (DOMResult)result);
                        this._serviceBgpModification.deleteSE4Delete(seID);                  
                    }
                    else {
                        logger.error("Service Modification set result/del SE- only Martini & Kompella are supported");
                    }
                }
            }
            
            ArrayList seAddList = null;

            // generate configlet for new SEs
            if (0 == this._svcType.compareToIgnoreCase("ELINEMartini"))
                    seAddList = this._serviceLdpModification.getAddSEs();
            else if (0 == this._svcType.compareToIgnoreCase("ELINEKompella"))
                    seAddList = this._serviceBgpModification.getAddSEs();
            else
                    logger.error("Service Modification add SE - only Martini & Kompella are supported");
            
            // The add list comes from the same helper. For a type other than the two E-LINE types
            // it stays null, and this loop throws into the generic handler.
            for (Iterator seIterator = seAddList.iterator(); seIterator.hasNext(); ) {
                String seName = (String)seIterator.next();
                if (0 == seName.compareToIgnoreCase(seID)) {
                    if (null == xsltSource) {
                        // reset rewinds the shared byte stream to its start, so a stylesheet read
                        // by an earlier transform is read again in full.
                        if (null != _svcXSL)
                            _svcXSL.reset();
                        xsltSource = new StreamSource(_svcXSL);
                    }
                    if (null == xsltSource)
                        logger.error("ADD Stream Src=null");                                     

                    // Deploy operation
                    if (null == _serviceTransformer || null != xsltSource) {
                        synchronized(this) {
                             _serviceTransformer = _transFact.newTransformer(xsltSource); 
                        }
                    }
                    Result resultFile = new StreamResult(System.out);                    
                    
                    synchronized(this) {
                        _serviceTransformer.transform(xmlSource, resultFile);
                        _serviceTransformer.transform(xmlSource, result);                                                      
                        this.svcMiscHandler(this._svcPlatform, this._svcType, result);
                    }
                    if (0 == this._svcType.compareToIgnoreCase("ELINEMartini")) {
                        this._serviceLdpModification.setResult(seID, (DOMResult)result);
                        this._serviceLdpModification.deleteSE4Add(seID);
                    }
                    else if (0 == this._svcType.compareToIgnoreCase("ELINEKompella")) {
                        this._serviceBgpModification.setResult(seID, (DOMResult)result);
                        this._serviceBgpModification.deleteSE4Add(seID);                  
                    }
                    else {
                        logger.error("Service Modification set/delete - only Martini & Kompella are supported");
                    }

                } //..for SE.equals() end
            } //..For SE iterator end
        }        
        catch (TransformerConfigurationException e) {
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("XSLT transformer configuration failed.");
            e.printStackTrace();
            ex.handleException(logger, true, null);
            throw ex;
        }
        catch (TransformerException e) {
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("Applying XSLT transformation failed.");
            e.printStackTrace();
            ex.handleException(logger, true, null);
            throw ex;
        }
        catch (Exception e) {
            
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("Non-transform related failture; either SR XML not complete or missing required key fields");
            e.printStackTrace();            
            ex.handleException(logger, true, null);
            throw ex;
        }
    }

    /**
     * Major method to process delivery XSLTs
     */
    @Override
    public void provisionService(Document srXml, Collection<SDEDevice> devices, Map addMap) 
        throws DeploymentFailureException {

        // Entry point for generation. The namespace-stripped request is copied into JDOM once, and
        // ou.output produces a new DOM copy for the element count and for every index, so each
        // per-index call can modify its copy freely.
        try {
            Result result = stripNS(srXml);
            Document srDoc = (Document)((DOMResult)result).getNode();
            org.jdom.Document jdomDoc = new DOMBuilder().build(srDoc);                
            DOMOutputter ou = new DOMOutputter();
            int num = _serviceDeliveryHelper.getSENums(ou.output(jdomDoc));
            Map<String, List<String>> m = new HashMap<String, List<String>>();
            m = addMap;
            
            // need to invoke Modification Interface if this call doens't start with either
            // delete or add/modify
            if ((m.get("DELETE").isEmpty() && !m.get("ADD").isEmpty()) ||
                (m.get("DELETE").isEmpty() && !m.get("MODIFY").isEmpty()) ||
                (!m.get("DELETE").isEmpty() && m.get("ADD").isEmpty() && m.get("MODIFY").isEmpty()) || 
                (!m.get("DELETE").isEmpty() && 0 == this._svcType.compareToIgnoreCase("VPLS")) ||
                (m.get("MODIFY").isEmpty() && !m.get("ADD").isEmpty() && !m.get("DELETE").isEmpty()) || 
                (!m.get("MODIFY").isEmpty() && !m.get("DELETE").isEmpty() && m.get("ADD").isEmpty()) ||
                0 == this._svcType.compareToIgnoreCase("L3VPN")) {

                for (int i = 0; i < num; i++) {
                    doSRElem1(ou.output(jdomDoc), i, 0, num, devices);
                }
            }
            else {
                // The helper must be given the map before generateResult4SEs runs, because the add
                // and delete lists read there come from it.
                if (0 == this._svcType.compareToIgnoreCase("ELINEMartini"))
                    this._serviceLdpModification.prepareSerivceOrder(addMap);
                else if (0 == this._svcType.compareToIgnoreCase("ELINEKompella"))
                    this._serviceBgpModification.prepareSerivceOrder(addMap);
                else
                    logger.error("Service Modification init - only Martini & Kompella are supported");

                for (int i = 0; i < num; i++) {
                    generateResult4SEs(ou.output(jdomDoc), i, num, devices);
                }
                // Runs once after all elements, because results are collected per element id in
                // the helper during the loop.
                this.attachResults2SDEDevices(devices);
            }
        }
        catch (ServiceDeliveryIFDeploymentException ea) {
            logger.error("ServiceDeliveryIFDeploymentException during Service Deployment", ea);
            throw ea;
        }
        catch (Exception e) {
            logger.error("Unhandled exception during Service Deployment", e);
            ServiceDeliveryIFDeploymentException ex = new ServiceDeliveryIFDeploymentException("SR ServiceElement processing failed.");
            ex.handleException(logger, true, null);            
            throw ex;
        }
    }
    
    /**
     * Audits every service element in turn with doSRElem1 command 1. Any failure, including a
     * deployment exception from doSRElem1, is reported as an audit exception.
     */
    @Override
    public void configAuditService(Document srXml, Collection<SDEDevice> devices) 
        throws AuditFailureException {
    
        try {
            Result result = stripNS(srXml);
            Document srDoc = (Document)((DOMResult)result).getNode();
            org.jdom.Document jdomDoc = new DOMBuilder().build(srDoc);                
            DOMOutputter ou = new DOMOutputter();
            int num = _serviceDeliveryHelper.getSENums(ou.output(jdomDoc));
            logger.info("Total SE num=" + num);
            
            for (int i = 0; i < num; i++) {
              this.doSRElem1(ou.output(jdomDoc), i, 1, num, devices);
            }
        }
        catch (JDOMException e) {
            ServiceDeliveryIFAuditException ex = new ServiceDeliveryIFAuditException("JDOM/DOM conversion failed.");
            ex.handleException(logger, true);
            throw ex;
        }
        catch (Exception e) {
            ServiceDeliveryIFAuditException ex = new ServiceDeliveryIFAuditException("Audit Transformation failed or Generic service delievery interface error");
            ex.handleException(logger, true);
            throw ex;
        }
    }

    /**
     * Runs preValidate for each element index on a fresh DOM copy of the namespace-stripped
     * request. The path argument passed here is not the one preValidate uses, since preValidate
     * picks its path by whether a plug-in exists.
     */
    @Override
    public void preValidateService(Document srXml,
                                   Collection<SDEDevice> devices) 
        throws PreValidationException {

        try {
            Result result = stripNS(srXml);
            Document srDoc = (Document)((DOMResult)result).getNode();
            org.jdom.Document jdomDoc = new DOMBuilder().build(srDoc);                
            DOMOutputter ou = new DOMOutputter();
            int num = _serviceDeliveryHelper.getSENums(ou.output(jdomDoc));
            logger.info("Total SE num=" + num);

            for (int i = 0; i < num; i++) {
              this.preValidate(ou.output(jdomDoc), SVC_PREVALIDATION_XML_PATH, 
                               i, num, devices);
            }
        }
        catch (JDOMException e) {
            ServiceDeliveryIFPreValidationException ex = new ServiceDeliveryIFPreValidationException("JDOM/DOM conversion failed.");
            ex.handleException(logger, true);
            throw ex;
        }
        catch (Exception e) {
            ServiceDeliveryIFPreValidationException ex = new ServiceDeliveryIFPreValidationException("prevalidation failed or Generic service delievery interface error");
            ex.handleException(logger, true);
            throw ex;
        }
        
    }    

    /**
     * Standalone test driver
     */
    public static void main(String[] args) {
        // The first argument selects the test. md needs three more arguments, mc and mv five each,
        // mm seven, and k none. Fewer arguments throw ArrayIndexOutOfBoundsException.
        if (0 == args.length) {
            System.out.println("Specify service type, m[x], v or k");
        }
        else {
            ServiceDeliveryInterfaceUTests m = new ServiceDeliveryInterfaceUTests();
            if (0 == args[0].compareToIgnoreCase("md")) {
                m.ldpDeploy(args[1], args[2], args[3]);
            }
            else if (0 == args[0].compareToIgnoreCase("mc")) {
                m.ldpConfigAudit(args[1], args[2], args[3], args[4], args[5]);
            }
            else if (0 == args[0].compareToIgnoreCase("mm")) {
                m.ldpModify(args[1], args[2], args[3], args[4], args[5], args[6], args[7]);
            }
            else if (0 == args[0].compareToIgnoreCase("k")) { 
                m.kompellaTest();
            }
            else if (0 == args[0].compareToIgnoreCase("mv")) {
                m.ldpPreValidate(args[1], args[2], args[3], args[4], args[5]);
            }
            else {
                System.out.println("Specify service type, m or k");                    
            }
        }
    }
}
