/*
 * Declares device operations, from reachable, unreachable, modeled and bulk adds to RMA
 * designation, reactivation and connection reset. All but the two test methods answer with a
 * DeviceSvcReturn, whose DeviceSvcStatus value tells success (OK) from a named failure.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;
import java.util.ArrayList;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.annotation.domain.Modifiables;

public interface DeviceSvcInf {

    public static enum DeviceSvcStatus {

        OK,
        DUPLICATE_DEVICE,
        CANNOT_CONNECT,
        BAD_OTP,
        BAD_LOGIN,
        BAD_FINGERPRINT,
        DEVICE_NOT_FOUND,
        CANNOT_DISABLE_AGENT,
        BAD_PARAMETER,
        DEVICE_ADAPTER_ERROR,
        NOT_SUPPORT
    }

    /**
     * Serializable without a declared serialVersionUID, so Java derives one from the class shape,
     * and any field change breaks reading older serialized instances; the same holds for IPandPort
     * below.
     */
    public static class DeviceSvcReturn implements Serializable {

        public DeviceSvcStatus status;
        public String devTuple;
        public String info;
        /**
         * idList is the only collection field and, like the others, starts null until something
         * sets it.
         */
        public ArrayList<Integer> idList;
    }

    public DeviceSvcReturn AddDeviceReachable(DeviceConnDO devReqInfo);

    /**
     * DeleteDeviceConnection, ResetDeviceConnection and both RMA methods take a DeviceDO and are
     * the only ones declaring the checked NotFoundException.
     */
    public DeviceSvcReturn DeleteDeviceConnection(DeviceDO device) throws NotFoundException;

    public DeviceSvcReturn ResetDeviceConnection(DeviceDO devReqInfo) throws NotFoundException;

    public DeviceSvcReturn DesignateRMADevice(DeviceDO devReqInfo) throws NotFoundException;

    public DeviceSvcReturn ReactivateRMADevice(DeviceDO devReqInfo) throws NotFoundException;

    public DeviceSvcReturn AddDeviceUnreachable(DeviceConnDO devReqInfo);

    public DeviceSvcReturn AddDeviceModeled(ApiContext jsonContext, DeviceConnDO devReqInfo);
    
    public DeviceSvcReturn updateModeledDevice(@Modifiables DeviceConnDO devReqInfo);

    public DeviceSvcReturn BulkAddDeviceModeled(DeviceConnDO modeledResReq);

    public DeviceSvcReturn addBulkModeledDevice(DeviceConnDO modeledResReq);

    public DeviceSvcReturn addSingleBulkModeledDevice(DeviceConnDO modeledResReq);

    public DeviceSvcReturn ActivateDeviceReachable(DeviceDO devReqInfo);

    public DeviceSvcReturn ActivateDeviceUnreachable(DeviceConnDO devReqInfo);

    public int testAddManyDeviceUnreachable(int cnt);

    public void testDeviceLoadBalance();

    public DeviceSvcReturn AddPureReachableDevice(DeviceConnDO devReqInfo);

    public DeviceSvcReturn AddWorldWideDevice(DeviceConnDO devReqInfo);

    public DeviceSvcReturn AddAdapteredDevice(DeviceConnDO devReqInfo);

    public DeviceSvcReturn AsyncExternalDeviceConfigEdit(DeviceConnDO devReqInfo, String connType);

    public DeviceSvcReturn RemoveServerIPFromOBSSH(int deviceId, String serverIp);

    public static class IPandPort implements Serializable {

        public String ip;
        /**
         * The port is held as a String, not a number.
         */
        public String port;
    }

    public DeviceSvcReturn addModeledDeviceReachable(DeviceConnDO devReqInfo);
}
