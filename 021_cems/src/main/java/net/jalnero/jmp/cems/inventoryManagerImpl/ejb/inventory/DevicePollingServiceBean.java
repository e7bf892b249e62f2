/*
 * Startup singleton that offers device polling scheduling as a local DevicePollingService.
 * scheduleDevicePolling passes the device's integer ID and the maximum resync waiting time to
 * InventoryUtil.tryScheduleDeviceResync. It also passes a null first argument, the string
 * "<rpc-reply" and three true flags, whose meanings are set by that method.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import javax.ejb.Local;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cems.inventory.DevicePollingService;
import net.jalnero.jmp.cems.inventoryManagerImpl.ejb.InventoryUtil;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;

import org.apache.log4j.Logger;

@Singleton(name="cems.inventoryManager.DevicePollingServiceEJB")
@Local({net.jalnero.jmp.cems.inventory.DevicePollingService.class})
@Startup
public class DevicePollingServiceBean
  implements DevicePollingService
{
  private static final Logger log = Logger.getLogger(DevicePollingServiceBean.class.getSimpleName());

  @PersistenceContext(unitName="InventoryPersistenceUnit")
  EntityManager manager;

  // NOT_SUPPORTED runs the scheduling outside any transaction and suspends one held by the caller.
  // A null device fails on getId.
  @Override
  @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
  public void scheduleDevicePolling(DeviceDO device, int maxAutoResyncWaitingTimeInMsec) {
    InventoryUtil.tryScheduleDeviceResync(null, device.getId().intValue(), "<rpc-reply", maxAutoResyncWaitingTimeInMsec, true, true, true);
  }
}
