package net.jalnero.jmp.cems.deviceImageManager;

import java.io.Serializable;

import net.jalnero.jmp.cmp.jobManager.operation.OperationRowMO;

/**
 * MO Object used in GUI and NC to store Device Image Install Options at device level
 * 
 */
public class DeviceImageOperationRowMO extends OperationRowMO implements Serializable {
    
    /**
     * Operation names used as plain string constants; matching on them is case sensitive.
     */
    public static final String OP_STAGE= "Stage";
    public static final String OP_DEPLOY="Deploy";
    public static final String OP_VERIFY="Verify";
    
    // Device image options for this device
    private DeviceImageInstallOptionsMO options;

    public DeviceImageInstallOptionsMO getOptions()
    {
        return options;
    }

    public void setOptions(DeviceImageInstallOptionsMO options)
    {
        this.options = options;
    }

}
