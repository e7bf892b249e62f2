/*
 * Loads rows whose single unique column is in a list: bindKeysFromObjects collects one key per
 * entity into one collection parameter, and execute maps each row by its key column's text so rows
 * pair with the entities.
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

class SingleColumnUniqueConstraintQuery extends GetEntityDataByUniqueKeyQuery {

	protected String keyColumn;
	
	/**
	 * Example: data columns [id] and constraint column code give "select id, code from T where
	 * code in (:code)".
	 */
	public SingleColumnUniqueConstraintQuery(EntityManager em, 
			Class<?> entityClass,
			Vector<String> dataColumnList, String constraintColumn,
			String tableName) {
		StringBuilder query = new StringBuilder();
		query.append("select ");
		
		int i=0;
		while (i<dataColumnList.size()) {
			query.append(dataColumnList.elementAt(i++));
			if (i<dataColumnList.size()) {
				query.append(", ");
			}
		}
		query.append(" from ").append(tableName);
		query.append(" where ").append(constraintColumn).append(" in (:").append(constraintColumn).append(")");
		this.query = em.createNativeQuery(query.toString());
		keyColumn = constraintColumn;
		this.entityClass = entityClass;
	}

	@SuppressWarnings("rawtypes")
	public Hashtable<String, Object> bindKeysFromObjects(Collection entities) {
		Hashtable<String, Object> retval = new Hashtable<String, Object>();
		Method[] keyGetterMethods = EntityUtils.getColumnGetterMethod(entityClass, new String[] {keyColumn});
		ArrayList<Object> keys = new ArrayList<Object>();
		for (Object entity: entities) {
			Method keyGetter = keyGetterMethods[0];
			try {
				Object key = keyGetter.invoke(entity);
				// An "_id" column's getter returns a related object, and its getId value is used
				// as the key.
				if (keyColumn.endsWith("_id")) {
					// this is a PK on the other table, we need to use the value of the id column instead
					keyGetter = key.getClass().getMethod("getId");
					key = keyGetter.invoke(key);
				}
				
				// handle enum type
				if (key instanceof Enum) {
					key = ((Enum)key).ordinal();
				}
				
				keys.add(key);
				// Keys are stored by toString, enums as ordinals; an entity whose key string
				// repeats an earlier one replaces it.
				retval.put(key.toString(), entity);
			} catch (Exception e) {
				throw new RuntimeException("Failed to invoke getter method: "+keyGetter.getName());
			}
		}

		// The whole list is bound to the one named parameter.
		query.setParameter(keyColumn, keys);
		return retval;
	}

	public Hashtable<String, Object[]> execute(boolean isOptimisticEntity) {
		int keyStartPos = 2;
		if(!isOptimisticEntity)
			keyStartPos = 1;
		List rs = query.getResultList();
		
		Hashtable<String, Object[]> keyToDataMap = new Hashtable<String, Object[]>();
		if (rs != null) {
			for (Object o : rs) {
				Object[] data = (Object[])o;
				// Only the column at keyStartPos (2 when optimistic, 1 otherwise) is read as the
				// key; rows with an equal key string overwrite earlier ones.
				keyToDataMap.put(data[keyStartPos].toString(), data);
			}
		}
		return keyToDataMap;
	}

	
}
