/*
 * Has the same job result shape as DeployInstanceCreationTaskResult, with its own nested status
 * and task type enums: a type, a status that starts at INPROGRESS, and optional details.
 * getInstance turns a task type label into a new result of that type.
 */
package net.jalnero.jmp.cems.rapiddeployment.job;

import net.jalnero.jmp.cmp.jobManager.JobResultObj;

public class DeploymentInstanceCreationTaskResult extends JobResultObj {

    /**
     * The labels match those of the other result class, but these enums are distinct types, so one
     * cannot be passed where the other is expected.
     */
    public enum TaskStatusEnum {

        SUCCESS("Success"), FAILED("Failed"), INPROGRESS("Inprogress");
        private final String name;

        private TaskStatusEnum(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public enum TaskTypeEnum {

        /**
         * toString gives these labels, and getInstance compares its input against them.
         */
        CONFIGLET_GENERATION("Configlet Generation"), DEVICE_CREATION("Creation Of Devices"), MAIL_CONFIGLET("Mail The Configlets"), FTP_CONFIGLET("FTP The Configlets");
        private final String name;

        private TaskTypeEnum(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return name;
        }
    }
    private TaskStatusEnum status;
    private TaskTypeEnum taskType;
    private String details;

    /**
     * Every new result begins as INPROGRESS whatever its type.
     */
    public DeploymentInstanceCreationTaskResult(TaskTypeEnum taskType) {
        this.taskType = taskType;
        this.status = TaskStatusEnum.INPROGRESS;
    }

    public TaskStatusEnum getStatus() {
        return status;
    }

    public void setStatus(TaskStatusEnum status) {
        this.status = status;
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
     * Returns null for any string that is not exactly one of the four labels, including null
     * itself. For example, "FTP The Configlets" yields an FTP_CONFIGLET result.
     */
    public static DeploymentInstanceCreationTaskResult getInstance(String taskTypeString) {
        if (TaskTypeEnum.CONFIGLET_GENERATION.toString().equals(taskTypeString)) {
            return new DeploymentInstanceCreationTaskResult(TaskTypeEnum.CONFIGLET_GENERATION);
        } else if (TaskTypeEnum.DEVICE_CREATION.toString().equals(taskTypeString)) {
            return new DeploymentInstanceCreationTaskResult(TaskTypeEnum.DEVICE_CREATION);
        } else if (TaskTypeEnum.MAIL_CONFIGLET.toString().equals(taskTypeString)) {
            return new DeploymentInstanceCreationTaskResult(TaskTypeEnum.MAIL_CONFIGLET);
        } else if (TaskTypeEnum.FTP_CONFIGLET.toString().equals(taskTypeString)) {
            return new DeploymentInstanceCreationTaskResult(TaskTypeEnum.FTP_CONFIGLET);
        } else {
            return null;
        }
    }

    
}
