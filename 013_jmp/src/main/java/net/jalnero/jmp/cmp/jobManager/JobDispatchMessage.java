/*
 * Serializable message carrying a job to dispatch: its schedule context, a serializable payload,
 * the JNDI name of the bean to call and the operation to run. The constructor sets all four
 * values; there are no setters, but the fields are package-visible.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.io.Serializable;

import net.jalnero.jmp.ScheduleContext;

public class JobDispatchMessage implements Serializable {

    ScheduleContext context;
    Serializable data;
    String beanJndiName;
    String operation;
    
    public ScheduleContext getContext() {
        return context;
    }
    public Serializable getData() {
        return data;
    }
    public String getBeanJndiName() {
        return beanJndiName;
    }
    public String getOperation() {
        return operation;
    }
    
    public JobDispatchMessage(ScheduleContext context, Serializable data, String beanJndiName, String operation) {
        super();
        this.context = context;
        this.data = data;
        this.beanJndiName = beanJndiName;
        this.operation = operation;
    }
    
}
