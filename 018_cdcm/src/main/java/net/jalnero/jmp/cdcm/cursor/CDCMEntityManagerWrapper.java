/*
 * Wraps a JPA EntityManager to run named queries with optional prefix filtering, sorting and
 * paging, and to persist, merge and remove entities while queuing change records.
 * executeNamedQuery reads the JPQL text back off the entity's @NamedQueries, rewrites it through
 * MutableSelectQuery when a filter or sort is set, binds parameters, slices by page, and stores
 * the next page number and a fresh total in the caller's InternalPagingContext. Sort columns come
 * from @Sortable on managed-object getters. Writes flush at once, then describe the entity, or its
 * nearest annotated owner, and add that to the API context's notification context.
 */
package net.jalnero.jmp.cdcm.cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.EntityManager;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.cursor.InternalPagingContext;
import net.jalnero.jmp.cmp.cursor.MutableSelectQuery;
import net.jalnero.jmp.cmp.notification.NotificationContext;
import net.jalnero.jmp.cmp.serviceApiCommon.ApiContextInternals;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.metadata.AbstractEntity;
import net.jalnero.jmp.metadata.JpaOperationTypeEnum;
import net.jalnero.jmp.metadata.ManagedObject;

import org.jboss.logging.Logger;

public class CDCMEntityManagerWrapper {

	private static Logger	logger	= Logger.getLogger( CDCMEntityManagerWrapper.class );

	/**
	 * Every query and write in this class goes through this one EntityManager, supplied by the
	 * constructor; no transaction is opened here.
	 */
	private EntityManager	em		= null;

	public CDCMEntityManagerWrapper(EntityManager em) {
		this.em = em;
	}

	/**
	 * This API returns a list of objects using a named query, which is defined in a JPA entity.
	 * 
	 * @param queryName
	 *            - the query name which is defined in the JPA entity. It also has a naming convention which looks like
	 *            the fully qualified java class name of the JPA entity + query name. For example,
	 *            net.jalnero.jmp.cmp.deviceManager.jpa.DeviceProductEntity.getAllProducts
	 * @param ctx
	 *            - used to specify paging and sorting context. The page number becomes -1 when there is no next
	 *            page. If the sort attribute name is null, no sorting will apply.
	 * 
	 * @return a list of filtered objects
	 * @throws Exception
	 */
	public List executeNamedQuery(String queryName, PagingContext ctx) throws Exception {
		Map namedParams = new HashMap();
		return executeNamedQuery( queryName, namedParams, ctx );
	}

