/*
 * Turns report attribute filter settings into a FilterCriteria expression tree made of VARIABLE
 * (column), CONST (value) and OPERATOR nodes. buildColumnFilterCriteria walks the attributes and
 * dispatches each filter by attribute type to a static builder. It joins the filters of one
 * attribute with OR, or with AND for date types, and joins attributes with AND. All values travel
 * as strings, and dates are epoch milliseconds. No state is shared between calls.
 */
package net.jalnero.jmp.cmp.report;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import net.jalnero.jmp.cmp.reportManager.reportData.ReportAttribute;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportAttributeFilterCriteria;
import net.jalnero.jmp.criteria.FilterCriteria;
import net.jalnero.jmp.criteria.JxGridColumnFilterConfig;
import net.jalnero.jmp.criteria.NodeType;
import net.jalnero.jmp.utils.IpAddressSetv6;

import org.apache.log4j.Logger;

public class FilterCriteriaUtil {
	private static final Logger logger = Logger.getLogger(FilterCriteriaUtil.class);
	/**
	 * Column names are entityPrefix plus the attribute name. Returns null when no attribute yields
	 * a node. Chaining is left-deep, so filters a, b, c become ((a op b) op c).
	 */
	public static FilterCriteria buildColumnFilterCriteria(Collection<ReportAttribute> attrs, String entityPrefix, boolean isEntityDS) {
		Object value = null;
		new ArrayList<Object> ();
		FilterCriteria filterCriteria = null;
		for (ReportAttribute a: attrs) {
			if (a.getFilters() != null) {
				FilterCriteria fc = null;
				FilterCriteria node = null;
				for (ReportAttributeFilterCriteria f: a.getFilters()) {
					// op resets to OR for each filter. The op chosen by the current filter is the
					// one that joins it to the filters before it.
					String op = ReportAttributeFilterCriteria.FilterOperator.OR.toString(); 
					if (a.getType().toString().equals(ReportAttribute.AttributeType.LIST.toString())) {
						value = f.getValue();
						// List attributes without choices contribute nothing.
						if (a.getChoices() == null) {
							continue;
						}
						if ( value != null && value instanceof String) {
							// A comma-separated selection such as "Up,Down" becomes two EQUAL
							// nodes joined by OR.
							String[] list = ((String) value).split(",");
							node = buildListFilterCriteria(entityPrefix + a.getName(), list, a.getChoices(), isEntityDS);
						}
					} else {
						value = f.getValue();
						// Null or empty values are skipped rather than matched.
						if ( value == null || value.equals(""))
							continue;
						// The DB_IS_NULL marker gives string columns "IS NULL OR LIKE marker", and
						// all other types plain IS NULL.
						if (value.equals(JxGridColumnFilterConfig.DB_IS_NULL))
						{
							if (a.getType().toString().equals(ReportAttribute.AttributeType.STRING.toString()))
								node = buildStringWithDBNullValueFilterCriteria(entityPrefix + a.getName(), (String)value);
							else
								node = buildIsNullFilterCriteria(entityPrefix + a.getName());
						} else if (a.getType().toString().equals(ReportAttribute.AttributeType.BOOLEAN.toString())) {
							node = buildBooleanFilterCriteria(entityPrefix + a.getName(), (String)value);
						} else if (a.getType().toString().equals(ReportAttribute.AttributeType.STRING.toString())) {
							node = buildStringFilterCriteria(entityPrefix + a.getName(), (String)value);
						} else if (a.getType().toString().equals(ReportAttribute.AttributeType.IP_LONG.toString())) {
							// The IP text is turned into a BigInteger, and its decimal string is
							// compared as a number.
							BigInteger ipValue = IpAddressSetv6.ip2Int((String)value);
							node = buildNumericFilterCriteria(entityPrefix + a.getName(), ipValue.toString(), f.getOperator().toString());
						} else if (a.getType().toString().equals(ReportAttribute.AttributeType.DATE.toString())) {
							node = buildDateTimeFilterCriteria(entityPrefix + a.getName(), (String)value, f.getOperator().toString(), Calendar.DATE);
							// Date filters join with AND, so a "greater than" filter and a "less
							// than" filter on one attribute form a range.
							op = ReportAttributeFilterCriteria.FilterOperator.AND.toString(); 
						} else if (a.getType().toString().equals(ReportAttribute.AttributeType.DATE_TIME.toString())) {
							node = buildDateTimeFilterCriteria(entityPrefix + a.getName(), (String)value, f.getOperator().toString(), Calendar.MINUTE);
							op = ReportAttributeFilterCriteria.FilterOperator.AND.toString(); 
						}
						else {
							node = buildNumericFilterCriteria(entityPrefix + a.getName(), (String)value, f.getOperator().toString());
						}
					}
					// A builder can return null, for an unparsable date or an unrecognised
					// comparison. Such a filter is left out of the chain.
					if (node != null) {
						if (fc == null)
							fc = node;
						else {
							fc = new FilterCriteria(fc, op, node, NodeType.OPERATOR);
						}
					}
				}
				if (fc != null) {
					if (filterCriteria == null)
						filterCriteria = fc;
					else {
						// Different attributes must all match.
						filterCriteria = new FilterCriteria(filterCriteria, ReportAttributeFilterCriteria.FilterOperator.AND.toString(), fc, NodeType.OPERATOR);
					}
				}
			}
		}
		return filterCriteria;
	}
	
