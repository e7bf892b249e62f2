/*
 * Turns a request's query parameters into paging, sorting, filtering and field-selection settings
 * stored on a UriContext. processQuery first groups the raw parameters by ParsingType through
 * getMutualExculsiveParamDS, where "sortby" and "paging" take precedence over the separate
 * sort/dir and limit/start parameters. Each group is then turned into an AbstractCriteria by a CUP
 * parser or built directly. Sort and filter names are checked against, and translated through, the
 * return type of the current RESTEasy resource method, read by reflection from its XmlElement,
 * XmlAttribute, Sortable and Filterable annotations. The results are copied into an
 * InternalPagingContext and a FieldsContext, which are set on the UriContext.
 */
package net.jalnero.jmp.parsers.utils;

import java.io.StringReader;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.cursor.InternalPagingContext;
import net.jalnero.jmp.criteria.AbstractCriteria;
import net.jalnero.jmp.criteria.FilterCriteria;
import net.jalnero.jmp.criteria.NodeType;
import net.jalnero.jmp.criteria.PagingCriteria;
import net.jalnero.jmp.criteria.SelectionCriteria;
import net.jalnero.jmp.criteria.SortCriteria;
import net.jalnero.jmp.parsers.annotations.Filterable;
import net.jalnero.jmp.parsers.annotations.Sortable;
import net.jalnero.jmp.parsers.common.FieldsContext;
import net.jalnero.jmp.parsers.common.UriContext;
import net.jalnero.jmp.parsers.domain.DomainContextParser;
import net.jalnero.jmp.parsers.domain.DomainContextScanner;
import net.jalnero.jmp.parsers.exception.ParsingException;
import net.jalnero.jmp.parsers.fields.FieldsParser;
import net.jalnero.jmp.parsers.fields.FieldsScanner;
import net.jalnero.jmp.parsers.filter.FilterParser;
import net.jalnero.jmp.parsers.filter.FilterScanner;
import net.jalnero.jmp.parsers.paging.PagingParser;
import net.jalnero.jmp.parsers.paging.PagingScanner;
import net.jalnero.jmp.parsers.sort.SortByParser;
import net.jalnero.jmp.parsers.sort.SortByScanner;

import org.jboss.resteasy.spi.BadRequestException;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

public class ParserUtil {

	/**
	 * Names of the separate paging and sorting query parameters; they are read only when the
	 * matching "paging" or "sortby" parameter is absent.
	 */
	private static String LIMIT_PARAM =  "limit";
	private static String DIR_PARAM = "dir";
	private static String SORT_PARAM = "sort";
	private static String START_PARAM = "start";
	private static final String KEY_ATTRIBUTE = "key";
	private static final String KEY_ATTR_PART = "@" + KEY_ATTRIBUTE;
	/**
	 * JAXB annotations report "##default" from name() when no name was given, so this value marks
	 * a member whose XML name is its Java property name.
	 */
	private static final String DEFAULT_XMLANN_VALUE = "##default";
	/**
	 * Only the exact strings "ASC" and "DESC" are accepted as dir values, and "ASC" is used when
	 * dir is missing.
	 */
	private static final String ASCENDING = "ASC";
	private static final String DESCENDING =  "DESC";
	/*
	 * This Enum defines what are the url fields we need to parse
	 * It contains the url fields part
	 */
	enum ParsingType {
		/**
		 * Each constant's url part is the query parameter name looked up for that type;
		 * SENCHA_SORT and SENCHA_PAGING are instead built from the sort/dir and limit/start
		 * parameters.
		 */
		FIELDS("fields"), PAGING("paging"), FILTER("filter"), TFILTER("tfilter"), SORTBY("sortby"), SENCHA_SORT("sencha_sort"), SENCHA_PAGING("sencha_paging"), 
		DOMAIN_CONTEXT("domainContext");
		private String urlFieldPart;

		ParsingType(String urlField) {
			this.urlFieldPart = urlField;
		}
		
		public String getUrlPart() {
			return urlFieldPart;
		}
	};
	
	/*
	 * This function process the query passed from service and build the PagingContext and ApiContext objects
	 */

