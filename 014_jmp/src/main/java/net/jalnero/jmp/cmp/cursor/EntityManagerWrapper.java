/*
 * Runs JPQL queries declared in @NamedQueries on entity classes through one EntityManager and
 * writes entities back, recording each change in the caller's notification context.
 * executeNamedQuery turns the caller's context into an InternalPagingContext and may swap the
 * query name for a custom sort query. It then rebuilds the JPQL in a MutableSelectQuery with the
 * chosen filter, a permission-based exclusion, ordering from @Sortable annotations,
 * filter-criteria conditions and a selected-items restriction. Every step adds its placeholders to
 * the one namedParams map, and executeQuery binds them after converting string values to the
 * attribute's type. When paging applies, a count query is built from the same MutableSelectQuery
 * and the page number and total are written back into the context.
 */
package net.jalnero.jmp.cmp.cursor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.persistence.EntityManager;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Query;

import net.jalnero.jmp.ActiveScreenID;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PDFParam;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.annotation.paging.Sortables;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;
import net.jalnero.jmp.cmp.jobManager.TimeZoneLocaleHelper;
import net.jalnero.jmp.cmp.notification.NotificationContext;
import net.jalnero.jmp.cmp.serviceApiCommon.ApiContextInternals;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.security.AuthManager;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.cmp.systemService.session.UISessionDbCacheManager;
import net.jalnero.jmp.cmp.systemService.tagging.PermissionLabelManager;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.systemService.tagging.TagManager;
import net.jalnero.jmp.criteria.FilterCriteria;
import net.jalnero.jmp.criteria.NodeType;
import net.jalnero.jmp.metadata.AbstractEntity;
import net.jalnero.jmp.metadata.JpaOperationTypeEnum;
import net.jalnero.jmp.metadata.ManagedObject;

import org.jboss.logging.Logger;

public class EntityManagerWrapper 
{
	private static Logger logger = Logger.getLogger(EntityManagerWrapper.class);
	/**
	 * Every query, update, persist, merge, remove and flush in this class goes through this
	 * manager, which the constructor stores and this class does not replace.
	 */
	protected EntityManager em = null;
	protected final static String uriPattern ="\\{.+\\}";
	private static final char GRAMMAR_START_CHAR = '{';
	private static final char GRAMMAR_END_CHAR = '}';

	public EntityManagerWrapper(EntityManager em)
	{
		this.em = em;
	}

	/**
	 * Thrown when a tag lookup returns no map or the selected-only selection is empty;
	 * executeNamedQuery catches it and returns an empty list without running any query.
	 */
	private class NoSelectedItemsException extends Exception {
		private static final long serialVersionUID = 5251052221681582760L;
	}
		
