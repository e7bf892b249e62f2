/*
 * String keys for the per-view maps published to the shared cache; JmpDeploymentProcessor2 fills
 * the JNDI name, remoting port and app name entries.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.deployment;

public final class InventoryKey {
    public static final String APPLICATION_NAME_KEY = "APPLICATION_NAME";
    public static final String EJB_NAME_KEY = "EJB_NAME";
    public static final String JNDI_NAME_KEY = "JNDI_NAME";
    public static final String NODE_NAMES_KEY = "NODE_NAMES";
    public static final String APP_NAME_KEY = "APP_NAME";
    public static final String REMOTING_PORT_KEY = "REMOTING_PORT";
    public static final String REMOTING_IP_KEY = "REMOTING_IP";

}
