/*
 * Feeds one edited global-scope parameter row, as a JSON array, to updateMapsbasedOnJSON and
 * checks the two collections it fills. The row's variable cfg.SITE must land as value hq under key
 * SITE inside a cfg entry of globalProcessingMap, and the full name must be added to
 * globalModifiedList. A fake request and session both hand out the same JxWebCache while the call
 * runs.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.action;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.nativejson.JSONArray;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServletUtils;
import net.jalnero.common.client.server.JxWebCache;

import org.junit.Test;

/** The apply-configlet screen's parameter refresh from the edited grid rows. */
public class ApplyCLIConfigletUIBaseBuilderTest {

    /** An edited global parameter named within its configlet ("cfg.SITE") is stored under that configlet. */
    @Test
    public void editedGlobalParameterWithANamespacedNameIsApplied() throws Exception {
        final JxWebCache cache = new JxWebCache("test");
        // Any session getAttribute returns the cache; the request returns this session and, for
        // the local-cache attribute, the same cache.
        final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpSession.class}, (p, m, a) -> m.getName().equals("getAttribute") ? cache : null);
        JxAbstractServlet.getPerTheadLocal().set((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> m.getName().equals("getSession") ? session
                        : m.getName().equals("getAttribute") && JxServletUtils.REQ_ATTR_LOCALCACHE.equals(a[0]) ? cache : null));
        HashMap<String, Object> global = new HashMap<String, Object>();
        ArrayList<String> modified = new ArrayList<String>();
        // The builder gets both collections through these keys and fills them in place, so the
        // asserts read the same objects afterwards.
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("globalProcessingMap", global);
        maps.put("globalModifiedList", modified);
        try {
            // Instantiated through an empty anonymous subclass; no method is overridden.
            new ApplyCLIConfigletUIBaseBuilder() {
            }.updateMapsbasedOnJSON(new JSONArray("[{paramValue: 'hq', variable: 'cfg.SITE', parameterScope: 'Global', "
                    + "deviceId: '0', paramId: 'SITE', paramTypeString: 'Text Field', edited: true}]"), maps);
        } finally {
            // Cleared in finally so the fake request does not stay on the thread after the test.
            JxAbstractServlet.getPerTheadLocal().set(null);
        }
        // The name splits at the dot: cfg becomes the outer key and SITE the inner key holding hq.
        assertEquals(Collections.singletonMap("cfg", Collections.singletonMap("SITE", "hq")), global);
        assertEquals(Collections.singletonList("cfg.SITE"), modified);
    }
}
