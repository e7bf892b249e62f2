/*
 * Holds one untyped filter value behind a getter and setter pair.
 */
package net.jalnero.jmp.cems.mashup;

public interface FilterCriteria {

	Object getFilterCriteria();

	void setFilterCriteria(Object filterCriteria);

}
