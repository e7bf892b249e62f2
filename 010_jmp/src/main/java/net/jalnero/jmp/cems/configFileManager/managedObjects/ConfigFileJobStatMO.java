/*
 * Tracks progress of one background configuration file job: a job id fixed by the constructor, a
 * total, and a completed count that toString reports as the success count.
 */
package net.jalnero.jmp.cems.configFileManager.managedObjects;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class ConfigFileJobStatMO extends AbstractManagedObject implements Serializable {
    private int cfJobStatsId;//id of the background job, also used as the MOID

    private int total=0;
    private int cfCount=0;

    public ConfigFileJobStatMO(int jobId) {

        this.cfJobStatsId = jobId;
    }

    /**
     * The MOID is always the job id in decimal, so this setter discards its argument; job id 42
     * gives "42".
     */
    public void setMOID(String moid)
    {

    }

    public String getMOID()
    {
       return Integer.toString(cfJobStatsId);
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setCompletedCount(int count) {
        this.cfCount = count;
    }

    public int getCompletedCount() {
        return cfCount;
    }

    @Override
    public String toString() {
        // With total 5 and completed count 3, this yields "Total requests: 5<br>Success count :
        // 3<br>".
        return new StringBuilder().append( "Total requests: ").append(total).append( "<br>"
                 ).append("Success count : ").append( cfCount).append( "<br>" ).toString();
    }
}
