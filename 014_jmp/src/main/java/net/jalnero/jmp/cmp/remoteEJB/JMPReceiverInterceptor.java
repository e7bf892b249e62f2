/*
 * Logs which host an invocation of a method annotated with JMPClustered is sent to, then always
 * sends the request. The host comes from one of two places. For the round-robin policy name it is
 * the current value of an MSC service. For any other policy it comes from a freshly created policy
 * instance. Results pass through untouched.
 */
package net.jalnero.jmp.cmp.remoteEJB;

import net.jalnero.jmp.cmp.ha.JMPClustered;
import net.jalnero.jmp.cmp.ha.JMPLoadBalancingPolicy;

import org.apache.log4j.Logger;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.ejb.client.EJBClientInterceptor;
import org.jboss.ejb.client.EJBClientInvocationContext;
import org.jboss.ejb.client.ReceiverInterceptor;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;

/**
 * Interceptor that resolves and logs the target host of invocations on
 * methods annotated with {@link JMPClustered} before sending the request.
 *
 */
public class JMPReceiverInterceptor implements EJBClientInterceptor {
    private static final Logger logger = Logger.getLogger(ReceiverInterceptor.class);

    @SuppressWarnings("unchecked")
	public void handleInvocation(final EJBClientInvocationContext invocationContext) throws Exception {

        invocationContext.getClientContext();


        JMPClustered clusteredAnnotation = invocationContext.getInvokedMethod().getAnnotation(JMPClustered.class);
        if (clusteredAnnotation != null) {
        	String hostName = "";
            // An exact string match on this class name selects the running service instead of
            // creating a new instance of the policy.
            if (clusteredAnnotation.loadBalancePolicy().equals("net.jalnero.jmp.clusterEJB.policy.JMPRoundRobinPolicy")) { 

                ServiceController<?> serviceContoller = CurrentServiceContainer
                .getServiceContainer()
                .getService(
                        ServiceName.JBOSS.append(
                        "ejb3", "ejbClientContext", "remote", "JMPRoundRobinService"));
                hostName = (String)serviceContoller.getValue();
            } else {
                // The policy class is loaded and instantiated on every call. A missing class or a
                // class that is not a JMPLoadBalancingPolicy throws out of this method, so
                // sendRequest is never reached.
                JMPLoadBalancingPolicy loadBalance = (JMPLoadBalancingPolicy)Class.forName(clusteredAnnotation.loadBalancePolicy()).newInstance();
                hostName = loadBalance.getIpAddress();
            }
            logger.error("Call EJB " + invocationContext.getInvokedMethod().getName() + "@" + hostName);
        } 
        // Reached for both annotated and unannotated methods.
        invocationContext.sendRequest();
    }

    public Object handleInvocationResult(EJBClientInvocationContext context) throws Exception {
        return context.getResult();
    }
}
