/*
 * Holds the outcome of one deploy instance creation task as a job result: its task type, its
 * status and free-text details. A new result starts as INPROGRESS and is moved to SUCCESS or
 * FAILED through setStatus. getInstance maps a task type's display label back to a new result of
 * that type.
 */
package net.jalnero.jmp.cems.rapiddeployment.job;

import net.jalnero.jmp.cmp.jobManager.JobResultObj;

/**
 *
 * Job result of a single deploy instance creation task
 *
 *
 */
public class DeployInstanceCreationTaskResult extends JobResultObj {

    /**
     * toString returns the display label rather than the constant name, so SUCCESS prints as
     * Success.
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
         * getInstance matches input against these labels, so changing a label changes which
         * strings it accepts.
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
     * Status is always INPROGRESS after construction, and details stays null until setDetails is
     * called.
     */
    public DeployInstanceCreationTaskResult(TaskTypeEnum taskType) {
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
     * Compares the input to each label in turn with equals, so matching is exact and
     * case-sensitive. For example, "Creation Of Devices" yields a DEVICE_CREATION result, while
     * "creation of devices" or null yields null.
     */
    public static DeployInstanceCreationTaskResult getInstance(String taskTypeString) {
        if (TaskTypeEnum.CONFIGLET_GENERATION.toString().equals(taskTypeString)) {
            return new DeployInstanceCreationTaskResult(TaskTypeEnum.CONFIGLET_GENERATION);
        } else if (TaskTypeEnum.DEVICE_CREATION.toString().equals(taskTypeString)) {
            return new DeployInstanceCreationTaskResult(TaskTypeEnum.DEVICE_CREATION);
        } else if (TaskTypeEnum.MAIL_CONFIGLET.toString().equals(taskTypeString)) {
            return new DeployInstanceCreationTaskResult(TaskTypeEnum.MAIL_CONFIGLET);
        } else if (TaskTypeEnum.FTP_CONFIGLET.toString().equals(taskTypeString)) {
            return new DeployInstanceCreationTaskResult(TaskTypeEnum.FTP_CONFIGLET);
        } else {
            return null;
        }
    }

    
}
