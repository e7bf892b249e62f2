/*
 * Lists the two scopes, APPLY_TO_SUBOBJECTS and APPLY_SELF, with no data attached.
 */
package net.jalnero.jmp.cmp.systemService.security;

public enum TagAssociationScope {

	APPLY_TO_SUBOBJECTS, APPLY_SELF
}
