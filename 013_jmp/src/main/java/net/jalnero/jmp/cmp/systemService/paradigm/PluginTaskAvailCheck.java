/*
 * One check over a raw, untyped task list, answering with a boxed Boolean.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.io.Serializable;
import java.util.ArrayList;

public interface PluginTaskAvailCheck extends Serializable {
    public Boolean isEnabledPluginTask(ArrayList taskList);
}
