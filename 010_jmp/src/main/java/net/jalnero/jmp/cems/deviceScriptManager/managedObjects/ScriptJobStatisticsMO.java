/*
 * Carries two counters for one script job, the total number of requests and the number that
 * succeeded, keyed by the job id given to the constructor, which also serves as its MOID.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * Script Job statistics i.e. count of requests and successes
 */
public class ScriptJobStatisticsMO extends AbstractManagedObject implements Serializable 
{
    private int scriptJobStatsId;
    
    private int total=0;
    
    private int scriptCount=0;
    
    public ScriptJobStatisticsMO(int jobId)
    {
        scriptJobStatsId = jobId;
    }
    
    // The MOID is derived from the job id and cannot be set
    public void setMOID(String id) {

    }
    
    /**
     * Example: new ScriptJobStatisticsMO(42).getMOID() returns "42".
     */
    public String getMOID() {
        return Integer.toString(scriptJobStatsId);
    }

    public void setTotal(int count) {
        this.total = count;
    }

    public int getTotal() {
        return total;
    }
    
    public void setScriptCount(int count) {
        this.scriptCount = count;
    }

    public int getScriptCount() {
        return scriptCount;
    }
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // The output is HTML: with total 5 and scriptCount 3 it gives "Total requests:
        // 5<br>Success count : 3<br>".
        b.append("Total requests: ").append(total).append("<br>");
        b.append("Success count : ").append(scriptCount).append("<br>");
        return b.toString();
    }
}
