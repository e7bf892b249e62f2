/*
 * Runs ad-hoc exercises of the service delivery engine and the delivery interface as a stateless
 * remote bean. One path builds or accepts a ServiceRequest, creates a ServiceDeliveryEngine in
 * deployment mode, copies this bean's interaction flag into the engine's static field and executes
 * it. The per-service routines first call getSDIServiceName, which caches an XSLT locator in an
 * instance field. They then load XML resources through that locator's class, parse them with the
 * shared static DocumentBuilder, build device lists and hand everything to provisionService or
 * preValidateService. Most failures are logged and swallowed; deploySR passes JMPException on.
 */
package net.jalnero.jmp.provisioning.service.activation.ejb;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.activation.session.ActivationEngineTestManager;
import net.jalnero.jmp.provisioning.activation.session.ActivationXSLTLocatorInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.jpa.services.ServiceRequestEntity;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.ServiceDeliveryEngine;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.IServiceEntityInterface;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.test.IServiceLocatorTest;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.test.SDEUnitTestsBase;
import net.jalnero.jmp.provisioning.service.activation.deliveryif.ServiceDeliveryInterfaceImpl;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEActionEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDeploymentResult;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEServiceTypes;
import net.jalnero.jmp.provisioning.service.activation.shared.ServiceSpecificVPNConstant;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceRequest;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;
import net.jalnero.jmp.provisioning.shared.ServiceDataConversion;
import net.jalnero.jmp.provisioning.shared.configuration.ProvisioningConfiguration;
import net.jalnero.jmp.provisioning.util.locator.ProvisioningServiceLocator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jboss.annotation.ejb.Service;
import org.jboss.aspects.asynch.Asynchronous;
import org.w3c.dom.Document;

/**
 * @brief This class manages unit tests for the service delivery engine.
 * 
 */
@Service
@Stateless(name = "ActivationEngineTestManagerEJB")
@Remote(ActivationEngineTestManager.class)
public class ActivationEngineTestManagerBean implements ActivationEngineTestManager {

  /**
   * Each of these four locator fields is assigned only by getSDIServiceName, and only for its own
   * service type. Each stays null until that lookup runs, or when the lookup finds nothing. A
   * value cached by an earlier call stays on this bean instance, which is why the "is loaded"
   * checks in the test methods can report services that were not looked up in the current call.
   */
  private ActivationXSLTLocatorInterface _xsltMartini = null;
  private ActivationXSLTLocatorInterface _xsltKompella = null;
  private ActivationXSLTLocatorInterface _xsltVPLS = null;
  private ActivationXSLTLocatorInterface _xsltL3VPN = null;
  private Logger _logger = null;
  /**
   * The builder is static, so every bean instance shares one object, and each constructor replaces
   * it with a new builder from the shared factory. If the very first creation fails, it stays null
   * and every later parse call throws, which the test methods catch and log.
   */
  private static DocumentBuilder _builder = null;
  /**
   * The factory is created once, when the class loads, with default JAXP settings, and is reused
   * by every constructor.
   */
  private static DocumentBuilderFactory _docFact = DocumentBuilderFactory.newInstance();

  // default to NOT interact with any other services
  private boolean _interactWithOtherServices = false;

  /**
   * The constructor sets up the logger and the shared document builder. It must finish before any
   * test method, because every parse call below goes through _builder.
   */
  public ActivationEngineTestManagerBean() {
    _logger = Logger.getLogger(ActivationEngineTestManagerBean.class.getName());
    // The level applies to the log4j logger registered under this class name, so every instance
    // shares it, and each new instance resets it to INFO.
    _logger.setLevel(Level.INFO);
    try {
      _builder = _docFact.newDocumentBuilder();
    } catch (Exception e) {
      // The exception is dropped and only a message is logged, so _builder keeps whatever value it
      // had before, which is null only if no earlier construction succeeded.
      _logger.error("Initializing doc builder failed.");
    }
  }

  // generic vlan sr request
  /** {@inheritDoc} */
  @Override
  @Asynchronous
  public String createVlanServiceRequest(String peID1, String peID2) {
    // The test helper builds a VLAN service request from the two ids. The engine is then created
    // for a deployment and run once.
    ServiceRequest sr = SDEUnitTestsBase.createVlanServiceRequest(peID1, peID2);
    ServiceDeliveryEngine sd =
        ServiceDeliveryEngine.createDeliveryEngine(sr, DeployableEnumeration.DEPLOYMENT.toString());
    // The engine's flag is a static field, so it is shared by every engine in the JVM. Here it is
    // overwritten with this bean's instance flag, which nothing in the bean ever changes from
    // false. A value set through setInteractWithOtherServices therefore lasts only until the next
    // create or deploy call.
    ServiceDeliveryEngine._interactWithOtherServices = _interactWithOtherServices;
    try {
      // On JMPException the stack trace goes to standard error and the method returns null, so a
      // null result means the engine run failed.
      return sd.execute();
    } catch (JMPException e) {
      e.printStackTrace();
    }
    return null;
  }

