/*
 * Enumerates where an attribute's value comes from, each constant carrying an integer code and a
 * display string, with lookups in both directions.
 */
package net.jalnero.jmp.provisioning.servicedefinition.shared;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DataSourceType {
	RESOURCE_POOL(1,"ResourcePool"), USER_INPUT(2,"UserInput"), COMPUTED(0,"Computed");
	private final String value;
	private static final Map<Integer, DataSourceType> lookup = new HashMap<Integer, DataSourceType>();
	private int code;    

	static {
		// Builds the code-to-constant map once at class load; getDataSourceType(2) yields
		// USER_INPUT, and an unknown code yields null.
		for (DataSourceType s : EnumSet.allOf(DataSourceType.class))
			lookup.put(s.getType(), s);
	}

	private DataSourceType(int code, String v) {
		this.code = code;
		value = v;
	}

	public String value() {
		return value;
	}

	public int getType() {
		return code;
	}

	public static DataSourceType getDataSourceType(int code) {
		return lookup.get(code);
	}

	/**
	 * Matches the display string exactly and case-sensitively, e.g. "Computed" gives COMPUTED; any
	 * other string, null included, throws IllegalArgumentException.
	 */
	public static DataSourceType fromValue(String v) {
		for (DataSourceType c : DataSourceType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
