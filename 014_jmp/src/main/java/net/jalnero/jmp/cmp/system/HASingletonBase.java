/*
 * Wraps a subclass-supplied MSC service in a clustered SingletonService and ties its lifecycle to
 * MBean registration. After a successful registration it builds, installs and activates the
 * singleton under a name built from the "component" key property. After deregistration it sets the
 * controller to REMOVE. Both paths block in wait, which sleeps on the controller's monitor and is
 * woken by a listener on every state transition. compName and controller are only set in
 * startService, so stopService and createSingletonService depend on it having run first.
 */
package net.jalnero.jmp.cmp.system;

import java.io.Serializable;
import java.util.Collection;
import java.util.EnumSet;

import org.jboss.as.clustering.singleton.SingletonService;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.logging.Logger;
import org.jboss.msc.service.AbstractServiceListener;
import org.jboss.msc.service.Service;
import org.jboss.msc.service.ServiceBuilder;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceListener;
import org.jboss.msc.service.ServiceName;

/**
 * The base bean of any clustering wrapper bean
 * 
 */
public abstract class HASingletonBase<T  extends Serializable> extends JxMgtBeanCommon {
	protected final Logger logger = Logger.getLogger(this.getClass().getName());
	 private String compName;
	 private ServiceController<T> controller; 
	    
    @Override
    public void postRegister(java.lang.Boolean registrationDone) {
        if (registrationDone == false) {
            return;
        } 
        super.postRegister(registrationDone);
        logger.info("#######postRegister service...");
        startService();
  
    }

    protected void startService() {
        logger.info("#######Starting service...");
        // compName must be set here, before createSingletonService, because it becomes a segment
        // of the singleton's service name.
        compName = name.getKeyProperty("component");
        final SingletonService<T> ssvc = createSingletonService();
        // The addDependencies hook runs on the builder before install, so subclasses can declare
        // dependencies that the container resolves before starting the service.
        controller = addDependencies(ssvc.build(CurrentServiceContainer.getServiceContainer())).install();
        controller.setMode(ServiceController.Mode.ACTIVE);
        // Blocks while the state is DOWN or STARTING, for at most two timed waits of 5000 ms.
        wait(controller, EnumSet.of(ServiceController.State.DOWN,ServiceController.State.STARTING),ServiceController.State.UP);
        logger.info("****....Singleton Service launched!");
    }
    
    @Override
    public void postDeregister() {
        super.postDeregister();
        logger.info("#######Stopping service...");
        stopService();
 
    }
    
    protected void stopService() {
		// REMOVE makes the container stop the service and take it out of the container; the wait
		// then covers UP and STOPPING until DOWN.
		controller.setMode(ServiceController.Mode.REMOVE);
		wait(controller, EnumSet.of(ServiceController.State.UP,ServiceController.State.STOPPING),ServiceController.State.DOWN);
		logger.info("****....Singleton Service stopped!");
    }

    protected abstract Service<T> createService();
   
    
    protected SingletonService<T> createSingletonService() {
    	Service<T> svc = createService();
		// For component "foo" and a service class MyService, the name is JMP extended by the
		// segments foo, hasingleton and MyService.
		ServiceName MY_NAME = ManagementServiceNames.JMP.append(compName, "hasingleton",  svc.getClass().getSimpleName());
		return new SingletonService<T>(svc, MY_NAME);
    }
    
    /**
     * The default hook adds nothing and returns the builder unchanged.
     */
    protected ServiceBuilder<T> addDependencies(final ServiceBuilder<T> builder) {
  		return builder;
    } 
 
    /**
     * Returns at once if the target state is already reached. Otherwise it loops while the state
     * is still one of the expected states, for at most two 5000 ms waits. It can therefore return
     * after about ten seconds without reaching the target, and it reports no error. An interrupt
     * restores the thread's interrupt flag and ends the wait early.
     */
    private void wait(ServiceController<T> controller, Collection<ServiceController.State> expectedStates, ServiceController.State targetState) {
 	    if (controller.getState() != targetState) {
 	        final ServiceListener<T> listener = new NotifyingServiceListener<T>();
 	        controller.addListener(listener);
 	        try {
 	            // Object.wait needs the monitor, and the listener's notify locks the same
 	            // controller object, so a transition wakes this thread to recheck the state.
 	            synchronized (controller) {
 	                int maxRetry = 2;
 	                while (expectedStates.contains(controller.getState()) && maxRetry > 0) {
 	                    logger.warn(String.format("Service controller state is %s, waiting for transition to %s", controller.getState(), targetState));
 	                    controller.wait(5000);
 	                    maxRetry --;
 	                }
 	            }
 	        } catch (InterruptedException e) {
 	            Thread.currentThread().interrupt();
 	        }
 	        controller.removeListener(listener);
 	        final ServiceController.State currentState = controller.getState();
 	    }
 	}
    
    /**
     * On every transition, wakes one thread that is waiting on the controller's monitor. wait
     * relies on this to recheck the state before its timeout.
     */
    public static class NotifyingServiceListener<T> extends AbstractServiceListener<T> {
 	   
 	    public void transition(final ServiceController<? extends T> controller, final ServiceController.Transition transition) {
 	        synchronized (controller) {
 	            controller.notify();
 	        }
 	    }
 	 }

}