	/**
	 * Builds a context for a scheduled job: page size Integer.MAX_VALUE and page 0 going forward
	 * make the first page hold every row. The user name comes from the job instance so that RBAC
	 * filtering and tag lookups have a user when the RBAC context carries none. A failed job
	 * lookup is rethrown unchecked, and a missing job instance leaves the user name unset.
	 */
	private InternalPagingContext makePagingContextInternal(InternalScheduleContext ctx)
	{
		if (ctx == null) {
			throw new RuntimeException("EntityManagerWrapper cannot make an internal paging context from a null object");
		}

		InternalPagingContext pCtx = new InternalPagingContext();
		pCtx.setPageSize(Integer.MAX_VALUE);
		pCtx.setPageNumber(0);
		pCtx.setPagingForward();
		JobManager jm = (JobManager)JxServiceLocator.lookup("cmp.JobManagerEJB");
		MonitorableTaskInstanceManagedObject jobInstance = null;
		try {
			jobInstance = jm.getFullJobInstance(ctx.getJobInstanceId(), null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (jobInstance != null) {
			pCtx.setUserName(jobInstance.getUser());
		}
		return pCtx;
	}

	
	/**
	 * Accepts only two context kinds: an InternalPagingContext is used as is, a schedule context
	 * is converted, and any other type, like null, raises a RuntimeException.
	 */
	private InternalPagingContext makePagingContext(ApiContext ctx)
	{
		if (ctx == null) {
			throw new RuntimeException("EntityManagerWrapper cannot make an internal paging context from a null object");
		}

		if (ctx instanceof InternalPagingContext) {
			return (InternalPagingContext)ctx;
		} else if ((Object)ctx instanceof InternalScheduleContext) {
			return makePagingContextInternal((InternalScheduleContext)(Object)ctx);
		} else {
			throw new RuntimeException("EntityManagerWrapper does not support creating an internal paging context from a " + ctx.getClass().getName());
		}
	}
	
	/*
	 * 
	 * executeNamedQuery to support non paging context
	 * 
	 */
	public List executeNamedQuery(String queryName, ApiContext ctx)
	{
		// A fresh mutable map is needed because the filtering steps of the three-argument form put
		// their own entries, such as keyword or entityRowIds, into it.
		Map<String,Object> namedParams = new HashMap<String,Object>();
		return executeNamedQuery(queryName, namedParams, ctx);
	}

	public List executeNamedQuery(String queryName, PagingContext ctx)
	{
		// The cast picks the ApiContext overload; with the static type PagingContext the call
		// would resolve back to this same method.
		return executeNamedQuery(queryName, (ApiContext)ctx);
	}
	
	/**
	 * Main entry point. It returns null for a null query name and an empty list when no items are
	 * selected; otherwise it runs the rebuilt query. Because makePagingContext runs before the
	 * name check, a null or unsupported context throws even when the name is null. The caller's
	 * namedParams map is changed in place, so it holds every placeholder added by the filters when
	 * this returns.
	 */
	@SuppressWarnings("unchecked")
	public List executeNamedQuery(String queryName, Map<String,Object> namedParams, ApiContext ctx)
	{
		final InternalPagingContext pagingCtx = makePagingContext(ctx);
		if (queryName == null) {
			logger.error("queryName should not be null!");
			return null;
		}
		
		MutableSelectQuery mutableQuery = null;
		Query query;
		
		// Add filtering to the query name if needed
		try {
			// When the sort attribute's @Sortable names a custom sort query, the name switches to
			// it and the context's query name is set to match, so the paging check further down
			// still compares equal.
			queryName = getCustomSortQueryName(queryName, ctx);

		
			// Both the filter text and the filter type must be present; otherwise the unfiltered
			// branch below handles sorting, selection and criteria.
			if (pagingCtx.getFilter() != null && pagingCtx.getFilterType() != null) {
				String[] permInfo;
				switch (pagingCtx.getFilterType()) {
					case KEYWORD:
						// Uses the <query>_keyword named query if the entity declares one, else
						// the base query with a name-prefix condition.
						mutableQuery = addKeywordFilter(queryName, pagingCtx);
						addRBACFilter(queryName, mutableQuery, namedParams, pagingCtx);
						addOrderByClause(mutableQuery, pagingCtx);
	
						// Prefix match: a filter of "abc" binds "abc%" to :keyword, so the like
						// condition keeps names that start with abc.
						namedParams.put("keyword", pagingCtx.getFilter() + "%");
						break;
					case TAG:
						// tagInfo is {tag name, domain}; for example "red(public)" gives {"red",
						// ""}, while "red(private)" keeps the user name as the domain.
						String tagInfo[] = getTagInfo(pagingCtx);
						
						StringBuffer tagQuery = new StringBuffer();
						mutableQuery = addTagFilter(queryName, tagQuery, pagingCtx);
						addRBACFilter(queryName, mutableQuery, namedParams, pagingCtx);
						addOrderByClause(mutableQuery, pagingCtx);
						// "false" means no <query>_tag named query exists and the base query got
						// an id in (:entityRowIds) condition, so the matching row ids must be
						// fetched here. With a dedicated tag query, :tag and :domainName are bound
						// instead.
						if (tagQuery.toString().equals("false")) {
							String[] queryInfo = getNameQueryInfo(queryName, pagingCtx);
							String moClassName = queryInfo[2];

							TagManager tagMgr = (TagManager)JxServiceLocator.lookup("cmp.systemService.TagManagerEJB");
							List<String> tagNames = new ArrayList<String>();
							// Each filter parameter supplies one tag name; without parameters the
							// single tag name parsed from the filter text is used.
							if(pagingCtx.getFilterParams()!=null){
								Collection<PDFParam>params = pagingCtx.getFilterParams();
								for(PDFParam param : params){
									tagNames.add(param.getValue());
								}
							}else{
								tagNames.add(tagInfo[0]);
							}
							
							HashMap<Integer, Tag> taggedIdMap = tagMgr.getTaggedMOEntityRowIds(tagNames, moClassName, tagInfo[1]);
							// A null map stops the query through NoSelectedItemsException, while
							// an empty map goes on and binds an empty id set.
							if (taggedIdMap == null) {
								throw new NoSelectedItemsException();
							}
							namedParams.put("entityRowIds", taggedIdMap.keySet());
						} else {
							namedParams.put("tag", tagInfo[0]);
							namedParams.put("domainName", tagInfo[1]);
						}
						break;
					case PERMISSION_LABEL:
						// For this type the whole filter text before any '&' is the label. A
						// suffix "@REVERSE" found after position 0 is cut off and switches to rows
						// without the label: "secret@REVERSE" gives label "secret" with not in.
						// Text that starts with "@REVERSE" is not treated as reversed.
						permInfo = getPermLabelInfo(pagingCtx);
						if(permInfo[0].indexOf("@REVERSE")>0){
							permInfo[0] = permInfo[0].substring(0,permInfo[0].indexOf("@REVERSE"));
							mutableQuery = addPermLabelFilter(null, permInfo[0], queryName, null, namedParams, pagingCtx,false);
						} else {	
							mutableQuery = addPermLabelFilter(null, permInfo[0], queryName, null, namedParams, pagingCtx,true);
						}
						addRBACFilter(queryName, mutableQuery, namedParams, pagingCtx);
						addOrderByClause(mutableQuery, pagingCtx);
						break;
					case PERM_LABEL_TAG:
						// Here the filter has the form tag(visibility)&label, e.g.
						// "red(private)&secret" gives {"red", user, "secret"}. The label in
						// element 2 selects rows, and addPermLabelFilter intersects them with the
						// rows tagged "red".
						permInfo = getPermLabelInfo(pagingCtx);
						if(permInfo[2].indexOf("@REVERSE")>0){
							permInfo[2] = permInfo[2].substring(0,permInfo[2].indexOf("@REVERSE"));
							mutableQuery = addPermLabelFilter(permInfo, permInfo[2],queryName,  null, namedParams, pagingCtx,false);
						} else {
							mutableQuery = addPermLabelFilter(permInfo, permInfo[2],queryName,  null, namedParams, pagingCtx,true);
						}
						 addRBACFilter(queryName, mutableQuery, namedParams, pagingCtx);
						 addOrderByClause(mutableQuery, pagingCtx);
						break;
					case PERM_LABEL_KEYWORD:
						// The keyword query is built first and handed to addPermLabelFilter as
						// oldQuery, so the label condition lands on that same query. Element 0 of
						// the parsed filter is the keyword, and a label after '&' is optional.
						mutableQuery = addKeywordFilter(queryName, pagingCtx);
						permInfo = getPermLabelInfo(pagingCtx);
						
						namedParams.put("keyword", permInfo[0] + "%");
						
						if (permInfo[2] != null && permInfo[2].length() > 0) {
							if (permInfo[2].indexOf("@REVERSE") > 0) {
								permInfo[2] = permInfo[2].substring(0, permInfo[2].indexOf("@REVERSE"));
								mutableQuery = addPermLabelFilter(null, permInfo[2],queryName,  mutableQuery, namedParams, pagingCtx,false);
							} else {
								mutableQuery = addPermLabelFilter(null, permInfo[2],queryName,  mutableQuery, namedParams, pagingCtx,true);
							}
						}
						addRBACFilter(queryName, mutableQuery, namedParams, pagingCtx);
						addOrderByClause(mutableQuery, pagingCtx);
						break;
					case PREDEFINED:
						// The named query <query>_<filter> must exist or a RuntimeException is
						// thrown; each filter parameter is then bound under its own name,
						// converted by its declared type.
						mutableQuery = addPredefinedFilter(queryName, pagingCtx.getFilter(), pagingCtx);
						addRBACFilter(queryName, mutableQuery, namedParams, pagingCtx);
						addOrderByClause(mutableQuery, pagingCtx);
	
						if (pagingCtx.getFilterParams() != null) {
							for(PDFParam param : pagingCtx.getFilterParams()){
								namedParams.put(param.getName(), getPDFParamValue(param));
							}
						}
						break;
					case EXPRESSION:
						// The registered JPQL gets only the RBAC condition and no ordering; the
						// merged filter criteria below supply the rest of the condition.
						String[] queryInfo = getNameQueryInfo(queryName, ctx);
						mutableQuery = new MutableSelectQuery(queryInfo[1]);
						addRBACFilter(queryName, mutableQuery, namedParams, pagingCtx);
						break;
	
					default:
						// get here only if new filter types are introduced
						throw new RuntimeException("Not implemented yet");
				}
				// Advanced and column criteria are added on top of whichever filter-type query was
				// built, in the same where clause.
				FilterCriteria mergedFilterCriteria = mergeFilterCriteria(pagingCtx);
				addToWhereClause(mutableQuery, mergedFilterCriteria, namedParams, pagingCtx);
				query = createQuery(mutableQuery, pagingCtx, em);
			} else {
				String sortByAttrName = pagingCtx.getSortByAttrName();	// sort the table
				// Fast path: with nothing to sort, select or filter, only RBAC can change the
				// query. If addRBACFilter adds nothing, the named query runs as registered.
				// mutableQuery is still set, so the count query can use it.
				if( sortByAttrName == null &&
						!pagingCtx.showSelectedOnly() &&
						pagingCtx.getFilterCriteria() == null &&	// advanced filtering criteria
						pagingCtx.getColumnFilterCriteria() == null ){				// column paging criteria

					String[] queryInfo = getNameQueryInfo(queryName, pagingCtx);
					mutableQuery = new MutableSelectQuery(queryInfo[1]);
					
					boolean isAdded = addRBACFilter(queryName, mutableQuery, namedParams, pagingCtx);
					if (isAdded) {
						query = createQuery(mutableQuery, pagingCtx, em);
					} else {
						query = em.createNamedQuery(queryName);
					}

				}else{
					String[] queryInfo = getNameQueryInfo(queryName, pagingCtx);
					// Sorting, selection or criteria need the JPQL rebuilt, so the base query goes
					// through RBAC, ordering and criteria in that order before it is created.
					mutableQuery = new MutableSelectQuery(queryInfo[1]);
					addRBACFilter(queryName, mutableQuery, namedParams, pagingCtx);
					addOrderByClause(mutableQuery, pagingCtx);
					FilterCriteria mergedFilterCriteria = mergeFilterCriteria(pagingCtx);
					addToWhereClause(mutableQuery, mergedFilterCriteria, namedParams, pagingCtx);
					query = createQuery(mutableQuery, pagingCtx, em);
				}
			}
		} catch (NoSelectedItemsException nse) {
			return new ArrayList();		// return an empty list if there are no selected items
		}

		// Only perform paging if we have a paging context and if the query name is the same as the paging context query name
		// If another query is called from within that other query (e.g. fillin) we do not want to do paging
		boolean pagingEnabled = (ctx instanceof InternalPagingContext && queryName.equals(pagingCtx.getQueryName()));
		// The count query runs only when paging; otherwise -1 is passed, and executeQuery reads
		// the count only when paging is enabled.
		int totalCount = pagingEnabled ? getTotalRecords(pagingCtx, queryName, namedParams, mutableQuery) : -1;

		return executeQuery(query, namedParams, pagingCtx, pagingEnabled, totalCount);
	}

	/**
	 * Returns whichever criteria tree is present, or both joined under a new "and" operator node;
	 * null when neither is set, which addToWhereClause treats as no condition.
	 */
	protected FilterCriteria mergeFilterCriteria(PagingContext pagingContext)
	{
		FilterCriteria filterCriteria = pagingContext.getFilterCriteria();					// advanced filtering criteria
		FilterCriteria columnFilterCriteria = pagingContext.getColumnFilterCriteria();		// column paging criteria
		
		if (filterCriteria == null && columnFilterCriteria == null) {
			return null;
		} else if (filterCriteria == null) {
			return columnFilterCriteria;
		} else if (columnFilterCriteria == null) {
			return filterCriteria;
		} else {
			return new FilterCriteria(filterCriteria, "and", columnFilterCriteria, NodeType.OPERATOR);
		}
	}
	
	/*
	 * 
	 * executeNamedQuery to support paging and filtering context 
	 * 
	 */
	@SuppressWarnings("unchecked")
	public List executeNamedQuery(String queryName, Map<String,Object> namedParams, PagingContext ctx)
	{
		// As above, the cast avoids resolving the call back to this same overload.
		return executeNamedQuery(queryName, namedParams, (ApiContext)ctx);
	}

	/*
	 * Forms taking a trailing flag; every caller passes true, which is the behaviour of the
	 * three-argument form.
	 */
	public List executeNamedQuery(String queryName, HashMap<String,Object> namedParams, PagingContext ctx, boolean flag)
	{
		return executeNamedQuery(queryName, namedParams, (ApiContext)ctx);
	}

	public List executeNamedQuery(String queryName, HashMap<String,Object> namedParams, ApiContext ctx, boolean flag)
	{
		return executeNamedQuery(queryName, namedParams, ctx);
	}
	
	/**
	 * the following are internal methods
	 * 
	 * */
	private MutableSelectQuery addPermLabelFilter(String[] filter, String PermLabel, String queryName, MutableSelectQuery oldQuery, Map<String, Object> namedParams,
	 ApiContextInterface ctx,boolean flag){
		// With oldQuery null a new query is built from the registered JPQL; otherwise the
		// condition is added to the given query. queryInfo holds {entity class name, JPQL, MO
		// class name}.
		String[] queryInfo = getNameQueryInfo(queryName, ctx);
		MutableSelectQuery query;
		if (oldQuery==null)
			query =new MutableSelectQuery(queryInfo[1]);
		else
			query = oldQuery;
		 
		String entityClassName = queryInfo[0];
		String moClassName = queryInfo[2];

		// Add an IN clause - start by looking up the from entity
		String[] fromClauseEntityInfo = query.getFromEntityInfo();
		// Checks that the entity class name ends with the from-clause entity name; Java evaluates
		// assert only when assertions are enabled, so this does nothing in a normal run.
		assert(entityClassName.length() == (entityClassName.lastIndexOf(fromClauseEntityInfo[0]) + fromClauseEntityInfo[0].length()));
		  
		// A tag filter or a normal label gives "in"; only a reversed label without a tag filter
		// gives "not in". With a tag filter the reversal is applied instead when the id list is
		// built below.
		if(flag || filter!=null){
			query.addToWhereClause(fromClauseEntityInfo[1] + ".id in (:entityRowIds)");
		} else if(!flag && filter==null){
			query.addToWhereClause(fromClauseEntityInfo[1] + ".id not in (:entityRowIds)");
		}
		
		PermissionLabelManager permMgr = (PermissionLabelManager)JxServiceLocator.lookup("cmp.systemService.PermissionLabelEJB");
        List<Integer> idList = permMgr.getMOEntityRowIdsTaggedWithPermissionLabel(PermLabel, moClassName );
        
        if (idList == null || idList.isEmpty()) {
        	idList = new ArrayList<Integer>();
        	// Keeps :entityRowIds bound to a non-empty list: with "in" no row matches, and with
        	// "not in" no row is excluded.
        	idList.add(-999);		// need something here, -999 is definitely not going to be in the database
        }

        // Intersects the tagged rows with the labelled rows, or with flag false keeps the tagged
        // rows that lack the label. Example: tagged {1, 2, 3} and labelled {2} give [2], or [1, 3]
        // when reversed; a null tag map gives an empty list.
        if (filter != null) {
        	TagManager tagMgr = (TagManager)JxServiceLocator.lookup("cmp.systemService.TagManagerEJB");
        	List tagNameList = new ArrayList();
        	tagNameList.add(filter[0]);
        	HashMap<Integer, Tag> taggedIdMap = tagMgr.getTaggedMOEntityRowIds(tagNameList, moClassName, filter[1]);
        	
        	List<Integer> selIdList = new ArrayList<Integer>();
        	if (idList != null && taggedIdMap != null) {
        	    for (Integer rowId : taggedIdMap.keySet() ) {
        	    	if(flag && idList.contains(rowId)){
        	    		selIdList.add(rowId);
        	    	} else if(!flag && !idList.contains(rowId)){
        	    		selIdList.add(rowId);
        	    	}
        	    }	
        	}
        	namedParams.put("entityRowIds", selIdList);
        } else {
        	// idList is non-empty at this point because of the placeholder above, so :entityRowIds
        	// is always bound on this path.
        	if(idList!= null && !idList.isEmpty())
        		namedParams.put("entityRowIds", idList);
        }
		return query;
	}
	
	
	
	public List executeQuery(Query query, Map<String,Object> namedParams)
	{
		// With no context getQueryParamValue hands values back unchanged, and the paging steps are
		// skipped.
		return executeQuery(query, namedParams, null, false, 0);
	}

	public List executeQuery(String queryString, Map<String,Object> namedParams)
	{
		// Runs an ad-hoc JPQL string rather than a named query, with the same binding rules.
		return executeQuery(em.createQuery(queryString), namedParams);
	}
	
	/**
	 * 
	 * In this method, paging support will be added
	 * 
	 */
	@SuppressWarnings("unchecked")
	public List executeQuery(Query query, Map<String,Object> namedParams, PagingContext ctx, boolean pagingEnabled, int totalCount)
	{
		// Set the named parameters
		if (namedParams != null) {
			// Null values are skipped, so their placeholder stays unbound. Each other value passes
			// through getQueryParamValue for type conversion, and a value that cannot be bound is
			// logged and skipped while the rest are still bound.
			for(String paramName : namedParams.keySet()){
				Object paramValue = namedParams.get(paramName);
				if(paramValue!=null){
					try{
						query.setParameter(paramName,getQueryParamValue((InternalPagingContext) ctx,
								paramName,  paramValue));
					}catch(Exception ex){
						logger.error(paramName+" cannot be set in the query.", ex);
					}
				}
			}
		}
		
		// The offset and limit must be set before the fetch, and the page number is moved only
		// after the rows are known.
		if (pagingEnabled) {
			setPagingPropertyInQuery((InternalPagingContext) ctx, query, totalCount);
		}
		List results = query.getResultList();

		if (pagingEnabled) {
			setPageNumber((InternalPagingContext) ctx, results);
			// On a short last page setPageNumber stores the page number as the total; this line
			// then replaces it with the count from the count query.
			ctx.setTotalRecords(totalCount);
		}
		
		return results;
	}
	
	/**
	 * The null branch rebuilds the query from the registered JPQL; executeNamedQuery always passes
	 * the query it built.
	 */
	private int getTotalRecords(InternalPagingContext pagingCtx, String queryName, Map namedParams, MutableSelectQuery mutableQuery)
	{
		if (mutableQuery == null) {
			mutableQuery = new MutableSelectQuery(getNameQueryInfo(queryName, pagingCtx)[1]);
		}
		return computeTotalRecordCount(mutableQuery, namedParams, pagingCtx);
	}

	private void setPageNumber(InternalPagingContext pagingCtx, List results)
	{
		// Going forward, a page shorter than the page size is the last one and page -1 marks the
		// end. Example: size 20, page 2 returns 7 rows, so the total is set to 2 and the page to
		// -1; a full page moves to page 3. Going backward simply decrements.
		if (pagingCtx.isPagingForward()) {
			if (results.size() < pagingCtx.getPageSize()) {
				pagingCtx.setTotalRecords(pagingCtx.getPageNumber());
				pagingCtx.setPageNumber(-1); //end of pages
			} else {
				pagingCtx.setPageNumber(pagingCtx.getPageNumber()+1);
			}
		} else {
			pagingCtx.setPageNumber(pagingCtx.getPageNumber()-1);
		}
	}

	private void setPagingPropertyInQuery(InternalPagingContext pagingCtx, Query query, int totalCount)
	{
		// Forward offset is page times size: page 2 of size 20 reads rows 40 to 59. Page -1 only
		// logs a warning before the offset is set.
		if (pagingCtx.isPagingForward()) {
			if (pagingCtx.getPageNumber()==-1) {
				logger.warn(query.toString() + ": Already reached last page and cannot paging forward");
			}
			query.setFirstResult(pagingCtx.getPageNumber()*pagingCtx.getPageSize());
			query.setMaxResults(pagingCtx.getPageSize());
		} else {
			// After the last page was reached going forward, backward paging resumes from the page count of the total.
			if (pagingCtx.getPageNumber()==-1) {
				// Example: 45 records with page size 20 gives (45 + 19) / 20 = 3, and the offset
				// (3 - 1) * 20 = 40 reads the partial last page of rows 40 to 44.
				pagingCtx.setPageNumber((totalCount + pagingCtx.getPageSize() - 1) / pagingCtx.getPageSize());
			}
			// Page 0 only logs a warning; the offset is still computed from it.
			if (pagingCtx.getPageNumber()==0) {
				logger.warn(query.toString() + ": Already reached first page and cannot paging backward");
			}
			query.setFirstResult((pagingCtx.getPageNumber()-1)*pagingCtx.getPageSize());
			query.setMaxResults(pagingCtx.getPageSize());
		}
	}
	
	private Object getQueryParamValue(InternalPagingContext pagingCtx, Object paramName, Object paramValue)
	{
		try {
			String paramNameString;
			// getWhereClause stores a renamed parameter, such as $status, wrapped with its
			// original name so the getter lookup below still uses getStatus.
			if (paramValue instanceof NamedParameterReplace) {
				NamedParameterReplace replace = (NamedParameterReplace)paramValue;
				paramNameString = replace.getOrigName();
				paramValue = replace.getValue();
			} else {
				paramNameString = paramName.toString();
			}

			// Avoid the expensive stuff if we are not sorting or filtering the table
			if( pagingCtx == null || 
				(pagingCtx.getSortByAttrName() == null && 
				 !pagingCtx.showSelectedOnly() &&
				 pagingCtx.getFilterCriteria() == null &&
				 pagingCtx.getColumnFilterCriteria() == null)){
				return paramValue;
			}

			Class<?> entityClass = getEntityClass(pagingCtx);
			Class<?> moClass = getMoClass(entityClass);
			// Special case for tags
			if (entityClass.getCanonicalName().indexOf("UserEntity")>0 && 
					(paramNameString.equals("tag") || paramNameString.equals("domainName"))) {
				return paramValue;
			}

			// "keyword" becomes "getKeyword"; a parameter name with no matching getter ends in the
			// NoSuchMethodException branch and passes through unchanged.
			String methodName =	"get" + paramNameString.substring(0,1).toUpperCase()+paramNameString.substring(1);
			Method method = moClass.getMethod(methodName, (Class[])null);
			//If the method in the MO class has a Filterable annotation, retrieve the
			//entity class and get the real method from this class
			if(method.isAnnotationPresent(Filterable.class)){
				Filterable filterable = method.getAnnotation(Filterable.class);
				String entityClassName = filterable.entityClassName();
				try {
					Class filterableClass;
					// An empty entityClassName in the annotation means the attribute lives on the
					// query's own entity class.
					if(entityClassName.length() == 0){
						filterableClass = entityClass ;
					} else {
						filterableClass = Class.forName(entityClassName);
					}
					String attributeName = filterable.entityAttrName();
					String attributeMethodName = "get" + attributeName.substring(0,1).toUpperCase()+attributeName.substring(1);
					method = filterableClass.getMethod(attributeMethodName,(Class[])null);
				}catch(Exception e){
					// Falls back to a simple class name in the entity's package: entity
					// a.b.FooEntity with annotation value BarEntity loads a.b.BarEntity.
					String pkgName = entityClass.getName();
					pkgName = pkgName.substring(0, pkgName.lastIndexOf('.') + 1);
					Class filterableClassInstance = Class.forName(pkgName+entityClassName);
					String attributeName = filterable.entityAttrName();
					String attributeMethodName = "get" + attributeName.substring(0,1).toUpperCase()+attributeName.substring(1);
					method = filterableClassInstance.getMethod(attributeMethodName,(Class[])null);
				}
			}
			
			Class returnType = method.getReturnType();

			// Each conversion parses toString(), so values that are already numbers also work; a
			// parse failure reaches the outer catch and the original value is bound.
			if(returnType == byte.class  || returnType == Byte.class) {
				paramValue = Byte.parseByte(paramValue.toString());
			}

			else if(returnType == short.class  || returnType == Short.class) {
				paramValue = Short.parseShort(paramValue.toString());
			}

			else if(returnType == int.class  || returnType == Integer.class) {
				paramValue = Integer.parseInt(paramValue.toString());
			} 

			else if(returnType == long.class || returnType == Long.class) {
				// A long attribute also accepts a timestamp literal: timestamp('<time>') splits on
				// quotes into "timestamp(", "<time>" and ")". The time is parsed with pattern
				// yyyy-MM-dd HH:mm:ss SSS and bound as epoch milliseconds.
				String paramValueString = paramValue.toString();
				try {
					paramValue = Long.parseLong(paramValueString);
				} catch (java.lang.NumberFormatException e) {
					// Make sure we have a canonical timestamp string using 'timestamp' keyword
					String[] splittedString = paramValueString.split("'");
					// Only exactly three pieces with a leading "timestamp(" count as a timestamp;
					// anything else rethrows the parse error, which the outer catch logs.
					if (splittedString.length == 3) {
						// The return type is long but the value passed was the internal string representation
						if (splittedString[0].equalsIgnoreCase("timestamp(")) {
							String timeString = splittedString[1];
							TimeZone timeZone;
							if (splittedString[2].equals(")")) {
								timeZone = TimeZone.getDefault();
							} else {
								// With a zone suffix, the first character after the closing quote
								// is dropped and the rest split on commas. At least five fields
								// are required, handed to the helper in the order second, first,
								// fourth, third, fifth.
								String xDate = splittedString[2].substring(1);
								String[] tzInputs = xDate.split(",");
								TimeZoneLocaleHelper tzhelper = new TimeZoneLocaleHelper(tzInputs[1], tzInputs[0],tzInputs[3],tzInputs[2],tzInputs[4]);
								timeZone = tzhelper.getTimeZone();
							}
							String dateFormatter = "yyyy-MM-dd HH:mm:ss SSS";
							SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatter);
							dateFormat.setTimeZone(timeZone);
							Date date = dateFormat.parse(timeString);
							paramValue = date.getTime();
						} else {
							throw e;
						}
					} else {
						throw e;
					}
				}
			}
			else if(returnType == float.class || returnType == Float.class){
				paramValue = Float.parseFloat(paramValue.toString());
			}

			else if(returnType == double.class || returnType == Double.class){
				paramValue = Double.parseDouble(paramValue.toString());
			}
			
			else if(returnType.getSuperclass() == Enum.class){
				// A return type whose direct superclass is Enum is converted by getEnumValue.
				paramValue = getEnumValue(returnType,paramValue);
			}
			
			else if(returnType == boolean.class || returnType == Boolean.class){
				// Only the exact strings "true" and "false" are converted; any other value, a
				// Boolean object included, is left as is.
				if("true".equals(paramValue)){
					paramValue = Boolean.TRUE;
				} else if("false".equals(paramValue)){
					paramValue = Boolean.FALSE;
				}
			} 
		} catch(NoSuchMethodException e) {
			logger.debug("Method not found : " + e.getMessage());
		} catch(Exception e) {
			logger.error("Unexpected error", e);
		}
		
		return paramValue;
	}
	
	@SuppressWarnings("unchecked")
	private Object getEnumValue(Class enumCls, Object enumValue){
		try{
			Method parseMethod = enumCls.getMethod("parse", new Class[]{String.class});
	
	        return parseMethod.invoke(null, enumValue.toString());
		}catch(NoSuchMethodException nme){
			return Enum.valueOf(enumCls, enumValue.toString());

		} catch (IllegalAccessException iae) {
			logger.error("Please make sure the parse() method is a public static method",iae);
			
		}catch (InvocationTargetException ite){
			logger.error("Please make sure the parse() method is a public static method",ite);
		}
		return null;
	}
	
	
	@SuppressWarnings("unchecked")
	public AbstractEntity executeCUDNamedQuery(AbstractEntity entity, ApiContextInterface apiCtx, String namedQuery, Map<String,Object> namedParams,JpaOperationTypeEnum operation) {
		
		// A null operation falls back to the one stored on the entity, and a missing operation
		// after that raises a RuntimeException.
		if(operation == null)
			operation = entity.getJpaOperation();
		// convert the named query to ejbql
		String[] queryInfo = getNameQueryInfo(namedQuery, null);
		if(queryInfo == null || operation == null){
			throw new RuntimeException("Required Information not found");
		}
		String queryString = queryInfo[1];
		
		// Invoke the execute update method to update/delete the records 
		Query query = em.createQuery(queryString);
		bindParameters(query, namedParams);
		query.executeUpdate();
		// Flushing before notifying writes pending changes to the database first, so a failing
		// statement throws before anything is recorded in the notification context.
		em.flush();
		// Update notification Context
		notify(entity,apiCtx,operation);
		return entity;
	}

	private Object getPDFParamValue(PDFParam param){
		// The raw string is the default; a declared type with a dictionary entry whose parse gives
		// a non-null result replaces it.
		Object retval = param.getValue();
		
		if(param.getType()!=null){
			PDFParamType paramType = PDFParamTypeDictionary.getInstance(param.getType());
			if(paramType!=null){
				Object value = paramType.parse(param.getValue());
				if(value!=null)
					retval = value;
			}
		}
		return retval;
	}
		
	private MutableSelectQuery addKeywordFilter(String queryName, ApiContextInterface ctx)
	{
		/*
		 * Try and find a "keyword" query matching the name of the select query. If it is not found,
		 * append a where clause to the existing query
		 */
		MutableSelectQuery query;
		// Appending _keyword keeps the class prefix, so the keyword query is searched among the
		// same entity class's @NamedQueries; a missing one gives null JPQL.
		String[] queryInfo = getNameQueryInfo(queryName + "_keyword", ctx);
		if (queryInfo[1] != null) {
			query = new MutableSelectQuery(queryInfo[1]);
		} else {
			queryInfo = getNameQueryInfo(queryName, ctx);
			query = new MutableSelectQuery(queryInfo[1]);
			// Element 1 of the from-entity info is used as the alias, so "select d from
			// DeviceEntity d" gains "d.name like :keyword"; the fallback needs the entity to have
			// a name attribute.
			query.addToWhereClause(query.getFromEntityInfo()[1] + ".name like :keyword");
		}
		return query;
	}
	
	private MutableSelectQuery addPredefinedFilter(String queryName, String filterName, ApiContextInterface ctx)
	{
		// Example: query a.B.all with filter active looks for a registered query named
		// a.B.all_active.
		String[] queryInfo = getNameQueryInfo(queryName + "_" + filterName, ctx);
		if (queryInfo[1] != null) {
			return new MutableSelectQuery(queryInfo[1]);
		} else {
			throw new RuntimeException("Predefined Filter Query does not exist:"+filterName);
		}
	}
	
	/**
	 * tagQuerySB is an output flag: "true" when <query>_tag exists, "false" when the base query
	 * got an id in (:entityRowIds) condition that the caller must fill.
	 */
	private MutableSelectQuery addTagFilter(String queryName, StringBuffer tagQuerySB, ApiContextInterface ctx)
	{
		/*
		 * Try and find a "tag" query matching the name of the select query. If it is not found,
		 * append a where clause to the existing query
		 */
		MutableSelectQuery query;
		String[] queryInfo = getNameQueryInfo(queryName + "_tag", ctx);
		if (queryInfo[1] != null) {
			query = new MutableSelectQuery(queryInfo[1]);
			tagQuerySB.append("true");
		} else {
			queryInfo = getNameQueryInfo(queryName, ctx);
			query = new MutableSelectQuery(queryInfo[1]);
			
			String entityClassName = queryInfo[0];

			// Add an IN clause - start by looking up the from entity
			String[] fromClauseEntityInfo = query.getFromEntityInfo();
			assert(entityClassName.length() == (entityClassName.lastIndexOf(fromClauseEntityInfo[0]) + fromClauseEntityInfo[0].length()));
			
			query.addToWhereClause(fromClauseEntityInfo[1] + ".id in (:entityRowIds)");
			tagQuerySB.append("false");
		}
		return query;
	}

	/*
	 * RBAC here - remove object that are not allowed by current RBAC ctx from query...
	 */
	private boolean addRBACFilter(String queryName, MutableSelectQuery query, Map<String,Object> namedParams, ApiContextInterface ctx)
	{
		// Returns true only when it added a not in condition. It returns false with no condition
		// for a context that is not ApiContextInternals, an unresolvable user, a user with the
		// AssignACGroup capability, a query with no MO class, or an empty rejected-id list.
		if (!(ctx instanceof ApiContextInternals)) {
			return false;		// no RBAC context available, so no filter is applied
		}
		ApiContextInternals ctxi = (ApiContextInternals)ctx;

		/*
		 * This code is shared by API calls in both interactive request/response mode
		 * and the non-interactive internal paging framework
		 */
		int userId = ctxi.getRBACContext().getUserId();
		// With no user id in the RBAC context, the user is looked up by the name stored in the
		// internal paging context, as set for scheduled jobs; any missing step means no filter.
		if (userId <= 0 ){
			InternalPagingContext ipctx = (InternalPagingContext)ctx;
			String userName = ipctx.getUserName();
			if (userName == null) {
				return false;
			}
			UserManager uMgr = (UserManager)JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
			UserTO user = uMgr.getUser(userName);
			if (user == null) {
				return false;
			}
			userId = user.getId();
			if (userId <= 0) {
				return false;
			}
		}
		
		/*
		 * Users that have the capability to assign an AC Group are treated as administrators
		 * and skip any RBAC filter.
		 */
		AuthManager authMgr = (AuthManager)JxServiceLocator.lookup("cmp.sm.AuthManagerEJB");
		UserTO user = new UserTO();
		user.setId(userId);
		if (authMgr.doesUserHaveCapability(user, "AssignACGroup", true)) {
			return false;
		}
		
		String[] queryInfo = getNameQueryInfo(queryName, ctx);
		String moClass = queryInfo[2];
		if (moClass == null) {
			return false;
		}
		List<String> pLabels = authMgr.getPermissionLabelsByUser(user);
		
        PermissionLabelManager plm = (PermissionLabelManager)JxServiceLocator.lookup("cmp.systemService.PermissionLabelEJB");
		// The result lists the rows of this MO class that the user's labels do not cover.
		List<Integer> rejectedObjIds = plm.getMOEntityRowIdsTaggedWithPermissionLabelList(pLabels, moClass, true);
		if (rejectedObjIds == null || rejectedObjIds.size() == 0) {	// the list of objects that the user does not have permission to - we need to filter it out of the query
			return false;
		}
		
		String entityClassName = queryInfo[0];

		// Add an not in clause for RBAC to the query - start by looking up the from entity
		String[] fromClauseEntityInfo = query.getFromEntityInfo();
		assert(entityClassName.length() == (entityClassName.lastIndexOf(fromClauseEntityInfo[0]) + fromClauseEntityInfo[0].length()));
		
		// Uses :restrictedEntityRowIds, not :entityRowIds, so it can sit on the same query as a
		// tag or label condition without overwriting its ids.
		query.addToWhereClause(fromClauseEntityInfo[1] + ".id not in (:restrictedEntityRowIds)");
		namedParams.put("restrictedEntityRowIds", rejectedObjIds);
		
		return true;
	}

	
	private void addToWhereClause(MutableSelectQuery query, FilterCriteria filterCriteria, Map<String,Object> namedParams, InternalPagingContext ctx)
	{
		// Null criteria add nothing. When no clause can be built, only an error is logged and the
		// query runs without the criteria condition.
		if (filterCriteria != null) {
			Class<?> entityClass = getEntityClass(ctx);
			Class<?> moClass = getMoClass(entityClass);
			
			// Get the where clause for the filter criteria
			String whereClause = getWhereClause(query, filterCriteria, namedParams, entityClass, moClass);
			if (whereClause != null) {
				query.addToWhereClause(whereClause);
			} else {
				logger.error("Missing @Filterable annotation or Invalid filter annotation for class \"" + (moClass != null ? moClass.getName() : null));
			}
		}
	}
	
	/**
	 * Adds ordering for the context's sort attribute, if any. The order-table join that
	 * getOrderByClause writes into the two buffers is added even when a custom sort query supplies
	 * the order by itself.
	 */
	@SuppressWarnings("unchecked")
	private void addOrderByClause(MutableSelectQuery query, InternalPagingContext ctx) 
	{
		String sortByMOAttrName = ctx.getSortByAttrName();
		if (sortByMOAttrName != null) {
			PagingContext.SortDirType sortDir = ctx.getSortDirection();
			Class<?> entityClass = getEntityClass(ctx);
			Class<?> moClass = getMoClass(entityClass);
			StringBuffer orderTableFromClause = new StringBuffer();
			StringBuffer orderTableWhereClause = new StringBuffer();
			String orderByClause = getOrderByClause(query, entityClass, moClass, sortByMOAttrName, sortDir, orderTableFromClause, orderTableWhereClause);
			
			if(orderByClause!=null){
				// If the custom sort query is specified, we will execute the custom sort query
				// rather than executing the queryName.  The custom sort query has the orderByClause defined.
				// If we are using the custom sort query that has the order by clause, then we don't want to
				// tack the order by clause to the current query in its from clause.
				if (!ctx.isUseCustomSortQuery()) {
					query.addOrderByClause(orderByClause);
				}
				
				String orderTable = orderTableFromClause.toString();
				if (orderTable != null && !orderTable.isEmpty()) {
					query.addToFromClause(orderTable);
					query.addToWhereClause(orderTableWhereClause.toString());
				}
			}else{
				logger.error("Missing @Sortable annotation or Invalid sorting annotation for attribute \""+sortByMOAttrName+"\" in class " + (moClass != null ? moClass.getName() : null));
			}
		}		
	}
	
	private Query createQuery(MutableSelectQuery mutableQuery, InternalPagingContext pagingCtx, EntityManager em) throws NoSelectedItemsException
	{
		// Add the selection entity ids to the query if necessary
		if (pagingCtx.showSelectedOnly()) {
			// The selection condition is added to mutableQuery itself, so the count query later
			// built from the same object includes it too.
			String returnEntityVariableName = mutableQuery.getFirstFromEntityVariable();
			if (returnEntityVariableName == null) {
				throw new RuntimeException("Unable to find the entity variable name from the 'from' clause: " + mutableQuery.toQueryStr());
			}
			
			StringBuffer buf = new StringBuffer();
			buf.append(returnEntityVariableName).append(".id in (:selectionEntityIds)");
			mutableQuery.addToWhereClause(buf.toString());
		}
		
		Query query = em.createQuery(mutableQuery.toQueryStr());
		
		if (pagingCtx.showSelectedOnly()) {
			ActiveScreenID screenId = pagingCtx.getSelectionModel().getScreenId();
			UISessionDbCacheManager sessionCacheManager = (UISessionDbCacheManager)JxServiceLocator.lookup("cmp.systemService.UISessionDbCacheManagerEJB.remote");
			// Selected ids come from the UI session cache for the screen's session, window and
			// widget; none selected ends the whole call with an empty list.
			List<Integer> idList = sessionCacheManager.getSelectionEntityIDs(screenId.getGuiSessionId(), screenId.getGuiWindowId(), screenId.getGuiWidgetId());
			
			if (idList == null || idList.size() == 0) {
				throw new NoSelectedItemsException();
			}
	
			query.setParameter("selectionEntityIds", idList);
		}
				
		return query;
	}
	
	/**
	 * Loads the context's entity class by name and returns null after logging when it cannot be
	 * found.
	 */
	private Class<?> getEntityClass(InternalPagingContext ctx)
	{
		try {
			return Class.forName(ctx.getEntityClass());
		} catch (ClassNotFoundException ex) {
			logger.error("Invalid entity class \""+ctx.getEntityClass()+"\" annotated in the MO class");
			return null;
		}
	}
	
	private Class<?> getMoClass(Class<?> entityClass)
	{
		Class<?> retval = null;
		ManagedObject annotation = entityClass.getAnnotation(ManagedObject.class);
		if (annotation != null && annotation.value().length > 0) {
			String annotatedMoType = annotation.value()[0];
			try {
				retval = Class.forName(annotatedMoType);
			} catch (ClassNotFoundException ex) {
				// Should never happen...
				logger.error("Invalid class", ex);
			}
		}
		return retval;
	}
	
	@SuppressWarnings("unchecked")
	private String getWhereClause(MutableSelectQuery query, FilterCriteria filterCriteria, final Map<String,Object> namedParams, final Class entityClass, final Class moClass) 
	{	
		return filterCriteria.traverseApply(null, new FilterCriteria.ExpressionVisitor() {
			public String visit(FilterCriteria parent, FilterCriteria node) {
				if (node.getNodeType() == NodeType.VARIABLE) {
					// Get the mo attribute name and it is corresponding entity class and attribute name as well
					String methodName = "get"+node.getValue().substring(0,1).toUpperCase()+node.getValue().substring(1);
					Class filterEntityClass = entityClass;
					try {
						Method method = null;
						try {
							method = moClass.getMethod(methodName, (Class[])null);
						} catch (NoSuchMethodException e) {
							throw new Exception("Invalid variable name: " + node.getValue());
						}
						Filterable filterInfo = method.getAnnotation(Filterable.class);
						if (filterInfo == null) return null;
						
						// Determine the entity class name
						String filterEntityClassName = filterInfo.entityClassName();
						if(filterEntityClassName != null && !filterEntityClassName.isEmpty()){
							try{
								filterEntityClass = Class.forName(filterEntityClassName);
								filterEntityClassName = filterEntityClass.getSimpleName();;
							}catch(ClassNotFoundException cnfe){
								String pkgName = filterEntityClass.getName();
								pkgName = pkgName.substring(0, pkgName.lastIndexOf('.') + 1);
								// Same fallback as elsewhere: a simple class name is resolved in
								// the package of the query's entity class.
								filterEntityClass = Class.forName(pkgName+filterEntityClassName);
								filterEntityClassName = filterEntityClass.getSimpleName();
							}
						}else{
							filterEntityClassName = filterEntityClass.getSimpleName();
						}
						
						// Determine the attribute name first
						String entityAttrName = filterInfo.entityAttrName();
						if(entityAttrName == null){
							throw new Exception("Invalid entity attribute name: "+filterInfo.entityAttrName()+" for annotation at "+moClass.getName()+"."+methodName+"()");
						}

						// Determine the fully qualified attribute name 
						String varName = query.getFromEntityVariable(filterEntityClassName);
						if (varName == null) {
							throw new Exception("Invalid annotation at "+moClass.getName()+"."+methodName+"()");
						}
						
						return varName + "."+ entityAttrName;
					} catch (Exception e) {
						logger.error("Failed to generate where clause", e);
						return null;
					}
				} else if (node.getNodeType() == NodeType.CONST) {
					// A constant at the root has no sibling variable and is inlined as written.
					if (parent == null) {
						return node.getValue();
					}
					FilterCriteria sibling = (node == parent.getLeftNode())? parent.getRightNode() : parent.getLeftNode();
					
					// If the sibling is a VARIABLE node, then this node is a const associated with that variable
					// I.e. this node represents user input that should not be used directly in a query (to protect
					// against SQL injection.)  We will export this as a named parameter.
					if (sibling != null && sibling.getNodeType() == NodeType.VARIABLE && 
						sibling.getLeftNode() == null && sibling.getRightNode() == null) {		// we only support one variable for now
						// Convert something like 'net.jalnero.jmp.cmp.eem.jpa' to 'net_jalnero_jmp_cmp_eem_jpa'
						// Then if that's already taken, prepend the new parameter name with '$'
						// until it is unique
						String paramName = sibling.getValue().replaceAll("\\.","_");
						String value = node.getValue();
						// Surrounding quotes are stripped, so 'abc' binds as abc; only the first
						// character is checked and the last is dropped.
						if (value.startsWith("'")) {
							value = value.substring(1, value.length() - 1);
						}
						String origName = paramName;
						while (namedParams.containsKey(paramName)) {
							paramName = "$" + paramName;
						}
						// Example: a second constant for "status" is stored as $status wrapped
						// with origName status, so getQueryParamValue can still find getStatus.
						if (paramName.equals(origName)) {
							namedParams.put(paramName, value);
						} else {
							namedParams.put(paramName, new NamedParameterReplace(origName, value));
						}					
						return ":" + paramName;
					} else {
						// Constants not paired with a bare variable are written into the query
						// text unchanged.
						return node.getValue();
					}
				} else {
					return null;
				}
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	private String getOrderByClause(MutableSelectQuery query, Class entityClass, Class moClass, String sortByMoAttrName, 
			PagingContext.SortDirType sortDir, StringBuffer orderTableFromClause, StringBuffer orderTableWhereClause)
	{
		String methodName =	"get"+sortByMoAttrName.substring(0,1).toUpperCase()+sortByMoAttrName.substring(1);
		try {
			Method method = moClass.getMethod(methodName, (Class[])null);
			Sortable sortInfo = method.getAnnotation(Sortable.class);
			if (sortInfo != null) {
				return getOrderByClause(query, entityClass, moClass, sortByMoAttrName, sortDir, orderTableFromClause, orderTableWhereClause, method, methodName, sortInfo, 1);
			} else {
				Sortables sortInfos = method.getAnnotation(Sortables.class);
				if (sortInfos != null) {
					StringBuffer result = new StringBuffer();
					int ct = 0;
					for (Sortable sort1 : sortInfos.value()) {
						String partialResult = getOrderByClause(query, entityClass, moClass, sortByMoAttrName, sortDir, orderTableFromClause, orderTableWhereClause, method, methodName, sort1, ct);
						ct++;	// iteration count, used to make the join aliases unique
						if (result.length() > 0) {
							result.append(", ");
						}
						result.append(partialResult);
					}
					return result.toString();
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("Failed to generate order by clause", e);
		}
	}
			
	@SuppressWarnings("unchecked")
	private String getOrderByClause(MutableSelectQuery query, Class entityClass, Class moClass, String sortByMoAttrName, 
			PagingContext.SortDirType sortDir, StringBuffer orderTableFromClause, StringBuffer orderTableWhereClause, Method method, String methodName, Sortable sortInfo, int ct) {
		// Starts from the query's entity class; an entityClassName in the annotation replaces it,
		// loaded in full or from the entity's package.
		Class sortEntityClass = entityClass;
		try {
			if (sortInfo != null) {
				// Determine the entity class used for sorting
				String sortEntityClassName = sortInfo.entityClassName();
				if(sortEntityClassName != null && !sortEntityClassName.isEmpty()){
					try{
						sortEntityClass = Class.forName(sortEntityClassName);
						sortEntityClassName = sortEntityClass.getSimpleName();
					}catch(ClassNotFoundException cnfe){
						String pkgName = entityClass.getName();
						pkgName = pkgName.substring(0, pkgName.lastIndexOf('.') + 1);
						sortEntityClass = Class.forName(pkgName+sortEntityClassName);
						sortEntityClassName = sortEntityClass.getSimpleName();
					}
				}else{
					sortEntityClassName = sortEntityClass.getSimpleName();
				}
				
				// If a custom order by and field is specified then we are done
				String customOrderBy = sortInfo.customOrderBy();
				String customOrderByDesc = sortInfo.customOrderByDesc();
				if(null!=customOrderBy && !customOrderBy.isEmpty() &&
				   null!=customOrderByDesc && !customOrderByDesc.isEmpty()){
					// Both custom texts must be set to be used; any direction other than
					// ASCENDING, null included, takes the descending text.
					return ( PagingContext.SortDirType.ASCENDING == sortDir ?
							 customOrderBy :
							 customOrderByDesc);
				}
				
				// Next check the entity attribute name
				String entityAttrName = sortInfo.entityAttrName();
				if(entityAttrName == null){
					throw new Exception("Invalid entity attribute name: "+sortInfo.entityAttrName()+" for annotation at "+moClass.getName()+"."+methodName+"()");
				}
				
				String varName = query.getFromEntityVariable(sortEntityClassName);
				if (varName == null) {
					throw new Exception("Invalid annotation at "+moClass.getName()+"."+methodName+"()");
				}
				
				// If entityMetaPropName is not empty, sort by the value of the property with that name.
				// model the query as (in (m.entityAttrName) as o) and o.name=:entityMetaPropName and o.value
				String entityMetaPropName = sortInfo.entityMetaPropName();
				// Sorts by a property in a collection: alias d, attribute props, property color
				// and counter 1 add "in (d.props)m1 " to the from clause and "m1.name = 'color'"
				// to the where clause, and return "m1.value asc".
				if(entityMetaPropName.length() > 0){
					String m = "m" + Integer.toString(ct);
					query.addToFromClause("in (" + varName + "." + entityAttrName + ")"+ m + " ");
					query.addToWhereClause(m + ".name = '" + entityMetaPropName+"'");
					return m + ".value " + getSortDirection(sortDir, sortInfo);		
				}
				else{
					// May need to have an orderTable to be joined to fetch the order of the attribute
					String orderTableName = sortInfo.orderMapTable();
					// Joins an order table under a fresh alias <u>, equating d.status with
					// <u>.enumValue and sorting by <u>.enumOrder. With several @Sortables the
					// buffers grow, joined by ", " and " AND ".
					if(orderTableName != null && !orderTableName.isEmpty()){
						String uniqueEntityNamedParam = query.makeUniqueEntityValue();
						
						if (orderTableFromClause.length() > 0) {
							orderTableFromClause.append(", ");
						}
						orderTableFromClause.append(orderTableName).append(" ").append(uniqueEntityNamedParam);
						
						if (orderTableWhereClause.length() > 0) {
							orderTableWhereClause.append(" AND ");
						}
						orderTableWhereClause.append(varName).append(".").append(entityAttrName).append("=").append(uniqueEntityNamedParam).append(".enumValue");
						
						varName = uniqueEntityNamedParam;
						entityAttrName = "enumOrder";
					}
					// Plain case: for example "d.name asc", with the direction adjusted by the
					// annotation's orderVsPrimaryOrder.
					return varName + "." + entityAttrName + " " + getSortDirection(sortDir, sortInfo);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("Failed to generate order by clause", e);
		}
		// Reached only when no annotation is passed.
		return null;
	}
	
	/***
	 * @param primarySortOrder
	 *        - sort input by user
	 * @param currentColumnSortInfo
	 *        - sorting info
	 * @return orderByClause - Sort Direction
	 */
	private String getSortDirection(PagingContext.SortDirType primarySortOrder, Sortable currentColumnSortInfo)
	{
		// Null means ascending. A column value "rev" inverts the primary direction, e.g.
		// DESCENDING becomes "asc"; any other non-empty value, such as "desc", is returned
		// verbatim whatever the primary direction.
		String primarySortString = "asc";
		if (primarySortOrder != null) {
			if (primarySortOrder.equals(PagingContext.SortDirType.DESCENDING)) {
				primarySortString = "desc";
			}
		} 
		
		// The order this column is vs. primary order
		if (currentColumnSortInfo == null) {
			return primarySortString;
		}
		String currentSortString = currentColumnSortInfo.orderVsPrimaryOrder();
		if (currentSortString != null && !currentSortString.equals("")) {
			if (currentSortString.equals("rev")) {
				if (primarySortString.equals("asc")) {
					return "desc";
				} else {
					return "asc";
				}
			} else {
				return currentSortString;
			}
				
		} else {
			return primarySortString;
		}
	}
	
	/**
	 * Get the parent SELECT clause 
	 * and count total records for 
	 * paging procedure
	 * 
	 */
	
	private int computeTotalRecordCount(MutableSelectQuery q, Map namedParams, InternalPagingContext pagingCtx)
    {
        // The count query is built from the same MutableSelectQuery, so it has the same filters.
        // Parameters are bound with the same skips and conversions as executeQuery, and the Long
        // result is narrowed to int.
        String totalQueryString = q.generateCountTotalQuery();
        Query query = em.createQuery(totalQueryString);

        // Set the named parameters
        for(Object paramName : namedParams.keySet()){
            Object paramValue = namedParams.get(paramName);
            if(paramValue != null){
                try{
                    query.setParameter((String)paramName, 
                            getQueryParamValue(pagingCtx, paramName,  paramValue));
                }catch(Exception ex){
                    logger.error(query.toString()+": Parameter "+paramName+"cannot be set in the query - "+ex.getMessage());
                }
            }
        }
        
		if (pagingCtx.showSelectedOnly()) {
			ActiveScreenID screenId = pagingCtx.getSelectionModel().getScreenId();
			UISessionDbCacheManager sessionCacheManager = (UISessionDbCacheManager)JxServiceLocator.lookup("cmp.systemService.UISessionDbCacheManagerEJB.remote");
			List<Integer> idList = sessionCacheManager.getSelectionEntityIDs(screenId.getGuiSessionId(), screenId.getGuiWindowId(), screenId.getGuiWidgetId());
			// The selection ids are read again because createQuery added the selection condition
			// to this query's text; in executeNamedQuery createQuery has already rejected an empty
			// selection by this point.
			query.setParameter("selectionEntityIds", idList);
		}
				
        Long total = (Long)query.getSingleResult();
        return total.intValue();
    }

	/*
	 * Look up table sorting information and optionally construct a new query name
	 * that executes using a more specialized query sorting
	 * query.
	 */
	private String getCustomSortQueryName(String queryName, ApiContextInterface ctx)
	{
		// When the sort attribute's @Sortable names a customSortQuery, that name is returned for
		// ascending and name + "_desc" otherwise, and the context records both the name and the
		// custom-sort flag. Example: customSortQuery a.B.byName with DESCENDING gives
		// a.B.byName_desc, which must be a registered query too. The early returns leave the flag
		// as it was.
		String customSortQueryName = queryName;

		if (ctx != null && ctx instanceof InternalPagingContext) {
			InternalPagingContext pagingCtx = (InternalPagingContext)ctx;
			String sortByMoAttrName = pagingCtx.getSortByAttrName();
			if ((null==sortByMoAttrName) || sortByMoAttrName.isEmpty()) {
				// This is not a sort request
				return queryName;
			}
			String methodName = "get" + sortByMoAttrName.substring(0,1).toUpperCase() + sortByMoAttrName.substring(1);
			Class<?> entityClass = getEntityClass(pagingCtx);
			Class<?> moClass = getMoClass(entityClass);
			Method method = null;
			try {
				method = moClass.getMethod(methodName, (Class[])null);
			} catch (SecurityException e) {
				return queryName;
			}
			catch (NoSuchMethodException e) {
				return queryName;
			}

			Sortable sortInfo = method.getAnnotation(Sortable.class);
			if ((null!=sortInfo) && !sortInfo.customSortQuery().isEmpty()) {
				// The customSortQuery name follows the same format as the
				// query name.  Create the query name from the customSortQuery
				// and the PagingContext sort direction.
				//
				// A query must be provided for both the ASCENDING and DESCENDING cases.
				customSortQueryName =
				    ((pagingCtx.getSortDirection() == PagingContext.SortDirType.ASCENDING ) ?
				    sortInfo.customSortQuery() : sortInfo.customSortQuery() +"_desc");
				pagingCtx.setQueryName(customSortQueryName);
				pagingCtx.setUseCustomSortQuery(true);
			} else {
				pagingCtx.setUseCustomSortQuery(false);
			}
		}
		
		return customSortQueryName;
	}
	
	/**
	 * This finds the query inside a entity class.  It returns a string array
	 * where the first element is the entity class name, the second element
	 * is the ejbql and the third is the MO class name.  It assumes that the queryName is formated as
	 * <entity class full name>.<query name>.  For example, "net.jalnero.jmp.cmp.deviceManager.jpa.DeviceEntity.getAllDevices".		
	 */
	@SuppressWarnings("unchecked")
	private String[] getNameQueryInfo(String queryName, ApiContextInterface ctx)
	{
		// Returns {entity class name, JPQL, MO class name}. The JPQL is looked up among the
		// @NamedQueries of the class before the last dot and is null when no entry matches. A name
		// with no dot or an unloadable class raises a RuntimeException.
		String ERRMSG = "query name must following name convention: <entity class full name>.<query name. For example, \"net.jalnero.jmp.cmp.deviceManager.jpa.DeviceEntity.getAllDevices\"";

		int lastDot = queryName.lastIndexOf('.');
		if (lastDot < 0) {
			throw new RuntimeException(ERRMSG);
		}
		
		try {
			InternalPagingContext pagingCtx = null;
			String moClassName = null;
			String entityClassName = null;
			String queryEntityClassName = queryName.substring(0,lastDot);
			Class<?> queryEntityClass = Class.forName(queryEntityClassName);
			Class<?> entityClass = null;

			// Entity and MO class names from an internal paging context take precedence, but the
			// JPQL is always searched on the class named in the query.
			if (ctx != null && ctx instanceof InternalPagingContext) {
				pagingCtx = (InternalPagingContext)ctx;
				moClassName = pagingCtx.getMoClass();
				entityClassName = pagingCtx.getEntityClass();
			}
			
			if (null != entityClassName && !entityClassName.isEmpty()) {
				entityClass = Class.forName(entityClassName);
			}
			else {
				entityClassName = queryEntityClassName;
				entityClass = queryEntityClass;
			}
			
			String queryStr = null;
			if (entityClass == null) {
				throw new RuntimeException("Unable to load class: " + entityClassName);
			}
			// Without an MO class from the context, the first value of the entity's @ManagedObject
			// is used; an entity without it raises a RuntimeException.
			if (moClassName == null || moClassName.isEmpty()) {
				ManagedObject moClass = entityClass.getAnnotation(ManagedObject.class);
				if(moClass == null) {
					throw new RuntimeException("Entity class in the query name is not annotated with @ManagedObject: " + entityClass);
				}
				moClassName = moClass.value()[0];
			}
			
			NamedQueries namedQueries = queryEntityClass.getAnnotation(NamedQueries.class);
			if(namedQueries!=null && namedQueries.value()!=null){
				for(NamedQuery namedQuery : namedQueries.value()){
					// Names are compared in full, so annotations must declare names with the class
					// prefix, e.g. a.b.FooEntity.getAll.
					if(namedQuery.name().equals(queryName)){
						queryStr = namedQuery.query();
						break;
					}
				}
			}

			return new String[] {entityClassName, queryStr, moClassName};
		} catch (ClassNotFoundException ex) {
			logger.error("Class not found", ex);
			throw new RuntimeException(ERRMSG, ex);
		}
	}
	
	/**
	 * Following is the
	 * interface to operate
	 * ORM framework by app server
	 * 
	 */

    public void persist(AbstractEntity entity, ApiContextInterface apiCtx) {
		// Flushing forces the insert, so a database error throws before the CREATE notification is
		// recorded.
		em.persist(entity);
		em.flush();
		notify(entity,apiCtx,JpaOperationTypeEnum.CREATE);		
	}


	public AbstractEntity merge(AbstractEntity entity, ApiContextInterface apiCtx) {
		// JPA merge returns a managed instance, which is the one notified and returned, so callers
		// must use the returned entity.
		entity = em.merge(entity);
		em.flush();
		notify(entity,apiCtx,JpaOperationTypeEnum.MODIFY);
		return entity;
	}


	/**
	 * Binds values as given, with no null skip or conversion; the first failure stops the
	 * remaining bindings and is only logged.
	 */
	private void bindParameters(Query query, Map<String,Object> namedParams){
		try{
			for(String paramName : namedParams.keySet()){
				Object paramValue = namedParams.get(paramName);
				query.setParameter(paramName,paramValue);
			}
		}catch(Exception ex){
			logger.error(query.toString()+": Parameter cannot be set in the query - "+ex.getMessage(), ex);
		}
	}


	public void flush(ApiContextInterface apiCtx){
		em.flush();
	}

	
    public void remove(AbstractEntity entity, ApiContextInterface apiCtx) {
		// The flush runs the delete before the DELETE notification is recorded.
		em.remove(entity);
		em.flush();
		notify(entity,apiCtx,JpaOperationTypeEnum.DELETE);
	}

	/*
	 * 
	 * Notification method
	 * 
	 */
	public AbstractEntity notify(AbstractEntity entity, ApiContextInterface apiCtx, JpaOperationTypeEnum operation) {
		// Entities with no resolvable managed-object info are returned without a notification. The
		// operation passed in replaces the one copied from the entity, and status is set to 1.
		ManagedObjectInfo mgedObj = findManagedObjectOfEntity(entity);
		if (mgedObj == null) {
			return entity;
		}
		mgedObj.setJpaOperation(operation);
		mgedObj.setStatus(1);
		notify(mgedObj, apiCtx);
		return entity;
	}

	
	public void notify(ManagedObjectInfo moi,ApiContextInterface apiCtx){
		// A null context records nothing; a context that is not ApiContextInternals, or any other
		// failure, is logged rather than thrown.
		if (apiCtx != null) {
			try {
				NotificationContext notificationCtx = ((ApiContextInternals)apiCtx).getNotificationContext();
				notificationCtx.addEntityToConext(moi);
			} catch (Exception ex) {
				logger.error(ex);
			}
		}
	}

	
	/**
	 * Null or empty lists are returned as is. Otherwise apiCtx must be a non-null
	 * ApiContextInternals, because errors here are not caught, and entities without managed-object
	 * info are skipped.
	 */
	public List<AbstractEntity> notifyRelatedObjects(List<AbstractEntity> entities,ApiContextInterface apiCtx, JpaOperationTypeEnum operation){
		if(entities == null || entities.size() == 0 ){
			return entities;
		}
		
		NotificationContext notificationCtx = ((ApiContextInternals)apiCtx).getNotificationContext();
		// Update context
		for(AbstractEntity entity : entities){
			ManagedObjectInfo mgedObj = findManagedObjectOfEntity(entity);
			if (mgedObj == null) {
				continue;
			}
			mgedObj.setJpaOperation(operation);
			mgedObj.setStatus(1);
			notificationCtx.addEntityToConext(mgedObj);
		}
		return entities;
	}

	
	/**
	 * An annotated entity uses value[0] as its type and an optional value[1] as the getter for its
	 * name. An unannotated entity is reported through the nearest annotated owner. Any reflection
	 * error is logged and gives null.
	 */
	private ManagedObjectInfo findManagedObjectOfEntity(AbstractEntity entity){
		if(entity==null){
			return null;
		}
		ManagedObjectInfo objData = null;
		ManagedObject moAnnotation = entity.getClass().getAnnotation(ManagedObject.class);
		try{
			if(moAnnotation!=null){
				String[] moClass = (moAnnotation).value();
				String moType = null;
				String methodName = null;
				if(moClass.length>=2){
					moType = moClass[0];
					methodName = moClass[1];
				}else if(moClass.length ==1){
					moType = moClass[0];
				}
				if (moType != null) {
					objData = geteManagedObjectData(entity, moType, methodName);
				}
			} else {
				objData = getParentObjectData(entity);
		}
		}catch(Exception ex){
			logger.error("Unexpect error", ex);
		}
		return objData;
	}
	
	
	/**
	 * Copies type, entity class, row id and operation into a new record. The name comes from the
	 * named getter or getName, and the uri template has its tokens filled from entity getters. A
	 * uri failure is printed and leaves the uri unset.
	 */
	public ManagedObjectInfo geteManagedObjectData(AbstractEntity entity, String moType, String methodName){
		ManagedObjectInfo objRef = new ManagedObjectInfo();
		objRef.setObjectName(getObjectNameFromEntity(entity, methodName));
		objRef.setObjectType(moType);
		objRef.setEntityCategory(entity.getClass().getName());
		objRef.setRowId(entity.getId());
		String uri = getUriFromEntity(entity);
		if(uri!=null){
			try {
				uri = getUri(uri, entity);
				objRef.setUri(uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		objRef.setJpaOperation(entity.getJpaOperation());
		return objRef;
	}
	
	
	/**
	 * An empty uri in the annotation is treated as no uri.
	 */
	private String getUriFromEntity(AbstractEntity obj)
	{
		String retVal = null;
		Class<?> cls = obj.getClass();

		if (cls.isAnnotationPresent(ManagedObject.class)) {
			ManagedObject uriAnnotation = cls.getAnnotation(ManagedObject.class);
			retVal = uriAnnotation.uri();	
			if (retVal == null || retVal.isEmpty())
				retVal = null;
		}
		return retVal;
	}
	
	
	private ManagedObjectInfo getParentObjectData(AbstractEntity entity){
		if(entity==null){
			return null;
		}
		
		ManagedObject moAnnotation = entity.getClass().getAnnotation(ManagedObject.class);
		if(moAnnotation!=null){
			String[] moClass = (moAnnotation).value();
			String moType = null;
			String methodName = null;
			if(moClass.length>=2){
				moType = moClass[0];
				methodName = moClass[1];
			}else if(moClass.length ==1){
				moType = moClass[0];
			}
			if (moType != null) {
				return geteManagedObjectData(entity, moType, methodName);
			}
		}
		
		AbstractEntity ownerEntity = entity.getOwner();
		if(ownerEntity==null){
			return null;
		}
		return getParentObjectData(ownerEntity);
	}
	
	
	/**
	 * Uses getName unless a getter name is given; a non-String result fails the cast, which is
	 * logged and gives null.
	 */
	private String getObjectNameFromEntity(AbstractEntity obj, String myName){
		String objName = null;
		String methodName = "getName";
		if(myName!=null && myName.length()>0){
			methodName = myName;
		}
		try{
			Method numberMethod = obj.getClass().getMethod(methodName, (Class[])null);
			if(numberMethod == null) return objName;
			objName = (String)numberMethod.invoke(obj,(Object[]) null);
		}catch(Exception e){
			logger.error("RBAC Entity MO method reflection Exception", e);
		}
		return objName;
	}


	/**
	 * This method helps to fetch
	 * the tag information from PDF
	 * passed to paging context
	 *
	 * @param PagingContext - pagingCtx
	 *
	 * @return String [] - tagInfo
	 */
    private String[] getTagInfo(InternalPagingContext pagingCtx) {
    	String tagName = pagingCtx.getFilter();
    	String domainName = pagingCtx.getUserName();
    	// Splits a trailing "(visibility)": "red(public)" gives {"red", ""}, "red(private)" gives
    	// {"red", user name}, and "red" gives {"red", ""}. "red()" has no text between the
    	// brackets and stays whole with an empty domain.
    	int idx = tagName.lastIndexOf("(");
    	int idx2 = tagName.lastIndexOf(")");
    	if (idx > -1 && idx2 > -1 && idx+1 < idx2) {
    		String visibility = tagName.substring(idx+1, idx2);
    		tagName = tagName.substring(0, idx);
    		if (visibility.equals("public")) {
    			domainName = "";
    		}
    	} else {
    		domainName = "";
    	}
    	return new String[] {tagName, domainName};
    }

    /**
	 * This method helps to fetch
	 * Tag and permission label
	 * information from PDF
	 * passed to paging context
	 *
	 * @param PagingContext - pagingCtx
	 *
	 * @return String [] - tagInfo
	 */
    private String[] getPermLabelInfo(InternalPagingContext pagingCtx) {
    	String tagName = pagingCtx.getFilter();
    	String domainName = pagingCtx.getUserName();
    	String permLabel = "";
    	// Splits at the first '&' after position 0: "red(private)&secret" gives {"red", user name,
    	// "secret"}. Text starting with '&' is not split, so the label stays empty.
    	if(tagName.indexOf("&")>0){
    		permLabel = tagName.substring(tagName.indexOf("&")+1);
    		tagName = tagName.substring(0, tagName.indexOf("&"));
    	}
    	int idx = tagName.lastIndexOf("(");
    	int idx2 = tagName.lastIndexOf(")");
    	if (idx > -1 && idx2 > -1 && idx+1 < idx2) {
    		String visibility = tagName.substring(idx+1, idx2);
    		tagName = tagName.substring(0, idx);
    		if (visibility.equals("public")) {
    			domainName = "";
    		}
    	} else {
    		domainName = "";
    	}
    	return new String[] {tagName, domainName, permLabel};
    }
    
    /**
	 * This helper method tries to search
	 * for substitution tags in the input
	 * string and returns those substituion
	 * values that must be replaced
	 * 
	 */
    
	private List<String> getPartToReplace(String data) {

		// Collects the text between each '{' and the next '}': "/dev/{id}/{owner.name}" gives
		// ["id", "owner.name"]; null when there is no '{'.
		if (data.indexOf(GRAMMAR_START_CHAR) < 0)
			return null;
		List<String> list = new ArrayList<String>();
		do {
			int startIndex = data.indexOf(GRAMMAR_START_CHAR);
			int endIndex = data.indexOf(GRAMMAR_END_CHAR);

			String token = data.substring(startIndex + 1, endIndex);
			list.add(token);
			data = data.substring(endIndex + 1, data.length());
		} while (data.indexOf(GRAMMAR_START_CHAR) >= 0);
		return list;
	}
	
	/**
	 * This helper method constructs
	 * the getter method name from the 
	 * tag-name passed
	 * 
	 */
	
	private static String getGetterMethodNameFromParamName(String paramName){
			// "id" becomes "getId"; an empty name has no first character and throws.
			return "get" + Character.toUpperCase(paramName.charAt(0)) + paramName.substring(1);
	}

	/**
	 * This helper method fetches the URI
	 * and then replaces/substitutes the 
	 * tags in the URI with the appropriate
	 * data
	 * 
	 */
	
	private String getUri(String uri, Object entity) throws Exception {
		
		// Each token is a dotted getter path: "owner.name" calls getOwner() and then getName() on
		// its result. A null along the way leaves the token in the uri. Each pass replaces the
		// first remaining occurrence, so "{id}/{id}" fills both.
		List<String> uriList = getPartToReplace(uri);

		Object classEntity = entity;
		Object valueToUse = null;
		if(uriList!=null){
			//for each <tag> in the uri
			for(String m : uriList){
				classEntity = entity;
				valueToUse = null;
				//1st try to split the tag into variables
				//by period(.) in the String
				String [] splittedString = m.split("\\.");
				//for each of the variables make
				//getter methods to invoke them
				//one by one and fetching their values
				for(String value : splittedString){
					String getMethodName = getGetterMethodNameFromParamName(value);
					if(classEntity!=null) {
						Method getMethod = classEntity.getClass().getMethod(getMethodName, (Class[]) null);
						valueToUse = getMethod.invoke(classEntity, (Object[]) null);
						classEntity = valueToUse;
					}
				}
				//replace the tags in the uri by the actual
				//data fetched for that respective tag-name
				if (uri != null && valueToUse != null)
					uri = uri.replaceFirst("\\{" + m + "\\}", valueToUse.toString());
			}
		}
		return uri;
	}

	/**
	 * This is a helper class.
	 * Contains the information about the
	 * parameter names that were passed
	 * and value for these parameters
	 */
	private static class NamedParameterReplace
	{
		/**
		 * value is what gets bound; origName is the parameter name before '$' prefixes were added,
		 * used to find the attribute getter.
		 */
		private String value,origName;
		
		
		
		public NamedParameterReplace(String origName, String value) {
			super();
			// Both parts are required, and null for either is rejected.
			if(origName==null || value==null)
				throw  new IllegalArgumentException("invalid data passed ");
			this.origName = origName;
			this.value = value;
		}



		public String getValue()
		{
			return value;
		}
		
		
		
		public String getOrigName()
		{
			return origName;
		}



		@Override
		public String toString() {
			// Returns the bound value, so logging or string conversion shows the value rather than
			// the wrapper.
			return value;
		}
		
		
		
	}
}
