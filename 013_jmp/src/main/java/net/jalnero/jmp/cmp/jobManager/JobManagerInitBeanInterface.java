/*
 * Combines AppDataInit and AppClusterInit into one interface and adds no methods.
 */
package net.jalnero.jmp.cmp.jobManager;

import net.jalnero.jmp.cmp.system.AppClusterInit;
import net.jalnero.jmp.cmp.system.AppDataInit;

public interface JobManagerInitBeanInterface extends AppDataInit, AppClusterInit
{

}
