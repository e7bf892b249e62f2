package net.jalnero.jmp.jive.inventorycollector;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the event collections of this node, one per virtual network, so that all of them can be
 * stopped when the node stops being the virtual control singleton.
 */
public class InventoryCollector {
    private static final InventoryCollector collector = new InventoryCollector();
    private final Map<String, Future<?>> eventCollections = new ConcurrentHashMap<String, Future<?>>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static InventoryCollector getInventoryCollector() {
        return collector;
    }

    /** Runs the event collection of a virtual network in place of the one it had. */
    public void startEventCollection(String vnetworkHostname, Runnable collection) {
        // The new collection is submitted before the old one is cancelled. cancel(true) interrupts
        // the old one, so a collection must respond to interrupts to stop.
        Future<?> previous = eventCollections.put(vnetworkHostname, executor.submit(collection));
        if (previous != null) {
            previous.cancel(true);
        }
    }

    public void stopAllEventCollection() {
        // Each entry is removed as it is cancelled, so a later start for the same network finds no
        // previous one to cancel.
        for (Iterator<Future<?>> it = eventCollections.values().iterator(); it.hasNext();) {
            it.next().cancel(true);
            it.remove();
        }
    }
}
