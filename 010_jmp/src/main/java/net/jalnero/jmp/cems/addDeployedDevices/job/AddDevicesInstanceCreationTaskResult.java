/*
 * Adds a task status to the job result, using the enum's labels as its display text.
 */
package net.jalnero.jmp.cems.addDeployedDevices.job;

import net.jalnero.jmp.cmp.jobManager.JobResultObj;

/**
 * Task result of an add-deployed-devices instance creation job; a new result starts as INPROGRESS.
 */
public class AddDevicesInstanceCreationTaskResult extends JobResultObj {

    public enum TaskStatusEnum {

        SUCCESS("Success"), FAILED("Failed"), INPROGRESS("Inprogress");
        private final String name;

        private TaskStatusEnum(String s) {
            name = s;
        }

        @Override
        public String toString() {
            // Gives the label, so INPROGRESS prints "Inprogress", while name() still returns
            // "INPROGRESS".
            return name;
        }
    }

    /**
     * A new result starts as INPROGRESS, and its status is null only if setStatus(null) is called.
     */
    private TaskStatusEnum status = TaskStatusEnum.INPROGRESS;

    public TaskStatusEnum getStatus() { return status; }
    public void setStatus(TaskStatusEnum status) { this.status = status; }
}
