/*
 * Paging, sorting and per-column filter state for a grid view.
 */
package net.jalnero.jmp.cems.shared.configManager.configviewer;

import java.util.HashMap;

public class GridViewContext {
    private int pageSize = 25; // The default page limit is 25.
    private int start;
    private String sortedColumn;
    private String sortedDirection;

    public String getSortedColumn() {
	return sortedColumn;
    }

    public void setSortedColumn(String sortedColumn) {
	this.sortedColumn = sortedColumn;
    }

    public String getSortedDirection() {
	return sortedDirection;
    }

    public void setSortedDirection(String sortedDirection) {
	this.sortedDirection = sortedDirection;
    }

    public int getStart() {
	return start;
    }

    public void setStart(int start) {
	this.start = start;
    }

    public int getPageSize() {
	return pageSize;
    }

    public void setPageSize(int pageSize) {
	this.pageSize = pageSize;
    }

    /**
     * The field starts as an empty map, so this returns null only after a null was set.
     */
    public HashMap<String, String> getFilteredColumnMap() {
	return filteredColumnMap;
    }

    public void setFilteredColumnMap(HashMap<String, String> filteredColumnMap) {
	this.filteredColumnMap = filteredColumnMap;
    }

    /**
     * Keyed by column, holding that column's filter value.
     */
    private HashMap<String, String> filteredColumnMap = new HashMap<String, String>();

}
