package net.jalnero.jmp.cmp.ha;

import java.io.Serializable;

import javax.annotation.Resource;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;

import net.jalnero.jmp.cmp.jobManager.InfoSender;
import net.jalnero.jmp.cmp.jobManager.JobManagerClusteredDispatcher;

import org.jboss.annotation.ejb.Clustered;

/**
 * ejb that forwards jms message to a queue 
 * based on deleted ip address of a network node
 */
@Stateless(name="cmp.DeleteNodeJobDispatcher") 
@Remote (JobManagerClusteredDispatcher.class)
@Clustered(loadBalancePolicy = DeleteNodeLoadBalancePolicy.class)
public class DeleteNodeJobDispatcher implements JobManagerClusteredDispatcher
{ 
    @Resource SessionContext ctx; 

    // The clustered proxy's DeleteNodeLoadBalancePolicy decides which node receives this call.
    public void sendMessage(String queueName, Serializable msg) {
	InfoSender.sendStartMessage(ctx, queueName, msg);
    }
}