	/**
	 * This API returns a list of objects using a named query, which is defined in a JPA entity.
	 * 
	 * @param queryName
	 *            - the query name which is defined in the JPA entity. It also has a naming convention which looks like
	 *            the fully qualified java class name of the JPA entity + query name. For example,
	 *            net.jalnero.jmp.cmp.deviceManager.jpa.DeviceProductEntity.getAllProducts
	 * @param namedParams
	 *            - the named parameters which will be inserted into the named query before execution
	 * @param ctx
	 *            - used to specify paging and sorting context. The page number becomes -1 when there is no next
	 *            page. If the sort attribute name is null, no sorting will apply.
	 * 
	 * @return a list of filtered objects
	 * @throws Exception
	 */
	@SuppressWarnings("all")
	public List executeNamedQuery(String queryName, Map namedParams, PagingContext ctx) throws Exception {

		// Paging state is read and written through InternalPagingContext, so any other
		// PagingContext is refused before work starts.
		if (!(ctx instanceof InternalPagingContext)) {
			throw new Exception( "ctx must be instance of InternalPagingContext" );
		}

		InternalPagingContext pagingCtx = (InternalPagingContext) ctx;

		// A null name is logged and answered with null, not an empty list, so callers must check
		// for null.
		if (queryName == null) {
			logger.error( "queryName should not be null!" );
			return null;
		}

		Query query = null;
		MutableSelectQuery mutableQuery = null;

		// Filtering needs both a filter value and a filter type; it rebuilds the named query's
		// text, adds the sort, and keeps rows whose t2.name starts with the filter, so the JPQL
		// must declare an alias t2.
		if ((pagingCtx.getFilter() != null) && (pagingCtx.getFilterType() != null)) {
			String[] queryInfo = getNameQueryInfo( queryName );
			mutableQuery = new MutableSelectQuery( queryInfo[1] );
			addOrderByClause( mutableQuery, pagingCtx );
			mutableQuery.addToWhereClause( "t2.name like :keyword" );
			query = em.createQuery( mutableQuery.toQueryStr() );
			// This goes into the caller's map so the later count query binds the same keyword; a
			// filter of "sw" matches names starting with "sw".
			namedParams.put( "keyword", pagingCtx.getFilter() + "%" );
		} else {
			String sortByAttrName = pagingCtx.getSortByAttrName();
			// Without a filter, the query text is rebuilt only when a sort is asked for; otherwise
			// the named query runs as defined.
			if (sortByAttrName != null) {
				String[] queryInfo = getNameQueryInfo( queryName );
				mutableQuery = new MutableSelectQuery( queryInfo[1] );
				addOrderByClause( mutableQuery, pagingCtx );
				query = em.createQuery( mutableQuery.toQueryStr() );
			} else {
				query = em.createNamedQuery( queryName );
			}
		}

		// Null values are skipped, and a parameter that cannot be bound is logged while the query
		// still runs with the rest.
		for (Object paramName : namedParams.keySet()) {
			Object paramValue = namedParams.get( paramName );
			if (paramValue != null) {
				try {
					query.setParameter( (String) paramName, paramValue );
				} catch (Exception ex) {
					logger.error( queryName + ": Parameter " + paramName
							+ " cannot be set in the query - " + ex.getMessage(), ex );
				}
			}
		}

		// Paging applies only when the context was set up for this exact query name; otherwise the
		// full list is returned and the page number is left untouched.
		boolean pagingEnabled = (pagingCtx.getQueryName() != null)
				&& (pagingCtx.getQueryName().equals( queryName ));
		if (pagingEnabled) {
			// Going forward, the page number is the zero-based page to fetch next, and -1 means
			// the last page was already returned; page 2 with size 10 reads rows 20 to 29.
			if (pagingCtx.isPagingForward()) {
				if (pagingCtx.getPageNumber() == -1) {
					logger.warn( queryName
							+ ": Already reached last page and cannot paging forward" );
					return new ArrayList();
				}
				query.setFirstResult( pagingCtx.getPageNumber() * pagingCtx.getPageSize() );
				query.setMaxResults( pagingCtx.getPageSize() );
			} else {
				// After the last page was reached going forward, backward paging resumes from the
				// page count derived from the total.
				if (pagingCtx.getPageNumber() == -1) {
					if (mutableQuery == null) mutableQuery = new MutableSelectQuery( getNameQueryInfo(
							queryName )[1] );
					int pageSize = pagingCtx.getPageSize();
					// The page count rounds up: 25 records with size 10 gives (25 + 9) / 10 = 3,
					// so the fetch below reads page index 2, rows 20 to 24.
					pagingCtx.setPageNumber( (computeTotalRecordCount( mutableQuery, namedParams )
							+ pageSize - 1) / pageSize );
				}
				// Going backward, page number p fetches zero-based page p - 1, so 0 means no
				// earlier page is left.
				if (pagingCtx.getPageNumber() == 0) {
					logger.warn( queryName
							+ ": Alread reached first page and cannot paging backward" );
					return new ArrayList();
				}
				query.setFirstResult( (pagingCtx.getPageNumber() - 1) * pagingCtx.getPageSize() );
				query.setMaxResults( pagingCtx.getPageSize() );
			}
		}

		List results = query.getResultList();

		if (pagingEnabled) {
			if (pagingCtx.isPagingForward()) {
				// A short page means the end was reached, so -1 is stored to stop further forward
				// calls; a full page moves the number on by one, and if nothing follows, the next
				// call returns an empty page and then stores -1.
				if (results.size() < pagingCtx.getPageSize()) {
					pagingCtx.setTotalRecords( pagingCtx.getPageNumber() );
					pagingCtx.setPageNumber( -1 );
				} else {
					pagingCtx.setPageNumber( pagingCtx.getPageNumber() + 1 );
				}
			} else {
				// The number becomes the index of the page just read, so the next backward call
				// reads the page before it.
				pagingCtx.setPageNumber( pagingCtx.getPageNumber() - 1 );
			}

			// The count reuses the rewritten query, or the named query's text when nothing was
			// rewritten, with the same parameters including any keyword, so a filtered listing
			// reports the filtered total as the context's final total.
			if (mutableQuery == null) mutableQuery = new MutableSelectQuery( getNameQueryInfo(
					queryName )[1] );
			int totalPages = computeTotalRecordCount( mutableQuery, namedParams );
			pagingCtx.setTotalRecords( totalPages );
		}

		return results;
	}

