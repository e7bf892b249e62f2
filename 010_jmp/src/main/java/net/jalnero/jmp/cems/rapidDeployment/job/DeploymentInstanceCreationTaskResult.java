/*
 * Holds the outcome of one step of a deployment-instance creation job: the kind of step, its
 * status and a free-text detail string. Every new result starts as INPROGRESS, and callers then
 * change the status and details through the setters. getInstance turns a display label back into a
 * step type by comparing it with each TaskTypeEnum constant's toString, so those labels are also
 * the lookup keys.
 */
package net.jalnero.jmp.cems.rapidDeployment.job;

import net.jalnero.jmp.cmp.jobManager.JobResultObj;

public class DeploymentInstanceCreationTaskResult extends JobResultObj {
	
	/**
	 * Each constant keeps a display label, and toString returns that label instead of the constant
	 * name.
	 */
	public static enum TaskStatusEnum
	{
		SUCCESS("Success"), FAILED("Failed"), INPROGRESS("Inprogress");
		private final String name;

        private TaskStatusEnum(final String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
	}
	
	public static enum TaskTypeEnum
	{
		/**
		 * getInstance matches these labels exactly, so changing a label changes which input
		 * strings it accepts.
		 */
		CONFIGLET_GENERATION("Configlet Generation"), DEVICE_CREATION("Creation Of Devices"), MAIL_CONFIGLET("Mail The Configlets"), FTP_CONFIGLET("FTP The Configlets");
		
		private final String name;

        private TaskTypeEnum(final String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
	}
	
	private TaskStatusEnum status;
	private TaskTypeEnum taskType;
	private String details;
	
	public TaskStatusEnum getStatus() {
		return status;
	}
	public void setStatus(TaskStatusEnum status) {
		this.status = status;
	}
	
	public DeploymentInstanceCreationTaskResult(TaskTypeEnum taskType)
	{
		this.taskType = taskType;
		// A result starts as in progress, so a status is never null until someone calls
		// setStatus(null).
		this.setStatus(TaskStatusEnum.INPROGRESS);
	}
	public TaskTypeEnum getTaskType() {
		return taskType;
	}
	public void setTaskType(TaskTypeEnum taskType) {
		this.taskType = taskType;
	}
	
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	
	/**
	 * The match is exact and case-sensitive: "Creation Of Devices" gives DEVICE_CREATION, but
	 * "creation of devices" does not. A null argument matches nothing, because equals(null) is
	 * false.
	 */
	public static DeploymentInstanceCreationTaskResult getInstance(String taskTypeString)
	{
		if(TaskTypeEnum.CONFIGLET_GENERATION.toString().equals(taskTypeString)) 
		{
			return new DeploymentInstanceCreationTaskResult(TaskTypeEnum.CONFIGLET_GENERATION);
		}else if(TaskTypeEnum.DEVICE_CREATION.toString().equals(taskTypeString)) 
		{
			return new DeploymentInstanceCreationTaskResult(TaskTypeEnum.DEVICE_CREATION);
		}   
		else if(TaskTypeEnum.MAIL_CONFIGLET.toString().equals(taskTypeString)) 
		{
			return new DeploymentInstanceCreationTaskResult(TaskTypeEnum.MAIL_CONFIGLET);
		}   
		else if(TaskTypeEnum.FTP_CONFIGLET.toString().equals(taskTypeString)) 
		{
			return new DeploymentInstanceCreationTaskResult(TaskTypeEnum.FTP_CONFIGLET);
		} 
		
		// Reached for any label that matches no constant, so callers must handle a null result.
		return null;
	}
}
