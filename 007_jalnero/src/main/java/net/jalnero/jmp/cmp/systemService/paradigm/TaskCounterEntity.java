package net.jalnero.jmp.cmp.systemService.paradigm;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of how often one user opened one paradigm task.
 */
@Entity
@Table(name = "ParadigmTaskCounter")
public class TaskCounterEntity
{
    @Id @GeneratedValue int id;
    /**
     * The user name and task name together pick the row; lookups use the first match.
     */
    String userName;
    String taskName;
    /**
     * Starts at 0 and goes up by one per opening.
     */
    int counter;
}
