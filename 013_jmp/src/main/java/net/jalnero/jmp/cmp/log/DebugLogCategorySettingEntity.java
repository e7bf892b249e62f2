package net.jalnero.jmp.cmp.log;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of one debug log category: the name of the log4j logger it sets and the level given to it.
 */
@Entity
@Table(name = "DebugLogCategorySetting")
public class DebugLogCategorySettingEntity
{
    /**
     * Keyed by logger name, so a category has one row; priority holds a LogLevelEnum constant
     * name.
     */
    @Id String categoryName;
    String priority;
}
