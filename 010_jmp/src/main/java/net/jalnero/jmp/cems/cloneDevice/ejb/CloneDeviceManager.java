package net.jalnero.jmp.cems.cloneDevice.ejb;

import java.util.ArrayList;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.cloneDevice.managedObject.CloneDeviceMO;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;

/**
 * Contract for cloning a device as a scheduled job; it inherits the job manager caller callbacks,
 * so implementations must also serve those.
 */
public interface CloneDeviceManager extends JobManagerCallerInterface3 {

    /**
     * Execute clone device operation.
     * 
     * @param cloneDeviceMO
     * @param JobName
     * @param ctx
     */
    public JobInfoTO cloneDevice(CloneDeviceMO cloneDeviceMO, String JobName, ScheduleContext ctx);

    /**
     * Associate clone devices with the template
     * 
     * @param templateId
     * @param deviceIdList
     * @param ctx
     * @throws Exception
     */
    public void templateAssociation(int templateId, ArrayList<Integer> deviceIdList, ScheduleContext ctx) throws Exception;


}
