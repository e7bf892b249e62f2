package net.jalnero.jmp.cems.deviceScriptManagerUI.action;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServletUtils;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ImportScriptBean;
import net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel.ImportScriptTargetBean;

import org.junit.After;
import org.junit.Test;

/** The script import page records which uploaded scripts are selected. */
public class ScriptImportPageTest {

    @After
    public void unbindWebCache() {
        // The request stays bound to the test thread until cleared, and a later test on that
        // thread would see this cache.
        JxAbstractServlet.getPerTheadLocal().set(null);
    }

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
        final JxWebCache cache = new JxWebCache("test");
        ImportScriptTargetBean target = new ImportScriptTargetBean();
        cache.setAttribute("ImportScriptTargetBean", target);
        // The request answers only getAttribute for the local cache key; every other call gets
        // null, so a method returning a primitive would throw NullPointerException.
        JxAbstractServlet.getPerTheadLocal().set((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HttpServletRequest.class },
                (p, m, a) -> m.getName().equals("getAttribute") && JxServletUtils.REQ_ATTR_LOCALCACHE.equals(a[0]) ? cache : null));

        ScriptImportPage page = new ScriptImportPage();
        // Two selections in a row: the second must replace the first, not be added to it.
        page.persistsData(selection("a.slax", "b.slax"));
        page.persistsData(selection("c.slax", "d.slax"));
        assertEquals(Arrays.asList("c.slax", "d.slax"), target.getSelectedIdList());
    }
}
