/*
 * Checks that DeviceAdapterManager's add-and-import call for a device of another vendor lets a
 * configuration import failure reach its caller unchanged. Both collaborators are proxies built by
 * answering: the device manager returns a fresh DeviceDO for any call, and the configuration
 * service throws one shared exception for any call.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters;

import static org.junit.Assert.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;

import org.junit.Test;

/** A device of another vendor is added and its configuration imported. */
public class DeviceAdapterManagerTest {

    /**
     * Wraps the handler in a JDK proxy for one interface; view.cast checks the type instead of an
     * unchecked cast.
     */
    private static <T> T answering(Class<T> view, InvocationHandler handler) {
        return view.cast(Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[] {view}, handler));
    }

    @Test
    public void failedImportReachesTheCaller() throws Exception {
        final Exception importFailure = new Exception("configuration not imported");
        DeviceManagerItf devices = answering(DeviceManagerItf.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return new DeviceDO();
            }
        });
        IConfigurationService configManager = answering(IConfigurationService.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Exception {
                // A checked exception thrown from invoke reaches the caller as is only if the
                // interface method declares it; otherwise the proxy wraps it in
                // UndeclaredThrowableException, which assertSame would reject.
                throw importFailure;
            }
        });
        DeviceConnDO cdo = new DeviceConnDO();
        cdo.setIp("127.0.0.205");
        cdo.setDeviceName("127.0.0.205");
        try {
            // The null device service is cast so the call resolves to the signature taking a
            // DeviceSvcInf.
            new DeviceAdapterManager().addNonJuniperDeviceDeviceAndImportConfig(devices, (DeviceSvcInf) null, configManager, cdo, null);
            throw new AssertionError("the failed import was not reported");
        } catch (Exception e) {
            // Reached for any Exception, so a wrapped one fails here; the AssertionError thrown
            // when nothing fails is an Error and escapes this catch.
            assertSame(importFailure, e);
        }
    }
}