  /** {@inheritDoc} */
  @Override
  public String createVlanServiceRequest(String peID1, String peID2, int vlanid1, int vlanid2) {
    // The integer ids are turned into decimal strings before reaching the helper, e.g. vlanid1 =
    // 100 and vlanid2 = 200 become "100" and "200". After that, the flow matches the two-argument
    // overload.
    ServiceRequest sr =
        SDEUnitTestsBase.createVlanServiceRequest(peID1, peID2, Integer.toString(vlanid1),
            Integer.toString(vlanid2));
    ServiceDeliveryEngine sd =
        ServiceDeliveryEngine.createDeliveryEngine(sr, DeployableEnumeration.DEPLOYMENT.toString());
    ServiceDeliveryEngine._interactWithOtherServices = _interactWithOtherServices;
    try {
      return sd.execute();
    } catch (JMPException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * This writes the engine's static field directly and leaves _interactWithOtherServices
   * untouched. Any later createVlanServiceRequest or deploySR call copies false back over it.
   */
  public void setInteractWithOtherServices(boolean interact) {
    ServiceDeliveryEngine._interactWithOtherServices = interact;
  }

  /** {@inheritDoc} */
  @Override
  public String getConfigServiceParameter(String prope) {
    // The named property is read from the provisioning configuration singleton. Nothing is cached
    // here, so each call sees the current configuration.
    return ProvisioningConfiguration.getInstance().getProperty(prope);
  }

  // load the service provider implementation
  /** {@inheritDoc} */
  @Override
  public String getServiceName() {
    // The lookup asks for the implementation registered under the fixed name "ServiceLocatorTest".
    // The result joins the implementing class's simple name and its getName value with a colon,
    // e.g. class TestLocator with name "a" gives "TestLocator:a".
    IServiceLocatorTest sl =
        ProvisioningServiceLocator.getInstance().getService(IServiceLocatorTest.class,
            "ServiceLocatorTest");
    return sl.getClass().getSimpleName() + ":" + sl.getName();
  }

  /** {@inheritDoc} */
  @Override
  public String deploySR(ServiceRequest sr) throws JMPException {
    // create a service SR
    ServiceDeliveryEngine sde =
        ServiceDeliveryEngine.createDeliveryEngine(sr, DeployableEnumeration.DEPLOYMENT.toString());
    ServiceDeliveryEngine._interactWithOtherServices = _interactWithOtherServices;
    // Unlike the VLAN helpers, this method lets JMPException reach the caller rather than
    // returning null. It still forces the engine's static flag to this bean's value first.
    return sde.execute();
  }

  /** {@inheritDoc} */
  @Override
  public String getSDIServiceName(String serviceType) {
    // Looks up the locator for ELINEKompella, ELINEMartini, VPLS or L3VPN, matching the name
    // case-insensitively, and caches it in the matching field. Any other type returns null and
    // leaves every field untouched. A null serviceType throws NullPointerException.
    String svcName = null;
    // compareToIgnoreCase returns 0 only for strings that are equal ignoring case, so
    // "elinekompella" matches. The locator is then looked up under the caller's string exactly as
    // given, here "elinekompella" and not the capitalised form.
    if (0 == serviceType.compareToIgnoreCase("ELINEKompella")) {
      _xsltKompella =
          ProvisioningServiceLocator.getInstance().getService(ActivationXSLTLocatorInterface.class,
              serviceType);
      _logger.info("_xsltKompella=" + _xsltKompella);
      if (null == _xsltKompella) {
        // If nothing is registered, this returns null at once, before getServiceName is called.
        // The field has already been set to null, so a locator cached earlier for this type is
        // discarded.
        return svcName;
      }
      svcName = _xsltKompella.getServiceName();
      _logger.info("_xsltKompella svcName=" + svcName);
    } else if (0 == serviceType.compareToIgnoreCase("ELINEMartini")) {
      _xsltMartini =
          ProvisioningServiceLocator.getInstance().getService(ActivationXSLTLocatorInterface.class,
              serviceType);
      _logger.info("_xsltMartini=" + _xsltMartini);
      if (null == _xsltMartini) {
        return svcName;
      }
      svcName = _xsltMartini.getServiceName();
    } else if (0 == serviceType.compareToIgnoreCase("VPLS")) {
      _xsltVPLS =
          ProvisioningServiceLocator.getInstance().getService(ActivationXSLTLocatorInterface.class,
              serviceType);
      _logger.info("_xsltVPLS=" + _xsltVPLS);
      if (null == _xsltVPLS) {
        return svcName;
      }
      svcName = _xsltVPLS.getServiceName();
    } else if (0 == serviceType.compareToIgnoreCase("L3VPN")) {
      _xsltL3VPN =
          ProvisioningServiceLocator.getInstance().getService(ActivationXSLTLocatorInterface.class,
              serviceType);
      _logger.info("_xsltL3VPN=" + _xsltL3VPN);
      if (null == _xsltL3VPN) {
        return svcName;
      }
      svcName = _xsltL3VPN.getServiceName();
    }
    return svcName;
  }

  /**
   * Reads a classpath resource, found relative to the locator's class, fully into memory and wraps
   * it in a byte stream. It returns null on any exception. For example, a missing resource yields
   * a null InputStream, available() on the buffered wrapper then throws IOException, and the
   * caller receives null.
   */
  private ByteArrayInputStream getResourceFromJar(ActivationXSLTLocatorInterface xsltIF,
      String url) {
    ByteArrayInputStream bis = null;
    try {
      // Class.getResourceAsStream resolves a name without a leading slash against the package of
      // the locator's implementation class, and a name with one against the classpath root.
      // Passing a null xsltIF throws NullPointerException here, which the catch below turns into a
      // null return.
      InputStream is = xsltIF.getClass().getResourceAsStream(url);
      BufferedInputStream bufferedStream = new BufferedInputStream(is);
      // available() is only an estimate of the bytes readable without blocking, and a single read
      // may fill less than the buffer. On a short read the warning is logged and the full-size
      // buffer is kept, so its unread tail stays zero bytes.
      int sz = bufferedStream.available();
      byte[] buf = new byte[sz];
      int realSz = bufferedStream.read(buf, 0, sz);
      if (realSz != sz) {
        _logger.warn("sz != real sz in getResourceFromJar");
      }
      bis = new ByteArrayInputStream(buf);
    } catch (Exception e) {
      _logger.error("Exception in getResourceFromJar - url=" + url);
    }
    return bis;
  }

  /** {@inheritDoc} */
  @Override
  public void doMartini(String b) {
    boolean succ = true;
    String svcType = "ELINEMartini";
    // svcType is fixed to "ELINEMartini", so this lookup fills only _xsltMartini. That field is
    // then dereferenced without a guard further down.
    String svcName = getSDIServiceName(svcType);
    // Because svcType is fixed, only the Martini check can log "not loaded". The other three log
    // "loaded" only for a locator cached by an earlier call on this instance, and log nothing
    // otherwise.
    if ((0 == svcType.compareToIgnoreCase("ELINEMartini")) && (null == _xsltMartini)) {
      _logger.info("ServiceELineLDP is not loaded.");
    } else if (null != _xsltMartini) {
      _logger.info("ServiceELineLDP is loaded.");
    }

    if ((0 == svcType.compareToIgnoreCase("ELINEKompella")) && (null == _xsltKompella)) {
      _logger.info("ServiceELineBGP is not loaded.");
    } else if (null != _xsltKompella) {
      _logger.info("ServiceELineBGP is loaded.");
    }

    if ((0 == svcType.compareToIgnoreCase("VPLS")) && (null == _xsltVPLS)) {
      _logger.info("ServiceVPLS is not loaded.");
    } else if (null != _xsltVPLS) {
      _logger.info("ServiceVPLS is loaded.");
    }

    if ((0 == svcType.compareToIgnoreCase("L3VPN")) && (null == _xsltL3VPN)) {
      _logger.info("ServiceL3VPN is not loaded.");
    } else if (null != _xsltL3VPN) {
      _logger.info("ServiceL3VPN is loaded.");
    }

    // The OS version string becomes part of every resource path below: PROV_MX_PREFIX + "9.2" +
    // File.separatorChar + file name.
    ServiceDeliveryInterfaceImpl sdIFProc = new ServiceDeliveryInterfaceImpl();
    sdIFProc.setOSVersion("9.2");
    @SuppressWarnings("unused")
    Document cfg1 = null;
    @SuppressWarnings("unused")
    Document cfg2 = null;
    Collection<SDEDevice> devices = new ArrayList<SDEDevice>();

    DeployableEnumeration num = DeployableEnumeration.DEPLOYMENT;
    // Two deployment devices are built with fixed ids and names. They are the only devices handed
    // to provisionService below.
    SDEDevice sdeDevice0 = SDEDevice.createDeploymentDevice(131203, "sr0", "MX240", "9.3R2.8", num);
    SDEDevice sdeDevice1 = SDEDevice.createDeploymentDevice(131206, "sr1", "MX240", "9.3R2.8", num);

    // This getResource call only logs whether the file exists; the actual read goes through
    // getResourceFromJar with u1Path. It sits outside any try block, so a null _xsltMartini throws
    // NullPointerException out of doMartini.
    URL u1 =
        _xsltMartini
            .getClass()
            .getResource(
                ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar
                    + "sr0_cfg.xml");
    if (null == u1) {
      _logger.info("SR XML sr0_cfg.xml was NOT found");
    } else {
      _logger.info("URL sr0_cfg.xml=" + u1.getPath());
    }

    String u1Path =
            ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar + "sr0_cfg.xml";

    URL u2 =
        _xsltMartini
            .getClass()
            .getResource(
                ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar
                    + "sr1_cfg.xml");
    if (null == u2) {
      _logger.info("SR XML sr1_cfg.xml was NOT found");
    } else {
      _logger.info("URL sr1_cfg.xml=" + u2.getPath());
    }

    String u2Path = ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar + "sr1_cfg.xml";

    try {
      // If the first parse fails, the second one is skipped. The log message then shows which
      // documents were built, e.g. cfg1 non-null and cfg2 null when only the second parse failed.
      cfg1 = _builder.parse(getResourceFromJar(_xsltMartini, u1Path));
      cfg2 = _builder.parse(getResourceFromJar(_xsltMartini, u2Path));
    } catch (Exception e) {
      _logger.error("cfgs were not built for xml files: cfg1=" + cfg1 + " cfg2=" + cfg2);
    }

    devices.add(sdeDevice0);
    devices.add(sdeDevice1);

    URL u =
        _xsltMartini
            .getClass()
            .getResource(
                ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar
                    + "audit.xml");
    // A missing audit file is logged at error level, unlike the config files above, but the method
    // carries on either way.
    if (null == u) {
      _logger.error("SR XML audit.xml was NOT found");
    } else {
      _logger.info("URL audit.xml=" + u.getPath());
    }

    String uPath = ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar + "audit.xml";

    URL um =
        _xsltMartini
            .getClass()
            .getResource(
                ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar
                    + "modify.xml");
    if (null == um) {
      _logger.error("SR XML modify.xml was NOT found");
    } else {
      _logger.info("URL modify.xml=" + um.getPath());
    }

    String umPath = ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar + "modify.xml";

    try {
      // modify.xml is the document actually provisioned. A null stream from getResourceFromJar
      // makes parse throw, which lands in the catch below.
      Document doc = _builder.parse(getResourceFromJar(_xsltMartini, umPath));
      sdIFProc.setServiceType("ELINEMartini",
          SDEActionEnumeration.DEPLOYMENT);
      // The action map lists id strings under the keys "DELETE" and "ADD". It is passed with the
      // document and the two devices to provisionService.
      Map<String, List<String>> m = new HashMap<String, List<String>>();
      List<String> dList = new ArrayList<String>();
      List<String> aList = new ArrayList<String>();
      dList.add("131252");
      dList.add("131254");
      aList.add("327681");
      aList.add("327684");
      m.put("DELETE", dList);
      m.put("ADD", aList);
      // Only the provisionService call is timed, in wall-clock milliseconds. Parsing and the
      // service-type setup are not included.
      long start = System.currentTimeMillis();
      sdIFProc.provisionService(doc, devices, m);
      long end = System.currentTimeMillis();
      _logger.info("Done with modify test for Delivery IF - took " + (end - start) + " ms to finish");
    } catch (Exception e) {
      // Any exception from parsing, setServiceType or provisionService ends up here, and only a
      // fixed message is logged, without the exception itself.
      _logger.error("delivery IF utests failed");
    }
  }

  
  @Override
  public void doKompella(String svcType) {
    boolean succ = true;
    // The lookup uses the caller's svcType, so only the matching field is refreshed. For example,
    // "VPLS" fills _xsltVPLS and leaves _xsltKompella as cached or null. With null,
    // getResourceFromJar returns null, parse throws, and the catches log errors.
    String svcName = getSDIServiceName(svcType);
    _logger.info("getServiceName for Kompella=" + svcName);

    if ((0 == svcType.compareToIgnoreCase("ELINEMartini")) && (null == _xsltMartini)) {
      _logger.info("ServiceELineLDP is not loaded.");
    } else if (null != _xsltMartini) {
      _logger.info("ServiceELineLDP is loaded.");
    }

    if ((0 == svcType.compareToIgnoreCase("ELINEKompella")) && (null == _xsltKompella)) {
      // This is the only early exit among the test methods, and it fires only when the caller
      // asked for ELINEKompella and no locator was found. Other svcType values carry on with
      // whatever _xsltKompella holds.
      _logger.info("ServiceELineBGP is not loaded; Kompella activation test aborted.");
      return;
    } else if (null != _xsltKompella) {
      _logger.info("ServiceELineBGP is loaded.");
    }

    if ((0 == svcType.compareToIgnoreCase("VPLS")) && (null == _xsltVPLS)) {
      _logger.info("ServiceVPLS is not loaded.");
    } else if (null != _xsltVPLS) {
      _logger.info("ServiceVPLS is loaded.");
    }

    if ((0 == svcType.compareToIgnoreCase("L3VPN")) && (null == _xsltL3VPN)) {
      _logger.info("ServiceL3VPN is not loaded.");
    } else if (null != _xsltL3VPN) {
      _logger.info("ServiceL3VPN is loaded.");
    }

    ServiceDeliveryInterfaceImpl sdIFProc = new ServiceDeliveryInterfaceImpl();
    sdIFProc.setOSVersion("9.2");
    Document cfg1 = null;
    Document cfg2 = null;
    Collection<SDEDevice> devices = new ArrayList<SDEDevice>();
    Collection<SDEDevice> auditDevices = new ArrayList<SDEDevice>();

    DeployableEnumeration num = DeployableEnumeration.DEPLOYMENT;
    // The same two ids and names are used twice: once as deployment devices and once as
    // configuration-audit devices, which get the parsed configs attached.
    SDEDevice sdeDevice0 = SDEDevice.createDeploymentDevice(8, "sr0", "MX240", "9.2R1", num);
    SDEDevice sdeDevice1 = SDEDevice.createDeploymentDevice(9, "sr1", "MX240", "9.2R1", num);
    DeployableEnumeration num1 = DeployableEnumeration.CONFIGURATIONAUDIT;
    SDEDevice sdeDevice2 = SDEDevice.createDeploymentDevice(8, "sr0", "MX240", "9.2R1", num1);
    SDEDevice sdeDevice3 = SDEDevice.createDeploymentDevice(9, "sr1", "MX240", "9.2R1", num1);

    String u1Path =            ServiceSpecificVPNConstant.ElineKompella.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar + "bgp0_cfg.xml";
    String u2Path =            ServiceSpecificVPNConstant.ElineKompella.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar + "bgp1_cfg.xml";


    try {
      cfg1 = _builder.parse(getResourceFromJar(_xsltKompella, u1Path));
      cfg2 = _builder.parse(getResourceFromJar(_xsltKompella, u2Path));
    } catch (Exception e) {
      _logger.error("cfgs were not built for xml files: cfg1=" + cfg1 + " cfg2=" + cfg2);
    }

    // The parsed configs are turned back into strings and stored on the audit devices. If parsing
    // failed, the corresponding Document is still null when passed here.
    sdeDevice2.setConfigurationFile(SDEDeploymentResult.getDomString(cfg1));
    sdeDevice3.setConfigurationFile(SDEDeploymentResult.getDomString(cfg2));
    devices.add(sdeDevice0);
    devices.add(sdeDevice1);

    auditDevices.add(sdeDevice2);
    auditDevices.add(sdeDevice3);

    String pPath =
        ServiceSpecificVPNConstant.ElineKompella.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar
            + "bgpqq.xml";

    String aPath =
        ServiceSpecificVPNConstant.ElineKompella.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar
            + "bgp_audit.xml";

    String mPath =
        ServiceSpecificVPNConstant.ElineKompella.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar
            + "bgp_modify.xml";

    try {
      // The provisioning document is read from the Kompella prefix for version "9.2" and then
      // provisioned on the two deployment devices.
      Document doc = _builder.parse(getResourceFromJar(_xsltKompella, pPath));
      sdIFProc.setServiceType("ELINEKompella", SDEActionEnumeration.DEPLOYMENT);
      _logger.info("Done with setServiceType");
      // The action map is passed as null, so provisionService runs with no per-action id lists for
      // this service type.
      sdIFProc.provisionService(doc, devices, (Map<String, List<String>>) null);
      _logger.info("Done with prov/audit tests for Delivery IF");
    } catch (Exception e) {
      _logger.error("delivery IF utests failed");
    }
  }

  public void doValidationTesting(Object vmo) {
	boolean succ = true;
	String svcType = "ELINEMartini";
	// The lookup is fixed to ELINEMartini, the same as in doMartini, so only _xsltMartini is
	// refreshed here.
	String svcName = getSDIServiceName(svcType);
	if ((0 == svcType.compareToIgnoreCase("ELINEMartini")) && (null == _xsltMartini)) {
	  _logger.info("ServiceELineLDP is not loaded.");
	} else if (null != _xsltMartini) {
	  _logger.info("ServiceELineLDP is loaded.");
	}

	if ((0 == svcType.compareToIgnoreCase("ELINEKompella")) && (null == _xsltKompella)) {
	  _logger.info("ServiceELineBGP is not loaded.");
	} else if (null != _xsltKompella) {
	  _logger.info("ServiceELineBGP is loaded.");
	}

    if ((0 == svcType.compareToIgnoreCase("VPLS")) && (null == _xsltVPLS)) {
      _logger.info("ServiceVPLS is not loaded.");
    } else if (null != _xsltVPLS) {
      _logger.info("ServiceVPLS is loaded.");
    }

    if ((0 == svcType.compareToIgnoreCase("L3VPN")) && (null == _xsltL3VPN)) {
      _logger.info("ServiceL3VPN is not loaded.");
    } else if (null != _xsltL3VPN) {
      _logger.info("ServiceL3VPN is loaded.");
    }

	ServiceDeliveryInterfaceImpl sdIFProc = new ServiceDeliveryInterfaceImpl();
	// Resource paths here use version "9.4", so the files come from a different folder than
	// doMartini's "9.2" ones, even though the devices carry the software string "9.2R1".
	sdIFProc.setOSVersion("9.4");
	@SuppressWarnings("unused")
	Document cfg1 = null;
	@SuppressWarnings("unused")
	Document cfg2 = null;

    Collection<SDEDevice> devices = new ArrayList<SDEDevice>();

    DeployableEnumeration num = DeployableEnumeration.DEPLOYMENT;
    SDEDevice sdeDevice0 = SDEDevice.createDeploymentDevice(7, "sr0", "MX240", "9.2R1", num);
    SDEDevice sdeDevice1 = SDEDevice.createDeploymentDevice(6, "sr1", "MX240", "9.2R1", num);

    // Pre-validated devices are derived from the two deployment devices. Only these copies, with
    // the configs attached, are put in the device list.
    SDEDevice preVDevice0 = SDEDevice.createPreValidatedDevice(sdeDevice0);
    SDEDevice preVDevice1 = SDEDevice.createPreValidatedDevice(sdeDevice1);



    // As in doMartini, this lookup is outside any try block and throws NullPointerException if the
    // Martini locator was not found.
    URL u1 =
        _xsltMartini
            .getClass()
            .getResource(
                ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar
                    + "sr0_cfg.xml");
    if (null == u1) {
      _logger.info("SR XML sr0_cfg.xml was NOT found");
    } else {
      _logger.info("URL sr0_cfg.xml=" + u1.getPath());
    }

    String u1Path =
    	            ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar + "sr0_cfg.xml";

    URL u2 =
        _xsltMartini
            .getClass()
            .getResource(
                ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar
                    + "sr1_cfg.xml");
    if (null == u2) {
      _logger.info("SR XML sr1_cfg.xml was NOT found");
    } else {
      _logger.info("URL sr1_cfg.xml=" + u2.getPath());
    }

    String u2Path = ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar + "sr1_cfg.xml";

    try {
      cfg1 = _builder.parse(getResourceFromJar(_xsltMartini, u1Path));
      cfg2 = _builder.parse(getResourceFromJar(_xsltMartini, u2Path));
    } catch (Exception e) {
      _logger.error("cfgs were not built for xml files: cfg1=" + cfg1 + " cfg2=" + cfg2);
    }

    // Each pre-validated device gets its parsed config as a string. cfg1 or cfg2 is still null
    // here when the matching parse above failed.
    preVDevice0.setConfigurationFile(SDEDeploymentResult.getDomString(cfg1));
    preVDevice1.setConfigurationFile(SDEDeploymentResult.getDomString(cfg2));

    devices.add(preVDevice0);
    devices.add(preVDevice1);

    URL u =
        _xsltMartini
            .getClass()
            .getResource(
                ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar
                    + "audit.xml");
    if (null == u) {
      _logger.error("SR XML audit.xml was NOT found");
    } else {
      _logger.info("URL audit.xml=" + u.getPath());
    }

    String uPath =
        ServiceSpecificVPNConstant.ElineMartini.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar + "audit.xml";


    try {
      // audit.xml under the "9.4" folder is the document checked by preValidateService against the
      // pre-validated devices.
      Document doc = _builder.parse(getResourceFromJar(_xsltMartini, uPath));
      sdIFProc.setServiceType("ELINEMartini",
          SDEActionEnumeration.DEPLOYMENT);
      sdIFProc.preValidateService(doc, devices);
      _logger.info("Done with modify test for Delivery IF on prevalidation");

    } catch (Exception e) {
      _logger.error("delivery IF utests failed");
    }

    // This line goes through the engine's static logger, not this bean's, and runs even when the
    // try block above failed.
    ServiceDeliveryEngine._engineLogger.info("Test Object passed through validation");

  }

  /** {@inheritDoc} */
  @Override
  public String getServiceOrderAsXml(int soid) {
    // The request manager is found by its bean name through the service locator. The int id is
    // wrapped with Identifier.getIdentifier before the detached entity is fetched.
    ServiceRequestManager srMgr =
        (ServiceRequestManager) JxServiceLocator.lookup("ServiceRequestManagerEJB");
    ServiceRequestEntity srEntity =
        (ServiceRequestEntity) srMgr.getDetachedSrEntity(Identifier.getIdentifier(soid));

    // try to convert this to the SRDO
    ServiceRequest srDO = ServiceDataConversion.getServiceRequest(srEntity);
    // only care about deployments, at this point
    IServiceEntityInterface sif = SDEServiceTypes.getServiceEntityInterface(srDO);
    try {
      // Only the deployment form of the service XML is rendered. A JMPException returns an empty
      // string, so callers cannot tell a failure apart from an empty result.
      Document doc = sif.getServiceXml(DeployableEnumeration.DEPLOYMENT);
      return SDEDeploymentResult.getDomString(doc);
    } catch (JMPException e) {
      return "";
    }
  }

  /** {@inheritDoc} */
  @Override
  public String getServiceElementsAsXml(int serviceId) {
    // Returns an empty string for every serviceId without looking anything up.
    return "";
  }
  @SuppressWarnings("unused")
  @Override
  public void doVPLS(String svc) {
    boolean succ = true;
    String svcType = "VPLS";
    // The lookup is fixed to "VPLS", so only _xsltVPLS is refreshed, and the checks below can log
    // "not loaded" only for VPLS.
    String svcName = getSDIServiceName(svcType);
    if ((0 == svcType.compareToIgnoreCase("ELINEMartini")) && (null == _xsltMartini)) {
      _logger.info("ServiceELineLDP is not loaded.");
    } else if (null != _xsltMartini) {
      _logger.info("ServiceELineLDP is loaded.");
    }

    if ((0 == svcType.compareToIgnoreCase("ELINEKompella")) && (null == _xsltKompella)) {
      _logger.info("ServiceELineBGP is not loaded.");
    } else if (null != _xsltKompella) {
      _logger.info("ServiceELineBGP is loaded.");
    }

    if ((0 == svcType.compareToIgnoreCase("VPLS")) && (null == _xsltVPLS)) {
      _logger.info("ServiceVPLS is not loaded.");
    } else if (null != _xsltVPLS) {
      _logger.info("ServiceVPLS is loaded.");
    }

    if ((0 == svcType.compareToIgnoreCase("L3VPN")) && (null == _xsltL3VPN)) {
      _logger.info("ServiceL3VPN is not loaded.");
    } else if (null != _xsltL3VPN) {
      _logger.info("ServiceL3VPN is loaded.");
    }

    ServiceDeliveryInterfaceImpl sdIFProc = new ServiceDeliveryInterfaceImpl();
    // Version "9.3" selects the VPLS resource folder: VPLS.PROV_MX_PREFIX + "9.3" + separator +
    // "bgppe.xml".
    sdIFProc.setOSVersion("9.3");
    Collection<SDEDevice> devices = new ArrayList<SDEDevice>();

    DeployableEnumeration num = DeployableEnumeration.DEPLOYMENT;
    SDEDevice sdeDevice0 = SDEDevice.createDeploymentDevice(163971, "sr0", "MX240", "9.3R2.8", num);
    SDEDevice sdeDevice1 = SDEDevice.createDeploymentDevice(163974, "sr1", "MX240", "9.3R2.8", num);
    // Besides the deployment ids, each device gets an EMS device id and a service element id,
    // given here as a string.
    sdeDevice0.setEMSDeviceId(131360);
    sdeDevice1.setEMSDeviceId(131404);
    sdeDevice0.setServiceElementId("131404");
    sdeDevice1.setServiceElementId("131522");
    devices.add(sdeDevice0);
    devices.add(sdeDevice1);

    // This existence check dereferences _xsltVPLS outside the try block, so a failed lookup throws
    // NullPointerException out of doVPLS.
    URL u =
        _xsltVPLS
            .getClass()
            .getResource(
                ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar
                    + "bgppe.xml");
    if (null == u) {
      _logger.error("SR XML sr_bgppe was NOT found");
    } else {
      _logger.info("URL sr_bgppe.xml=" + u.getPath());
    }

    String uPath =
        ServiceSpecificVPNConstant.VPLS.PROV_MX_PREFIX + sdIFProc.getOSVersion() + File.separatorChar + "bgppe.xml";

    try {
      Document doc = _builder.parse(getResourceFromJar(_xsltVPLS, uPath));
      sdIFProc.setServiceType("VPLS", SDEActionEnumeration.DEPLOYMENT);
      // The action map has "ADD" holding the single id "42", plus empty "DELETE" and "MODIFY"
      // lists, so all three keys are present.
      Map<String, List<String>> m = new HashMap<String, List<String>>();
      List<String> addList = new ArrayList<String>();
      addList.add("42");
      List<String> delList = new ArrayList<String>();
      List<String> modList = new ArrayList<String>();
      m.put("ADD", addList);
      m.put("DELETE", delList);
      m.put("MODIFY", modList);
      // The same bgppe.xml path is parsed a second time into a fresh Document. This second
      // document is the one passed to provisionService.
      Document docm = _builder.parse(getResourceFromJar(_xsltVPLS, uPath));
      long start = System.currentTimeMillis();
      sdIFProc.provisionService(docm, devices, m);
      long end = System.currentTimeMillis();
      _logger.info("Done with vpls bgppe for Delivery IF - took " + (end - start) + " ms to finish");
    } catch (Exception e) {
      _logger.error("delivery IF vpls bgppe failed");
    }
  }

  @SuppressWarnings("unused")
  @Override
  public void doL3VPN(String svcType) {
    boolean succ = true;
    String type = "L3VPN";
    // The lookup uses the fixed type "L3VPN" and fills _xsltL3VPN. The caller's svcType drives
    // only the log checks. If the service is not loaded, the this._xsltL3VPN.getClass() call
    // below throws NullPointerException.
    String svcName = getSDIServiceName(type);
    if ((0 == svcType.compareToIgnoreCase("ELINEMartini")) && (null == _xsltMartini)) {
      _logger.info("ServiceELineLDP is not loaded.");
    } else if (null != _xsltMartini) {
      _logger.info("ServiceELineLDP is loaded.");
    }

    if ((0 == svcType.compareToIgnoreCase("ELINEKompella")) && (null == _xsltKompella)) {
      _logger.info("ServiceELineBGP is not loaded.");
    } else if (null != _xsltKompella) {
      _logger.info("ServiceELineBGP is loaded.");
    }

    if ((0 == svcType.compareToIgnoreCase("VPLS")) && (null == _xsltVPLS)) {
      _logger.info("ServiceVPLS is not loaded.");
    } else if (null != _xsltVPLS) {
      _logger.info("ServiceVPLS is loaded.");
    }

    if ((0 == svcType.compareToIgnoreCase("L3VPN")) && (null == _xsltL3VPN)) {
      _logger.info("ServiceL3VPN is not loaded.");
    } else if (null != _xsltL3VPN) {
      _logger.info("ServiceL3VPN is loaded.");
    }

    // The device setup repeats doVPLS: the same ids, EMS device ids and service element ids, and
    // version "9.3".
    ServiceDeliveryInterfaceImpl sdIFProc = new ServiceDeliveryInterfaceImpl();
    sdIFProc.setOSVersion("9.3");
    Collection<SDEDevice> devices = new ArrayList<SDEDevice>();

    DeployableEnumeration num = DeployableEnumeration.DEPLOYMENT;
    SDEDevice sdeDevice0 = SDEDevice.createDeploymentDevice(163971, "sr0", "MX240", "9.3R2.8", num);
    SDEDevice sdeDevice1 = SDEDevice.createDeploymentDevice(163974, "sr1", "MX240", "9.3R2.8", num);
    sdeDevice0.setEMSDeviceId(131360);
    sdeDevice1.setEMSDeviceId(131404);
    sdeDevice0.setServiceElementId("131404");
    sdeDevice1.setServiceElementId("131522");
    devices.add(sdeDevice0);
    devices.add(sdeDevice1);

    // The file read is l3vpn_fm_static.xml under the L3VPN prefix. This check runs outside the try
    // block, like the others.
    URL u =
        this._xsltL3VPN
            .getClass()
            .getResource(
                ServiceSpecificVPNConstant.L3VPN.PROV_MX_PREFIX + sdIFProc.getOSVersion()
                    + File.separatorChar + "l3vpn_fm_static.xml");
    if (null == u) {
      _logger.error("SR XML sr_bgppe was NOT found");
    } else {
      _logger.info("URL sr_bgppe.xml=" + u.getPath());
    }

    String uPath =
   		        ServiceSpecificVPNConstant.L3VPN.PROV_MX_PREFIX + sdIFProc.getOSVersion()
    + File.separatorChar + "l3vpn_fm_static.xml";

    try {
      Document doc = _builder.parse(getResourceFromJar(_xsltL3VPN, uPath));
      sdIFProc.setServiceType("L3VPN", SDEActionEnumeration.DEPLOYMENT);
      // The action map has the same shape as in doVPLS: "ADD" with "42", and empty "DELETE" and
      // "MODIFY" lists.
      Map<String, List<String>> m = new HashMap<String, List<String>>();
      List<String> addList = new ArrayList<String>();
      addList.add("42");
      List<String> delList = new ArrayList<String>();
      List<String> modList = new ArrayList<String>();
      m.put("ADD", addList);
      m.put("DELETE", delList);
      m.put("MODIFY", modList);
      // The static L3VPN file is parsed again into docm, and only docm reaches provisionService.
      // Elapsed wall-clock time for that call is logged in milliseconds.
      Document docm = _builder.parse(getResourceFromJar(_xsltL3VPN, uPath));
      long start = System.currentTimeMillis();
      sdIFProc.provisionService(docm, devices, m);
      long end = System.currentTimeMillis();
      _logger.info("Done with L3VPN for Delivery IF - took " + (end - start) + " ms to finish");
    } catch (Exception e) {
      _logger.error("delivery IF L3VPN failed");
    }
  }

}
