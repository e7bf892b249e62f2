package net.jalnero.jmp.cmp.systemService.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.jalnero.jmp.cmp.systemService.security.AuthServerTO;
import net.jalnero.jmp.constant.remoteAuth.RemoteAuthCode.RemoteServerType;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Logs the test user in through RemoteAuthClientFactory against the RADIUS server that
 * .ci/radius-setup.sh starts on this machine. RADIUS_HOST (127.0.0.1), RADIUS_PORT, RADIUS_SECRET,
 * RADIUS_USER and RADIUS_PASSWORD default to the script's values.
 */
public class RemoteAuthClientTest {

    private static String setting(String name, String otherwise) {
        String value = System.getenv(name);
        return value != null ? value : System.getProperty(name, otherwise);
    }

    @BeforeClass
    public static void nasIdentifier() {
        // a set NAS identifier spares the client the fabric lookup, which needs the application server
        LoginUtilities.nas_identifier = "jmp-test";
    }

    private RemoteAuthData login(String protocol, String password) throws Exception {
        String host = setting("RADIUS_HOST", "127.0.0.1");
        AuthServerTO server = new AuthServerTO();
        server.setType(RemoteServerType.val(RemoteServerType.RADIUS_SERVER.ordinal()));
        server.setIpAddress(host);
        server.setPort(Integer.parseInt(setting("RADIUS_PORT", "1812")));
        server.setSharedSecret(setting("RADIUS_SECRET", "jmp-test-secret"));
        server.setProtocol(protocol);
        RemoteAuthClientConfig config = new RemoteAuthClientConfig(setting("RADIUS_USER", "jmpradius"), password);
        config.setAuthServer(server);
        RemoteAuthData data = RemoteAuthClientFactory.getRemoteAuthClient(config).authenticate();
        assertEquals(host, data.getServerName());
        return data;
    }

    @Test
    public void acceptsTheUserWithEachProtocol() throws Exception {
        for (String protocol : new String[] { "PAP", "CHAP", "MS-CHAPv2" }) {
            RemoteAuthData data = login(protocol, setting("RADIUS_PASSWORD", "jmp-radius-pass"));
            assertEquals(protocol, RemoteAuthData.RemoteAuthCode.ACCESS_ACCEPT, data.getReturnCode());
            assertTrue(protocol, data.isAuthSuccess());
        }
    }

    @Test
    public void rejectsAWrongPassword() throws Exception {
        RemoteAuthData data = login("PAP", "not-the-password");
        assertEquals(RemoteAuthData.RemoteAuthCode.ACCESS_REJECT, data.getReturnCode());
        assertTrue(!data.isAuthSuccess());
    }
}
