/*
 * On start, reads META-INF/resources.properties through the thread context class loader. Each
 * property value is taken as a class name, and property keys are ignored. The class is loaded with
 * this class's own loader and instantiated. Instances that are MessageCode are registered under
 * this MBean's name.
 */
package net.jalnero.jmp.cmp.system;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import net.jalnero.jmp.constant.MessageCode;

import org.jboss.logging.Logger;

public class ResourceBundleLoader extends JxMgtBeanCommon implements
	ResourceBundleLoaderMBean {
    private static Logger logger = Logger
	    .getLogger(ResourceBundleLoader.class);

    public void start() throws Exception {
	Properties p = new Properties();
	InputStream is = Thread.currentThread().getContextClassLoader()
		.getResourceAsStream("META-INF/resources.properties");
	// A missing file leaves p empty, so the loop below does nothing.
	if (is != null) {
	    p.load(is);
	}
	for (Iterator it = p.values().iterator(); it.hasNext();) {
	    String clsName = (String) it.next();
	    try {
		Class msgCls = this.getClass().getClassLoader()
			.loadClass(clsName);
		Object msgCode = msgCls.newInstance();
		if (msgCode instanceof MessageCode) {
		    MessageCode.register(name.toString(), clsName,
			    (MessageCode) msgCode);
		} else {
		    logger
			    .warn(clsName
				    + " is not a derived class of MessageCode.");
		}
	    } catch (ClassNotFoundException e) {
		// Only a missing class is caught here; exceptions from instantiating the class propagate
		// out of start.
		logger.warn(clsName
			+ " is not in xxx-shared.jar package.");
	    }
	}
    }

}