	public static void processQuery(Map<String, List<String>> map, UriContext ctxt) throws ParsingException {
		// To save parsedTree from different parsing types
		Map<ParsingType, AbstractCriteria> criteriaMap = new HashMap<ParsingType, AbstractCriteria>(); 

		// mutualExclusiveParam contains the non parsed parameters, arranged by parsing type
		Map<ParsingType , Map<String, String>> mutualExclusiveParam = getMutualExculsiveParamDS(map); 
		// Every group found in the query is parsed before any context is touched, so a bad
		// parameter throws here and leaves the paging and fields contexts unset.
		Set<Map.Entry<ParsingType, Map<String, String>> > mapEntries  = mutualExclusiveParam.entrySet();
		for (Map.Entry<ParsingType, Map<String, String>> mapEntry : mapEntries) {
			ParsingType parseType = mapEntry.getKey();
			Map<String, String> paramMap = mapEntry.getValue();
			AbstractCriteria criteria = parseAndGetCriteria(parseType, paramMap);
			criteriaMap.put(parseType, criteria);
		}
		// The concrete InternalPagingContext is needed because setUserName, used below, exists
		// only on that type.
		PagingContext pctx = new InternalPagingContext();
		
		// The domain context is parsed outside the criteria map; only the first value of the
		// parameter is used, and the result goes to both the ApiContext, when there is one, and
		// the paging context.
		String parsingTypeString = ParsingType.DOMAIN_CONTEXT.getUrlPart();
		if (map.containsKey(parsingTypeString)) {
			// create the scanner
			String value = map.get(parsingTypeString).get(0);
			// The parser receives "name=value" text, e.g. domainContext=abc becomes
			// "domainContext=abc", the same shape getQueryString builds for the other parsers.
			String queryString =  parsingTypeString + "=" + value;
			StringReader stringReader = new StringReader(queryString);
			lr_parser parser = new DomainContextParser(new DomainContextScanner(stringReader));
			DomainContext parsedTree = (DomainContext)getParsedTree(parser, queryString);
			if (parsedTree != null) {
				ApiContext apiCtx = ctxt.getApicontext();
				if (apiCtx != null) {
					apiCtx.setDomainCtx(parsedTree);
				}
				pctx.setDomainCtx(parsedTree);
			}
		} 
		((InternalPagingContext)pctx).setUserName(ctxt.getAuthorizationCtxt().getUsername());
		// Stays null when the query has no fields parameter, and that null is what is stored at
		// the end.
		FieldsContext fieldCtxt = null;
		Set<Map.Entry<ParsingType, AbstractCriteria> > mapentries  = criteriaMap.entrySet();
		for ( Map.Entry<ParsingType, AbstractCriteria> mapEntry:  mapentries) {
			
			// HashMap iteration order is unspecified, but each key writes its own settings; PAGING
			// and SENCHA_PAGING both set the page size yet are never present together.
			switch ( mapEntry.getKey()) {
				case SORTBY: 
				case SENCHA_SORT:
				{
					SortCriteria sortingCriteria = (SortCriteria)mapEntry.getValue();
					
					// we currently support only 1 sort criteria in the sortby clause;
					Map<String, Boolean> sortingCriteriaMap = sortingCriteria.getSortCriteriaMap();
					Set<String> setKeys = sortingCriteriaMap.keySet();
					// Only the first key is used; the sort map is a LinkedHashMap, so this is the
					// first name kept in its order, and an empty map would make next() throw
					// NoSuchElementException.
					String key = setKeys.iterator().next();
					boolean isAscending = sortingCriteriaMap.get(key);
					// TODO change when multiple attribute sorting criteria is supported
					pctx.setSortByAttrName(key);
					pctx.setSortDirection((isAscending ? PagingContext.SortDirType.ASCENDING : PagingContext.SortDirType.DESCENDING) ) ;
					break;
				}
				
				case PAGING:
				{
					PagingCriteria pagingGrammarCriteria = (PagingCriteria) mapEntry.getValue();
					// Grammar-style paging keeps the start as a row offset rather than a page
					// number.
					pctx.setRestPaging(true);
					pctx.setRestStart(pagingGrammarCriteria.getStart());
					pctx.setPageSize(pagingGrammarCriteria.getLimit());
					break;
				}
				
				case SENCHA_PAGING:
				{
					PagingCriteria pagingCriteria = (PagingCriteria) mapEntry.getValue();
					pctx.setRestPaging(false);
					// The start offset becomes a zero-based page number by integer division:
					// start=40, limit=20 gives page 2, start=50, limit=20 also gives 2, and
					// limit=0 gives page 0 instead of dividing by zero.
					pctx.setPageNumber(pagingCriteria.getLimit() != 0 ? (pagingCriteria.getStart() / pagingCriteria.getLimit()) : 0);
					pctx.setPageSize(pagingCriteria.getLimit());
					break;
				}
				
				case FILTER :
				{
					FilterCriteria filterCriteria = (FilterCriteria) mapEntry.getValue();
					if (filterCriteria != null) {
						/*
						 * TODO change when we have multiple filter criteria
						 */
						if ( filterCriteria.getFilterString() != null) {
							String filterStr = filterCriteria.getFilterString();
							if( filterStr != null) {
								// Single quotes are removed, so a filter 'abc' becomes abc, and
								// the stripped text is written back into the criteria as well as
								// used as the TAG filter.
								filterStr = filterStr.replaceAll("'", "");
								filterCriteria.setFilterString(filterStr);
							}
							pctx.setFilter(net.jalnero.jmp.PagingContext.FilterType.TAG, filterStr);
							if ( !(pctx instanceof InternalPagingContext)) {
								throw new ParsingException("ctx must be instance of InternalPagingContext");
							}
							InternalPagingContext pagingCtx = (InternalPagingContext) pctx;
							pagingCtx.setUserName(ctxt.getAuthorizationCtxt().getUsername());
						}
						pctx.setFilterCriteria(filterCriteria);
					}
					break;
				}
				
				case FIELDS:
				{
					SelectionCriteria selectionCriteria = (SelectionCriteria) mapEntry.getValue();
					fieldCtxt = new FieldsContext(selectionCriteria);
					break;
				}
				
				// TFILTER entries are accepted but change no setting.
				case TFILTER:
				{
					break;
				}
				// DOMAIN_CONTEXT is never put in the criteria map, so reaching this branch means
				// an unhandled type.
				default:
				{
					throw new ParsingException("FATAL Error , this is impossible");
				}
			}
		}
		
		// Both contexts are stored only after every entry has been applied.
		ctxt.setPagingCtxt(pctx);
		ctxt.setFieldCtxt(fieldCtxt);
	}
	
