/*
 * Keeps one DeviceIDInfo per thread in a static ThreadLocal. A value set on a thread is returned
 * only to getDeviceID calls on that same thread.
 */
package net.jalnero.jmp.cmp.ha;

public class DeviceIDContainer {
    private static DeviceIDContainer instance = new DeviceIDContainer();
    private static ThreadLocal tlDeviceID = new ThreadLocal();

    public static DeviceIDContainer getDeviceIDContainer() {
	return instance;
    }

    public static void setDeviceID (DeviceIDInfo info) {
	tlDeviceID.set(info);
    }

    public static DeviceIDInfo getDeviceID () {
	return  (DeviceIDInfo)tlDeviceID.get();
    }
}
