/*
 * Runs DevicePollingServiceMDB as a cluster singleton service through HASingletonBase.
 * createService supplies a new service instance. addDependencies makes the service depend on the
 * INSTALL phase of two deployment subunits, inventoryManager.jar in cems.ear and
 * configTemplate.jar in cmp.ear, so it starts only after both are installed.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import net.jalnero.jmp.cmp.system.HASingletonBase;

import org.jboss.msc.service.Service;
import org.jboss.msc.service.ServiceBuilder;
import org.jboss.msc.service.ServiceName;

public class DevicePollingClusterSingleton extends HASingletonBase<DevicePollingServiceMDB>
{
  protected Service<DevicePollingServiceMDB> createService() {
    return new DevicePollingServiceMDB();
  }

  protected ServiceBuilder<DevicePollingServiceMDB> addDependencies(ServiceBuilder<DevicePollingServiceMDB> serviceBuilder)
  {
    serviceBuilder.addDependencies(new ServiceName[] { 
      ServiceName.JBOSS.append(new String[] { "deployment" }).append(new String[] { "subunit" }).append(new String[] { "cems.ear" }).append(new String[] { "inventoryManager.jar" }).append(new String[] { "INSTALL" }) });
    serviceBuilder.addDependencies(new ServiceName[] { 
      ServiceName.JBOSS.append(new String[] { "deployment" }).append(new String[] { "subunit" }).append(new String[] { "cmp.ear" }).append(new String[] { "configTemplate.jar" }).append(new String[] { "INSTALL" }) });
    return serviceBuilder;
  }
}
