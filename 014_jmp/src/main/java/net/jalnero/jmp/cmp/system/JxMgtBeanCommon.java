/*
 * Base class for JBoss service MBeans. It keeps the server and object name handed over at
 * registration, logs lifecycle steps at debug level, and on start asks the SAR deployer for this
 * service's DeploymentInfo. Registration must come before start, because getDeploymentInfo needs
 * both the server and the name set in preRegister. Subclasses that override start and read info
 * need super.start() to run first.
 */
package net.jalnero.jmp.cmp.system;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.jboss.deployment.DeploymentInfo;
import org.jboss.deployment.SARDeployerMBean;
import org.jboss.logging.Logger;

abstract public class JxMgtBeanCommon implements JxMgtBeanCommonMBean {

    protected MBeanServer server;
    protected ObjectName name;
    protected DeploymentInfo info;
	private static final Logger logger = Logger.getLogger(JxMgtBeanCommon.class
			.getName());

    public void create() throws Exception {
		if (logger.isDebugEnabled()) 
			logger.debug("..." + this.name + " created");
    }

    public void start() throws Exception {
		if (logger.isDebugEnabled()) 
			logger.debug("..." + this.name + " started");
        this.info = getDeploymentInfo();
    }

    public void stop() {
		if (logger.isDebugEnabled()) 
			logger.debug("..." + this.name + " stopped");
    }

    public void destroy() {
		if (logger.isDebugEnabled()) 
			logger.debug("..." + this.name + " destroyed");
    }

    /**
     * Returns the supplied name unchanged, so the MBean registers under the name the caller chose.
     */
    public ObjectName preRegister(MBeanServer server, ObjectName name)
            throws Exception {
        this.name = name;
        this.server = server;
        return name;
    }

    public void postRegister(Boolean registrationDone) {
    }

    public void preDeregister() throws Exception {
    }

    public void postDeregister() {
    }
    
    /**
     * Calls the SAR deployer's getService operation with this MBean's ObjectName. The signature
     * gives the runtime class name of that name as the parameter type.
     */
    protected DeploymentInfo getDeploymentInfo() throws JMException {
	    Object args[] = { name };
	    String sig[] = { name.getClass().getName() };
        return (DeploymentInfo) this.server.invoke(
            SARDeployerMBean.OBJECT_NAME, "getService",
            args, sig);
    }    
}
