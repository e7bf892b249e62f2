/*
 * One report row: a HashMap from column name to value. It also carries the attribute descriptions
 * and the data-source class. compareTo orders rows by the value in each row's join column.
 * getJoinOn finds that column through the first attribute flagged as join. attrs must be set
 * before compareTo or attrExist runs.
 */
package net.jalnero.jmp.cmp.report;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;

import net.jalnero.jmp.cmp.reportManager.reportData.ReportAttribute;

public class ReportDataMap extends HashMap<String, Object>  
implements Comparable<HashMap<String, Object>> {

	private static final long serialVersionUID = 1L;
	private Collection<ReportAttribute> attrs;
	private Class<?> dsClass;

	public Collection<ReportAttribute> getAttrs() {
		return attrs;
	}

	public void setAttrs(Collection<ReportAttribute> attrs) {
		this.attrs = attrs;
	}

	public Class<?> getDsClass() {
		return dsClass;
	}

	public void setDsClass(Class<?> dsClass) {
		this.dsClass = dsClass;
	}
	
	/**
	 * Compares against the derived column name, not necessarily the attribute name.
	 */
	public boolean attrExist(String attrName) {
		for (ReportAttribute a : getAttrs()) {
			if (getColumnName(a).equals(attrName))
				return true;
		}
		return false;
	}

	@Override
	public int compareTo(HashMap<String, Object> o) {
		String k1 = getJoinOn(this);
		String k2 = getJoinOn((ReportDataMap)o);
		// A map with no join attribute sorts before one that has it; two such maps compare equal.
		if (k1 == null || k2 == null) {
			if (k1 == null && k2 == null)
				return 0;
			return k1 == null ? -1 : 1;
		}

		@SuppressWarnings("unused")
		Class<?> t1 = getFieldType(k1, dsClass);
		@SuppressWarnings("unused")
		Class<?> t2 = getFieldType(k2, ((ReportDataMap)o).getDsClass());
		// Compares string forms, so "10" sorts before "9". Both join values must be present and
		// non-null.
		return (get(k1).toString()).compareTo(o.get(k2).toString());
	}
	
	private static String getJoinOn(ReportDataMap map) {
		for (ReportAttribute a : map.getAttrs()) {
			if (a.isJoin())
				return getColumnName(a);
		}
		return null;
	}
	
	/**
	 * Searches the declared fields up the superclass chain. Returns null once the next superclass
	 * is Object.
	 */
	private Class<?> getFieldType(String name, Class<?> dsClass) {
		Field[] fields = dsClass.getDeclaredFields();
		for (Field f: fields) {
			if (name.equals(f.getName()))
				return f.getType();
		}
		if (dsClass.getSuperclass().toString().equals(Object.class.toString()) )
			return null;
		else 
			return getFieldType(name, dsClass.getSuperclass());
	}
	
	private static String getColumnName(ReportAttribute a) {
		String exp = a.getExpression();
		if (exp != null && !exp.isEmpty()) {
			// When the expression has at most one '$', the column name drops its first three
			// characters and its last one. For this the expression must be at least four
			// characters long.
			if (isNameFieldSubstitute(exp)) {
				return exp.substring(3,exp.length()-1);
			} 
			return a.getName();
		} else 
			return a.getName();
	}
		
	/**
	 * indexOf equals lastIndexOf both when '$' is absent (both -1) and when it occurs once.
	 */
	private static boolean isNameFieldSubstitute(String exp) {
		if (exp.indexOf("$") == exp.lastIndexOf("$"))
			return true;
		return false;
	}
}