	/**
	 * True only if at least one element is non-empty. A null or zero-length array gives false.
	 */
	protected static boolean hasListOptions(String[] values) {
		if (values == null || values.length == 0) 
			return false;
		else {
			for (int i=0; i< values.length; i++) {
				if (values[i].length() != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Falls back to the GUI name when the map is null or has no entry for it.
	 */
	protected static String getDbColumnName(String guiColumnName, HashMap<String, String> columnNameMap) {
		if (columnNameMap != null) {
			String mapName = columnNameMap.get(guiColumnName);
			if (mapName != null) {
				return mapName;
			} 
		}
		return guiColumnName;
	}
	
	/**
	 * The right operand is the DB_IS_NULL constant itself, carried under the IS_NULL operator.
	 */
	protected static FilterCriteria buildIsNullFilterCriteria(String columnName) {
		FilterCriteria f1 = new FilterCriteria(columnName, NodeType.VARIABLE);
		FilterCriteria f2 = new FilterCriteria(JxGridColumnFilterConfig.DB_IS_NULL, NodeType.CONST);
		return new FilterCriteria(f1, ReportAttributeFilterCriteria.FilterOperator.IS_NULL.toString(), f2, NodeType.OPERATOR);
	}

	protected static FilterCriteria buildStringWithDBNullValueFilterCriteria(String columnName, String value) {
		FilterCriteria f1 = buildIsNullFilterCriteria(columnName);
		FilterCriteria f2 = buildStringFilterCriteria(columnName, value);
		return new FilterCriteria(f1, ReportAttributeFilterCriteria.FilterOperator.OR.toString(), f2, NodeType.OPERATOR);
	}
	
	/**
	 * value must be a String[] with at least one element, because fc[0] is read unconditionally.
	 * All the EQUAL nodes share the single column node f1.
	 */
	protected static FilterCriteria buildListFilterCriteria(String columnName, Object value, String choices, boolean isEntityDS) {
		String[] listOptions = (String[])value;
		int len = listOptions.length;
		FilterCriteria[] fc = new FilterCriteria[len];
		FilterCriteria f1 = new FilterCriteria(columnName, NodeType.VARIABLE);
		for (int i=0; i<len; i++) {
			String dbValue;
			if (isEntityDS) {
				// For entity data sources the option is replaced by its index in choices. With
				// choices "Low;High", the option "high" maps to "1".
				dbValue = getDbColumnValue(columnName, listOptions[i], choices);
			} else {
				dbValue = listOptions[i];
			}
			// The marker is checked on the raw option, not on the mapped value.
			if (listOptions[i].equals(JxGridColumnFilterConfig.DB_IS_NULL))
			{
				fc[i] = buildIsNullFilterCriteria(columnName);
			} else {
				FilterCriteria f2 = new FilterCriteria(dbValue, NodeType.CONST);
				fc[i] = new FilterCriteria(f1, ReportAttributeFilterCriteria.FilterOperator.EQUAL.toString(), f2, NodeType.OPERATOR);
			}
		}// end for
		FilterCriteria filterCriteria = fc[0];
		for (int j=1; j<len; j++) {
			filterCriteria = new FilterCriteria(filterCriteria, ReportAttributeFilterCriteria.FilterOperator.OR.toString(), fc[j], NodeType.OPERATOR);
			
		}
		return filterCriteria;
	}	

	/**
	 * The value becomes the constant without quoting.
	 */
	public static FilterCriteria buildBooleanFilterCriteria(String columnName, String value) {
		FilterCriteria f1 = new FilterCriteria(columnName, NodeType.VARIABLE);
		FilterCriteria f2 = new FilterCriteria(value, NodeType.CONST);
		return new FilterCriteria(f1, ReportAttributeFilterCriteria.FilterOperator.EQUAL.toString(), f2, NodeType.OPERATOR);
	}

	public static FilterCriteria buildStringFilterCriteria(String columnName, String value) {
		// Each underscore gets a backslash so LIKE matches it literally. The step of idx+2 jumps
		// past the inserted pair, so "a_b_c" becomes "a\_b\_c". The result is wrapped in single
		// quotes.
		StringBuffer value1 = new StringBuffer(value);
		for (int idx = value1.indexOf("_"); idx >= 0; idx = value1.indexOf("_", idx+2)) {
			value1.replace(idx, idx+1, "\\_");
		}
		FilterCriteria f1 = new FilterCriteria(columnName, NodeType.VARIABLE);
		FilterCriteria f2 = new FilterCriteria("'" + value1.toString() + "'", NodeType.CONST);
		return new FilterCriteria(f1, ReportAttributeFilterCriteria.FilterOperator.LIKE.toString(), f2, NodeType.OPERATOR);
	}

	protected static FilterCriteria buildNumericFilterCriteria(String columnName, String value, String comparison) {
		FilterCriteria filterCriteria = null;
		FilterCriteria f1 = new FilterCriteria(columnName, NodeType.VARIABLE);
		FilterCriteria f2 = new FilterCriteria(value, NodeType.CONST);
		// A case-insensitive EQUAL builds an equality. Every other comparison is delegated.
		if (comparison.equalsIgnoreCase(ReportAttributeFilterCriteria.FilterOperator.EQUAL.toString())) {
			filterCriteria = new FilterCriteria(f1, ReportAttributeFilterCriteria.FilterOperator.EQUAL.toString(), f2, NodeType.OPERATOR);
		} else {
			filterCriteria = buildComparisonFilterCriteria(f1, f2, comparison);
		}
		return filterCriteria;
	}
	
	/**
	 * Handles only LESS_THAN and GREATER_THAN and returns null for anything else.
	 */
	protected static FilterCriteria buildComparisonFilterCriteria(FilterCriteria f1, FilterCriteria f2, String comparison) {
		FilterCriteria filterCriteria = null;
		if (comparison.equalsIgnoreCase(ReportAttributeFilterCriteria.FilterOperator.LESS_THAN.toString())) {
			filterCriteria = new FilterCriteria(f1, ReportAttributeFilterCriteria.FilterOperator.LESS_THAN.toString(), f2, NodeType.OPERATOR);
		} else if (comparison.equalsIgnoreCase(ReportAttributeFilterCriteria.FilterOperator.GREATER_THAN.toString())) {
			filterCriteria = new FilterCriteria(f1, ReportAttributeFilterCriteria.FilterOperator.GREATER_THAN.toString(), f2, NodeType.OPERATOR);
		} 
		return filterCriteria;
	}
	
	protected static FilterCriteria buildDateTimeFilterCriteria(String columnName, String value, String comparison, int field) {
		FilterCriteria filterCriteria = null;
		long dateTime;
		
		try {
			// value must be decimal epoch milliseconds. Anything else prints the stack trace and
			// yields null, which the caller then skips.
			Date date = new Date(Long.valueOf(value));
			dateTime = date.getTime();
			value = String.valueOf(date.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// Calendar arithmetic uses the default time zone, so adding one DATE unit follows local
		// day boundaries.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(dateTime);

		FilterCriteria f1 = new FilterCriteria(columnName, NodeType.VARIABLE);
		// EQUAL covers the half-open span [value, value plus one unit). For field DATE and value 0
		// the end is 86400000 when no daylight-saving shift falls inside that day.
		if (comparison.equalsIgnoreCase(JxGridColumnFilterConfig.ComparisonType.EQUAL.toString())) {
			calendar.add(field, 1);
			String endValue = String.valueOf(calendar.getTimeInMillis());
			FilterCriteria start = new FilterCriteria(value, NodeType.CONST);
			FilterCriteria end = new FilterCriteria(endValue, NodeType.CONST);
			FilterCriteria startTimeFilterCriteria = new FilterCriteria(f1, ReportAttributeFilterCriteria.FilterOperator.GREATER_EQUAL_THAN.toString(), start, NodeType.OPERATOR);
			FilterCriteria endTimeFilterCriteria = new FilterCriteria(f1, ReportAttributeFilterCriteria.FilterOperator.LESS_THAN.toString(), end, NodeType.OPERATOR);
			filterCriteria = new FilterCriteria(startTimeFilterCriteria, ReportAttributeFilterCriteria.FilterOperator.AND.toString(), endTimeFilterCriteria, NodeType.OPERATOR);
		} else if (comparison.equalsIgnoreCase(ReportAttributeFilterCriteria.FilterOperator.GREATER_THAN.toString())) {
			// GREATER_THAN means at or after the start of the next unit.
			calendar.add(field, 1);
			value = String.valueOf(calendar.getTimeInMillis());
			FilterCriteria f2 = new FilterCriteria(value, NodeType.CONST);
			filterCriteria = new FilterCriteria(f1, ReportAttributeFilterCriteria.FilterOperator.GREATER_EQUAL_THAN.toString(), f2, NodeType.OPERATOR);
		} else {
			FilterCriteria f2 = new FilterCriteria(value, NodeType.CONST);
			filterCriteria = new FilterCriteria(f1, ReportAttributeFilterCriteria.FilterOperator.LESS_THAN.toString(), f2, NodeType.OPERATOR);
		} 
		return filterCriteria;
	}
	
	/**
	 * choices is split on ';' and compared case-insensitively. Returns the matching position as a
	 * string, or "0" when nothing matches.
	 */
	private static String getDbColumnValue(String columnName, String choice, String choices) {
		String dbValue = "0";
		String[] choiceList = choices.split(";");
		for (int i=0; i<choiceList.length; i ++) {
			String s = choiceList[i];
			if (s.equalsIgnoreCase(choice)) {
				dbValue = String.valueOf(i);
				break;
			}
		}
		return dbValue;
	}
		
}
