/*
 * Builds a Driver for a device. It resolves the driver class name from the device's vendor, family
 * and platform through the driver registration EJB, creates that class by reflection, and fills a
 * ConnectionProperties with management attributes plus the admin name, password and host from the
 * device service. Both getDriver overloads go through getDriverInternal: one resolves the class
 * name first, the other takes it from the caller. Collaborators are looked up through
 * JxServiceLocator on every call, and no state is kept between calls.
 */
package net.jalnero.jmp.cmp.deviceDriver;

import java.lang.reflect.Constructor;

import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * 
 * <p>Represents driver manager bean</p>
 */
public class DriverManagerBean implements DriverManagerItf {
	private static final Logger logger = Logger.getLogger(DriverManagerBean.class);

	@Override
	public String getDriverClassName(final Integer deviceId) {
		DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
		DeviceDO device = deviceMgr.getADeviceById(deviceId);

		if (device == null) {
			logger.error("Unable to fetch the device for:"+deviceId);
			return null;
		}
		
		DriverRegistrationMgrItf driverRegMgr = (DriverRegistrationMgrItf) JxServiceLocator.lookup("DriverRegistrationMgrEJB");
		return driverRegMgr.getDriverClassName(device.getVendor(), device.getDeviceFamily(), device.getPlatform());
	}

	@Override
	public Driver getDriver(final Integer deviceId) throws JMPException {
		String driverClassName = getDriverClassName(deviceId);
		return getDriverInternal(deviceId, driverClassName);
	}

	@Override
	public Driver getDriver(final Integer deviceId, final String driverClassName)  throws JMPException {
		return getDriverInternal(deviceId, driverClassName);
	}	
	
	/**
	 * 
	 * <p>This helper method creates the driver instance and sets its connection properties.</p>
	 * 
	 * @param driverClassName
	 * @return Driver
	 *
	 */
	private Driver getDriverInternal(final Integer deviceId, final String driverClassName) throws JMPException {

		Driver driver = null;
		Class<?> clazz = null;

		// A null class name yields null before any reflection or EJB lookup happens.
		if(null == driverClassName) {
			return driver;
		}

		try {
			clazz = Class.forName(driverClassName);
			@SuppressWarnings("rawtypes")
			Constructor[] ctor = clazz.getDeclaredConstructors();
			if (ctor.length <= 0) {
				return driver;
			}

			@SuppressWarnings("rawtypes")
			Constructor c = ctor[0];
			c.setAccessible(true);
			Object obj = c.newInstance();
			// A class that does not implement Driver yields null rather than an exception.
			if(!(obj instanceof Driver)) {
				return driver;
			}

			driver = (Driver)obj;
			logger.info("The " + driver.getClass() 
					+ " driver instance created for device : " + deviceId);

			ConnectionProperties cp = new ConnectionProperties();
			
			DriverRegistrationMgrItf driverRegMgr = (DriverRegistrationMgrItf) JxServiceLocator.lookup("DriverRegistrationMgrEJB");
			DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
			// The device is fetched again here, so if it is gone since the class name was
			// resolved, null is returned even though a driver was already created.
			DeviceDO device = deviceMgr.getADeviceById(deviceId);
			
			if (device != null) {
				cp.setAdvancedAttr(driverRegMgr.getMgtAttrColl(device.getVendor(), device.getDeviceFamily(), device.getPlatform()));
			} else {
				logger.error("Unable to fetch the device for:"+deviceId);
				return null;
			}

			cp.setDeviceId(deviceId);
	
			DeviceServiceItf deviceServiceBean = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");

			DeviceConnDO connDO = deviceServiceBean.getDeviceConnectionInfo(deviceId);

			cp.setPassword(connDO.adminPassword());
			cp.setUserName(connDO.adminName());
			cp.setHostInfo(connDO.ipAddress());

			driver.setConnProp(cp);

		} catch (Exception e) {
			// Any failure, such as an unknown class name or a null connection record reaching
			// connDO.adminPassword(), is logged and rethrown as JMPException with only this
			// message; the cause is printed to standard error, not chained.
			final String message = "Unable to create driver instance for device:"+deviceId;
			logger.error(message);
			e.printStackTrace();
			throw new JMPException(message);
		}  

		return driver;
	}
}
