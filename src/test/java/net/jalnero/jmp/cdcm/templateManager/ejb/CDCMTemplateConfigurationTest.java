/*
 * Checks the configuration that CDCMTemplateManagerBean generates for CDCM profiles, with the bean
 * working against a proxied in-memory EntityManager. setUp installs a static JBoss service
 * container holding a server environment and a remoting socket binding, so the bean's service
 * lookups can run outside a server. It then unmarshals the predefined templates once and numbers
 * them. The tests build profiles whose variables point at the Time Settings template, run the
 * generation and check the resulting XML with XPath. The entityManager proxy answers find and
 * queries from a list, and it throws on any other call.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.xml.bind.JAXBContext;

import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplate;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateLoader;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateTransient;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateVariable;
import net.jalnero.jmp.cdcm.templateManager.jpa.CDCMTemplateVariableTransient;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axiom.om.xpath.AXIOMXPath;
import org.jboss.as.controller.RunningMode;
import org.jboss.as.network.NetworkInterfaceBinding;
import org.jboss.as.network.SocketBinding;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.as.server.ServerEnvironment;
import org.jboss.as.server.ServerEnvironmentService;
import org.jboss.msc.service.ServiceContainer;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.ValueService;
import org.jboss.msc.value.ImmediateValue;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A device profile's configuration is generated from its variables over the predefined base
 * templates of cdcmPredefinedTemplates.xml, read as the init bean reads them.
 */
public class CDCMTemplateConfigurationTest {
    /**
     * Filled once by setUp and shared by all tests. The ids run from 1 in file order.
     */
    private static final List<CDCMTemplate> templates = new ArrayList<CDCMTemplate>();
    /**
     * This is the base template that variable() gives to every variable. It stays null if the file
     * has no template of that name.
     */
    private static CDCMTemplate timeSettings;

    @BeforeClass
    public static void setUp() throws Exception {
        // Tells the JAXB reference implementation not to generate optimized accessor classes. The
        // unmarshalling then uses plain reflection.
        System.setProperty("com.sun.xml.bind.v2.bytecode.ClassTailor.noOptimize", "true");
        // the services the bean's service lookups read; no bean is registered, so they find none
        ServiceContainer container = ServiceContainer.Factory.create("cdcm-test");
        // The setter is not public, so reflection installs the container as the static current
        // container that later lookups read.
        Method set = CurrentServiceContainer.class.getDeclaredMethod("setServiceContainer", ServiceContainer.class);
        set.setAccessible(true);
        set.invoke(null, container);
        Properties props = new Properties();
        // A copy of the system properties is taken, so removing the jboss.* keys and setting the
        // home folder leave the real system properties unchanged.
        props.putAll(System.getProperties());
        // folders another test's host may have set; this test's server home is its own
        for (String key : System.getProperties().stringPropertyNames())
            if (key.startsWith("jboss.")) props.remove(key);
        File home = new File(System.getProperty("java.io.tmpdir"), "cdcm-test-home");
        // The configuration folder is created before the environment is built on this home.
        new File(home, "standalone/configuration").mkdirs();
        props.setProperty("jboss.home.dir", home.getPath());
        value(container, ServerEnvironmentService.SERVICE_NAME, new ServerEnvironment(null, props, System.getenv(), null, null,
                ServerEnvironment.LaunchType.EMBEDDED, RunningMode.NORMAL, null));
        // The remoting socket binding is on port 4447 of the loopback address, with no network
        // interfaces.
        value(container, ServiceName.JBOSS.append("binding", "remoting"), new SocketBinding("remoting", 4447, true, null, 0,
                new NetworkInterfaceBinding(Collections.<NetworkInterface>emptySet(), InetAddress.getLoopbackAddress()), null, null));

        // The templates file is read as a resource next to CDCMTemplateInitBean, the same one the
        // init bean loads.
        CDCMTemplateLoader loader = (CDCMTemplateLoader) JAXBContext.newInstance(CDCMTemplateLoader.class).createUnmarshaller()
                .unmarshal(CDCMTemplateInitBean.class.getResourceAsStream("cdcmPredefinedTemplates.xml"));
        int id = 1;
        for (CDCMTemplate t : loader.getTemplates()) {
            t.setId(id++);
            templates.add(t);
            if (t.getName().equals("Time Settings")) {
                timeSettings = t;
            }
        }
    }

