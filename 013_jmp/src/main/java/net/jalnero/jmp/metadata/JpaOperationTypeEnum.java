/*
 * Operation kinds that setJpaOperation records on an AbstractEntity.
 */
package net.jalnero.jmp.metadata;

public enum JpaOperationTypeEnum {
    CREATE,
    MODIFY,
    DELETE;
}
