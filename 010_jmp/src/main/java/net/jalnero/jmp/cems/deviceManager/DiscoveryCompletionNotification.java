package net.jalnero.jmp.cems.deviceManager;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Published on topic/DeviceDiscoveryJobInfoTopic when a device discovery job is done: the job and
 * the parameters of the actions it triggers.
 */
public class DiscoveryCompletionNotification implements Serializable {
    /**
     * A fixed version, so a serialized notification stays readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private Integer jobId;
    /**
     * A Hashtable, so neither keys nor values may be null.
     */
    private Hashtable<String, Object> paramsMap;

    public Integer getJobId() { return jobId; }
    public void setJobId(Integer jobId) { this.jobId = jobId; }
    public Hashtable<String, Object> getParamsMap() { return paramsMap; }
    public void setParamsMap(Hashtable<String, Object> paramsMap) { this.paramsMap = paramsMap; }
}
