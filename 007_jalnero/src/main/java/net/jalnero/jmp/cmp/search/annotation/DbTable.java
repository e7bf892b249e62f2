package net.jalnero.jmp.cmp.search.annotation;

/**
 * Defines a database table that needs to track to database changes. There are 
 * primary and secondary tables. Secondary table is joined with a primary table.
 *
 */
public @interface DbTable {
   
    /**
     * Define primary and secondary tables
     *
     */
    public enum Type { PRIMARY, SECONDARY};

    /**
     * Unique id of table, this can be defined by user application. It
     * must be non-negative.
     * @return
     */
    int tableId();
    
    /**
     * Table name
     * @return
     */
    String tableName();
    
    /**
     * Type of a table, primary or secondary
     * @return
     */
    Type type();
    
    /**
     * When true, child records are included in the indexed document.
     */
    boolean indexChild() default false; // does the docment need include it's child

    /**
     * Primary table name. Used for secondary table only. Secondary table is 
     * joined with primary table using the name.
     * @return
     */
    String primaryTableName() default "";
    
    /**
     * Foreign key into a primary table. Used to beef up search object data
     * when a record is found in a secondary table.
     * @return
     */
    String foreignKey() default "";
}
