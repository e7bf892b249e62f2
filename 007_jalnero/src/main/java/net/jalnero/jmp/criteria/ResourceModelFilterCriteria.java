/*
 * Turns a map of field names to search strings into one FilterCriteria expression tree. Each entry
 * becomes a "like" node that matches the value anywhere in the field, and the nodes are joined
 * with "and". The order of the joins follows HashMap iteration order.
 */
package net.jalnero.jmp.criteria;

import java.util.HashMap;
import java.util.Iterator;

public class ResourceModelFilterCriteria implements AbstractCriteria {

	private String objectType;
	private HashMap<String, String> paramMap;

	public String getObjectType() {
		return this.objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public HashMap<String, String> getParamMap() {
		return this.paramMap;
	}

	public void setParamMap(HashMap<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	/**
	 * Builds a left-deep tree. For example, entries a=x and b=y give ((a like %x%) and (b like
	 * %y%)). An empty map gives null rather than an empty tree.
	 */
	public FilterCriteria getFilterCriteria() {
		if (this.paramMap.isEmpty()) {
			return null;
		}
		Iterator it = this.paramMap.keySet().iterator();
		String key = (String) it.next();
		FilterCriteria l = buildStringFilterCriteria(key,
				this.paramMap.get(key));
		while (it.hasNext()) {
			String nextKey = (String) it.next();
			FilterCriteria r = buildStringFilterCriteria(nextKey,
					this.paramMap.get(nextKey));
			l = new FilterCriteria(l, "and", r, NodeType.OPERATOR);
		}
		return l;
	}

	private static FilterCriteria buildStringFilterCriteria(String key,
			String value) {
		// Each underscore is escaped, so "a_b" becomes "%a\_b%". The next search starts at idx+2,
		// past the inserted backslash and the underscore itself, so the same underscore is never
		// matched twice.
		StringBuffer value1 = new StringBuffer(value);
		// Fix to make string with character "_" work.
		// need to add slash at each occurrence of "_"
		int idx = value1.indexOf("_");
		while (idx >= 0) {
			value1.replace(idx, idx + 1, "\\_");
			idx = value1.indexOf("_", idx + 2);
		}
		FilterCriteria f1 = new FilterCriteria(key, NodeType.VARIABLE);
		FilterCriteria f2 = new FilterCriteria("%" + value1.toString() + "%",
				NodeType.CONST);
		return new FilterCriteria(f1, "like", f2,
				NodeType.OPERATOR);
	}
}
