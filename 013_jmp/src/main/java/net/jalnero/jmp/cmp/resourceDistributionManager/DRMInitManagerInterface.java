/*
 * Combines the data, cluster and host initialisation contracts into one type and adds no members
 * of its own.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import net.jalnero.jmp.cmp.system.AppClusterInit;
import net.jalnero.jmp.cmp.system.AppDataInit;
import net.jalnero.jmp.cmp.system.AppHostInit;

public interface DRMInitManagerInterface extends AppDataInit, AppClusterInit, AppHostInit {

}
