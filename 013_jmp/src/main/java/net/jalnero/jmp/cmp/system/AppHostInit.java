/*
 * Host initialization hook; its constant holds a property-name prefix.
 */
package net.jalnero.jmp.cmp.system;

public interface AppHostInit {
    public static final String APP_INIT_PROP_PREFIX = "hostinit.";
    public void initHost();
}
