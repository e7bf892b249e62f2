/*
 * Builds report rows from a report type definition by reading one of three kinds of data source: a
 * JPA entity class queried with generated JPQL, an application service bean whose getter is called
 * by reflection with a very large paging context, or a hybrid of several sources whose rows are
 * joined in memory. getReportData first gathers the caller's accessible domain ids, and the entity
 * readers turn that list into a where condition plus a bound list parameter. Each row becomes a
 * map keyed by attribute name or by the name inside $F{...}, with dates turned into text, zero
 * integers into null and enums into their text. For hybrid reports the attributes are grouped into
 * one bucket per source, each bucket is loaded on its own, and the buckets are joined pairwise,
 * starting from the bucket that carries the sort key.
 */
package net.jalnero.jmp.cmp.report;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.cursor.InternalPagingContext;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.reportManager.reportData.AppInventoryReportData;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportAttribute;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportAttributeFilterCriteria;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportDataManagerInterface;
import net.jalnero.jmp.cmp.reportManager.reportData.ReportTypeDefinition;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import net.jalnero.jmp.cmp.systemService.domain.DomainMO;
import net.jalnero.jmp.cmp.systemService.domain.DomainManager;
import net.jalnero.jmp.cmp.systemService.security.UserManager;
import net.jalnero.jmp.cmp.systemService.security.UserTO;
import net.jalnero.jmp.criteria.FilterCriteria;
import net.jalnero.jmp.criteria.NodeType;
import net.jalnero.jmp.exception.JMPException;

import org.jboss.logging.Logger;

import xxl.core.collections.sweepAreas.ListSAImplementor;
import xxl.core.collections.sweepAreas.SortMergeEquiJoinSA;
import xxl.core.comparators.ComparableComparator;
import xxl.core.cursors.joins.SortMergeJoin;
import xxl.core.functions.Identity;

public class ReportDataManagerInterfaceImpl implements ReportDataManagerInterface {

    private static Logger logger = Logger.getLogger(ReportDataManagerInterfaceImpl.class);
    /**
     * Persistence context from the constructor; only the entity-source readers use it, to run the
     * generated JPQL.
     */
    private EntityManager em;

    /**
     * Entity column compared against the accessible domain ids in buildDomainFC; it is written
     * without the entity alias.
     */
    private static final String DOMAIN_COLUMN = "domainId";
    /**
     * Name of the JPQL list parameter: buildDomainFC writes it as :domainIdList and both entity
     * readers bind it under this same name, so these places must change together.
     */
    private static final String DOMAIN_LIST = "domainIdList";

    public ReportDataManagerInterfaceImpl(EntityManager em) {
	this.em = em;
    }

    /**
     * With a context, the domain tree is cleared and the access mode set to ASSOCIATION before the
     * domain ids are gathered, so getDomainFilterList runs against a context with no cached tree.
     * Without a context the list stays empty and entity queries get no domain filter.
     */
    @Override
    public AppInventoryReportData getReportData(ReportTypeDefinition definition, ApiContext ctx) throws JMPException {

	// Empty by default; an empty list means entity queries add no domain condition and bind no
	// parameter.
	List<Integer> domainFilterList = new ArrayList<Integer>(1);
	if (ctx != null) {
	    ctx.getAuthCtx().setDomainTree(null);
	    ctx.getDomainCtx().setAccessMode(DomainContext.AccessMode.ASSOCIATION);
	    domainFilterList = getDomainFilterList(ctx);

	    // incase domainFilterList did not get the domain tree
	    if (ctx.getAuthCtx().getDomainTree() == null) {

		DomainManager domMgr = (DomainManager) (JxServiceLocator.lookup("cmp.systemService.DomainManagerBean"));
		try {
		    DomainMO domain = domMgr.getDomain(ctx);
		    ctx.getAuthCtx().setDomainTree(domain);
		} catch (Exception ex) {
		    // A failure here is only logged; the report still runs with whatever domainFilterList
		    // already holds.
		    logger.error("Failed to get domain information for filtering ", ex);
		}
	    }
	}

	// Hybrid is tested first, because a definition whose own class is an entity can still have
	// attributes from other sources. isHybridDS also loads the definition's class, so a missing or
	// unknown DSClass throws JMPException here before any data is read.
	if (isHybridDS(definition)) {
	    return getReportDataFromHybridDS(definition, domainFilterList, ctx);
	} else if (isEntityDS(definition)) {
	    return getReportDataFromEntityDS(definition, domainFilterList);
	} else {
	    return getReportDataFromAppDS(definition, ctx);
	}
    }

    /**
     * Walks the domain tree breadth-first from the current domain and returns its id, then every
     * descendant id, then the system domain id. Example: current domain 5 with children 7 and 8,
     * and 9 under 8, gives [5, 7, 8, 9, system id]. A null context or a current domain id of zero
     * or less gives an empty list, which turns domain filtering off.
     */
    private List<Integer> getDomainFilterList(ApiContext apiCtx) {

	List<Integer> accessibleDomain = new ArrayList<Integer>();

	if (apiCtx != null) {
	    int currentDomain = apiCtx.getDomainCtx().getCurrentDomainId();
	    if (currentDomain > 0) {
		try {
		    DomainManager domMgr = (DomainManager) (JxServiceLocator
		            .lookup("cmp.systemService.DomainManagerBean"));
		    DomainMO domain = domMgr.getDomain(apiCtx.getDomainCtx().getCurrentDomainId(), apiCtx);
		    if (domain != null) {
			Queue<DomainMO> queue = new LinkedList<DomainMO>();
			queue.add(domain);
			while (!queue.isEmpty()) {
			    DomainMO tmp = queue.poll();
			    accessibleDomain.add(tmp.getId());
			    if (tmp.getChildren() != null) {
				queue.addAll(tmp.getChildren());
			    }
			}
		    }

		} catch (Exception ex) {
		    logger.error("Failed to get domain information for filtering ", ex);
		    // If the lookup or the walk fails, the partial list is dropped and only the current
		    // domain is kept, so the filter narrows to that domain instead of vanishing.
		    accessibleDomain.clear();
		    accessibleDomain.add(currentDomain);
		}
	    }
	}

	// The system domain is added only when something else was found, so an empty list stays empty
	// and still means no filter.
	if (accessibleDomain.size() > 0) {
	    accessibleDomain.add(DomainCache.getSystemDomainId());
	}
	return accessibleDomain;
    }

