package net.jalnero.jmp.cmp.systemService.param;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of one global parameter: its name and value.
 */
@Entity
@Table(name = "GlobalParam")
public class GlobalParamEntity
{
    /**
     * The name is the primary key, so each name holds at most one value.
     */
    @Id String name;
    String paramValue;
}
