/*
 * Tracks a report generation job by its id, with a total request count and a completed count that
 * both start at zero.
 */
package net.jalnero.jmp.cmp.reportManager;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class ReportGenerationJobStatusMO extends AbstractManagedObject implements Serializable {

    private int jobStatusId;

    private int total = 0;

    private int rdCount = 0;


    public ReportGenerationJobStatusMO(int jobId) {
         this.jobStatusId = jobId;
    }


    /**
     * Ignores its argument, because the MOID is always derived from the job id.
     */
    public void setMOID(String s){
    }

    public String getMOID(){
        return Integer.toString(jobStatusId);
    }



    public void setTotal(int t) {
        this.total = t;
    }

    public int getTotal() {
        return total;
    }

    public void setCompletedCount(int rd) {
        this.rdCount = rd;
    }

    public int getCompletedCount(){
        return rdCount;
    }


    /**
     * Total 5 and completed 3 give "Total requests: 5<br>Success count : 3<br>".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Total requests: ").append(this.total).append("<br>");
        sb.append("Success count : ").append(this.rdCount).append("<br>");
        return sb.toString();
    }

}