	/*
	 * @return: It returns which url parsing modules we want to apply criterion for  and it associates the parts of the expression which will go to particular parsing module
	 * @input: query string parameters
	 */
	private static Map<ParsingType , Map<String, String> > getMutualExculsiveParamDS(Map<String, List<String>> completeQueryParamMap) {
		
		// Result holds at most one group per sort style and per paging style, plus filter and
		// fields; for a parameter with several values only the first is used.
		Map<ParsingType ,Map<String, String>> mutualExclusiveParam = new HashMap<ParsingType ,Map<String, String> >();
	
		// When "sortby" is present, sort and dir are ignored entirely.
		if (completeQueryParamMap.containsKey(ParsingType.SORTBY.getUrlPart()) ) {
			Map<String, String> toAdd = new HashMap<String, String>();
			toAdd.put(ParsingType.SORTBY.getUrlPart(), completeQueryParamMap.get(ParsingType.SORTBY.getUrlPart()).get(0) );
			mutualExclusiveParam.put(ParsingType.SORTBY, toAdd);
		} else {
			// determine if we should use sencha style sorting
			boolean sortParamPresent = completeQueryParamMap.containsKey(SORT_PARAM);
			boolean dirParamPresent = completeQueryParamMap.containsKey(DIR_PARAM); 
			// Either sort or dir alone creates a SENCHA_SORT group; dir without sort is rejected
			// later with BadRequestException.
			if ( sortParamPresent || dirParamPresent) {
				Map<String, String> toAdd = new HashMap<String, String>();
				if ( sortParamPresent ) {
					toAdd.put(SORT_PARAM, completeQueryParamMap.get(SORT_PARAM).get(0));
				}
				if (dirParamPresent) {
					toAdd.put(DIR_PARAM, completeQueryParamMap.get(DIR_PARAM).get(0));
				} else {
					// Missing dir defaults to ascending: sort=name alone gives {sort=name,
					// dir=ASC}.
					toAdd.put(DIR_PARAM, ASCENDING);
				}
				mutualExclusiveParam.put(ParsingType.SENCHA_SORT, toAdd);
			}
		}
		
		if (completeQueryParamMap.containsKey(ParsingType.PAGING.getUrlPart())) {
			Map<String, String> toAdd = new HashMap<String, String>();
			toAdd.put(ParsingType.PAGING.getUrlPart(), completeQueryParamMap.get(ParsingType.PAGING.getUrlPart()).get(0) );
			mutualExclusiveParam.put(ParsingType.PAGING, toAdd);
		} else {
			boolean limitParamPresent = completeQueryParamMap.containsKey(LIMIT_PARAM);
			boolean startParamPresent = completeQueryParamMap.containsKey(START_PARAM); 
			// Either limit or start alone creates a SENCHA_PAGING group; start without limit is
			// rejected later because limit is required.
			if ( limitParamPresent || startParamPresent  ) {
				Map<String, String> toAdd = new HashMap<String, String>();
				if ( limitParamPresent) {
					toAdd.put(LIMIT_PARAM, completeQueryParamMap.get(LIMIT_PARAM).get(0));
				}
				if (startParamPresent) {
					toAdd.put(START_PARAM, completeQueryParamMap.get(START_PARAM).get(0));
				} else {
					// Missing start defaults to 0: limit=25 alone gives {limit=25, start=0}.
					toAdd.put(START_PARAM, "0");
				}
				mutualExclusiveParam.put(ParsingType.SENCHA_PAGING, toAdd);
			}
			
		}
		
		// Filter and fields have only one parameter form each, with no fallback.
		if (completeQueryParamMap.containsKey(ParsingType.FILTER.getUrlPart())) {
			Map<String, String> toAdd = new HashMap<String, String>();
			toAdd.put(ParsingType.FILTER.getUrlPart(), completeQueryParamMap.get(ParsingType.FILTER.getUrlPart()).get(0) );
			mutualExclusiveParam.put(ParsingType.FILTER, toAdd);
		}
	
		if (completeQueryParamMap.containsKey(ParsingType.FIELDS.getUrlPart())) {
			Map<String, String> toAdd = new HashMap<String, String>();
			toAdd.put(ParsingType.FIELDS.getUrlPart(), completeQueryParamMap.get(ParsingType.FIELDS.getUrlPart()).get(0) );
			mutualExclusiveParam.put(ParsingType.FIELDS, toAdd);
		}
		
		return mutualExclusiveParam;
	}
	
