/*
 * Unchecked exception thrown by MutableSelectQuery when a query string cannot be split into its
 * clauses.
 */
package net.jalnero.jmp.cmp.cursor;

public class InvalidQueryException extends RuntimeException {
	public InvalidQueryException(String msg) {
		super(msg);
	}
}
