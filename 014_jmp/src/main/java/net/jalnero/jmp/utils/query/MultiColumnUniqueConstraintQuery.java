/*
 * Builds a native select with a row-value IN list of keyCount placeholder tuples, binds one tuple
 * per entity, and returns maps from a concatenated key string to entities and to result rows so
 * callers can pair them.
 */
package net.jalnero.jmp.utils.query;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.persistence.EntityManager;

import net.jalnero.jmp.utils.EntityUtils;

class MultiColumnUniqueConstraintQuery extends GetEntityDataByUniqueKeyQuery {
	
	protected String[] keyColumns;
	
	/**
	 * Example: data columns [id] and constraint columns [a, b] with keyCount 2 give "select id, a,
	 * b from T where (a,b) in ((:a0,:b0),(:a1,:b1))".
	 */
	public MultiColumnUniqueConstraintQuery(EntityManager em, 
			Class<?> entityClass,
			Vector<String> dataColumnList, String[] constraintColumns,
			String tableName, int keyCount) {
		StringBuffer query = new StringBuffer();
		query.append("select ");
		
		int i=0;
		while (i<dataColumnList.size()) {
			query.append(dataColumnList.elementAt(i++));
			if (i<dataColumnList.size()) {
				query.append(", ");
			}
		}
		query.append(" from ").append(tableName);
		query.append(" where (");
		int columnIndex=0;
		while (columnIndex<constraintColumns.length) {
			query.append(constraintColumns[columnIndex++]);
			if (columnIndex<constraintColumns.length) {
				query.append(',');
			}
		}
		query.append(')');
		
		query.append(" in (");
		int keyIndex=0;
		while (keyIndex<keyCount) {
			query.append('(');
			// idx holds the tuple number before the increment, so every parameter of tuple n ends
			// in n.
			final int idx = keyIndex++;
			int j=0;
			while (j<constraintColumns.length) {
				query.append(':').append(constraintColumns[j++]).append(idx);
				if (j<constraintColumns.length) {
					query.append(',');
				}
			}
			query.append(')');
			
			if (keyIndex<keyCount) {
				query.append(',');
			}
		}
		query.append(')');
		
		this.query = em.createNativeQuery(query.toString());
		keyColumns = constraintColumns;
		this.entityClass = entityClass;
	}

	@SuppressWarnings("rawtypes")
	public Hashtable<String, Object> bindKeysFromObjects(Collection entities) {
		Hashtable<String, Object> retval = new Hashtable<String, Object>();
		Method[] keyGetterMethods = EntityUtils.getColumnGetterMethod(entityClass, keyColumns);

		ArrayList<Object> allComboKeys = new ArrayList<Object>();
		for (Object entity: entities) {
			Object[] comboKey = new Object[keyGetterMethods.length];
			for (int i=0; i < keyGetterMethods.length; i++) {
				Method m = keyGetterMethods[i];
				try {
					Object ret = m.invoke(entity);
					// For a column ending in "_id" the getter returns a related object, and its
					// getId value becomes the key part instead.
					if (keyColumns[i].endsWith("_id")) {
						// this is a PK on the other table, we need to use the value of the id column instead
						m = ret.getClass().getMethod("getId");
						ret = m.invoke(ret);
					}
					comboKey[i] = ret;
				} catch (Exception e) {
					throw new RuntimeException("Failed to invoke getter method: "+m.getName());
				}
			}
			allComboKeys.add(comboKey);

			// Key parts are joined without a separator, enums as ordinals: values 7 and an enum
			// with ordinal 1 give "71"; a later entity with the same string replaces an earlier
			// one.
			StringBuffer comboKeyStr = new StringBuffer();
			for (Object o : comboKey) {
				if (o instanceof Enum) {
					comboKeyStr.append(((Enum)o).ordinal());
				} else {
					comboKeyStr.append(o);
				}
			}
			retval.put(comboKeyStr.toString(), entity);
		}

		int idx=0;
		for (Object o : allComboKeys) {
			Object[] comboKey = (Object[])o;
			for (int i=0; i<keyColumns.length; i++) {
				String keyName = keyColumns[i]+idx;
				// Enums are bound by ordinal, the same form used in the key string above.
				if (comboKey[i] instanceof Enum) {
					// handle bean property with enum type
					query.setParameter(keyName, ((Enum)comboKey[i]).ordinal());
				} else {
					query.setParameter(keyName, comboKey[i]);
				}
			}
			idx++;
		}

		return retval;
	}

	@SuppressWarnings("rawtypes")
	public Hashtable<String, Object[]> execute(boolean isOptimisticEntity) {
		// Skips the leading columns, 2 for optimistic entities and 1 otherwise; every column from
		// there to the row end is joined into the key.
		int keyStartPos = 2;
		if (!isOptimisticEntity)
			keyStartPos = 1;
		List rs = query.getResultList();

		Hashtable<String, Object[]> keyToDataMap = new Hashtable<String, Object[]>();
		if (rs != null) {
			for (Object o : rs) {
				Object[] data = (Object[])o;
				StringBuffer key = new StringBuffer();
				// Example: row [5, 3, 7, 1] with isOptimisticEntity true gives key "71", the
				// string bindKeysFromObjects built for values 7 and ordinal 1.
				for (int i=keyStartPos; i<data.length; i++) {
					key.append(data[i]);
				}
				keyToDataMap.put(key.toString(), data);
			}
		}

		return keyToDataMap;
	}
}