	/**
	 * Adds an order-by only when the context names a sort attribute; the entity class comes from
	 * the context and the managed-object class from the entity. When no clause can be built, the
	 * error is logged and the query stays unsorted.
	 */
	private void addOrderByClause(MutableSelectQuery query, InternalPagingContext ctx) {
		String sortByMOAttrName = ctx.getSortByAttrName();
		PagingContext.SortDirType sortDir = ctx.getSortDirection();
		if (sortByMOAttrName != null) {
			Class entityClass = getEntityClass( ctx );
			Class moClass = getMoClass( entityClass );
			String orderByClause = getOrderByClause( query, entityClass, moClass,
					sortByMOAttrName, sortDir );
			if (orderByClause != null)
				query.addOrderByClause( orderByClause );
			else
				logger.error( "Missing @Sortable annotation or Invalid sorting annotation for attribute \""
						+ sortByMOAttrName
						+ "\" in class "
						+ ((moClass != null) ? moClass.getName() : null) );
		}
	}

	private Class getEntityClass(InternalPagingContext ctx) {
		try {
			return Class.forName( ctx.getEntityClass() );
		} catch (ClassNotFoundException ex) {
			logger.error( "Invalid entity class \"" + ctx.getEntityClass()
					+ "\" annotated in the MO class" );
			return null;
		}
	}

	@SuppressWarnings("all")
	private Class getMoClass(Class entityClass) {
		Class retval = null;
		ManagedObject annotation = (ManagedObject) entityClass
				.getAnnotation( ManagedObject.class );
		if ((annotation != null) && (annotation.value().length > 0)) {
			String annotatedMoType = annotation.value()[0];
			try {
				retval = Class.forName( annotatedMoType );
			} catch (ClassNotFoundException ex) {
				logger.error( "Invalid class", ex );
			}
		}
		return retval;
	}

	@SuppressWarnings("all")
	private String getOrderByClause(MutableSelectQuery query, Class entityClass, Class moClass,
			String sortByMoAttrName, PagingContext.SortDirType sortDir) {

		Class sortEntityClass = entityClass;
		String methodName = "get" + sortByMoAttrName.substring( 0, 1 ).toUpperCase()
				+ sortByMoAttrName.substring( 1 );

		try {
			java.lang.reflect.Method method = moClass.getMethod( methodName, (Class[]) null );
			Sortable sortInfo = method.getAnnotation( Sortable.class );
			if (sortInfo == null) return null;

			// A non-empty entityClassName moves the sort to another entity: tried first as a full
			// class name, then as a simple name in the entity's package, so PortEntity beside
			// a.b.DeviceEntity becomes a.b.PortEntity.
			String sortEntityClassName = sortInfo.entityClassName();
			if ((sortEntityClassName != null) && (!(sortEntityClassName.isEmpty()))) {
				try {
					sortEntityClass = Class.forName( sortEntityClassName );
					sortEntityClassName = sortEntityClass.getSimpleName();
				} catch (ClassNotFoundException ex) {
					// fall back to a class name relative to the entity's package
					String pkgName = entityClass.getName();
					pkgName = pkgName.substring( 0, pkgName.lastIndexOf( '.' ) + 1 );
					sortEntityClass = Class.forName( pkgName + sortEntityClassName );
				}
			} else {
				sortEntityClassName = sortEntityClass.getSimpleName();
			}
			String entityAttrName = getEntityAttrName( sortEntityClass, sortInfo.entityAttrName() );
			if (entityAttrName == null)
				throw new Exception( "Invalid entity attribute name: " + sortInfo.entityAttrName()
						+ " for annotation at " + moClass.getName() + "." + methodName + "()" );

			// The target entity's simple name must appear in the query's FROM part so its alias
			// can be found; the direction is ascending unless DESCENDING is given.
			String varName = query.getFromEntityVariable( sortEntityClassName );
			if (varName == null) {
				throw new Exception( "Invalid annotation at " + moClass.getName() + "."
						+ methodName + "()" );
			}
			if ((sortDir != null)
					&& (sortDir.equals( PagingContext.SortDirType.DESCENDING )))
				return varName + "." + entityAttrName + " desc";
			else
				return varName + "." + entityAttrName + " asc";
		} catch (Exception e) {
			logger.error( "Failed to generate order by clause", e );
			return null;
		}
	}

