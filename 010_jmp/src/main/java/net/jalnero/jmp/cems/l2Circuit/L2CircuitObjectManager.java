package net.jalnero.jmp.cems.l2Circuit;

import java.util.Collection;

import javax.ejb.Remote;

import net.jalnero.jmp.cems.configManager.StatusMessage;
import net.jalnero.jmp.cmp.deviceChange.ApplicationDeviceStatus;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

/**
 * Remote EJB for storing and reading L2 circuit data per device.
 */
@Remote
public interface L2CircuitObjectManager
{
 /**
  * Application object name used to identify L2 circuit data.
  */
 public static final String APPLICATION_OBJ_NAME = "l2circuit";


 /* *
  * @param deviceId
  * @param status        ApplicationDeviceStatus
  *
  * Maintains the Status of type ApplicationDeviceStatus of a network element
  * for a particular device id.
  *
  */
 public void setDeviceStatus(Integer deviceId,
							 ApplicationDeviceStatus status);

 /* *
  * @param deviceId
  *
  * @returns the Status of type ApplicationDeviceStatus of a network element
  * for a particular device id.
  *
  */
 public ApplicationDeviceStatus getDeviceStatus(Integer deviceId);

 /* *
  * @param className           class name of management object
  * @param device              device instance
  *
  * @returns status message
  *
  * Imports L2Circuit management objects for the device.
  *
  */
 public StatusMessage importL2CircuitObject(String className,
									  DeviceDO device);

 /* *
  * @param l2CircuitEndPoint    l2circuit endpoint view
  * @param meId                 element managed object id
  *
  * sets l2circuit endpoint view and meId
  *
  */
 public void setL2CircuitEndpointByMeId(L2CircuitEndpoint l2CircuitEndPoint,
								  int meId);

 /* *
  * @param l2CircuitEndPoint    l2circuit endpoint view
  * @param deviceId             device id
  *
  * sets l2circuit endpoint view and deviceId
  *
  */
 public void setL2CircuitEndpointByDevId(L2CircuitEndpoint l2CircuitEndPoint,
									   int deviceId);

 /* *
  * @param meId                 element managed object id
  *
  * @returns l2circuit endpoint view
  *
  */
 public L2CircuitEndpoint getL2CircuitEndpointByMeId(int meId);

 /* *
  * @param deviceId             device id
  *
  * @returns l2circuit endpoint view
  *
  */
 public L2CircuitEndpoint getL2CircuitEndpointByDevId(int deviceId);

 /**
  * Endpoints can be keyed by meId or deviceId, but deletion is offered only by deviceId.
  */
 public void deleteL2CircuitEndpointByDevId(int deviceId);
 
 /**
  * Collects VC IDs across all the given devices.
  */
 public Collection<Long> getAllVCIDByDeviceIds(Collection<Integer> deviceIds);

public void initDB ();

}
