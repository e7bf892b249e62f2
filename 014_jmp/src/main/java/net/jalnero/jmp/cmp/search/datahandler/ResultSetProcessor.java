/*
 * Turns each row of a JDBC result set into a new instance of the configured document class,
 * copying every column into the bean property of the same label. The column labels are read from
 * metadata once, and then reused for every row. For each non-null value, the code maps the label
 * to a property name, looks up that property's type, and adjusts the value. Then JxBeanUtil sets
 * it.
 */
package net.jalnero.jmp.cmp.search.datahandler;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.util.JxBeanUtil;
import net.jalnero.jmp.exception.JMPRuntimeException;

import org.jboss.logging.Logger;

public class ResultSetProcessor {
	private static final Logger logger = Logger.getLogger(ResultSetProcessor.class);

	/**
	 * The concrete document class to instantiate; it needs a no-argument constructor that
	 * newInstance can reach.
	 */
	private Class<? extends AbstractSolrDocument> clazz;

	public ResultSetProcessor(Class<? extends AbstractSolrDocument> cls) {
		clazz = cls;
	}

	public Collection<AbstractSolrDocument> handleResultSet(ResultSet rs) throws SQLException {
		Collection<AbstractSolrDocument> c = new ArrayList<AbstractSolrDocument>();

		List<String> fieldNameList = getAllField(rs);
		while (rs.next()) {
			AbstractSolrDocument sdoc = generateObj(rs, fieldNameList);
			c.add(sdoc);
		}
		return c;
	}

	private AbstractSolrDocument generateObj(ResultSet rs, List<String> fieldNameList) throws SQLException {
		// A failure to instantiate is rethrown as JMPRuntimeException, so this path never goes on
		// with a null object.
		AbstractSolrDocument obj = createInstance();
		for (String field : fieldNameList) {
			// Each column is handled on its own: a failure is logged and skipped, so the returned
			// object may have only some fields filled.
			try {
				// this line will throw exception if column is unknown
				Object value = rs.getObject(field);
				setValue(obj, field, value);
			} catch(Exception e) {
				logger.error("generateObj() failed", e);
			}
		}
		return obj;
	}
	
	private void setValue(AbstractSolrDocument obj, String field, Object value) {
	    // A null column value is skipped, leaving the property at whatever the constructor set.
	    if (value != null) {
			String beanProperty = convertPropertyName(obj, field);
			Class<?> type = getFieldType(beanProperty);
			value = converValueType(type, beanProperty, value);
			JxBeanUtil.setProperty(obj, beanProperty, value);
	    }
	}
	
	private String convertPropertyName(AbstractSolrDocument obj, String field) {
		String newField = field;
		// "id" in any case maps to recId, and "DomainId" or "DOMAINID" maps to the lower-case
		// "domainid"; other labels pass through unchanged.
		if ("id".equalsIgnoreCase(field)) {
			newField = "recId";
		}
		else if ("domainid".equalsIgnoreCase(field)) {
			newField = "domainid";
		}
		return newField;
	}

	private Object converValueType(Class<?> type, String field, Object value) {
		Object retValue = value;

		// A byte[] becomes a String using the platform default charset, and other arrays pass
		// through as they are; otherwise, a String-typed property gets toString(), so an Integer 5
		// becomes "5".
		if (value.getClass().isArray()) {
			if (value instanceof byte[]) {
				retValue = new String((byte[]) value);
			}
		}
		else if (String.class.equals(type)) {
			retValue = value.toString();
		}
		return retValue;
	}

	private Class<?> getFieldType(String field) {
		return JxBeanUtil.getPropertyType(clazz, field);
	}

	private AbstractSolrDocument createInstance() {
		AbstractSolrDocument obj = null;
		try {
			obj = clazz.newInstance();
		} catch (InstantiationException e) {
			handleCreateInstanceError(e);
		} catch (IllegalAccessException e) {
			handleCreateInstanceError(e);
		}
		return obj;
	}

	private void handleCreateInstanceError(Exception e) {
		String errMsg = "";
		logger.error(errMsg, e);
		throw new JMPRuntimeException(errMsg, e);
	}

	private List<String> getAllField(ResultSet rs) throws SQLException {
		List<String> lst = new ArrayList<String>();
		ResultSetMetaData rsmd = rs.getMetaData();
		int colCount = rsmd.getColumnCount();
		for (int i = 1; i <= colCount; i++) {
			// Labels, not raw names, are used, so an alias such as "select x as recId" maps onto
			// recId. JDBC column indexes start at 1.
			lst.add(rsmd.getColumnLabel(i));
		}
		return lst;
	}
}
