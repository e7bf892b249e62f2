/*
 * Tallies one provisioning job's outcome as total requests, successes and failures, keyed by the
 * job id passed to the constructor.
 */
package net.jalnero.jmp.cdcm.provisionManager;

import net.jalnero.jmp.AbstractManagedObject;

public class CDCMProvisioningDevicesStats extends AbstractManagedObject {
    private int provDevicesStatsId;
    private int total = 0;
    private int successDeviceCount = 0;
    private int failedDeviceCount = 0;

    public CDCMProvisioningDevicesStats(int jobId) {
        this.provDevicesStatsId = jobId;
    }

    /**
     * Ignores its argument, so the MOID always stays the constructor's job id in decimal form; for
     * example, job 42 gives "42".
     */
    public void setMOID(String moid){
    }

    public String getMOID(){
        return Integer.toString(this.provDevicesStatsId);
    }

    public void setTotal(int total){
        this.total = total;
    }

    public int getTotal(){
        return this.total;
    }
    public void setSuccessDeviceCount(int successCount){
        this.successDeviceCount = successCount;
    }

    public int getSuccessDeviceCount(){
        return this.successDeviceCount;
    }

    public void setFailedDeviceCount(int failCount){
        this.failedDeviceCount = failCount;
    }

    public int getFailedDeviceCount(){
        return this.failedDeviceCount;
    }

    /**
     * Builds an HTML fragment with <br> breaks. For example, total 5, 4 successes and 1 failure
     * give "Total device provisioniong request: 5<br>Successful : 4<br>Failed :1". The counts
     * print as set, with no check that they add up.
     */
    public String toString(){
        return new StringBuilder("Total device provisioniong request: ").append(total).append("<br>").
                        append("Successful : ").append(successDeviceCount).append("<br>").
                        append("Failed :").append(failedDeviceCount).toString();
    }
}