    private static <T> void value(ServiceContainer container, ServiceName name, T value) throws InterruptedException {
        ServiceController<T> c = container.addService(name, new ValueService<T>(new ImmediateValue<T>(value))).install();
        // Polls every 10 ms until the service is UP. There is no timeout, so a service that never
        // starts makes setUp hang.
        while (c.getState() != ServiceController.State.UP) {
            Thread.sleep(10);
        }
    }

    @Test
    public void profileVariablesFillTheBaseTemplate() throws Exception {
        CDCMTemplate profile = new CDCMTemplate();
        profile.setId(100);
        profile.setName("Lab Time");
        profile.setType("generic");
        profile.setApplyDirectly(true);
        List<CDCMTemplateVariable> vars = new ArrayList<CDCMTemplateVariable>();
        vars.add(variable(profile, "$CONFIG_GROUP_NAME", "cdcm-lab-time"));
        vars.add(variable(profile, "$TIME_ZONE", "Europe/Paris"));
        // Nested variables give one NTP server its sub-settings (key, version, preference). The
        // second server carries only a false preference.
        CDCMTemplateVariable first = variable(profile, "$NTP_SERVER_IP", "10.0.0.1");
        first.setVariablesList(new ArrayList<CDCMTemplateVariable>());
        first.getVariablesList().add(variable(profile, "$KEY", "7"));
        first.getVariablesList().add(variable(profile, "$VERSION", "4"));
        first.getVariablesList().add(variable(profile, "$PREFERENCE", "true"));
        vars.add(first);
        CDCMTemplateVariable second = variable(profile, "$NTP_SERVER_IP", "10.0.0.2");
        second.setVariablesList(new ArrayList<CDCMTemplateVariable>());
        second.getVariablesList().add(variable(profile, "$PREFERENCE", "false"));
        vars.add(second);
        profile.setVariables(vars);

        OMElement config = configuration(profile);
        assertEquals("cdcm-lab-time", text(config, "/configuration/groups/name"));
        assertEquals("cdcm-lab-time", text(config, "/configuration/apply-groups"));
        assertEquals("Europe/Paris", text(config, "/configuration/groups/system/time-zone"));
        // There is one server element for each $NTP_SERVER_IP variable, in the order the variables
        // were added.
        assertEquals(2, new AXIOMXPath("/configuration/groups/system/ntp/server").selectNodes(config).size());
        assertEquals("10.0.0.1", text(config, "/configuration/groups/system/ntp/server[1]/name"));
        assertEquals("7", text(config, "/configuration/groups/system/ntp/server[1]/key"));
        assertEquals("4", text(config, "/configuration/groups/system/ntp/server[1]/version"));
        // A true preference yields an empty prefer element. The false preference of the second
        // server yields none, so its only child is name (checked below).
        assertEquals(1, new AXIOMXPath("/configuration/groups/system/ntp/server[1]/prefer").selectNodes(config).size());
        assertEquals("10.0.0.2", text(config, "/configuration/groups/system/ntp/server[2]/name"));
        assertEquals(0, new AXIOMXPath("/configuration/groups/system/ntp/server[2]/*[name() != 'name']").selectNodes(config).size());
        // No multiplicity attribute from the base template may be left in the output.
        assertEquals(0, new AXIOMXPath("//@multiplicity").selectNodes(config).size());
    }

    @Test
    public void predefinedProfileSetsOnlyTheTimeZone() throws Exception {
        // If the file has no UTC Time template, profile stays null and configuration() fails on
        // it.
        CDCMTemplate profile = null;
        for (CDCMTemplate t : templates) {
            if (t.getName().equals("UTC Time")) {
                profile = t;
            }
        }
        OMElement config = configuration(profile);
        assertEquals("UTC", text(config, "/configuration/groups/system/time-zone"));
        assertEquals("cdcm-utc-time", text(config, "/configuration/apply-groups"));
        // No NTP variables means the whole ntp element is left out, not left empty.
        assertNull(new AXIOMXPath("/configuration/groups/system/ntp").selectSingleNode(config));
    }

