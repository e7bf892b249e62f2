package net.jalnero.jmp.cems.inventoryManager.discovery.datamodel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import net.jalnero.common.client.server.JxWebCache;

import org.junit.Test;

/** The discovery task held in the session's web cache. */
public class DiscoveryMultiTaskBeanTest {

    /** The web cache's copy (made when the cache is read under another class loader) keeps the task's fingerprints. */
    @Test
    public void taskWithFingerprintsIsCopiedWithTheWebCache() {
        DeviceFingerprint fingerprint = new DeviceFingerprint();
        fingerprint.setHostName("sw1");
        fingerprint.setFingerprint("ab:cd");
        DiscoveryMultiTaskBean task = new DiscoveryMultiTaskBean();
        task.discoveryFingerprintBean = new DiscoveryFingerprintBean();
        task.discoveryFingerprintBean.setFingerprintObj(new ArrayList<DeviceFingerprint>(Arrays.asList(fingerprint)));
        JxWebCache cache = new JxWebCache("discovery");
        cache.setAttribute("task", task);

        JxWebCache copy = JxWebCache.manualCast(cache);
        DiscoveryMultiTaskBean copied = copy == null ? null : (DiscoveryMultiTaskBean) copy.getAttribute("task");
        assertEquals("sw1", copied == null ? null : copied.discoveryFingerprintBean.getFingerprintObj().get(0).getHostName());
    }
}
