/*
 * Pairs a task label with a count in a plain mutable bean, with no validation or derived values.
 */
package net.jalnero.jmp.cmp.jobManager;

public class TaskCountStatistics {
    private String task;
    private long count;

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

}
