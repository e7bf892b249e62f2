package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

/**
 * The last reported admin and operational status of one interface of a device, as an SNMP trap
 * syslog gave it.
 */
class DeviceIFInfo {
    private final int deviceId;
    private final String adminStatus;
    private final String operationStatus;
    private final String interfaceName;

    /**
     * All fields are final, so a newer status needs a new instance. Statuses are kept as the
     * strings given.
     */
    DeviceIFInfo(int deviceId, String adminStatus, String operationStatus, String interfaceName) {
        this.deviceId = deviceId;
        this.adminStatus = adminStatus;
        this.operationStatus = operationStatus;
        this.interfaceName = interfaceName;
    }

    int getDeviceId() { return deviceId; }
    String getAdminStatus() { return adminStatus; }
    String getOperationStatus() { return operationStatus; }
    String getInterfaceName() { return interfaceName; }
}
