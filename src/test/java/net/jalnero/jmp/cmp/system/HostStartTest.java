package net.jalnero.jmp.cmp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Properties;
import java.util.TreeMap;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import net.jalnero.jmp.cmp.jobManager.JobManagerClusteredDispatcher;

import org.jboss.standin.StandInHost;
import org.junit.Test;

/** Starts the stand-in host in-process and checks that the core ("cmp") started through the subsystem and AppInitializer. */
public class HostStartTest {

    @Test
    public void coreStartsThroughTheHost() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("standin.http.port", String.valueOf(port));
        StandInHost host = new StandInHost().start();
        try {
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            ObjectName cmp = new ObjectName("jnpr.jmp:service=AppInitializer,component=cmp");
            assertEquals("cmp", server.getAttribute(cmp, "AppName"));
            // earComplete ran the deployed-state chain: its first plugin ran, and the chain either finished or names its failure
            Properties listed = new Properties();
            listed.load(AppInitializer.class.getResourceAsStream("appinit/plugins/plugins.properties"));
            TreeMap<Integer, String> deployed = new TreeMap<Integer, String>();
            for (String key : listed.stringPropertyNames()) {
                if (key.startsWith("deployed.plugin.")) {
                    deployed.put(Integer.valueOf(key.substring("deployed.plugin.".length())), listed.getProperty(key).replaceFirst(".*[.$]", ""));
                }
            }
            String all = String.join(",", deployed.values()) + ",";
            String plugins = (String) server.getAttribute(cmp, "PluginNames");
            assertTrue(plugins + " of " + all, !plugins.isEmpty() && all.startsWith(plugins));
            String state = (String) server.getAttribute(cmp, "StateString");
            String failed = (String) server.getAttribute(cmp, "FailedPluginName");
            assertTrue(state + " " + failed, "DEPLOYED".equals(state) || !failed.isEmpty() && ("," + plugins).contains("," + failed + ","));

            Object bean = JxServiceLocator.lookup("cmp.DeleteNodeJobDispatcher");
            assertTrue(String.valueOf(bean), bean instanceof JobManagerClusteredDispatcher);

            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/mainui/ctrl/jobManagerWeb/CMPServlet").openConnection();
            assertNotEquals(404, http.getResponseCode());
        } finally {
            host.stop();
        }
    }
}