	// parse the expression based on parseType;
	private static AbstractCriteria parseAndGetCriteria(ParsingType parseType, Map<String, String> paramMap) throws ParsingException {
		AbstractCriteria	 toReturn = null; 
		Object parsedTree = null;
		String queryString = null;
		StringReader stringReader;
		lr_parser parser;
		// Grammar types go through their CUP scanner and parser, while the two separate-parameter
		// types build their criteria directly from the grouped values.
		switch ( parseType) {
			case SORTBY:
			{
				stringReader = getQueryString(parseType, paramMap);
				parser = new SortByParser(new SortByScanner(stringReader));
				parsedTree = getParsedTree(parser, queryString);
				break;
			}
			case SENCHA_SORT:
			{
				if (!paramMap.containsKey(SORT_PARAM)) {
					throw new BadRequestException("parameter for sorting not provided in sencha type");
				}
				LinkedHashMap<String, Boolean> valueMap = new LinkedHashMap<String, Boolean>();
				String sortkey = paramMap.get(SORT_PARAM);
				String dirKey = paramMap.get(DIR_PARAM);
				boolean isAscending;
				// The comparison is case-sensitive, so dir=asc is rejected just like any other
				// unknown value.
				if (  ASCENDING.equals(dirKey) ) {
					isAscending = true;
				} else if ( DESCENDING.equals(dirKey) ) {
					isAscending = false;
				} else {
					throw new BadRequestException("Sencha param not available OR Not a valid param");
				}
				// The map holds a single entry, so processQuery's first-key lookup finds exactly
				// this sort.
				valueMap.put(sortkey, isAscending);
				parsedTree = new SortCriteria(valueMap);
				break;
			}
			case PAGING:
			{
				stringReader = getQueryString(parseType, paramMap);
				parser = new PagingParser(new PagingScanner(stringReader));
				parsedTree = getParsedTree(parser, queryString);
				break;
			}
			case SENCHA_PAGING:
			{
				if (!paramMap.containsKey(LIMIT_PARAM)) {
					throw new BadRequestException(" Limit Not available in the query parameter ");
				}
				try {
					// Both values come from the grouping step, which always supplies start; e.g.
					// limit=20, start=40 gives PagingCriteria(40, 20).
					int limit = Integer.parseInt(paramMap.get(LIMIT_PARAM));
					int start = Integer.parseInt(paramMap.get(START_PARAM));
					// Zero is allowed for both values; this BadRequestException is not a
					// NumberFormatException, so it passes through the catch below unchanged.
					if (start < 0 || limit < 0) {
						throw new BadRequestException(" Start or Limit is not the valid value ");
					}
					parsedTree = new PagingCriteria(start, limit);
				} catch (NumberFormatException ex) {
					throw new BadRequestException("Not acceptable format of the query param");
				}
				break;
			}
			case FILTER:
			{
				stringReader = getQueryString(parseType, paramMap);
				parser = new FilterParser(new FilterScanner(stringReader));
				parsedTree = getParsedTree(parser, queryString);
				break;
			}
			case FIELDS:
			{
				stringReader = getQueryString(parseType, paramMap);
				parser = new FieldsParser(new FieldsScanner(stringReader));
				parsedTree = getParsedTree(parser, queryString);
				break;
			}
			default:
			{
				throw new ParsingException("FATAL Error , this is impossible");
			}
			
		}
		// Filter criteria are validated and rewritten in place, while sort criteria are replaced
		// by a new object; any exception from either step, including BadRequestException, is
		// rethrown as ParsingException with a generic message.
		Object criteria = null;
		if (parsedTree instanceof AbstractCriteria) {
			// it is exception related to a name not present in DTO class's fields
			criteria = (AbstractCriteria) parsedTree;
			if ( criteria instanceof FilterCriteria) {
				try {
					updateFilterCriteria((FilterCriteria) criteria );
				} catch ( Exception ex) {
					throw new ParsingException("Invalid field name specified in filter criteria.");
				}
			} else if ( criteria instanceof SortCriteria) {
				try {
					criteria = getUpdatedSortCriteria((SortCriteria) criteria);
				} catch (Exception ex) {
					throw new ParsingException("Invalid field name specified in sortby criteria.");
				}
			}
		} else  if (parseType == ParsingType.FIELDS && parsedTree instanceof List) {
			criteria = new SelectionCriteria((List<Object>) parsedTree);
		} else {
			throw new ParsingException("Internal error, unknown parsed object to handle." + "Class Type::" + parsedTree.getClass());
		}
		return (AbstractCriteria)criteria;
	}
	// returns the stringReader
	private static StringReader getQueryString(ParsingType parseType,
			Map<String, String> paramMap) {
		// Builds "type=value", e.g. {sortby=name} for SORTBY becomes "sortby=name"; the grouping
		// step always stores the value under the url part.
		String parsingTypeString = parseType.getUrlPart();
		String value = paramMap.get(parsingTypeString);
		String queryString =  parsingTypeString + "=" + value;
		return new StringReader(queryString);
	}