	@SuppressWarnings("all")
	private String getEntityAttrName(Class entityClass, String entityAttrName) {
		String retval = entityAttrName;
		Field entityAttr = null;

		try {
			entityAttr = entityClass.getDeclaredField( entityAttrName );
		} catch (NoSuchFieldException e1) {
			try {
				Class superClass = entityClass.getSuperclass();
				if (superClass == null) {
					logger.error( "Invalid attribute found: " + entityClass.getSimpleName() + "."
							+ entityAttrName );
					return null;
				} else {
					return getEntityAttrName( superClass, entityAttrName );
				}
			} catch (Exception e) {
				logger.error( "Invalid attribute found: " + entityClass.getSimpleName() + "."
						+ entityAttrName, e );
				return null;
			}
		}

		Column col = entityAttr.getAnnotation( Column.class );
		if ((col != null) && (col.name() != null) && (col.name().length() > 0))
			retval = col.name();

		return retval;
	}

	/**
	 * Runs the count form of the query with the same non-null parameters; intValue narrows the
	 * Long, so only counts up to Integer.MAX_VALUE come through unchanged.
	 */
	private int computeTotalRecordCount(MutableSelectQuery q, Map namedParams) {
		String totalQueryString = q.generateCountTotalQuery();
		Query query = em.createQuery( totalQueryString );
		for (Object paramName : namedParams.keySet()) {
			Object paramValue = namedParams.get( paramName );
			if (paramValue != null) {
				try {
					query.setParameter( (String) paramName, paramValue );
				} catch (Exception ex) {
					logger.error( totalQueryString
							+ ": Parameter " + paramName + "cannot be set in the query - "
							+ ex.getMessage() );
				}
			}
		}

		Long total = (Long) query.getSingleResult();
		return total.intValue();
	}

	@SuppressWarnings("all")
	private String[] getNameQueryInfo(String queryName) throws Exception {
		final String ERRMSG = "query name must following name convention: <entity class full name>.<query name. For example, \"net.jalnero.jmp.cmp.deviceManager.jpa.DeviceEntity.getAllDevices\"";
		int lastDot = queryName.lastIndexOf( '.' );
		if (lastDot < 0) {
			throw new Exception( ERRMSG );
		}
		String entityClassName = queryName.substring( 0, lastDot );

		try {
			String queryStr = null;
			Class entityClass = Class.forName( entityClassName );
			NamedQueries namedQueries = (NamedQueries) entityClass
					.getAnnotation( NamedQueries.class );
			if (namedQueries != null && namedQueries.value() != null) {
				for (NamedQuery namedQuery : namedQueries.value()) {
					if (namedQuery.name().equals( queryName )) {
						queryStr = namedQuery.query();
						break;
					}
				}
			}
			return new String[] { entityClassName, queryStr };

		} catch (ClassNotFoundException ex) {
			logger.error( "Class not found", ex );
			throw new Exception( ERRMSG, ex );
		}
	}

