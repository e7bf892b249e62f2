/*
 * The operation types that can be recorded on an entity.
 */
package net.jalnero.jmp.metadata;

public enum JpaOperationTypeEnum {
	CREATE, MODIFY, DELETE, DOMAIN_CHANGED
}
