/*
 * Carries a landing page's three north-panel filters as plain strings with getters and setters;
 * the landingpage package's bean extends it with tags and a view selector.
 */
package net.jalnero.common.client.model.ilp;

import java.io.Serializable;

/**
 * The data of a landing page: the filters of its north panel.
 */
public class LandingPageBean implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Each filter is null until its setter runs; nothing here checks or parses the strings.
	 */
	private String checkboxFilters;
	private String searchFilter;
	private String selectedItemsFilter;

	public String getCheckboxFilters()
	{
		return checkboxFilters;
	}

	public void setCheckboxFilters(String checkboxFilters)
	{
		this.checkboxFilters = checkboxFilters;
	}

	public String getSearchFilter()
	{
		return searchFilter;
	}

	public void setSearchFilter(String searchFilter)
	{
		this.searchFilter = searchFilter;
	}

	public String getSelectedItemsFilter()
	{
		return selectedItemsFilter;
	}

	public void setSelectedItemsFilter(String selectedItemsFilter)
	{
		this.selectedItemsFilter = selectedItemsFilter;
	}
}
