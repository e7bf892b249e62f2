/*
 * Pairs a task label with an average execution time in a plain mutable bean; nothing here fixes
 * the time unit or checks the value.
 */
package net.jalnero.jmp.cmp.jobManager;

public class TaskExecutionTimeStatistics {
    private String task;
    private double averageExecutionTime;
    
    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public double getAverageExecutionTime() {
        return averageExecutionTime;
    }

    public void setAverageExecutionTime(double averageExecutionTime) {
        this.averageExecutionTime = averageExecutionTime;
    }
}
