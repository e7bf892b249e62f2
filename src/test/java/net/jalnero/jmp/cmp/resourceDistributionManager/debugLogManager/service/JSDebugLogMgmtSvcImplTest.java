/*
 * Serves JSDebugLogMgmtSvcImpl through the REST test support with a DebugLogManager bean whose two
 * answers read and write the shared levels map. The listing answer builds one setting object per
 * map entry, and the change answer puts the new priority, so a PUT's effect shows in the map and
 * in later listings. The test lists the categories, sets net.jalnero.jmp.cmp to DEBUG, then checks
 * that a bad level leaves root at WARN and that an unknown category gives 404.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.debugLogManager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jalnero.jmp.cmp.log.DebugLogCategorySettingMO;
import net.jalnero.jmp.cmp.log.DebugLogCategorySettingMO.LogLevelEnum;
import net.jalnero.jmp.cmp.log.DebugLogManager;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.jboss.resteasy.mock.MockHttpRequest;
import org.jboss.resteasy.mock.MockHttpResponse;
import org.junit.BeforeClass;
import org.junit.Test;

/** The debug log categories listed and one set to another level over REST; a bad level and an unknown category. */
public class JSDebugLogMgmtSvcImplTest extends RestServiceTestSupport {
    /**
     * Media type of a single category, sent both as the content type (with a charset) and as the
     * Accept type.
     */
    private static final String CATEGORY = "application/vnd.net.juniper.space.debuglog-management.category+xml;version=1";
    /**
     * Insertion order keeps root listed first; the map is static so the answers and the assertions
     * see the same levels.
     */
    static final Map<String, LogLevelEnum> levels = new LinkedHashMap<String, LogLevelEnum>();

    @BeforeClass
    public static void setUp() throws Exception {
        serve(JSDebugLogMgmtSvcImpl.class);
        levels.put("root", LogLevelEnum.WARN);
        levels.put("net.jalnero.jmp.cmp", LogLevelEnum.INFO);
        Map<String, Answer> manager = new HashMap<String, Answer>();
        manager.put("getDebugLogCategorySettings", new Answer() {
            public Object answer(Object[] a) {
                List<DebugLogCategorySettingMO> all = new ArrayList<DebugLogCategorySettingMO>();
                // A fresh list is built on each call from the current map, so a level changed by a
                // PUT appears in any later listing.
                for (Map.Entry<String, LogLevelEnum> e : levels.entrySet()) {
                    DebugLogCategorySettingMO mo = new DebugLogCategorySettingMO();
                    mo.setCategoryName(e.getKey());
                    mo.setPriority(e.getValue());
                    all.add(mo);
                }
                return all;
            }
        });
        manager.put("changeDebugLogCategorySetting", new Answer() {
            public Object answer(Object[] a) {
                DebugLogCategorySettingMO mo = (DebugLogCategorySettingMO) a[0];
                // Map.put hands back the previous level, or null for a category not yet held.
                return levels.put(mo.getCategoryName(), mo.getPriority());
            }
        });
        bean("DebugLogManagerEJB", DebugLogManager.class, manager);
    }

    private static MockHttpRequest put(String packageName, String priority) throws Exception {
        // The package name goes into both the path and the body, and the priority is sent exactly
        // as given, so an unknown level such as "LOUD" reaches the service as typed.
        return MockHttpRequest.put("/api/space/debuglog-management/categories/" + packageName)
                .contentType(CATEGORY + ";charset=UTF-8").accept(CATEGORY)
                .content(("<category><packageName>" + packageName + "</packageName><priority>" + priority
                        + "</priority></category>").getBytes("UTF-8"));
    }

    @Test
    public void categoriesAreListedAndOneIsSetToAnotherLevel() throws Exception {
        MockHttpResponse all = send(MockHttpRequest.get("/api/space/debuglog-management/categories")
                .accept("application/vnd.net.juniper.space.debuglog-management.categories+xml;version=1"));
        assertEquals(all.getContentAsString(), 200, all.getStatus());
        // Checks both the category's name and level and the link uri built from the category name.
        assertTrue(all.getContentAsString(), all.getContentAsString().contains("<packageName>net.jalnero.jmp.cmp</packageName><priority>INFO</priority>")
                && all.getContentAsString().contains("uri=\"/api/space/debuglog-management/categories/root\""));

        MockHttpResponse set = send(put("net.jalnero.jmp.cmp", "DEBUG"));
        assertEquals(set.getContentAsString(), 200, set.getStatus());
        // The map changed only through the change answer, so this proves the PUT reached
        // changeDebugLogCategorySetting with DEBUG.
        assertEquals(LogLevelEnum.DEBUG, levels.get("net.jalnero.jmp.cmp"));

        // The service answers 400 for this level and root keeps WARN, so the refused level never
        // changed the manager's map.
        assertEquals(400, send(put("root", "LOUD")).getStatus());
        assertEquals(LogLevelEnum.WARN, levels.get("root"));
        // no.such.category is absent from the map the listing answers from.
        assertEquals(404, send(MockHttpRequest.get("/api/space/debuglog-management/categories/no.such.category").accept(CATEGORY)).getStatus());
    }
}
