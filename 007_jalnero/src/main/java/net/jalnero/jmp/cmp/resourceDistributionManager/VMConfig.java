/*
 * Holds the settings for a VM change as mutable fields with plain getters and setters: memory,
 * CPU, application name, disks to attach and disk names to detach. The two nested enums each map a
 * constant to a fixed string, read through getOperation or getDetail.
 * SpecialNodeManagerInterface.updateVMConfig takes a VMConfig together with a VMOperation.
 * DiskConfig is a non-static inner class, so each instance needs an enclosing VMConfig and is
 * created as vmConfig.new DiskConfig().
 */
package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.util.ArrayList;
import java.util.List;

public class VMConfig {

    /**
     * These three strings start as empty strings rather than null, so their getters return ""
     * until a setter runs. A setter stores whatever it is given, including null.
     */
    private String vmMemory = "";
    private String vmCPU = "";
    private String vmApplicationName = "";

    /**
     * Both lists start empty, not null. Getters hand back the live list, so callers adding to
     * getAddDisks() change this object, and setters replace the reference wholesale.
     */
    private List<DiskConfig> addDisks = new ArrayList<>();
    /**
     * Unlike addDisks, which carries full DiskConfig entries, deleteDisks holds plain strings.
     */
    private List<String> deleteDisks = new ArrayList<>();

    /**
     * Each constant passes its string to the private constructor, and getOperation returns it. The
     * strings differ from the constant names: ADD_DISKS gives "attachDisk" and DELETE_DISKS gives
     * "detachDisk", so code matching on the string must use those values.
     */
    public static enum VMOperation {
        UPDATE_CPU("updateCpu"),
        UPDATE_MEMORY("updateMemory"),
        ADD_DISKS("attachDisk"),
        DELETE_DISKS("detachDisk"),
        START_VM("startVM"),
        SHUTDOWN_VM("shutdownVM"),
        REBOOT_VM("rebootVM");

        private String operation;

        public String getOperation(){
            return operation;
        }

        private  VMOperation(String operation) {
            this.operation = operation;
        }
    }

    /**
     * Built the same way as VMOperation, except the constructor parameter named operation is
     * stored in detail and returned by getDetail.
     */
    public static enum VMDetails {
        GET_HOST_VM_DETAILS("getHostVMDetails"),
        GET_VM_HOST_IP("getVMHostIP"),
        VM_IP("vmIP"),
        VM_HOST_IP("vmHostIP"),
        VM_DOMAIN_XML_PATH("vmDomainXMLPath"),
        VM_MEMORY("vmMemory"),
        VM_CPU("vmCPU"),
        VM_MAC_ADDRESS("vmMACAddress");

        private String detail;

        public String getDetail(){
            return detail;
        }

        private  VMDetails(String operation) {
            this.detail = operation;
        }
    }

    public String getVmMemory() {
        return vmMemory;
    }

    public void setVmMemory(String vmMemory) {
        this.vmMemory = vmMemory;
    }

    public String getVmCPU() {
        return vmCPU;
    }

    public void setVmCPU(String vmCPU) {
        this.vmCPU = vmCPU;
    }

    public List<DiskConfig> getAddDisks() {
        return addDisks;
    }

    public void setAddDisks(List<DiskConfig> addDisks) {
        this.addDisks = addDisks;
    }

    public List<String> getDeleteDisks() {
        return deleteDisks;
    }

    public void setDeleteDisks(List<String> deleteDisks) {
        this.deleteDisks = deleteDisks;
    }

    public String getVmApplicationName() {
        return vmApplicationName;
    }

    public void setVmApplicationName(String vmApplicationName) {
        this.vmApplicationName = vmApplicationName;
    }

    /**
     * All seven fields start as null, unlike the outer class's string fields, which start empty.
     */
    public class DiskConfig{

        private String name;
        private String format;
        private String targetDev;
        private String addressController;
        private String addressBus;
        private String addressUnit;
        private String addressTarget;

        public String getAddressTarget() {
            return addressTarget;
        }

        public void setAddressTarget(String addressTarget) {
            this.addressTarget = addressTarget;
        }

        public String getTargetDev() {
            return targetDev;
        }

        public void setTargetDev(String targetDev) {
            this.targetDev = targetDev;
        }

        public String getAddressController() {
            return addressController;
        }

        public void setAddressController(String addressController) {
            this.addressController = addressController;
        }

        public String getAddressBus() {
            return addressBus;
        }

        public void setAddressBus(String addressBus) {
            this.addressBus = addressBus;
        }

        public String getAddressUnit() {
            return addressUnit;
        }

        public void setAddressUnit(String addressUnit) {
            this.addressUnit = addressUnit;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }
    }

}
