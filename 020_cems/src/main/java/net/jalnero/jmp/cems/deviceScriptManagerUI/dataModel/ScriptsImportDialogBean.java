/*
 * Pairs a schedule string with a job id; the no-argument constructor leaves both null until their
 * setters are called.
 */
package net.jalnero.jmp.cems.deviceScriptManagerUI.dataModel;

public class ScriptsImportDialogBean
{
	private String schedule;
	private String jobId;
	
	public ScriptsImportDialogBean()
	{
	}
	
	public ScriptsImportDialogBean(String schedule, String jobId)
	{
		this.schedule=schedule;
		this.jobId=jobId;
	}

	
	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getJobId()
	{
		return jobId;
	}
	
	public void setJobId(String id)
	{
		this.jobId=id;
	}
	
}
