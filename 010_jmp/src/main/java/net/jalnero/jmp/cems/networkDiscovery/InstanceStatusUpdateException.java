package net.jalnero.jmp.cems.networkDiscovery;

/**
 * Signals that the status of a discovery {@link InstanceTO} object cannot
 * be modified from its current status to the proposed status
 * 
 */
public class InstanceStatusUpdateException extends Exception {
    /**
     * Stays UNKNOWN when the message-only constructor is used.
     */
    private InstanceStatusEnum currentStatus = InstanceStatusEnum.UNKNOWN; 
    private InstanceStatusEnum proposedStatus = InstanceStatusEnum.UNKNOWN;
    
    public InstanceStatusUpdateException(InstanceStatusEnum currentStatus, InstanceStatusEnum proposedStatus ) {
        // Both statuses are dereferenced to build the message, so passing null here throws
        // NullPointerException.
        super("Discovery instance status cannot be changed from " + currentStatus.toString()
                + " to " + proposedStatus.toString());
        this.currentStatus = currentStatus;
        this.proposedStatus = proposedStatus;
    }
    
    /**
     * Both status getters report UNKNOWN for exceptions built this way.
     */
    public InstanceStatusUpdateException( String msg ) {
        super(msg);
    }
    
    public InstanceStatusEnum getCurrentInstanceStatus() {
        return currentStatus;
    }
    
    public InstanceStatusEnum getProposedInstanceStatus() {
        return proposedStatus;
    }
}