	/**
	 * Flushes right after persist so the insert reaches the database before the entity's id is
	 * read into the change record; no managed-object info means no notification, and a failure to
	 * queue one is only printed.
	 */
	@SuppressWarnings({ "unused" })
	public void persist(AbstractEntity entity, ApiContextInterface apiCtx) {
		NotificationContext notificationCtx = null;
		ManagedObjectInfo mgedObj = null;

		em.persist( entity );
		em.flush();
		mgedObj = findManagedObjectOfEntity( entity );
		if (null == mgedObj) {
			return;
		}
		mgedObj.setJpaOperation( JpaOperationTypeEnum.CREATE );
		mgedObj.setStatus( 1 );
		notificationCtx = ((ApiContextInternals) apiCtx).getNotificationContext();
		try {
			notificationCtx.addEntityToConext( mgedObj );
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Merge entity into persistence context
	 * 
	 * @param entity
	 *            - the entity object to be merged
	 * @param apiCtx
	 *            - supplies the notification context
	 * 
	 * @return - The instance that the state was merged to
	 */
	public AbstractEntity merge2(AbstractEntity entity, ApiContextInterface apiCtx) {
		NotificationContext notificationCtx = null;
		ManagedObjectInfo mgedObj = null;

		// The managed instance returned by merge replaces the argument, so both the change record
		// and the return value come from it.
		entity = em.merge( entity );
		em.flush();
		mgedObj = findManagedObjectOfEntity( entity );
		if (null == mgedObj) {
			return entity;
		}
		mgedObj.setJpaOperation( JpaOperationTypeEnum.MODIFY );
		mgedObj.setStatus( 1 );

		notificationCtx = ((ApiContextInternals) apiCtx).getNotificationContext();
		// Unlike persist, a failure here propagates to the caller after the merge has already been
		// flushed.
		notificationCtx.addEntityToConext( mgedObj );

		return entity;
	}

	/**
	 * Drops merge2's result, so callers keep only their own reference, which may not be the
	 * managed instance.
	 */
	public void merge(AbstractEntity entity, ApiContextInterface apiCtx) {
		merge2( entity, apiCtx );
	}

	/**
	 * Synchronize the persistence context to the underlying database
	 */
	public void flush(ApiContextInterface apiCtx) {
		// Only flushes; unlike the other writes it queues no notification and ignores apiCtx.
		em.flush();
	}

	/**
	 * Builds the change record from the removed instance after the delete is flushed; no record
	 * means no notification.
	 */
	@SuppressWarnings({ "unused" })
	public void remove(AbstractEntity entity, ApiContextInterface apiCtx) {
		NotificationContext notificationCtx = null;
		ManagedObjectInfo mgedObj = null;

		em.remove( entity );
		em.flush();
		mgedObj = findManagedObjectOfEntity( entity );
		if (null == mgedObj) {
			return;
		}
		mgedObj.setJpaOperation( JpaOperationTypeEnum.DELETE );
		mgedObj.setStatus( 1 );
		notificationCtx = ((ApiContextInternals) apiCtx).getNotificationContext();
		notificationCtx.addEntityToConext( mgedObj );
	}

	@SuppressWarnings({ "unchecked" })
	private ManagedObjectInfo findManagedObjectOfEntity(AbstractEntity entity) {
		ManagedObjectInfo objData = null;

		ManagedObject cd = entity.getClass().getAnnotation( ManagedObject.class );
		try {
			if (null != cd) {
				String[] moClass = cd.value();
				String moType = null;
				String methodName = null;

				if (moClass.length >= 2) {
					moType = moClass[0];
					methodName = moClass[1];
				} else if (moClass.length == 1) {
					moType = moClass[0];
				}

				if (entity == null || moType == null) return null;

				objData = geteManagedObjectData( entity, moType, methodName );
			} else {
				objData = getParentObjectData( entity );
			}
		} catch (Exception ex) {
			logger.error( "Unexpect error", ex );
		}
		return objData;
	}

	/**
	 * Uses the given getter for the name, the passed type, the full class name as category, the
	 * id, and the entity's own JPA operation, which the write methods then overwrite.
	 */
	@SuppressWarnings("unchecked")
	public ManagedObjectInfo geteManagedObjectData(AbstractEntity entity, String moType,
			String methodName) {

		ManagedObjectInfo objRef = new ManagedObjectInfo();
		objRef.setObjectName( getObjectNameFromEntity( entity, methodName ) );
		objRef.setObjectType( moType );
		objRef.setEntityCategory( entity.getClass().getName() );
		objRef.setRowId( entity.getId() );
		objRef.setJpaOperation( entity.getJpaOperation() );
		return objRef;
	}

	@SuppressWarnings("unchecked")
	private ManagedObjectInfo getParentObjectData(AbstractEntity entity) {

		ManagedObject cd = entity.getClass().getAnnotation( ManagedObject.class );

		if (null != cd) {
			String[] moClass = cd.value();
			String moType = null;
			String methodName = null;

			if (moClass.length >= 2) {
				moType = moClass[0];
				methodName = moClass[1];
			} else if (moClass.length == 1) {
				moType = moClass[0];
			}

			if (entity != null && moType != null) return geteManagedObjectData( entity, moType, methodName );
		}

		// no usable annotation: walk up to the owning entity
		final AbstractEntity aje = entity.getOwner();

		if (aje == null) return null;

		return getParentObjectData( aje );
	}

	/**
	 * Calls the named no-argument getter, or getName when none is given, and casts the result to
	 * String; a missing method or non-String result is logged and gives null.
	 */
	@SuppressWarnings("unchecked")
	private String getObjectNameFromEntity(AbstractEntity obj, String myName) {

		String objName = null;
		String methodName = "getName";
		
		if (myName != null && myName.length() > 0) {
			methodName = myName;
		}

		java.lang.reflect.Method numberMethod;

		try {
			numberMethod = obj.getClass().getMethod( methodName, (Class[]) null );
			if ( null == numberMethod ) {
				return objName;
			}
			
			objName = (String) numberMethod.invoke( obj, (Object[]) null );
			
		} catch (Exception e) {
			logger.error( "RBAC Entity MO method reflection Exception", e );
		}

		return objName;
	}

}
