package net.jalnero.jmp.cmp.resourceDistributionManager.certificateManager;

/**
 * Result of a validity check: days left and the action to take.
 */
public class PlatformCertificateStatus {
    
    /** not after time */
    private long notAfterTime;
	
	/** valid days left in the certificate */
	private long validDaysLeft;
	
	public enum Action { NOTIFY, USE_DEFAULT, SKIP };
	
	/**
	 * NOTIFY_DAYS and USE_DEFAULT_DAYS are day thresholds for the actions; the code that applies
	 * them is elsewhere.
	 */
	public static final long NOTIFY_DAYS = 30;
	
	public static final long USE_DEFAULT_DAYS = 0;
	
    /** The action that should be taken. */
    private Action action;

    /** default constructor */
    public PlatformCertificateStatus() {
        // Starts as SKIP, so a status that is never assessed leads to no action.
        action = Action.SKIP;
    }

	
    /**
     * @return the notAfterTime
     */
    public long getNotAfterTime() {
        return notAfterTime;
    }

    /**
     * @param notAfterTime the notAfterTime to set
     */
    public void setNotAfterTime(long notAfterTime) {
        this.notAfterTime = notAfterTime;
    }
	
	/**
	 * @return the validDaysLeft
	 */
	public long getValidDaysLeft() {
		return validDaysLeft;
	}

	/**
	 * @param validDaysLeft the validDaysLeft to set
	 */
	public void setValidDaysLeft(long validDaysLeft) {
		this.validDaysLeft = validDaysLeft;
	}

    /**
     * @return the action
     */
    public Action getAction() {
        return action;
    }

    /**
     * @param action the action to set
     */
    public void setAction(Action action) {
        this.action = action;
    }
}