    /** A new profile's draft, before any setting is made, shows an empty configuration. */
    @Test
    public void draftWithoutSettingsHasAnEmptyConfiguration() throws Exception {
        CDCMTemplateTransient draft = new CDCMTemplateTransient();
        draft.setId(101);
        draft.setType("generic");
        draft.setVariables(new ArrayList<CDCMTemplateVariableTransient>());
        CDCMTemplateManagerBean bean = new CDCMTemplateManagerBean();
        // The draft with id 101 is what find returns for CDCMTemplateTransient, and the saved
        // templates back the remaining lookups.
        bean.manager = entityManager(templates, draft);
        // An exact string compare, so the bean must serialize the empty result as a self-closing
        // element.
        assertEquals("<configuration/>", bean.getTransientTemplateConfiguration(101));
    }

    /** A saved profile with no setting made shows an empty configuration too. */
    @Test
    public void profileWithoutSettingsHasAnEmptyConfiguration() throws Exception {
        CDCMTemplate profile = new CDCMTemplate();
        profile.setId(102);
        profile.setName("Lab Empty");
        profile.setType("generic");
        profile.setVariables(new ArrayList<CDCMTemplateVariable>());
        OMElement config = configuration(profile);
        assertEquals("configuration", config.getLocalName());
        // The root has no child element at all, not even an empty groups element.
        assertNull(config.getFirstElement());
    }

    private static CDCMTemplateVariable variable(CDCMTemplate profile, String name, String value) {
        CDCMTemplateVariable v = new CDCMTemplateVariable();
        v.setName(name);
        v.setValue(value);
        v.setTemplate(profile);
        // Reads the static set by setUp, so variables must be built only after setUp has run.
        v.setBaseTemplate(timeSettings);
        return v;
    }

    private static String text(OMElement config, String path) throws Exception {
        // Returns the text of the first node matching the path. A missing node makes the cast
        // return null and getText throw, so the test fails with an exception rather than an
        // assertion.
        return ((OMElement) new AXIOMXPath(path).selectSingleNode(config)).getText();
    }

    /** Runs the bean's generation for the profile (no device) over the predefined templates. */
    private static OMElement configuration(CDCMTemplate profile) throws Exception {
        // Works on a copy, so a test profile never enters the shared list. The profile is added
        // only when contains finds it absent, which is the case for ad-hoc profiles.
        List<CDCMTemplate> all = new ArrayList<CDCMTemplate>(templates);
        if (!all.contains(profile)) {
            all.add(profile);
        }
        CDCMTemplateManagerBean bean = new CDCMTemplateManagerBean();
        bean.manager = entityManager(all);
        // Device 0 asks for the profile's configuration without a device.
        return AXIOMUtil.stringToOM(bean.getConfigurationForTemplate(profile.getId(), 0));
    }

    /**
     * The templates table: find by id, and queries whose parameters match template properties; a draft, if given, is
     * the one row of the drafts table.
     */
    private static EntityManager entityManager(final List<CDCMTemplate> rows, final CDCMTemplateTransient... drafts) {
        return proxy(EntityManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // find(CDCMTemplateTransient.class, id) returns the first draft only when its id
                // matches, and null otherwise.
                if (m.getName().equals("find") && a[0] == CDCMTemplateTransient.class) {
                    return drafts.length > 0 && drafts[0].getId() == (Integer) a[1] ? drafts[0] : null;
                }
                if (m.getName().equals("find")) {
                    for (CDCMTemplate t : rows) {
                        if (t.getId() == (Integer) a[1]) {
                            return t;
                        }
                    }
                    return null;
                }
                if (m.getName().equals("createQuery")) {
                    // Each created query keeps its own parameters.
                    final Map<String, Object> params = new HashMap<String, Object>();
                    return proxy(Query.class, new InvocationHandler() {
                        public Object invoke(Object q, Method qm, Object[] qa) {
                            if (qm.getName().equals("setParameter")) {
                                // Returning the query itself lets calls to setParameter be
                                // chained.
                                params.put((String) qa[0], qa[1]);
                                return q;
                            }
                            // Any other query method, for example getResultList, returns the rows
                            // whose createdBy and type equal the parameters. Both parameters must
                            // have been set, or the equals call throws.
                            List<CDCMTemplate> result = new ArrayList<CDCMTemplate>();
                            for (CDCMTemplate t : rows) {
                                if (params.get("createdBy").equals(t.getCreatedBy()) && params.get("type").equals(t.getType())) {
                                    result.add(t);
                                }
                            }
                            return result;
                        }
                    });
                }
                // Any other EntityManager call throws, so the test fails if the bean starts using
                // one.
                throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
    }
}
