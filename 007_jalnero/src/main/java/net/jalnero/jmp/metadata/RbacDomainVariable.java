/*
 * Holds one working domain id per thread; each thread sees only its own value, which is null until
 * set.
 */
package net.jalnero.jmp.metadata;

public class RbacDomainVariable {
	private static ThreadLocal<Integer> workingDomain = new ThreadLocal<Integer>();

	public static final Integer getWorkingDomain() {
		return (workingDomain.get());
	}

	public static final void setWorkingDomain(Integer domain) {
		workingDomain.set(domain);
	}
}
