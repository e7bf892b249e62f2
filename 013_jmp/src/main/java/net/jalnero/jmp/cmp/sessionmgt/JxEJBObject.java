/*
 * Declares one remove operation that takes no arguments and returns nothing.
 */
package net.jalnero.jmp.cmp.sessionmgt;

public interface JxEJBObject {

	public void remove();

}
