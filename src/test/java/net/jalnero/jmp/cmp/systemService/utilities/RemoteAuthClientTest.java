/*
 * Tests the remote authentication client against RADIUS and TACACS+ servers on the local machine,
 * and tests how AuthServerTO is written as XML. Each setting is read from an environment variable
 * first, then from a system property, then from a built-in default. The class setup sets a static
 * NAS identifier before any login runs. Each login builds an AuthServerTO and a
 * RemoteAuthClientConfig, asks RemoteAuthClientFactory for a client and calls authenticate. It
 * then checks that the reply names the host the request went to.
 */
package net.jalnero.jmp.cmp.systemService.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import net.jalnero.jmp.cmp.systemService.security.AuthServerTO;
import net.jalnero.jmp.constant.remoteAuth.RemoteAuthCode.RemoteServerType;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Logs the test user in through RemoteAuthClientFactory against the RADIUS server that .ci/radius-setup.sh starts and
 * the TACACS+ server replacement (stubs: org.standin.tacacs.StandInTacacsServer) that .ci/run starts, both on this
 * machine. RADIUS_HOST / TACACS_HOST (127.0.0.1), and the ports, secrets, users and passwords default to the
 * scripts' values.
 */
public class RemoteAuthClientTest {

    /**
     * An environment variable wins over a system property of the same name, which wins over the
     * default; for example, with RADIUS_PORT set in neither, the result is "1812".
     */
    private static String setting(String name, String otherwise) {
        String value = System.getenv(name);
        return value != null ? value : System.getProperty(name, otherwise);
    }

    /**
     * The field is static, so this value stays in place for every later test in the same JVM.
     */
    @BeforeClass
    public static void nasIdentifier() {
        // a set NAS identifier spares the client the fabric lookup, which needs the application server
        LoginUtilities.nas_identifier = "jmp-test";
    }

    /**
     * Uses the RADIUS defaults: port 1812 and user jmpradius, unless RADIUS_PORT or RADIUS_USER
     * override them.
     */
    private RemoteAuthData login(String protocol, String password) throws Exception {
        return login(RemoteServerType.RADIUS_SERVER, "RADIUS", "1812", "jmpradius", protocol, password);
    }

    private RemoteAuthData login(RemoteServerType type, String kind, String port, String user, String protocol, String password)
            throws Exception {
        // The kind prefixes every setting name; for example, "TACACS" reads TACACS_HOST,
        // TACACS_PORT, TACACS_SECRET and TACACS_USER.
        String host = setting(kind + "_HOST", "127.0.0.1");
        AuthServerTO server = new AuthServerTO();
        server.setType(RemoteServerType.val(type.ordinal()));
        server.setIpAddress(host);
        // A non-numeric port setting throws NumberFormatException here, so the test fails before
        // any request is sent.
        server.setPort(Integer.parseInt(setting(kind + "_PORT", port)));
        server.setSharedSecret(setting(kind + "_SECRET", "jmp-test-secret"));
        server.setProtocol(protocol);
        RemoteAuthClientConfig config = new RemoteAuthClientConfig(setting(kind + "_USER", user), password);
        config.setAuthServer(server);
        RemoteAuthData data = RemoteAuthClientFactory.getRemoteAuthClient(config).authenticate();
        assertEquals(host, data.getServerName());
        return data;
    }

    @Test
    public void acceptsTheUserWithEachProtocol() throws Exception {
        // All three protocols use the same password, and the protocol is the assertion message, so
        // a failure shows which one broke.
        for (String protocol : new String[] { "PAP", "CHAP", "MS-CHAPv2" }) {
            RemoteAuthData data = login(protocol, setting("RADIUS_PASSWORD", "jmp-radius-pass"));
            assertEquals(protocol, RemoteAuthData.RemoteAuthCode.ACCESS_ACCEPT, data.getReturnCode());
            assertTrue(protocol, data.isAuthSuccess());
        }
    }

    @Test
    public void rejectsAWrongPassword() throws Exception {
        // A wrong password is expected to come back as an ACCESS_REJECT result from authenticate,
        // not as an exception.
        RemoteAuthData data = login("PAP", "not-the-password");
        assertEquals(RemoteAuthData.RemoteAuthCode.ACCESS_REJECT, data.getReturnCode());
        assertTrue(!data.isAuthSuccess());
    }

    @Test
    public void tacacsAcceptsTheUserWithPapAndChapAndRejectsAWrongPassword() throws Exception {
        // The TACACS+ logins cover PAP and CHAP only, with port 4949 and user jmptacacs as
        // defaults.
        for (String protocol : new String[] { "PAP", "CHAP" }) {
            RemoteAuthData data = login(RemoteServerType.TACACS_SERVER, "TACACS", "4949", "jmptacacs", protocol,
                    setting("TACACS_PASSWORD", "jmp-tacacs-pass"));
            assertEquals(protocol, RemoteAuthData.RemoteAuthCode.ACCESS_ACCEPT, data.getReturnCode());
        }
        // The rejection case for TACACS+ goes through CHAP.
        RemoteAuthData data = login(RemoteServerType.TACACS_SERVER, "TACACS", "4949", "jmptacacs", "CHAP", "not-the-password");
        assertEquals(RemoteAuthData.RemoteAuthCode.ACCESS_REJECT, data.getReturnCode());
    }

    @Test
    public void authServerXmlLeavesOutTheSharedSecret() throws Exception {
        AuthServerTO server = new AuthServerTO();
        server.setName("radius1");
        server.setSharedSecret("jmp-test-secret");
        StringWriter xml = new StringWriter();
        JAXBContext.newInstance(AuthServerTO.class).createMarshaller().marshal(server, xml);
        assertTrue(xml.toString(), xml.toString().contains("radius1"));
        // The name must appear in the XML but the shared secret must not, so the secret's property
        // has to stay out of the JAXB mapping.
        assertTrue(xml.toString(), !xml.toString().contains("jmp-test-secret"));
    }
}
