/*
 * Holds shared JMX object names for three management services, built once at class initialization,
 * plus a root MSC service name.
 */
package net.jalnero.jmp.cmp.system;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.jboss.msc.service.ServiceName;

public class ManagementServiceNames {

    public static final ObjectName INVENTORY_TRACKER =
            getObjectName("jnpr.jmp:service=InventoryTracker,component=cmp");
    public static final ObjectName REMOTE_LOGIN_CLIENT_MGR =
            getObjectName("jnpr.jmp:service=RemoteLoginClient,component=cmp");

    public static final ObjectName SESSION_MGR =
            getObjectName("jnpr.jmp:service=SessionManager,component=cmp");


    /**
     * Prints the error and returns null for a malformed name, so a constant becomes null instead
     * of failing class loading.
     */
    private static ObjectName getObjectName(String name) {
        try {
            return new ObjectName(name);
        } catch (MalformedObjectNameException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final ServiceName JMP = ServiceName.of("juniper", "jmp");

}