    /**
     * Builds and runs a JPQL query over the definition's entity class. The alias is the simple
     * class name with its first letter lowercased, e.g. AppInstance gives select appInstance.name,
     * appInstance.id from <DSClass> appInstance. Attributes that are neither selected nor join are
     * skipped both here and in the row decoding below, which keeps column positions aligned.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private AppInventoryReportData getReportDataFromEntityDS(ReportTypeDefinition definition,
            List<Integer> domainFilterList) throws JMPException {
	StringBuffer query = new StringBuffer();

	Class<?> dsClass = getDSClass(definition);
	String entityPrefix = dsClass.getSimpleName();
	entityPrefix = entityPrefix.substring(0, 1).toLowerCase() + entityPrefix.substring(1) + ".";
	query.append("select ");
	// figure out attributes and data sources
	for (ReportAttribute attr : definition.getAttributes()) {
	    if (!attr.isSelected() && !attr.isJoin()) {
		continue;
	    }
	    query.append(entityPrefix + attr.getName() + ", ");
	}

	// Strips the trailing comma and space after the last column; this needs at least one selected
	// or join attribute, otherwise it cuts into the select keyword.
	query.delete(query.length() - 2, query.length());
	// The from clause uses the fully qualified DSClass name, and the alias is the prefix without
	// its trailing dot.
	query.append(" from " + definition.getDSClass() + " " + entityPrefix.substring(0, entityPrefix.length() - 1));

	// add to where clause
	addToWhereClause(definition, query, entityPrefix, domainFilterList);
	// add sort by

	if (definition.getSortBy() != null && definition.getSortDirection() != null) {
	    // Sorting is added only when both a sort attribute and a direction are set; the sort
	    // attribute is appended as is after the alias.
	    query.append(" order by " + entityPrefix + definition.getSortBy() + " "
	            + definition.getSortDirection().toString());
	}

	Query jpaQuery = em.createQuery(query.toString());
	// The parameter is bound under exactly the condition addToWhereClause uses to add the domain
	// condition; if the two checks drifted apart the query would have a missing or unknown
	// parameter.
	if (!domainFilterList.isEmpty()) {
	    jpaQuery.setParameter(DOMAIN_LIST, domainFilterList);
	}
	List<?> rList = jpaQuery.getResultList();

	AppInventoryReportData data = new AppInventoryReportData(definition);
	// iterate over all rows
	for (Object r : rList) {
	    Object[] row = null;
	    // if more than one attribute is selected for display
	    if (r instanceof Object[]) {
		row = (Object[]) r;
	    } else { // only one attribute is display
		row = new Object[1];
		row[0] = r;
	    }

	    HashMap<String, Object> map = new HashMap<String, Object>();
	    // The row map is added to the report before it is filled; the puts below still land in
	    // that same map.
	    data.addRowData(map);
	    Class<?> clazz;

	    // i indexes the result columns and advances only for attributes that went into the select
	    // list, so row[i] lines up with the current attribute.
	    int i = 0;
	    // Assuming that the attributes are in the same order as the row above
	    for (ReportAttribute attr : definition.getAttributes()) {
		if (!attr.isSelected() && !attr.isJoin()) {
		    continue;
		}

		try {
		    clazz = Class.forName(attr.getType().toClassType());

		    // Date and date-time columns arrive as epoch milliseconds in a Long and are stored as
		    // Date.toString() text; a null column stays null. The key is the $F{...} name when
		    // isNameFieldSubstitute accepts the expression.
		    if (attr.getType().toString().equals(ReportAttribute.AttributeType.DATE_TIME.toString())
		            || attr.getType().toString().equals(ReportAttribute.AttributeType.DATE.toString())) {

			Date d = row[i] == null ? null : new Date((Long) row[i]);
			map.put(isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
			        : attr.getName(), d == null ? null : d.toString());
		    } else {
			// Integer columns holding 0 are stored as null, so a zero shows as an empty cell;
			// other integers pass through unchanged.
			if (attr.getType().toString().equals("integer") && row[i] != null) {
			    int val = ((Integer) row[i]).intValue();
			    if (val == 0) {

				map.put(
				        isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
				                : attr.getName(), null);
			    } else {
				map.put(
				        isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
				                : attr.getName(), row[i]);
			    }
			} else {

			    // Any other type is cast to the class named by toClassType; a value of another
			    // type throws ClassCastException.
			    map.put(
			            isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
			                    : attr.getName(), clazz.cast(row[i]));
			}
		    }

		} catch (ClassNotFoundException cnfe) {
		    // A type name that does not load aborts the whole report.
		    throw new JMPException(cnfe);
		}
		i++;
	    }
	}
	return data;
    }

    /**
     * Reads rows from an application service bean instead of the database: the bean named by
     * SLSBName is looked up and its method named by DSGetter, taking one PagingContext, is called
     * by reflection. Returns null when no getter name is set or the call returns null. Each
     * returned object is read through getters built from attribute names, e.g. hostName calls
     * getHostName().
     */
    private AppInventoryReportData getReportDataFromAppDS(ReportTypeDefinition definition, ApiContext ctx)
            throws JMPException {

	Class<?> dsClass = this.getDSClass(definition);
	String apiName = definition.getDSGetter();
	PagingContext pCtx = null;
	if (apiName != null) {
	    // we need to call the api in a seperate EJB Call.
	    String ejbName = definition.getSLSBName();
	    ReportDataManagerInterface ejb = (ReportDataManagerInterface) JxServiceLocator.lookup(ejbName);
	    Class[] args = new Class[1];
	    args[0] = PagingContext.class;
	    // The context must be null or an InternalScheduleContext; any other ApiContext type fails
	    // this cast.
	    InternalScheduleContext isctx = (InternalScheduleContext) ctx;
	    if (isctx == null) {
		// Page size 1000000 with the max-page-size check off lets one call return up to a million
		// rows; no further pages are requested.
		pCtx = new InternalPagingContext();
		pCtx.setMaxPageSizeCheck(false);
		pCtx.setPageSize(1000000);
	    } else {
		// The paging context is built from the schedule context and also gets its user id, which
		// the tag handling below reads.
		pCtx = new InternalPagingContext(isctx);
		pCtx.setMaxPageSizeCheck(false);
		pCtx.setPageSize(1000000);
		((InternalPagingContext) pCtx).getRBACContext().setUserId(isctx.getRBACContext().getUserId());
	    }

	    String sortBy = definition.getSortBy();
	    if (sortBy != null && !sortBy.isEmpty()) {
		pCtx.setSortByAttrName(sortBy);
		// When a sort attribute is set, the definition's direction must be set too, because name()
		// is called on it.
		pCtx.setSortDirection(PagingContext.SortDirType.valueOf(definition.getSortDirection().name()));
	    }
	    // Column filters are built from all attributes with an empty prefix, whereas the entity
	    // readers pass the JPQL alias.
	    FilterCriteria fc = FilterCriteriaUtil.buildColumnFilterCriteria(definition.getAttributes(), "", false);
	    pCtx.setFilterCriteria(fc);

	    String tag = definition.getTag();
	    // A tag adds a TAG filter; when a positive user id is known, that user's name is also
	    // placed on the paging context.
	    if (tag != null && !tag.isEmpty()) {
		pCtx.setFilter(PagingContext.FilterType.TAG, tag);
		int userId = ((InternalPagingContext) pCtx).getRBACContext().getUserId();
		if (userId > 0) {

		    UserManager uMgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
		    UserTO userTO = uMgr.getUser(userId);
		    if (userTO != null) {
			String userName = userTO.getName();
			((InternalPagingContext) pCtx).setUserName(userName);
		    }
		}
	    }

	    Object r = null;
	    AppInventoryReportData data = null;
	    try {
		// Looked up on the bean's runtime class, so the getter must be public and take exactly one
		// PagingContext.
		Method method = ejb.getClass().getMethod(apiName, args);
		r = method.invoke(ejb, pCtx);
		if (r == null) {
		    return null;
		}
		@SuppressWarnings("unchecked")
		Collection<?> rCol = (Collection<?>) r;
		data = new AppInventoryReportData(definition);
		for (Object o : rCol) {
		    HashMap<String, Object> map = new HashMap<String, Object>();
		    data.addRowData(map);

		    Class<?> clazz;
		    for (ReportAttribute attr : definition.getAttributes()) {
			if (!attr.isSelected() && !attr.isJoin()) {
			    continue;
			}
			String methodName = "get" + attr.getName().substring(0, 1).toUpperCase()
			        + attr.getName().substring(1);
			// dsClass must expose a public no-argument getter for every selected or join
			// attribute; a missing one ends the report with JMPException.
			Method m = dsClass.getMethod(methodName, (Class[]) null);
			Object item = m.invoke(dsClass.cast(o));

			clazz = Class.forName(attr.getType().toClassType());
			Class<?> f = getFieldType(attr.getName(), dsClass);
			// Fields whose type, found by getFieldType, is an enum are stored as their toString()
			// text.
			if (f != null && f.isEnum() && item != null) {
			    map.put(isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
			            : attr.getName(), clazz.cast(dsClass.getDeclaredField(attr.getName()).getType().cast(item)
			            .toString()));
			} else {
			    // Strings lose the listed markup tags through removeMarkup before being stored.
			    if (attr.getType().toString().equals("string")) {
				String val = (String) item;
				String[] markups = { "<br>", "<b>", "<\b>" };
				val = removeMarkup(val, markups);
				map.put(
				        isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
				                : attr.getName(), val);
			    } else {
				if (attr.getType().toString().equals(ReportAttribute.AttributeType.DATE_TIME.toString())
				        || attr.getType().toString().equals(ReportAttribute.AttributeType.DATE.toString())) {
				    // A null date or one at epoch 0 is stored as null; other dates become
				    // Date.toString() text.
				    if (item == null || ((Date) item).getTime() == 0) {
					map.put(
					        isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
					                : attr.getName(), null);
				    } else {
					Date d = new Date(((Date) item).getTime());
					map.put(
					        isNameFieldSubstitute(attr.getExpression()) ? this
					                .getVarName(attr.getExpression()) : attr.getName(), d.toString());
				    }
				} else {
				    map.put(
				            isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
				                    : attr.getName(), item);
				}
			    }
			}
		    }
		}
	    } catch (NoSuchMethodException nsme) {
		throw new JMPException(nsme);
	    } catch (InvocationTargetException ite) {
		throw new JMPException(ite);
	    } catch (IllegalAccessException iae) {
		throw new JMPException(iae);
	    } catch (ClassNotFoundException cnfe) {
		throw new JMPException(cnfe);
	    } catch (NoSuchFieldException ncfe) {
		throw new JMPException(ncfe);
	    }
	    return data;
	}
	return null;
    }

