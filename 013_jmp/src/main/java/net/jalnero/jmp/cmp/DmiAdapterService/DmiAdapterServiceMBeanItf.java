/*
 * Declares create, start and destroy lifecycle calls that may throw, worker start and stop per
 * device family, and int results giving a DeviceConnDO a port or a manageability value.
 */
package net.jalnero.jmp.cmp.DmiAdapterService;

import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;

public interface DmiAdapterServiceMBeanItf {

	public void create()
		throws Exception;
	public void destroy()
		throws Exception;
	public void start() throws Exception;

	public void startWorker(String dfam);
	public void stopWorker(String dfam);
        
    public void testAction(String dfam, int startPort);
        
	public int initAdapterByFamily(String jxInstallDir);
	public void createAdapterByFamily(String dfam);
	public int requestPortNumber(DeviceConnDO dcdo);
	public int isDeviceManageable(DeviceConnDO dcdo);

}
