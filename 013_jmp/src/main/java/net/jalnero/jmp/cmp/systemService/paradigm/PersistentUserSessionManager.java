/*
 * Declares bumping a task's usage counter, returning a boxed Integer, and listing the most
 * frequently used tasks by count.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;
import java.util.ArrayList;

public interface PersistentUserSessionManager extends Serializable {
    ArrayList<Task> getMostFrequentlyUsedTasks(int count);
    Integer incrementTaskCounter(Task task);
}
