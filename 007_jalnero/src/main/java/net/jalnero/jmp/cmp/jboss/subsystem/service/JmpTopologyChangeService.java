/*
 * Tracks the cluster's node addresses and passes membership events on to registered handlers. On
 * start it registers itself with the injected notifier and seeds nodeIpList from the JGroups web
 * channel's current view. Each membership callback then removes dead nodes and adds new ones while
 * holding a fair Monitor, and submits one task per handler and node to a shared thread pool, so
 * handlers run off the notifier's thread. When the current master is removed, processing first
 * blocks until re-election. getNodeList returns a copy of the set under the same monitor.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.service;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Monitor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalnero.jmp.cmp.jboss.subsystem.deployment.JmpEarsStatus;
import net.jalnero.jmp.cmp.resourceDistributionManager.JmpIPAddress;
import net.jalnero.jmp.cmp.system.ManagementServiceNames;

import org.apache.log4j.Logger;
import org.jboss.as.clustering.ClusterNode;
import org.jboss.as.clustering.GroupMembershipListener;
import org.jboss.as.clustering.GroupMembershipNotifier;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.msc.service.Service;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.StartContext;
import org.jboss.msc.service.StartException;
import org.jboss.msc.service.StopContext;
import org.jboss.msc.value.InjectedValue;
import org.jboss.msc.value.Value;
import org.jgroups.Address;
import org.jgroups.Channel;
import org.jgroups.Event;
import org.jgroups.PhysicalAddress;
import org.jgroups.stack.IpAddress;

public class JmpTopologyChangeService
	implements Service<JmpTopologyChangeService>
	, GroupMembershipListener, Serializable {

	private static final long serialVersionUID = -7780043777070018922L;
	/**
	 * Static, so every instance shares one unbounded cached pool; tasks may run concurrently and
	 * in any order.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Logger logger = Logger.getLogger(JmpTopologyChangeService.class);
	public static final ServiceName MY_NAME =
			ManagementServiceNames.JMP.append(new String[] {"jmpsubsystem", JmpTopologyChangeService.class.getSimpleName()});

	/**
	 * Set from allMembers.size() on each change, e.g. 3 after a three-node view; in this class it
	 * is only written and logged.
	 */
	private int numOfNodes = 0;
	/**
	 * Keeps insertion order. Removal builds a new JmpIPAddress from the host address and host
	 * name, so it relies on JmpIPAddress equality matching those two values.
	 */
	private Set<JmpIPAddress> nodeIpList = new LinkedHashSet<JmpIPAddress>();
	/**
	 * Synchronized so handlers can be registered or unregistered from other threads.
	 */
	private final List<JmpTopologyChangeHandler> handlers = Collections.synchronizedList(new ArrayList<JmpTopologyChangeHandler>());
	/**
	 * A fair monitor, so waiting threads enter in arrival order; it guards nodeIpList.
	 */
	private Monitor monitor = new Monitor(true);

	InjectedValue<GroupMembershipNotifier> notifier;

	public Value<GroupMembershipNotifier> getNotifier() {
		return notifier;
	}

	public JmpTopologyChangeService registerHandler(JmpTopologyChangeHandler handler) {
		handlers.add(handler);
		return this;
	}
	
	public void unregisterHandler(JmpTopologyChangeHandler handler) {
		handlers.remove(handler);
	}

	public JmpTopologyChangeService(InjectedValue<GroupMembershipNotifier> notifier) {
		this.notifier = notifier;
	}

	/* Start the service */
	public void start(StartContext context) throws StartException {
		logger.warn("JmpTopologyChangeService Started");
		// The listener is registered before the initial snapshot is taken, and both the snapshot
		// and later changes to nodeIpList go through the monitor.
		notifier.getValue().registerGroupMembershipListener(this);
		monitor.enter();
		try {
			// Clearing first means a restart replaces any addresses left from an earlier run
			// instead of merging with them.
			nodeIpList.clear();
			nodeIpList.addAll(getClusterNodeIpList());
		} finally {
			monitor.leave();
		}
	}

	/* Stop the service */
	public void stop(StopContext context) {
		notifier.getValue().unregisterGroupMembershipListener(this);
	}

	/* Return the reference to the service */
	public JmpTopologyChangeService getValue() throws IllegalStateException, IllegalArgumentException {
		return this;
	}

	/**
	 * Cluster Membership merge
	 * 
	 * <pre>
	 * Invoked when merge the cluster nodes
	 *
	 * @param deadMembers - list that shows if there are any dead members in the cluster
	 * @param newMembers - list that shows if there are any new members in the cluster
	 * @param allMembers - list of all cluster member nodes
	 * @param originatingGroups - list of all originating groups
	 </pre>
	 */
	public void membershipChangedDuringMerge(List<ClusterNode> deadMembers, List<ClusterNode> newMembers,
			List<ClusterNode> allMembers, List<List<ClusterNode>> originatingGroups) {
		logger.info("JmpClusterInfo membership changed during merge");
		handleTopologyChange(deadMembers, newMembers, allMembers);
	}

	/**
	 * Cluster Membership changed
	 * 
	 * <pre>
	 * Invoked when the cluster membership changes
	 *
	 * @param deadMembers - list of dead cluster nodes
	 * @param newMembers - list of new cluster nodes
	 * @param allMembers - list of all cluster nodes
	 * </pre>
	 */
	public void membershipChanged(List<ClusterNode> deadMembers, List<ClusterNode> newMembers, List<ClusterNode> allMembers) {
		logger.info("JmpClusterInfo membership changed");
		handleTopologyChange(deadMembers, newMembers, allMembers);
	}

	private void handleTopologyChange(List<ClusterNode> deadMembers, List<ClusterNode> newMembers, List<ClusterNode> allMembers) {
		numOfNodes = allMembers.size();
		logger.warn("JmpClusterInfo ************************************ TOPOLOGY CHANGE STARTING *** NUM Nodes " + numOfNodes);
		logger.warn("JmpClusterInfo Dead: " + deadMembers + " new: " + newMembers + " all " + allMembers);
		monitor.enter();
		try {
			if (deadMembers != null) {
	            for (ClusterNode node : deadMembers) {
	                logger.info("JmpClusterInfo Node removed: " + node.getIpAddress().getHostAddress());
	                nodeIpList.remove(new JmpIPAddress(node.getIpAddress().getHostAddress(), node.getIpAddress().getHostName()));
				    // Runs while the monitor is held, so if the master left, getNodeList and later
				    // membership changes block until re-election or the retry exit.
				    waitIfMasterDown(node);
	                for(JmpTopologyChangeHandler handler : handlers) {
						// One task per handler for each dead node; two handlers and one dead node
						// give two tasks. Handlers hear of a removal only after the master wait.
						executor.execute(new EventCallBackThread(handler, EVENT.REMOVE, node));
	                }
	            }
			}
			// A null list is skipped; an empty list simply runs no iterations.
			if(newMembers != null) {
                for (ClusterNode node : newMembers) {
	                nodeIpList.add(new JmpIPAddress(node.getIpAddress().getHostAddress(), node.getIpAddress().getHostName()));
                    for(JmpTopologyChangeHandler handler : handlers) {
						executor.execute(new EventCallBackThread(handler, EVENT.ADD, node));
                    }
                }
			}
		} 
		finally {
			monitor.leave();
		}
	}

	private enum EVENT {
		ADD,
		REMOVE
	}

	/**
	 * Runnable that invokes one handler for one event. An exception thrown by a handler stays in
	 * its pool thread and does not stop the other tasks.
	 */
	private class EventCallBackThread implements Runnable {
		private JmpTopologyChangeHandler handler;
		private EVENT event;
		private ClusterNode node;

		public EventCallBackThread(JmpTopologyChangeHandler handler, EVENT event, ClusterNode node) {
			this.handler = handler;
			this.event = event;
			this.node = node;
		}

		@Override
		public void run() {
			logger.warn("Handle Event Async: " +
					Objects.toStringHelper(EventCallBackThread.class).add("event", event).add("handler", handler).add("node", node));
			switch(event) {
				case ADD:
					handler.handleAdd(node);
					break;
				case REMOVE:
					handler.handleRemove(node);
					break;
                default:
                    break;
			}
		}
	}
	
	/**
	 * Blocks while the node's host name equals the master recorded in JmpEarsStatus, polling every
	 * 200 ms. After more than 50 polls (about 10 seconds), it returns early only if the node is
	 * back in the channel view. Otherwise it keeps waiting until the recorded master changes. For
	 * a non-master node it returns at once.
	 */
	private void waitIfMasterDown(ClusterNode node) {
		int SLEEP_MILLI = 200;
		int MAX_RETRY = 50;
		int retryCount = 0;
		while(node.getIpAddress().getHostName().equals(JmpEarsStatus.getInst().getMasterNode())) {
			logger.warn("Jboss Master Node is down waiting for re election .....");
			try {
				Thread.sleep(SLEEP_MILLI);
			} catch (InterruptedException e) {
			}
			// After 50 retry, if the down node is up now, can continue and not to wait for election
			if(++retryCount > MAX_RETRY && getClusterNodeIpList().contains(
					new JmpIPAddress(node.getIpAddress().getHostAddress(), node.getIpAddress().getHostName()))) {
				logger.warn("Down node is up now, return");
				return;
			}
		}
    }

    /**
     * Builds the live address set from the channel registered as jboss.jgroups.channel.web,
     * resolving each logical member to its physical IP address and host name.
     */
    private Set<JmpIPAddress> getClusterNodeIpList() {
        Channel channel = (Channel) CurrentServiceContainer.getServiceContainer()
                .getService(ServiceName.JBOSS.append(new String[]{"jgroups", "channel", "web"})).getValue();
        List<Address> members = channel.getView().getMembers();

        Set<JmpIPAddress> hostIpList = new HashSet<>();

        for (Address member : members) {
            // ask the protocol stack for the member's physical address
            PhysicalAddress physicalAddr = (PhysicalAddress) channel.down(new Event(87, member));
            // Assumes the transport's physical addresses are IpAddress instances; any other type
            // throws ClassCastException here.
            IpAddress ipAddr = (IpAddress)physicalAddr;
            hostIpList.add(new JmpIPAddress(ipAddr.getIpAddress().getHostAddress(), ipAddr.getIpAddress().getHostName()));
        }
        logger.debug("JmpClusterInfo Node IP List : " + hostIpList);
        return hostIpList;
    }
    
	/**
	 * Returns a snapshot list in insertion order, so callers can iterate it without holding the
	 * monitor.
	 */
	public List<JmpIPAddress> getNodeList() {
		this.monitor.enter();
		try {
			return Lists.newArrayList(nodeIpList.iterator());
		} finally {
			this.monitor.leave();
		}
	}
}
