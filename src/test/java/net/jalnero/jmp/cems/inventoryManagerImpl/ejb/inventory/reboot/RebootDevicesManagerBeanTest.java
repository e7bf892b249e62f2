/*
 * Runs executeRebootDevice over a single device row, with three proxied beans registered through
 * the inherited helpers. The reboot bean counts every call and returns true, the result manager
 * throws OptimisticLockException on its first call and returns null after that, and the job
 * manager returns null for everything. The counts show the save was tried twice while the reboot
 * went out once, and the row must end marked successful.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.reboot;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.persistence.OptimisticLockException;

import net.jalnero.jmp.cems.inventory.RebootDeviceBean;
import net.jalnero.jmp.cems.inventory.RebootDeviceResult;
import net.jalnero.jmp.cems.inventory.RebootDeviceResult.RebootDeviceStatusEnum;
import net.jalnero.jmp.cems.inventory.RebootDevicesManager;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.junit.Test;

/** The reboot job's chunk, against stand-in beans: a lock conflict while saving a device's result does not reboot it again. */
public class RebootDevicesManagerBeanTest extends RestServiceTestSupport {

    @Test
    public void lockConflictOnTheSavedResultSendsTheRebootOnce() throws Exception {
        start();
        final int[] reboots = new int[1];
        final int[] saves = new int[1];
        bean("RebootDevicesManagerEJB", RebootDevicesManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // Every method called on this bean counts, so a count of 1 means exactly one call
                // of any kind reached it.
                reboots[0]++;
                return true;
            }
        });
        bean("RebootJobResultManagerEJB", RebootJobResultManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // saves[0]++ == 0 is true only on the first call, so the first save conflicts and
                // the second goes through.
                if (saves[0]++ == 0) {
                    throw new OptimisticLockException("row changed");
                }
                return null;
            }
        });
        bean("cmp.JobManagerEJB.remote", JobManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return null;
            }
        });
        RebootDeviceResult row = new RebootDeviceResult();
        row.setDeviceId(7);
        row.setHostname("edge7");
        new RebootDevicesManagerBean().executeRebootDevice(Arrays.asList(row), new RebootDeviceBean(), InternalScheduleContext.getSchedule(5));
        assertEquals(1, reboots[0]);
        // Two saves: the one that conflicted and the one after it.
        assertEquals(2, saves[0]);
        assertEquals(RebootDeviceStatusEnum.SUCCESS, row.getRebootDeviceStatus());
    }
}
