/*
 * Publishes cluster membership changes as JMS messages, but only on the node that JmpEarsStatus
 * reports as master, so one node announces each change. Both callbacks build a ClusterNodeStatus
 * from the node's IP address and an UP or DOWN status, then pass it to a shared publishing step.
 */
package net.jalnero.jmp.cmp.jboss.subsystem.service;

import java.io.Serializable;

import javax.ejb.EJBException;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.TopicSession;
import javax.naming.NamingException;

import net.jalnero.jmp.cmp.ha.ClusterNodeStatus;
import net.jalnero.jmp.cmp.jboss.subsystem.deployment.JmpEarsStatus;
import net.jalnero.jmp.cmp.notification.NotificationUtils;

import org.apache.log4j.Logger;
import org.jboss.as.clustering.ClusterNode;

public class JmpClusterDownNotifierHandler implements JmpTopologyChangeHandler {

	private static final Logger logger = Logger.getLogger(JmpClusterDownNotifierHandler.class);

	@Override
	public void handleRemove(ClusterNode deadNode) {
		if (JmpEarsStatus.getInst().getIsMasterNode()) {
			String deadIp = deadNode.getIpAddress().getHostAddress();
			logger.info("JmpClusterInfo handle cluster down notification for " + deadIp);
			ClusterNodeStatus msg = new ClusterNodeStatus();
			msg.setNodeIp(deadIp);
			msg.setNodeStatus(ClusterNodeStatus.NodeStatus.DOWN);
			publishConnectionStatus(msg);
		}
	}

	@Override
	public void handleAdd(ClusterNode addNode) {
		if (JmpEarsStatus.getInst().getIsMasterNode()) {
			String addIp = addNode.getIpAddress().getHostAddress();
			logger.info("JmpClusterInfo handle cluster down notification for " + addIp);
			ClusterNodeStatus msg = new ClusterNodeStatus();
			msg.setNodeIp(addIp);
			msg.setNodeStatus(ClusterNodeStatus.NodeStatus.UP);
			publishConnectionStatus(msg);
		}
	}

	private void publishConnectionStatus(Serializable msg) {
	    NotificationUtils utils = new NotificationUtils();
        try {
            // Opens a session on topic/ClusterStatusTopic and casts it, so createJMS must return a
            // TopicSession on this path.
            TopicSession ts = (TopicSession)utils.createJMS(null, "topic/ClusterStatusTopic", "topic");
            ObjectMessage objMessage = ts.createObjectMessage();
            objMessage.setObject(msg);
            utils.sendJMS(objMessage);

        } catch (JMSException e) {
            e.printStackTrace();
            // JMS and naming failures are rethrown unchecked after the trace is printed, so the
            // calling thread sees the failure.
            throw new EJBException(e);
        } catch (NamingException e) {
            e.printStackTrace();
            throw new EJBException(e);
        } finally {
            // Runs on success and on failure, so whatever createJMS opened is released either way.
            utils.cleanupJMS();
        }
	}
}
