package net.jalnero.jmp.cmp.search;

/**
 * Holds lookup names for beans used by the search package.
 */
public interface BeanNames {
	/**
	 * Lookup name of the search manager bean.
	 */
	String SearchManagerBeanName = "cmp.search.SearchManagerEJB";
}
