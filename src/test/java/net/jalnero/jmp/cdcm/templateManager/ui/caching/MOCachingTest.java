/*
 * Tests MOCaching against a JxWebCache reached through the current request. Before each test, a
 * proxy HttpServletRequest goes into the servlet's per-thread slot. Its getAttribute returns the
 * test's cache for the local-cache key and null for anything else. After clears the slot, so no
 * cache carries over to a later test on the same thread.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.caching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServletUtils;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The page-settings cache of the template screens, keyed "templateId_cloneLevel" in the web cache. */
public class MOCachingTest {

    private final JxWebCache cache = new JxWebCache("test");

    @Before
    public void bindWebCache() {
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HttpServletRequest.class },
                (p, m, a) -> m.getName().equals("getAttribute") && JxServletUtils.REQ_ATTR_LOCALCACHE.equals(a[0]) ? cache : null);
        JxAbstractServlet.getPerTheadLocal().set(request);
    }

    @After
    public void unbindWebCache() {
        JxAbstractServlet.getPerTheadLocal().set(null);
    }

    /**
     * Sets only the name and value, the two fields these tests look at.
     */
    private static CDCMTemplateVariableMO variable(String name, String value) {
        CDCMTemplateVariableMO variable = new CDCMTemplateVariableMO();
        variable.setName(name);
        variable.setValue(value);
        return variable;
    }

    @Test
    public void twoAdjacentRecordsOfTheValueAreBothReplaced() {
        // Only key 7_1 is filled: two vlan records valued 10, then one valued 20.
        cache.setAttribute("7_1", new ArrayList<CDCMTemplateVariableMO>(Arrays.asList(
                variable("vlan", "10"), variable("vlan", "10"), variable("vlan", "20"))));
        // Replacing value 10 at clone level 2 must act on the 7_1 list. Both adjacent 10 records
        // are removed and the new 30 is added once for each, after the remaining 20, giving 20,
        // 30, 30.
        ArrayList<CDCMTemplateVariableMO> result = new MOCaching().setrecordByValue(7, 2, "10",
                new ArrayList<CDCMTemplateVariableMO>(Arrays.asList(variable("vlan", "30"))));
        ArrayList<String> values = new ArrayList<String>();
        for (CDCMTemplateVariableMO v : result)
            values.add(v.getValue());
        assertEquals(Arrays.asList("20", "30", "30"), values);
    }

    @Test
    public void aRecordFoundByValueIsReadAtTheNextCloneLevel() {
        // Only 7_0 is cached, so the lookup of value 10 at level 1 must find its single vlan
        // record.
        cache.setAttribute("7_0", new ArrayList<CDCMTemplateVariableMO>(Arrays.asList(
                variable("vlan", "10"), variable("port", "ge-0/0/1"))));
        MOCaching caching = new MOCaching();
        assertEquals(1, caching.getrecordByValue(7, 1, "10").size());
        // After that lookup, the read at level 3 must return a list that starts with the record
        // valued 10.
        ArrayList<CDCMTemplateVariableMO> next = caching.getCollectionVariable(7, 3, "vlan");
        assertNotNull(next);
        assertEquals("10", next.get(0).getValue());
    }
}
