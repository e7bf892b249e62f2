/*
 * Keeps the state of one grid-style configuration view. It holds the column definitions, a map
 * from column name to cell index, the full table and a filtered table as lists of string rows, and
 * the current sort column, sort direction and filter map. Rows are matched by their first cell,
 * which setColumnValue treats as the row id. That method writes one cell into both tables, so the
 * two tables stay consistent.
 */
package net.jalnero.jmp.cems.configManager.configviewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;

public class ConfigViewerGridStore extends AbstractManagedObject implements Serializable {
	private int id;
	private String moid;

	private HashMap<String, String> colNamesElabelXpath;

	private String gridName;
	private String sortedColumn;
	private String sortedDirection;
	private HashMap<String, String> filteredMap;

	private ArrayList<GridColumn> columns;
	/**
	 * Maps a column name to its position inside each row list; setColumnValue depends on this
	 * matching the layout of both tables.
	 */
	private HashMap<String, Integer> columnIndexMap;
	
	List<ArrayList<String>> table;
	List<ArrayList<String>> filteredtable;
	
	public HashMap<String, String> getColNamesElabelXpath() {
		return colNamesElabelXpath;
	}

	public void setColNamesElabelXpath(HashMap<String, String> colNamesElabelXpath) {
		this.colNamesElabelXpath = colNamesElabelXpath;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMOID() {
		return moid;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}

	public List<ArrayList<String>> getFilteredtable() {
		return filteredtable;
	}

	public void setFilteredtable(List<ArrayList<String>> filteredtable) {
		this.filteredtable = filteredtable;
	}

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

	public HashMap<String, String> getFilteredMap() {
		return filteredMap;
	}

	public void setFilteredMap(HashMap<String, String> filteredMap) {
		this.filteredMap = filteredMap;
	}

	public ArrayList<GridColumn> getColumns() {
		return columns;
	}

	public void setColumns(ArrayList<GridColumn> columns) {
		this.columns = columns;
	}

	public String getGridName() {
		return gridName;
	}

	public void setGridName(String gridName) {
		this.gridName = gridName;
	}

	public HashMap<String, Integer> getColumnIndexMap() {
		return columnIndexMap;
	}

	public void setColumnIndexMap(HashMap<String, Integer> columnIndexMap) {
		this.columnIndexMap = columnIndexMap;
	}

	public List<ArrayList<String>> getTable() {
		return table;
	}

	public void setTable(List<ArrayList<String>> table) {
		this.table = table;
	}
	
	/**
	 * Replaces one cell in every row whose first cell equals id, first in the full table and then
	 * in the filtered table. columnName must be a key of columnIndexMap, because unboxing a
	 * missing entry throws NullPointerException, and both tables must be set. Example: with index
	 * 2, value "c" and id "7", the row ["7","a","b"] becomes ["7","a","c"].
	 */
	public void setColumnValue(String id,String columnName, String value){
		
		int columnIndex = columnIndexMap.get(columnName);
		
		for(ArrayList<String> rowValues:table){
			if(rowValues.get(0).equals(id)){
				// Removing and then inserting at the same index leaves the row length unchanged
				// and keeps every other cell in its place.
				rowValues.remove(columnIndex);
				rowValues.add(columnIndex, value);
			}
		}
		
		for(ArrayList<String> rowValues:filteredtable){
			if(rowValues.get(0).equals(id)){
				rowValues.remove(columnIndex);
				rowValues.add(columnIndex, value);
			}
		}
	}
}
