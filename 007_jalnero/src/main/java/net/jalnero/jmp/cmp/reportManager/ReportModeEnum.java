package net.jalnero.jmp.cmp.reportManager;

/**
 * ReportModeEnum enum defines the various mode of delivery of the report configured in CMP reporting framework. 
 * 
 * @see ReportMO
 */
public enum ReportModeEnum {

	EMAIL ("EMAIL"),
	SCP ("SCP"),
	/**
	 * The string form joins both modes with a comma, so the text of each mode name stays a
	 * substring of it.
	 */
	EMAIL_AND_SCP ("EMAIL,SCP");
	
	private final String value;

	private ReportModeEnum(String val) {
		this.value = val;
	}

	/**
	 * @return String   value of the ReportModeEnum instance
	 */
	public String toString() { return this.value; }

}