	private static Object  getParsedTree(lr_parser parserObject,
			String stringToParse) throws ParsingException {
		Symbol parse_tree = null;
		// The value of the start symbol is the parser's result object; any Throwable raised while
		// scanning or parsing is reported as ParsingException.
		try {
			parse_tree = parserObject.parse();
			return parse_tree.value;
		} catch (Throwable e) {
			throw new ParsingException("Bad URL passed URL::" + stringToParse);
		} 
		
	}
	
	private static SortCriteria getUpdatedSortCriteria(
			SortCriteria inputCriteria) {
		// RESTEasy context data holds the resource method being invoked; when there is none, the
		// criteria are returned unchanged.
		Method method = ResteasyProviderFactory
				.getContextData(Method.class);
		SortCriteria toReturn = inputCriteria;
		if (method != null) {
			try {
				Class returnType = method.getReturnType();
				// When the return type declares nested classes, the first one is taken as the
				// element DTO; otherwise the return type itself is checked.
				Class[] classes = returnType.getDeclaredClasses();
				if (classes != null && classes.length > 0) {
					// it means it is a java.util.List
					// get the fields May renamed underneath.
					Map<String, String> renamedFields = getXmlElementsRenamedFields(classes[0]);
					// Every sort key must be an XML name of the DTO or have a matching getter
					// before any renaming takes place.
					checkValidFieldNames(classes[0], renamedFields, inputCriteria.getSortCriteriaMap().keySet());
					// Passing false selects Sortable annotations, so sort keys are renamed to
					// their moAttrName values.
					Map<String, String> idKey = getMappedFields(classes[0], false);
					if (idKey != null) {
						toReturn = changeSortCriteria(inputCriteria, idKey);
					}
				} else {
					Map<String, String> renamedFields = getXmlElementsRenamedFields(returnType);
					checkValidFieldNames(returnType, renamedFields, inputCriteria.getSortCriteriaMap().keySet());
					Map<String, String> idKey = getMappedFields(returnType, false);
					if (idKey != null) {
						toReturn = changeSortCriteria(inputCriteria, idKey);
					}
				}
			} catch (Exception e) {
				// wrong field name
				throw new BadRequestException(e.getMessage());
			}
		}
		return toReturn;
	}

