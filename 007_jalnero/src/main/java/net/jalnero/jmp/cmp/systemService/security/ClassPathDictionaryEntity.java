package net.jalnero.jmp.cmp.systemService.security;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * One class path of the managed-object dictionary (a managed-object type or an entity class), with what is known of
 * it: the entity type mapped to a managed-object type, the REST url of a type, the table and application of an
 * entity class.
 */
@Entity
public class ClassPathDictionaryEntity
{
    @Id @GeneratedValue int id;
    /**
     * Unique, so getManagedObjectTypeByName finds at most one type.
     */
    @Column(unique = true, nullable = false, length = 512) String classPath;
    /** for a managed-object type: the entity class path that stores it */
    @Column(length = 512) String entityType;
    /** for a managed-object type: its url */
    @Column(length = 512) String url;
    /** for an entity class: its table and the application that owns it */
    String tableName;
    String appName;
}
