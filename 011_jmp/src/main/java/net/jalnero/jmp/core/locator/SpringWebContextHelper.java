package net.jalnero.jmp.core.locator;

import org.springframework.context.ApplicationContext;

/**
 * Holds the Spring context of the web application; WtfContextListener stores it at start-up and
 * LocalServiceProvider looks beans up in it.
 */
public class SpringWebContextHelper {

    /**
     * Null until setSpringCtx runs, so lookups made before start-up get null.
     */
    private static ApplicationContext springCtx;

    public static ApplicationContext getSpringCtx() {
        return springCtx;
    }

    public static void setSpringCtx(ApplicationContext ctx) {
        springCtx = ctx;
    }
}