	private static SortCriteria changeSortCriteria(
			SortCriteria inputCriteria, Map<String, String> mappedFields) {
		LinkedHashMap<String, Boolean> origMap = inputCriteria.getSortCriteriaMap();
		// The loop reads the original map while editing a copy; a renamed key moves to the end, so
		// {name:true, id:false} with name→moName becomes {id:false, moName:true}.
		LinkedHashMap<String, Boolean> clonedMap = new LinkedHashMap<String, Boolean>(origMap);
		for (Map.Entry<String, Boolean> entry : origMap.entrySet()) {
			
			String key = entry.getKey();
			if (mappedFields.containsKey(key)) {
				String newKey = mappedFields.get(key);
				clonedMap.remove(key);
				clonedMap.put(newKey, entry.getValue());
			}
		}
		return new SortCriteria(clonedMap);
	}

	/**
	 * Same lookup as for sorting, but the names checked are all VARIABLE nodes of the filter tree
	 * and they are renamed in place through Filterable annotations.
	 */
	private static void updateFilterCriteria(FilterCriteria filterCriteria) throws Exception {
		Method method = ResteasyProviderFactory
				.getContextData(Method.class);
		if (method != null) {
			Class returnType = method.getReturnType();
			Class[] classes = returnType.getDeclaredClasses();
			if (classes != null && classes.length > 0) {
				// it means it is a java.util.List
				// get the fields May renamed underneath.
				Map<String, String> renamedFields = getXmlElementsRenamedFields(classes[0]);
				Set filterParams = getFilterParams(new HashSet<String>(), filterCriteria);
				checkValidFieldNames(classes[0], renamedFields, filterParams);
				Map<String, String> idKey = getMappedFields(classes[0], true);
				if (idKey != null) {
					changeFilterCriteria(filterCriteria, idKey);
				}
			} else {
				Map<String, String> renamedFields = getXmlElementsRenamedFields(returnType);
				Set filterParams = getFilterParams(new HashSet<String>(), filterCriteria);
				checkValidFieldNames(returnType, renamedFields, filterParams);
				Map<String, String> idKey = getMappedFields(returnType, true);
				if (idKey != null) {
					changeFilterCriteria(filterCriteria, idKey);
				}
			}
		}
	}
	
	/**
	 * Walks the tree depth-first, collecting the value of every VARIABLE node into params; a null
	 * child ends that branch.
	 */
	private static Set getFilterParams(Set params, FilterCriteria filterCriteria) {
		if (filterCriteria != null) {
			if (filterCriteria.getNodeType() == NodeType.VARIABLE) {
				params.add(filterCriteria.getValue());
			}
			getFilterParams(params, filterCriteria.getLeftNode());
			getFilterParams(params, filterCriteria.getRightNode());
			
		}
		return params;
	}
	private static void changeFilterCriteria(FilterCriteria filterCriteria,
			 Map<String, String> mappedFields) {
		// Only VARIABLE nodes are renamed, so a literal value that happens to equal a field name
		// is left untouched.
		if (filterCriteria != null) {
			if ((filterCriteria.getNodeType() == NodeType.VARIABLE)
					&& mappedFields.containsKey(filterCriteria.getValue())) {
				filterCriteria.setValue(mappedFields.get(filterCriteria.getValue()));
			}
			changeFilterCriteria(filterCriteria.getLeftNode(), mappedFields);
			changeFilterCriteria(filterCriteria.getRightNode(), mappedFields);
		}
	}
	
