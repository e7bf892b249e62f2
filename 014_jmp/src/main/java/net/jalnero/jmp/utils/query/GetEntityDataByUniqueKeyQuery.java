/*
 * Builds a native query that loads rows of an entity's table by the columns of its first @Table
 * unique constraint; the subclasses bind key values taken from entity objects and then map the
 * result rows back by the same key strings.
 */
package net.jalnero.jmp.utils.query;

import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

public abstract class GetEntityDataByUniqueKeyQuery {

	protected Query query;
	protected Class entityClass;
	public Query getQuery() {
		return query;
	}

	public static GetEntityDataByUniqueKeyQuery createInstance(EntityManager em,
			Class<?> entityClass,
			String[] dataColumns, int keyCount) {
		Table table = entityClass.getAnnotation(Table.class);
		if (table == null) {
			throw new RuntimeException("Entity must be annotationed with @Table");
		}
		String tableName = table.name();
		// @Table's name defaults to an empty string, in which case the entity's simple class name
		// is used.
		if (tableName == null || tableName.isEmpty()) {
			tableName = entityClass.getSimpleName();
		}

		UniqueConstraint[] constraints = table.uniqueConstraints();
		if (constraints == null || constraints.length == 0) {
			throw new RuntimeException("@Table must be annotated with @UniqueContraints");
		}
		// Only the first unique constraint is used; any others are ignored.
		String[] constraintColumns = constraints[0].columnNames();
		if (constraintColumns == null || constraintColumns.length == 0) {
			throw new RuntimeException("@UniqueContraints does not contain any column names");
		}

		Vector<String> dataColumnList = new Vector<String>();
		if (dataColumns != null) {
			dataColumnList.addAll(Arrays.asList(dataColumns));
		}
		// Requested data columns come first and the key columns last, so each result row ends with
		// the key values.
		dataColumnList.addAll(Arrays.asList(constraintColumns));

		// Example: columnNames {"code"} picks the single-column query and ignores keyCount, while
		// {"code","region"} picks the multi-column one.
		if (constraintColumns.length > 1) {
			return new MultiColumnUniqueConstraintQuery(em, entityClass, dataColumnList, constraintColumns, tableName, keyCount);
		} else {
			return new SingleColumnUniqueConstraintQuery(em, entityClass, dataColumnList, constraintColumns[0], tableName);
		}
	}

	/**
	 * @returns key to data row map
	 */
	public abstract Hashtable<String, Object[]> execute(boolean isOptimisticEntity);

	/**
	 * @returns key to entity map
	 */
	@SuppressWarnings("rawtypes")
	public abstract Hashtable<String, Object> bindKeysFromObjects(Collection entities);
}
