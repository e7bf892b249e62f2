// Stands in for org.jboss.ha.framework.interfaces.FamilyClusterInfo of the JBoss 5 HA client (jboss-ha-client, not served by any registry).
package org.jboss.ha.framework.interfaces;

import java.util.ArrayList;

/** The targets of one proxy family and the cursor the load balance policies share. */
public interface FamilyClusterInfo {
    ArrayList getTargets();

    int getCursor();

    int setCursor(int cursor);
}
