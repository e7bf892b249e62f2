/*
 * Declares the single test that CollectionFilter applies to each element.
 */
package net.jalnero.jmp.provisioning.util;

public interface IFilterCriteria {
	public boolean isMeetingCriteria(Object obj);
}