	/**
	 * A name passes if it is a key of fieldsMap or the class has a public no-argument getter "get"
	 * + capitalised name, e.g. "name" needs getName(); an empty name makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private static boolean checkValidFieldNames(Class dtoClass, Map<String, String> fieldsMap, Set<String> fieldNames) {
		if (dtoClass == null || fieldNames == null) {
			return false;
		}
		Iterator i = fieldNames.iterator();
		while (i.hasNext()) {
			String fieldName = (String) i.next();
			String mappedField = fieldsMap.get(fieldName);
			if (mappedField == null) {
				String methodName = "get" + fieldName.substring(0, 1).toUpperCase()
				+ fieldName.substring(1);
				try {
					dtoClass.getMethod(methodName, (Class[])null);
				} 
				catch (NoSuchMethodException ex) {
					throw new BadRequestException(" Invalid field name specified");
				}	
			}
		}
		return true;
	}
	
	private static Map<String, String> getMappedFields(Class dtoClass, boolean isFilter) throws Exception {
		List<AccessibleObject> accessibleList = buildAccessibleObjectList(dtoClass);
		Map<String, String> toReturn = new HashMap<String, String>();
		for (AccessibleObject accessible : accessibleList) {
			accessible.setAccessible(true);
			// The Filterable or Sortable check comes first, so the "key" mapping applies only to
			// members without the annotation that matches the mode.
			if (isFilter && accessible.isAnnotationPresent(Filterable.class)) {
				Filterable filterable = accessible.getAnnotation(Filterable.class);
				String readEntityAttribute = filterable.moAttrName();
				fillUpdateCache(accessible, toReturn, readEntityAttribute);
			} else if (!isFilter && accessible.isAnnotationPresent(Sortable.class)) {
				Sortable sortable = accessible.getAnnotation(Sortable.class);
				String readEntityAttribute = sortable.moAttrName();
				fillUpdateCache(accessible, toReturn, readEntityAttribute);
			} else if (accessible.isAnnotationPresent(XmlAttribute.class)) {
				XmlAttribute  xmlAttr = accessible.getAnnotation(XmlAttribute.class);
				String name = xmlAttr.name();
				if (name.equals(KEY_ATTRIBUTE)) {
					if (accessible instanceof Field) {
						toReturn.put(KEY_ATTR_PART, ((Field)accessible).getName());
					} else {
						Method method = (Method)accessible;
						toReturn.put(KEY_ATTR_PART,  getPropertyNameFromMethodName(method.getName()));
					}
				}
			}
		}
		return toReturn;
	}
	// possible annotations to handle
	// 1.@XmlElement
	// 2.@XmlAttribute
	private static Map<String, String> getXmlElementsRenamedFields(Class dtoClass) throws Exception {
		// Maps XML names to Java property names, e.g. @XmlElement(name="display_name") on field
		// displayName gives "display_name"→"displayName"; unnamed annotations store
		// "##default"→"##default".
		List<AccessibleObject> accessibleList = buildAccessibleObjectList(dtoClass);
		Map<String, String> toReturn = new HashMap<String, String>();
		for (AccessibleObject accessible : accessibleList) {
			accessible.setAccessible(true);
			if (accessible.isAnnotationPresent(XmlElement.class)) {
				XmlElement xmlElement = accessible.getAnnotation(XmlElement.class);
				String name = xmlElement.name();
				if ( !DEFAULT_XMLANN_VALUE.equals(name) ) {
					// means mapping to something given by developer
					if (accessible instanceof Field) {
						toReturn.put(name, ((Field)accessible).getName());
					} else {
						Method method = (Method)accessible;
						toReturn.put(name, getPropertyNameFromMethodName(method.getName()));
					}
				} else {
					toReturn.put(name, name);
				}
			} else if (accessible.isAnnotationPresent(XmlAttribute.class)) {
				// if XmlAttribute annotation present
				XmlAttribute  xmlAttr = accessible.getAnnotation(XmlAttribute.class);
				String name = xmlAttr.name();
				if ( !DEFAULT_XMLANN_VALUE.equals(name) ) {
					// means mapping to something given by developer
					if ( KEY_ATTRIBUTE.equals(name)) {
						name = KEY_ATTR_PART;
					}
					if (accessible instanceof Field) {
						toReturn.put(name, ((Field)accessible).getName());
					} else {
						Method method = (Method)accessible;
						toReturn.put(name, getPropertyNameFromMethodName(method.getName()));
					}
				} else {
					toReturn.put(name, name);
				}
			}
		}
		return toReturn;
	}
	
	/**
	 * Records requestName→attrName, where requestName is the XML name when one is given and
	 * otherwise the Java property name.
	 */
	private static void fillUpdateCache(AccessibleObject accessible, Map<String, String> toReturn,  String attrName) {
		if (accessible.isAnnotationPresent(XmlElement.class)) {
			XmlElement xmlElement = accessible.getAnnotation(XmlElement.class);
			String name = xmlElement.name();
			if ( DEFAULT_XMLANN_VALUE.equals(name) ) {
				if (accessible instanceof Field) {
					toReturn.put(((Field)accessible).getName(), attrName);
				} else {
					Method method = (Method)accessible;
					toReturn.put(getPropertyNameFromMethodName(method.getName()), attrName);
				}
			} else {
				toReturn.put(name, attrName);
			}
		} else if (accessible.isAnnotationPresent(XmlAttribute.class)) {
			XmlAttribute  xmlAttr = accessible.getAnnotation(XmlAttribute.class);
			String name = xmlAttr.name();
			if ( DEFAULT_XMLANN_VALUE.equals(name) ) {
				if (accessible instanceof Field) {
					toReturn.put(((Field)accessible).getName(), attrName);
				} else {
					Method method = (Method)accessible;
					toReturn.put(getPropertyNameFromMethodName(method.getName()), attrName);
				}
			} else if ( KEY_ATTRIBUTE.equals(name)) {
				toReturn.put(KEY_ATTR_PART, attrName);
			} else {
				toReturn.put(name, attrName);
			}
		} else {
			// For an unannotated getter, the same-named field, declared first and then public, is
			// looked up and processed recursively so the field's XML annotations decide the name;
			// e.g. @Sortable(moAttrName="mo_name") on getName() with field name marked
			// @XmlElement(name="n") gives "n"→"mo_name".
			if (accessible instanceof Field) {
				toReturn.put(((Field)accessible).getName(), attrName);
			} else {
				Method method = (Method)accessible;
				String propertyName = getPropertyNameFromMethodName(method.getName());
				try {
					Field field = method.getDeclaringClass().getDeclaredField(propertyName);
					fillUpdateCache(field, toReturn, attrName);
				} catch (NoSuchFieldException e) {
					// check in public 
					try {
						Field field = method.getDeclaringClass().getField(propertyName);
						fillUpdateCache(field, toReturn, attrName);	
					} catch ( NoSuchFieldException ex) {
						// With no backing field, the property name itself becomes the request-side
						// name.
						toReturn.put(propertyName, attrName);
					}
					
				}
			}
		}
	}
	
