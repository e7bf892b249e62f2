package net.jalnero.jmp.cmp.systemService.application;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored entry of the table registry: a database table and the application that owns it.
 */
@Entity
@Table(name = "ApplicationTableRegistry")
public class ApplicationTableEntity
{
    /**
     * The table name is the key, so each table has exactly one owning application.
     */
    @Id String tableName;
    String appName;
}
