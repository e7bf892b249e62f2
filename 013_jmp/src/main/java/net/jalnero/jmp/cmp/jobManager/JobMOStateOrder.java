/*
 * Sort keys for job states, stored as zero-padded strings; CANCEL and FAILURE share "300", so they
 * rank equally.
 */
package net.jalnero.jmp.cmp.jobManager;

public enum JobMOStateOrder {
    SCHEDULED("000"),
    SUCCESS("100"),
    INPROGRESS("200"),
    CANCEL("300"),
    FAILURE("300");
    
    private final String order ;
    
    JobMOStateOrder(final String order){
        this.order = order;
    }

    public String getOrder() {
        return order;
    }
}