	/**
	 * Joins declared members of any visibility from this class with public members, including
	 * inherited ones; the sets drop public declared members found twice.
	 */
	private static List<AccessibleObject> buildAccessibleObjectList(Class objectClass) throws Exception{
		Set<Field>  fieldSet = new HashSet<Field>();
		Set<Method>  methodSet = new HashSet<Method>();
		Field []privateFields = objectClass.getDeclaredFields();
		Field [] publicFields = objectClass.getFields();
		fieldSet.addAll(Arrays.asList(privateFields));
		fieldSet.addAll(Arrays.asList(publicFields));
		
		Method[] privateMethods = objectClass.getDeclaredMethods();
		Method[] publicMethods = objectClass.getMethods();
		methodSet.addAll(Arrays.asList(privateMethods));
		methodSet.addAll(Arrays.asList(publicMethods));
		List<AccessibleObject> totalFields = new ArrayList<AccessibleObject>();
		// Fields are listed before methods, so when both give the same key, the method's entry is
		// written last and wins in the maps built from this list.
		totalFields.addAll(fieldSet);
		totalFields.addAll(methodSet);
		return totalFields;
	}
	
	private static String getPropertyNameFromMethodName(String methodName) {
		String toReturn;
		// getName and setName give "name", isActive gives "active", and getURL gives "uRL"; a bare
		// "get" or any other method name throws IllegalArgumentException.
		if ( (methodName.startsWith("set") || methodName.startsWith("get")) && methodName.length() > 3) {
			toReturn = Character.toLowerCase(methodName.charAt(3)) + methodName.substring(4);
		} else if (methodName.startsWith("is") && methodName.length() > 2) {
			toReturn = Character.toLowerCase(methodName.charAt(2)) + methodName.substring(3);
		} else {
			throw new IllegalArgumentException("Invalid name of methodName::" + methodName);
		}
		return toReturn;
		
	}
	
	private static final boolean do_debug_parse = false;
}
