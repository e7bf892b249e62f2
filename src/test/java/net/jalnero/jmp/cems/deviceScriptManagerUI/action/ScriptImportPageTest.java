/*
 * Drives ScriptImportPage and MultiTaskUtility through a session web cache bound to the current
 * thread. webCache builds a proxied request that hands out the cache, a user key, a principal and
 * a remote address, and stores it in the servlet's per-thread slot; unbindWebCache clears that
 * slot after each test. The first test checks that a second persistsData call replaces the
 * recorded selection. The second checks that a failed re-import leaves a stored script's data as
 * it was. start runs the host once for the class and sets the principal super before any test.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServletUtils;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ImportScriptBean;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ImportScriptTargetBean;
import net.jalnero.jmp.cems.deviceScriptManagerUI.util.MultiTaskUtility;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.JmpPrincipal;

import org.jboss.security.SecurityContextAssociation;
import org.jboss.security.SimplePrincipal;
import org.jboss.standin.StandInHost;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The script import page records which uploaded scripts are selected, and its submit stores them on the stand-in host. */
public class ScriptImportPageTest {
    private static StandInHost host;

    @BeforeClass
    public static void start() throws Exception {
        // Opening a socket on port 0 picks a free port, and the socket is closed by the try block
        // so the port is free again when the host starts.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("standin.http.port", String.valueOf(free.getLocalPort()));
        }
        host = new StandInHost().start();
        // The principal super set here is the same user the request proxy in webCache reports.
        SecurityContextAssociation.setPrincipal(new SimplePrincipal("super"));
    }

    @AfterClass
    public static void stop() throws Exception {
        if (host != null) {
            host.stop();
        }
    }

    @After
    public void unbindWebCache() {
        // Clears the per-thread request so a later test on the same thread does not find this
        // test's cache.
        JxAbstractServlet.getPerTheadLocal().set(null);
    }

    /** The session's web cache, bound as the servlet binds it for a request of the signed-in user. */
    private static JxWebCache webCache() {
        final JxWebCache cache = new JxWebCache("test");
        // getAttribute depends on the key: the local-cache key gives the cache, the user-key
        // attribute gives test.1, and any other key gives null; every request method not named
        // here returns null.
        JxAbstractServlet.getPerTheadLocal().set((HttpServletRequest) Proxy.newProxyInstance(ScriptImportPageTest.class.getClassLoader(),
                new Class<?>[] { HttpServletRequest.class },
                (p, m, a) -> m.getName().equals("getAttribute") ? (JxServletUtils.REQ_ATTR_LOCALCACHE.equals(a[0]) ? cache
                        : JxServletUtils.REQ_ATTR_USERKEY.equals(a[0]) ? "test.1" : null)
                        : m.getName().equals("getUserPrincipal") ? new JmpPrincipal("super")
                        : m.getName().equals("getRemoteAddr") ? "127.0.0.1" : null));
        return cache;
    }

    /**
     * Each name becomes the id of one ImportScriptBean, in the order given.
     */
    private static ImportScriptTargetBean selection(String... names) {
        ImportScriptTargetBean bean = new ImportScriptTargetBean();
        bean.setScripts(new ArrayList<ImportScriptBean>());
        for (String name : names) {
            ImportScriptBean script = new ImportScriptBean();
            script.setId(name);
            bean.getScripts().add(script);
        }
        return bean;
    }

    @Test
    public void aNewSelectionOfSeveralScriptsReplacesTheLastOne() {
        ImportScriptTargetBean target = new ImportScriptTargetBean();
        // The page is never handed target, so the assertion below sees only what the page changed
        // through this cache attribute.
        webCache().setAttribute("ImportScriptTargetBean", target);

        ScriptImportPage page = new ScriptImportPage();
        page.persistsData(selection("a.slax", "b.slax"));
        page.persistsData(selection("c.slax", "d.slax"));
        // After selecting a and b, then c and d, appending would give four ids; the expected list
        // holds only the second pair.
        assertEquals(Arrays.asList("c.slax", "d.slax"), target.getSelectedIdList());
    }

    /** A stored script imported again, whose uploaded file can no longer be read, stays stored as it was. */
    @Test
    public void aStoredScriptImportedAgainIsKeptWhenTheNewOneFailsToStore() throws Exception {
        ScriptRepository scripts = JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/local");
        // The nanoTime remainder keeps the name apart from earlier runs against the same host,
        // drawn from at most 100000 values.
        String name = "keep" + System.nanoTime() % 100000 + ".slax";
        File upload = File.createTempFile("script", ".slax");
        upload.deleteOnExit();
        Files.write(upload.toPath(), "version 1.0;".getBytes(StandardCharsets.UTF_8));
        ScriptMO stored = new ScriptMO();
        stored.setScriptName(name);
        stored.setType(ScriptType.TYPE_OP);
        // Stores the script with the temp file's text as its data, which the final assertion
        // compares against.
        scripts.addScript(stored, upload.getPath(), null);

        JxWebCache cache = webCache();
        ImportScriptTargetBean target = new ImportScriptTargetBean();
        target.setScripts(new ArrayList<ImportScriptBean>(Arrays.asList(ImportScriptBean.createScriptBean(name))));
        cache.setAttribute("ImportScriptTargetBean", target);
        ScriptMO again = new ScriptMO();
        again.setScriptName(name);
        again.setType(ScriptType.TYPE_OP);
        // This path is never written, so the new script's file cannot be read when the task is
        // submitted.
        again.setDestFilePath(new File(upload.getParentFile(), "gone-" + name).getPath());
        cache.setAttribute("ScriptMOList", new ArrayList<ScriptMO>(Arrays.asList(again)));
        // Called with no arguments, so what it submits comes from state such as the cache bound
        // above.
        MultiTaskUtility.submitTaskData();

        ScriptMO kept = scripts.getScriptByName(name);
        // A missing script fails the assertion with null instead of throwing NullPointerException;
        // a present one must still hold the first upload's text.
        assertEquals("version 1.0;", kept == null ? null : new String(scripts.getScriptDataByScriptId(kept.getId()).getScriptData(),
                StandardCharsets.UTF_8));
    }
}