    /**
     * Groups the attributes into one bucket per data source, loads each bucket on its own and
     * joins the buckets in memory. Bucket 0 holds the definition's own source and every attribute
     * with no DSClass; further buckets follow in the order their source first appears among the
     * attributes.
     */
    private AppInventoryReportData getReportDataFromHybridDS(ReportTypeDefinition def,
            List<Integer> domainFilterList, ApiContext ctx) throws JMPException {

	ArrayList<ReportAttributeSet> buckets = new ArrayList<ReportAttributeSet>();
	ReportAttributeSet defSet = new ReportAttributeSet();
	defSet.setDef(def);
	defSet.setDSClass(def.getDSClass());
	defSet.setSLSBName(def.getSLSBName());
	defSet.setDSGetter(def.getDSGetter());
	defSet.setAttributes(new ArrayList<ReportAttribute>());
	buckets.add(defSet);

	// Only the first attribute matching the sort key, by name or by expression, sets its bucket's
	// sortBy; the stored key is the attribute name, so an expression match still sorts by that
	// name.
	boolean sortByUpdated = false;
	// initalize buckets
	for (ReportAttribute attr : def.getAttributes()) {
	    if (!attr.isSelected() && !attr.isJoin()) {
		continue;
	    }

	    String dsClass = attr.getDSClass();

	    String sortByAttrName = "";
	    if (def.getSortBy() != null && !def.getSortBy().isEmpty()) {
		if (!sortByUpdated
		        && (def.getSortBy().equals(attr.getName()) || def.getSortBy().equals(attr.getExpression()))) {
		    sortByAttrName = attr.getName();
		    sortByUpdated = true;
		}
	    }

	    if (dsClass == null) {
		defSet.getAttributes().add(attr);
		if (!sortByAttrName.isEmpty()) {
		    defSet.setSortBy(sortByAttrName);
		}
	    } else {
		// Attributes naming the same DSClass share one bucket, which takes its SLSB name and
		// getter from the first such attribute.
		ReportAttributeSet set = findReportAttributeSet(buckets, attr);
		if (set == null) {
		    set = new ReportAttributeSet();
		    set.setDef(def);
		    set.setDSClass(attr.getDSClass());
		    set.setSLSBName(attr.getSLSBName());
		    set.setDSGetter(attr.getDSGetter());
		    set.setAttributes(new ArrayList<ReportAttribute>());
		    buckets.add(set);
		}
		set.getAttributes().add(attr);

		if (!sortByAttrName.isEmpty()) {
		    set.setSortBy(sortByAttrName);
		}
	    }
	}

	// Each bucket goes to the matching single-source reader: entity classes through JPQL with the
	// domain filter, others through their service bean.
	for (ReportAttributeSet set : buckets) {
	    if (isEntityDS(set)) {
		Collection<ReportDataMap> rows = getReportDataFromEntityDS(set, domainFilterList);
		set.setRows(rows);
	    } else {
		Collection<ReportDataMap> rows = getReportDataFromAppDS(set, ctx);
		set.setRows(rows);
	    }
	}

	Collection<HashMap<String, Object>> rst = null;
	// getReportData comes here only when some attribute names a different non-empty source, which
	// always creates a second bucket, so buckets.get(1) exists.
	String sortBy = buckets.get(0).getSortBy();

	// The bucket holding the sort key goes on the left because getMergeJoin keeps its left rows'
	// order; when bucket 0 has no sort key, bucket 1 leads.
	if (sortBy != null && !sortBy.isEmpty()) { // join defSet first then an attribute
	    rst = getMergeJoin(buckets.get(0), buckets.get(1));
	} else { // join attribute set first then defSet
	    rst = getMergeJoin(buckets.get(1), buckets.get(0));

	}
	// attrs starts as bucket 0's attributes and grows by each bucket already joined; the same list
	// object is shared by tmp and by every wrapped row.
	ArrayList<ReportAttribute> attrs = new ArrayList<ReportAttribute>();
	attrs.addAll(buckets.get(0).getAttributes());

	// From the third bucket on, the previous join result is wrapped as rows of a synthetic bucket
	// and joined with the next bucket, so three buckets give ((0 join 1) join 2).
	if (buckets.size() > 2) {
	    for (int i = 2; i < buckets.size(); i++) {

		ReportAttributeSet tmp = new ReportAttributeSet();
		tmp.setDef(def);
		tmp.setDSClass(buckets.get(0).getDSClass());
		tmp.setAttributes(attrs);

		// supressJoinOn clears the join flag on the first join attribute of each list; these are
		// the objects def.getAttributes() returned, so the flag change stays in them.
		supressJoinOn(attrs);
		supressJoinOn(buckets.get(i - 1).getAttributes());

		attrs.addAll(buckets.get(i - 1).getAttributes());
		ArrayList<ReportDataMap> rows = new ArrayList<ReportDataMap>();
		tmp.setRows(rows);
		for (HashMap<String, Object> r : rst) {
		    ReportDataMap map = new ReportDataMap();
		    map.setAttrs(attrs);
		    // Wrapped rows report bucket 0's class as their source.
		    map.setDsClass(getDSClass(buckets.get(0)));
		    map.putAll(r);
		    rows.add(map);
		}
		rst = getMergeJoin(tmp, buckets.get(i));
	    }
	}

	return new AppInventoryReportData(def, rst);
    }

