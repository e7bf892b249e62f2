package net.jalnero.jmp.cmp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPlugin;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;

import org.junit.Before;
import org.junit.Test;

/**
 * The app-init chain runs its plugins in their order and records a failing one. The chain reads the program's
 * plugins.properties; the test hands it its own lists instead.
 */
public class AppInitPluginChainImplTest {
    /**
     * Static because the plugins are separate classes. It is cleared before each test.
     */
    static final List<String> calls = new ArrayList<String>();

    /**
     * Each plugin records itself and then calls super. The expected order shows super is what
     * hands on to the next plugin.
     */
    public static class First extends AppInitPluginAdapter {
        public void onCreated(AppInitContext ctx, AppInitPluginChain chain) throws Exception {
            calls.add("First");
            super.onCreated(ctx, chain);
        }
        public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception {
            calls.add("First");
            super.onDeployed(ctx, chain);
        }
        /**
         * Only First records onError, so the expected calls show which plugins the chain notifies
         * after a failure.
         */
        public void onError(AppInitContext ctx) {
            calls.add("First.onError");
        }
    }

    public static class Second extends AppInitPluginAdapter {
        public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception {
            calls.add("Second");
            super.onDeployed(ctx, chain);
        }
    }

    public static class Third extends AppInitPluginAdapter {
        public void onCreated(AppInitContext ctx, AppInitPluginChain chain) throws Exception {
            calls.add("Third");
            super.onCreated(ctx, chain);
        }
        public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception {
            calls.add("Third");
            super.onDeployed(ctx, chain);
        }
    }

    public static class Failing extends AppInitPluginAdapter {
        public void onCreated(AppInitContext ctx, AppInitPluginChain chain) throws Exception {
            throw new IllegalStateException("no queue");
        }
    }

    private AppInitContextImpl ctx;
    private AppInitPluginChainImpl chain;

    @Before
    public void setUp() throws Exception {
        calls.clear();
        ctx = new AppInitContextImpl();
        ctx.setAppShortName("app");
        chain = new AppInitPluginChainImpl();
        // These lists replace the ones the chain read from plugins.properties, keyed by phase.
        // "undeploying" is kept empty.
        HashMap<String, ArrayList<AppInitPlugin>> plugins = new HashMap<String, ArrayList<AppInitPlugin>>();
        plugins.put("created", new ArrayList<AppInitPlugin>(Arrays.asList(new First(), new Failing(), new Third())));
        plugins.put("deployed", new ArrayList<AppInitPlugin>(Arrays.asList(new First(), new Second(), new Third())));
        plugins.put("undeploying", new ArrayList<AppInitPlugin>());
        // Reached by reflection, so renaming the private field "plugins" breaks this setup.
        Field lists = AppInitPluginChainImpl.class.getDeclaredField("plugins");
        lists.setAccessible(true);
        lists.set(chain, plugins);
    }

    @Test
    public void runsDeployedPluginsInOrder() throws Exception {
        // With 3 the chain runs the "deployed" list, as the calls and the DEPLOYED state below
        // show.
        chain.proceed(ctx, 3);

        assertEquals("[First, Second, Third]", calls.toString());
        // Each name that ran is appended with a trailing comma.
        assertEquals("First,Second,Third,", ctx.getAttribute(AppInitializer.ATTR_PLUGINNAMES).toString());
        assertEquals(null, ctx.getAttribute(AppInitializer.ATTR_FAILEDPLUGINNAME));
        assertEquals("DEPLOYED", ctx.getAppState());
    }

    @Test
    public void recordsFailingPluginAndStopsTheChain() throws Exception {
        try {
            chain.proceed(ctx, 6);
            // fail throws AssertionError, which the catch below does not swallow.
            fail("the plugin's exception must reach the caller");
        } catch (IllegalStateException expected) {
        }

        // Failing never hands on, so Third never runs.
        assertEquals("[First, First.onError]", calls.toString());
        assertEquals("Failing", ctx.getAttribute(AppInitializer.ATTR_FAILEDPLUGINNAME));
        // The reason is the exception's message, then ": " and its simple class name.
        assertEquals("no queue: IllegalStateException", ctx.getAttribute(AppInitializer.ATTR_FAILEDREASON));
        // The failing plugin's name is recorded along with the ones that ran before it.
        assertEquals("First,Failing,", ctx.getAttribute(AppInitializer.ATTR_PLUGINNAMES).toString());
    }
}
