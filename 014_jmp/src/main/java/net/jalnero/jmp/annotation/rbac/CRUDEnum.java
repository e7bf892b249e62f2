/*
 * Lists the CRUD operation kinds and classifies them: CREATE, UPDATE, DELETE and ALL count as
 * writes, and READ alone does not.
 */
package net.jalnero.jmp.annotation.rbac;

public enum CRUDEnum
{
	CREATE, READ, UPDATE, DELETE, ALL;

	public static boolean isWriteOperation(CRUDEnum op) {
		if (op == CRUDEnum.CREATE || op == CRUDEnum.UPDATE || op == CRUDEnum.DELETE || op == CRUDEnum.ALL) {
			return true;
		}
		return false;
	}
	
	/**
	 * True as soon as any element is a write; an empty array gives false.
	 */
	public static boolean isWriteOperation(CRUDEnum[] ops) {
		for (CRUDEnum op: ops) {
			if (op == CRUDEnum.CREATE || op == CRUDEnum.UPDATE || op == CRUDEnum.DELETE || op == CRUDEnum.ALL) {
				return true;
			}
		}
		return false;
	}
}