    /**
     * Same JPQL construction as the definition overload, over one bucket's attributes, returning
     * ReportDataMap rows that carry their attribute list and source class for the later join.
     * Sorting uses the bucket's sortBy with the definition's direction and is skipped when either
     * is missing.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private Collection<ReportDataMap> getReportDataFromEntityDS(ReportAttributeSet set, List<Integer> domainFilterList)
            throws JMPException {
	StringBuffer query = new StringBuffer();

	Class<?> dsClass = getDSClass(set);
	String entityPrefix = dsClass.getSimpleName();
	entityPrefix = entityPrefix.substring(0, 1).toLowerCase() + entityPrefix.substring(1) + ".";
	query.append("select ");
	// figure out attributes and data sources
	for (ReportAttribute attr : set.getAttributes()) {
	    if (!attr.isSelected() && !attr.isJoin()) {
		continue;
	    }
	    query.append(entityPrefix + attr.getName() + ", ");
	}

	query.delete(query.length() - 2, query.length());
	query.append(" from " + set.getDSClass() + " " + entityPrefix.substring(0, entityPrefix.length() - 1));

	// add to where clause
	addToWhereClause(set, query, entityPrefix, domainFilterList);
	// add sort by

	if (set.getSortBy() != null && !set.getSortBy().isEmpty() && set.getDef().getSortDirection() != null) {
	    query.append(" order by " + entityPrefix + set.getSortBy() + " " + set.getDef().getSortDirection().toString());
	}

	Query jpaQuery = em.createQuery(query.toString());
	if (!domainFilterList.isEmpty()) {
	    jpaQuery.setParameter(DOMAIN_LIST, domainFilterList);
	}
	List<?> rList = jpaQuery.getResultList();

	ArrayList<ReportDataMap> rows = new ArrayList<ReportDataMap>();
	// iterate over all rows
	for (Object r : rList) {
	    Object[] row = null;
	    // if more than one attribute is selected for display
	    if (r instanceof Object[]) {
		row = (Object[]) r;
	    } else { // only one attribute is display
		row = new Object[1];
		row[0] = r;
	    }

	    ReportDataMap map = new ReportDataMap();
	    rows.add(map);
	    // Each row gets its own attribute list, filled in step with the columns below;
	    // getMergeJoin later checks keys against it through attrExist.
	    ArrayList<ReportAttribute> attrs = new ArrayList<ReportAttribute>();
	    map.setAttrs(attrs);
	    map.setDsClass(dsClass);
	    Class<?> clazz;

	    int i = 0;
	    // Assuming that the attributes are in the same order as the row above
	    for (ReportAttribute attr : set.getAttributes()) {
		if (!attr.isSelected() && !attr.isJoin()) {
		    continue;
		}

		try {
		    attrs.add(attr);
		    clazz = Class.forName(attr.getType().toClassType());
		    if (attr.getType().toString().equals(ReportAttribute.AttributeType.DATE_TIME.toString())
		            || attr.getType().toString().equals(ReportAttribute.AttributeType.DATE.toString())) {
			Date d = row[i] == null ? null : new Date((Long) row[i]);
			// Unlike the definition overload, date keys here always use the attribute name and
			// ignore $F{...} substitution.
			map.put(attr.getName(), d == null ? null : d.toString());
		    } else {

			if (attr.getType().toString().equals("integer") && row[i] != null) {
			    int val = ((Integer) row[i]).intValue();
			    if (val == 0) {

				map.put(
				        isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
				                : attr.getName(), null);
			    } else {
				map.put(
				        isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
				                : attr.getName(), row[i]);
			    }
			} else {
			    // Enum-typed fields, searched up the class hierarchy by getFieldType, are stored
			    // as their toString() text.
			    Class<?> f = getFieldType(attr.getName(), dsClass);
			    if (f != null && f.isEnum() && row[i] != null) {
				map.put(
				        isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
				                : attr.getName(), clazz.cast(dsClass.getDeclaredField(attr.getName()).getType()
				                .cast(row[i])
				                .toString()));

			    } else {

				map.put(
				        isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
				                : attr.getName(), clazz.cast(row[i]));
			    }
			}
		    }
		} catch (ClassNotFoundException cnfx) {
		    // The message names the attribute and its raw value so the failing column can be
		    // found.
		    String errMsg = cnfx.getMessage() + " attr name = " + attr.getName() + " value = " + row[i];
		    logger.error(errMsg);
		    throw new JMPException(errMsg, cnfx);

		} catch (NoSuchFieldException ncfx) {
		    String errMsg = ncfx.getMessage() + " attr name = " + attr.getName() + " value = " + row[i];
		    logger.error(errMsg);
		    throw new JMPException(errMsg, ncfx);
		}
		i++;
	    }
	}
	return rows;

    }

    /**
     * Per-bucket version of the service-bean reader, with the same bean lookup, paging setup, tag
     * handling and getter calls. Values are stored as returned, apart from enum text, without the
     * markup removal or date conversion of the definition overload, and each row records its
     * attributes and source class. Returns null when the bucket has no getter name or the bean
     * returns null.
     */
    private Collection<ReportDataMap> getReportDataFromAppDS(ReportAttributeSet set, ApiContext ctx)
            throws JMPException {
	String apiName = set.getDSGetter();
	Class<?> dsClass = getDSClass(set);

	PagingContext pCtx = null;
	if (apiName != null) {
	    // we need to call the api in a separate EJB Call.
	    String ejbName = set.getSLSBName();
	    ReportDataManagerInterface ejb = (ReportDataManagerInterface) JxServiceLocator.lookup(ejbName);
	    Class[] args = new Class[1];
	    args[0] = PagingContext.class;
	    InternalScheduleContext isctx = (InternalScheduleContext) ctx;
	    if (isctx == null) {
		pCtx = new InternalPagingContext();
		pCtx.setMaxPageSizeCheck(false);
		pCtx.setPageSize(1000000);
	    } else {
		pCtx = new InternalPagingContext(isctx);
		pCtx.setMaxPageSizeCheck(false);
		pCtx.setPageSize(1000000);
		((InternalPagingContext) pCtx).getRBACContext().setUserId(isctx.getRBACContext().getUserId());
	    }

	    String sortBy = set.getSortBy();

	    if (sortBy != null && !sortBy.isEmpty()) {
		pCtx.setSortByAttrName(sortBy);
		// Direction comes from the owning definition, so it must be set whenever this bucket has a
		// sortBy.
		pCtx.setSortDirection(PagingContext.SortDirType.valueOf(set.getDef().getSortDirection().name()));
	    }
	    FilterCriteria fc = FilterCriteriaUtil.buildColumnFilterCriteria(set.getAttributes(), "", false);
	    pCtx.setFilterCriteria(fc);

	    String tag = set.getDef().getTag();
	    if (tag != null && !tag.isEmpty()) {
		pCtx.setFilter(PagingContext.FilterType.TAG, tag);
		int userId = ((InternalPagingContext) pCtx).getRBACContext().getUserId();
		if (userId > 0) {

		    UserManager uMgr = (UserManager) JxServiceLocator.lookup("cmp.sm.UserManagerEJB");
		    UserTO userTO = uMgr.getUser(userId);
		    if (userTO != null) {
			String userName = userTO.getName();
			((InternalPagingContext) pCtx).setUserName(userName);
		    }
		}
	    }

	    Object r = null;

	    ArrayList<ReportDataMap> rows = new ArrayList<ReportDataMap>();

	    try {
		Method method = ejb.getClass().getMethod(apiName, args);
		r = method.invoke(ejb, pCtx);
		if (r == null) {
		    return null;
		}
		Collection<?> rCol = (Collection<?>) r;

		for (Object o : rCol) {
		    ReportDataMap map = new ReportDataMap();
		    rows.add(map);
		    map.setDsClass(dsClass);
		    ArrayList<ReportAttribute> attrs = new ArrayList<ReportAttribute>();
		    map.setAttrs(attrs);

		    Class<?> clazz;
		    for (ReportAttribute attr : set.getAttributes()) {
			if (!attr.isSelected() && !attr.isJoin()) {
			    continue;
			}
			attrs.add(attr);
			String methodName = "get" + attr.getName().substring(0, 1).toUpperCase()
			        + attr.getName().substring(1);
			Method m = dsClass.getMethod(methodName, (Class[]) null);
			Object value = m.invoke(dsClass.cast(o));

			clazz = Class.forName(attr.getType().toClassType());
			Class<?> f = getFieldType(attr.getName(), dsClass);
			if (f != null && f.isEnum() && value != null) {
			    map.put(
			            isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
			                    : attr.getName(), clazz.cast(dsClass.getDeclaredField(attr.getName()).getType()
			                    .cast(value)
			                    .toString()));

			} else {

			    map.put(
			            isNameFieldSubstitute(attr.getExpression()) ? this.getVarName(attr.getExpression())
			                    : attr.getName(), value);

			}
		    }
		}
	    } catch (InvocationTargetException ite) {
		throw new JMPException(ite);
	    } catch (NoSuchMethodException ncme) {
		throw new JMPException(ncme);
	    } catch (IllegalAccessException iae) {
		throw new JMPException(iae);
	    } catch (ClassNotFoundException cnfe) {
		throw new JMPException(cnfe);
	    } catch (NoSuchFieldException ncfe) {
		throw new JMPException(ncfe);
	    }
	    return rows;
	}
	return null;
    }

