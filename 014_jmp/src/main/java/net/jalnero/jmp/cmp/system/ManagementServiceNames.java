/*
 * Holds the JMX ObjectNames of three cmp management services as shared constants, built once when
 * the class is initialized.
 */
package net.jalnero.jmp.cmp.system;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class ManagementServiceNames {

    public static final ObjectName INVENTORY_TRACKER = getObjectName(
            "jnpr.jmp:service=InventoryTracker,component=cmp");

    public static final ObjectName REMOTE_LOGIN_CLIENT_MGR = getObjectName(
            "jnpr.jmp:service=RemoteLoginClient,component=cmp");
    
    public static final ObjectName SESSION_MGR = getObjectName(
	    "jnpr.jmp:service=SessionManager,component=cmp");
    
    /**
     * A malformed name prints its stack trace and leaves the constant null, so class
     * initialization still succeeds.
     */
    private static ObjectName getObjectName(String name){
        ObjectName objectName = null;
        try {
            objectName = new ObjectName(name);
        } catch (MalformedObjectNameException e) {
            e.printStackTrace();
        }

        return objectName;
    }
}
