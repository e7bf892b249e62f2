/*
 * Holds one report's rows, each a map from key to value, together with the ReportTypeDefinition
 * that describes them.
 */
package net.jalnero.jmp.cmp.reportManager.reportData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class AppInventoryReportData implements Serializable {

	private ReportTypeDefinition rowDef;
	private Collection<HashMap<String, Object>> data;
 
	public AppInventoryReportData(ReportTypeDefinition rowDef) {
		this.rowDef = rowDef;
		this.data = new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * Keeps the caller's collection itself, so later addRowData calls change that same object, and
	 * getData returns it.
	 */
	public AppInventoryReportData(ReportTypeDefinition rowDef, Collection<HashMap<String, Object>> data) {
		this.rowDef = rowDef;
		this.data = data;
	}

	public void addRowData(HashMap<String, Object> data) {
		this.data.add(data);
	}

	public ReportTypeDefinition getRowDef() {
		return rowDef;
	}

	public Collection<HashMap<String, Object>> getData() {
		return data;
	}


}