    /**
     * Returns the first bucket whose DSClass equals the attribute's, or null; the attribute must
     * have a non-null DSClass, which the hybrid caller checks first.
     */
    private ReportAttributeSet findReportAttributeSet(ArrayList<ReportAttributeSet> setList, ReportAttribute attr) {
	String dsClass = attr.getDSClass();
	for (ReportAttributeSet set : setList) {
	    if (dsClass.equals(set.getDSClass())) {
		return set;
	    }
	}
	return null;
    }

    private boolean isEntityDS(ReportAttributeSet set) throws JMPException {

	Class<?> dsClass = getDSClass(set);
	Entity annotation = dsClass.getAnnotation(javax.persistence.Entity.class);
	if (annotation != null) {
	    return true;
	} else {
	    return false;
	}
    }

    private boolean isEntityDS(ReportTypeDefinition def) throws JMPException {

	Class<?> dsClass = getDSClass(def);
	Entity annotation = dsClass.getAnnotation(javax.persistence.Entity.class);
	if (annotation != null) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * A definition is hybrid when any selected or join attribute names a non-empty DSClass
     * different from the definition's own; attributes that are neither selected nor join are
     * ignored.
     */
    private boolean isHybridDS(ReportTypeDefinition def) throws JMPException {
	// result unused; fails if the top level data source class is undefined or invalid
	isEntityDS(def);
	// does any one of the attribute belong to a different data source?
	for (ReportAttribute attr : def.getAttributes()) {
	    if (!attr.isSelected() && !attr.isJoin()) {
		continue;
	    }
	    String dsClass = attr.getDSClass();
	    if (dsClass != null && !dsClass.isEmpty() && !dsClass.equals(def.getDSClass())) {
		return true;
	    }
	}

	// If we have not found any different data source within the list.
	// We do not have a hybrid data source.
	return false;

    }

    /**
     * Combines the column filters with the domain filter: with neither there is no where clause,
     * with only one it is used alone, and with both they are joined by AND. Example: a status
     * filter plus ids [5, 9] gives roughly the status filter AND (domainId IS NULL OR domainId IN
     * (:domainIdList)).
     */
    private void addToWhereClause(ReportTypeDefinition def, StringBuffer query, String entityPrefix,
            List<Integer> domainFilterList) {
	FilterCriteria fc = FilterCriteriaUtil.buildColumnFilterCriteria(def.getAttributes(), entityPrefix, true);
	if (fc == null && domainFilterList.isEmpty()) {
	    return;
	}

	if (fc == null) {
	    fc = buildDomainFC();
	} else if (!domainFilterList.isEmpty()) {

	    fc = new FilterCriteria(fc, ReportAttributeFilterCriteria.FilterOperator.AND.toString(), buildDomainFC(),
	            NodeType.OPERATOR);
	}

	String whereClause = fc.toString();
	// A null rendering leaves the query without a where clause.
	if (whereClause != null) {
	    query.append(" where " + whereClause);
	}
    }

    /**
     * Rows with no domain, or with a domain in the list, pass; the list itself is bound as the
     * domainIdList parameter by the calling reader.
     */
    private FilterCriteria buildDomainFC() {
	FilterCriteria nullFilter = new FilterCriteria(new FilterCriteria(DOMAIN_COLUMN, NodeType.VARIABLE), "IS",
	        new FilterCriteria("NULL", NodeType.CONST), NodeType.OPERATOR);
	FilterCriteria domainListFilter = new FilterCriteria(new FilterCriteria(DOMAIN_COLUMN, NodeType.VARIABLE), "IN",
	        new FilterCriteria("(:" + DOMAIN_LIST + ")", NodeType.CONST), NodeType.OPERATOR);

	return new FilterCriteria(nullFilter, ReportAttributeFilterCriteria.FilterOperator.OR.toString(),
	        domainListFilter, NodeType.OPERATOR);
    }

    /**
     * Same combination as the definition overload, over one bucket's attributes.
     */
    private void addToWhereClause(ReportAttributeSet set, StringBuffer query, String entityPrefix,
            List<Integer> domainFilterList) {
	FilterCriteria fc = FilterCriteriaUtil.buildColumnFilterCriteria(set.getAttributes(), entityPrefix, true);
	if (fc == null && domainFilterList.isEmpty()) {
	    return;
	}

	if (fc == null) {
	    fc = buildDomainFC();
	} else if (!domainFilterList.isEmpty()) {

	    fc = new FilterCriteria(fc, ReportAttributeFilterCriteria.FilterOperator.AND.toString(), buildDomainFC(),
	            NodeType.OPERATOR);
	}

	String whereClause = fc.toString();
	if (whereClause != null) {
	    query.append(" where " + whereClause);
	}
    }

    /**
     * Loads and initializes the definition's data-source class through the thread context class
     * loader; a null or unknown name becomes a logged JMPException.
     */
    private Class<?> getDSClass(ReportTypeDefinition def) throws JMPException {
	if (def.getDSClass() == null) {
	    logger.error("DSClass isn't defined for: " + def.getType());
	    throw new JMPException("DSClass isn't defined for: " + def.getType());
	}

	try {
	    return Class.forName(def.getDSClass(), true, Thread.currentThread().getContextClassLoader());
	} catch (ClassNotFoundException ex) {
	    logger.error("Invalid entity class: " + def.getDSClass());
	    throw new JMPException("Invalid entity class: " + def.getDSClass());
	}
    }

    /**
     * Same as the definition overload; the message names the SLSB name, as a bucket carries no
     * report type.
     */
    private Class<?> getDSClass(ReportAttributeSet set) throws JMPException {
	if (set.getDSClass() == null) {
	    logger.error("DSClass isn't defined for: " + set.getSLSBName());
	    throw new JMPException("DSClass isn't defined for: " + set.getSLSBName());
	}

	try {
	    return Class.forName(set.getDSClass(), true, Thread.currentThread().getContextClassLoader());
	} catch (ClassNotFoundException ex) {
	    logger.error("Invalid entity class: " + set.getDSClass());
	    throw new JMPException("Invalid entity class: " + set.getDSClass());
	}
    }

    /**
     * Clears only the first join attribute found and stops, so a list with two join attributes
     * keeps the second one flagged.
     */
    private void supressJoinOn(Collection<ReportAttribute> attrs) {
	for (ReportAttribute attr : attrs) {
	    if (attr.isJoin()) {
		attr.setJoin(false);
		return;
	    }
	}
    }

    /**
     * Nested-loop equi-join: every left row is compared with every right row through
     * ReportDataMap.compareTo, and each pair comparing equal yields one map with the left entries
     * whose keys pass attrExist, then the right ones, right values replacing left on a shared key.
     * Output follows left-row order; 3 left and 4 right rows cost 12 comparisons.
     */
    private static Collection<HashMap<String, Object>> getMergeJoin(ReportAttributeSet left, ReportAttributeSet right) {

	ArrayList<HashMap<String, Object>> output = new ArrayList<HashMap<String, Object>>();

	for (ReportDataMap leftRow : left.getRows()) {
	    for (ReportDataMap rightRow : right.getRows()) {
		if (leftRow.compareTo(rightRow) == 0) {
		    HashMap<String, Object> joined = new HashMap<String, Object>();
		    output.add(joined);
		    for (Map.Entry<String, Object> ent : leftRow.entrySet()) {
			if (leftRow.attrExist(ent.getKey())) {
			    joined.put(ent.getKey(), ent.getValue());
			}
		    }

		    for (Map.Entry<String, Object> ent : rightRow.entrySet()) {
			if (rightRow.attrExist(ent.getKey())) {
			    joined.put(ent.getKey(), ent.getValue());
			}
		    }
		}
	    }
	}
	return output;
    }

    private Collection<HashMap<String, Object>> getMergeJoin(Collection<ReportDataMap> l1,
            Collection<ReportDataMap> l2) {
	Identity id = new Identity();
	SortMergeJoin join = new SortMergeJoin(l1.iterator(), l2.iterator(), new SortMergeEquiJoinSA(
	        new ListSAImplementor(), 0, 2), new SortMergeEquiJoinSA(new ListSAImplementor(), 1, 2),
	        ReportDataSetComparator.ReportDataMap_COMPARATOR, new Identity());
	join.open();

	while (join.hasNext()) {
	    Object[] result = (Object[]) join.next();
	    System.out.println("Tuple: (" + result[0] + ", " + result[1] + ")");
	}

	join.close();
	return null;

    }

    /**
     * Searches declared fields by name in dsClass, then in its superclasses until the superclass
     * is Object; returns the field's declared type, or null when no class checked has it.
     */
    private Class<?> getFieldType(String name, Class<?> dsClass) {
	Field fields[] = dsClass.getDeclaredFields();

	for (Field f : fields) {
	    if (name.equals(f.getName())) {
		return f.getType();
	    }
	}
	if (dsClass.getSuperclass().getSimpleName().equals("Object")) {
	    return null;
	} else {
	    return getFieldType(name, dsClass.getSuperclass());
	}
    }

    /**
     * Strips the $F{ prefix and the last character, so $F{hostName} gives hostName. Any other
     * string gives null, which then becomes the map key.
     */
    private String getVarName(String var) {

	if (var.startsWith("$F{")) {
	    return var.substring(3, var.length() - 1);
	}
	return null;
    }

    /**
     * True when the expression contains at most one $, including none, since both index lookups
     * then give -1; null or empty is false. So a plain expression such as hostName also takes the
     * getVarName branch.
     */
    private boolean isNameFieldSubstitute(String exp) {
	if (exp == null || exp.isEmpty()) {
	    return false;
	}
	if (exp.indexOf("$") == exp.lastIndexOf("$")) {
	    return true;
	}

	return false;
    }

    /**
     * Splits on each marker in turn and rejoins the pieces with a space after each, so a<br>b
     * becomes a b with a trailing space, and each later pass appends one more space. split treats
     * each marker as a regular expression; null or empty input is returned unchanged.
     */
    private String removeMarkup(String str, String[] markup) {
	if (str == null || str.isEmpty()) {
	    return str;
	}
	for (int j = 0; j < markup.length; j++) {
	    String rst = "";
	    String[] arr = str.split(markup[j]);

	    for (int i = 0; i < arr.length; i++) {
		rst = rst + arr[i] + " ";
	    }
	    str = rst;
	}
	return str;
    }

    /**
     * Standalone demonstration of the xxl sort-merge join on integers: l1 gets 0, 1, 3, 4, 5, 7,
     * 8, 9 (odd or a multiple of 4) and l2 gets 0, 2, 4, 6, 8, 10, both ascending as a sort-merge
     * join needs; their shared values are 0, 4 and 8. Each joined pair is printed to standard
     * output.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void test() {

	final LinkedList l1 = new LinkedList();
	final LinkedList l2 = new LinkedList();

	for (int i = 0; i <= 10; i++) {
	    if (i % 2 != 0 || i % 4 == 0) {
		l1.add(new Integer(i));
	    }
	    if (i % 2 == 0) {
		l2.add(new Integer(i));
	    }
	}

	SortMergeJoin join = new SortMergeJoin(l1.listIterator(), l2.listIterator(), new SortMergeEquiJoinSA(
	        new ListSAImplementor(), 0, 2), new SortMergeEquiJoinSA(new ListSAImplementor(), 1, 2),
	        ComparableComparator.INTEGER_COMPARATOR, new Identity());

	join.open();

	while (join.hasNext()) {
	    Object[] result = (Object[]) join.next();
	    System.out.println("Tuple: (" + result[0] + ", " + result[1] + ")");
	}
	join.close();
    }

    private Collection<HashMap<String, Object>> newResultFunc(final Collection<HashMap<String, Object>> l1,
            final Collection<HashMap<String, Object>> l2) {

	return null;
    }

}
