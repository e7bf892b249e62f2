/*
 * Constants-only interface in which each field maps a service to a slash-separated name whose
 * final part is "remote". As interface fields they are implicitly public, static and final, so
 * classes can refer to them by the interface name or inherit them by implementing it.
 */
package net.jalnero.jmp.metadata;

public interface JmpServiceEnum {
    public static final String DeviceConfigManager = "configManager/remote";
    public static final String DeviceConnectionManager = "jobManager/remote";
    public static final String DeviceManager = "DeviceManager/remote";
    public static final String InventoryManager = "inventoryManager/remote";
    public static final String JobManager = "jobManager/remote";
    public static final String SessionManager = "sessionManager/remote";
    public static final String SystemService = "systemService/remote";
    public static final String TemplateManager = "templateManager/remote";
    public static final String TopologyManager = "topologyManager/remote";
    public static final String CDCMTemplateManager = "cdcmTemplateManager/remote";
    public static final String CDCMVlanManager = "cdcmVlanManager/remote";
    public static final String PortGroupManager = "portGroupManager/remote";
    public static final String NodeGroupManager = "nodeGroupManager/remote";
}
