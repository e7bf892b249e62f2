package net.jalnero.jmp.clusterEJB.policy;

import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.jalnero.jmp.cmp.ha.JMPLoadBalancingPolicy;
import net.jalnero.jmp.cmp.jboss.subsystem.service.JmpTopologyChangeService;
import net.jalnero.jmp.cmp.resourceDistributionManager.JmpIPAddress;

import org.jboss.as.server.CurrentServiceContainer;

/**
 * Class that implements a round robin picking policy. 
 *
 */
public class JMPRoundRobinPolicy implements JMPLoadBalancingPolicy {

    
    /** Platform indendent pseudo random number generator */
    private final Random random = new Random();
    /** Simple safety check and seeding flag */
    private AtomicBoolean first = new AtomicBoolean(true);
    /** Index of the currently pointed at position */
    private AtomicInteger pos = new AtomicInteger(0);

    private Lock lock = new ReentrantLock();
        
    /**
     * The first call starts at a random position so that separate instances do not all begin on
     * node 0. Later calls advance by one and wrap to 0 at max.
     */
    private int select(int max) {
        int position = 0;
        // The get() check avoids the atomic write once first is cleared; only one thread can win
        // getAndSet.
        if (first.get() && first.getAndSet(false)) {
            // Lazy set the success of the getAndSet
            first.set(false);
            // This returns the old position (0) and seeds the random one, which the next call then
            // increments.
            return pos.getAndSet(random.nextInt(max));
        } 
        // The lock makes the increment and the wrap to 0 atomic together, so no index at or above
        // max escapes.
        try {
        	lock.lock();
        	if((position = pos.incrementAndGet()) < max)
        			return position; 
            pos.set(0);
            return pos.get();
        } finally {
        	lock.unlock();
        }
    }
    
    public String getIpAddress() {
		List<JmpIPAddress> nodeList = ((JmpTopologyChangeService)CurrentServiceContainer.getServiceContainer().getService(JmpTopologyChangeService.MY_NAME).getValue()).getNodeList();
     	// An empty node list makes random.nextInt(0) throw on the first call.
     	return nodeList.get(select(nodeList.size())).getIpAddress();
    }
}
