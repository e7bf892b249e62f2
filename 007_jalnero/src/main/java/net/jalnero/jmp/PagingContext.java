/*
 * Carries the state of a paged, sorted and filtered list request on top of the ApiContext fields:
 * page size and number, paging direction, total record count, filter text with its type and
 * parameters, sort attribute and direction, and an optional selection model. Callers fill it
 * through setters and read it back later. The copy constructor carries most of these settings into
 * a new context. getSortingComparator gives an in-memory comparator that reads each object's value
 * through a reflective getter named after the sort attribute.
 */
package net.jalnero.jmp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

import net.jalnero.jmp.criteria.FilterCriteria;
import net.jalnero.jmp.criteria.ResourceModelFilterCriteria;
import net.jalnero.jmp.criteria.SortCriteria;
import net.jalnero.jmp.exception.JMPRuntimeException;

import org.apache.log4j.Logger;

public class PagingContext extends ApiContext implements ApiContextInterface
{
    private static final long serialVersionUID = -6855053015183298984L;

    /**
     * Stored as given by setFilter and setFilterType; nothing in this class branches on its value.
     */
    public enum FilterType
    {
        KEYWORD,
        TAG,
        MULTIPLE_TAGS,
        PREDEFINED,
        EXPRESSION,
        SELECTION,
        PERMISSION_LABEL,
        PERM_LABEL_TAG,
        PERM_LABEL_KEYWORD, 
        TAG_ID,
        ADVANCED_FILTER
    }

    /**
     * Each constant holds a short code that toString returns, "ASC" or "DESC".
     */
    public enum SortDirType {

        ASCENDING  ("ASC"),
        DESCENDING ("DESC");
        
        private String dir;
        
        SortDirType(final String sortDir) {
            this.dir = sortDir;
        }
        
        public String toString() {
            return this.dir;
        }
        
        /**
         * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
         * static type is String. The match is case-sensitive: DESCENDING.equals("DESC") is true,
         * but DESCENDING.equals("desc") and equals(null) are false.
         */
        public boolean equals(final String dirStr) {
            if (dirStr != null) {
                return this.dir.equals(dirStr);
            } else {
                return false;
            }
        }
    }

    private static Logger log = Logger.getLogger(PagingContext.class);

    /**
     * Public and not final, so any code can change it. Each new context reads it once in the
     * pageSize initializer, so a change affects only contexts created afterwards.
     */
    public static int defaultMaxPagingSize = 1000;
    public static final int BEGIN = 0;
    public static final int END   = -1;

    protected SelectionModel selectionModel = null;
    protected boolean showSelectedOnly = false;
    protected int pageSize = defaultMaxPagingSize;
    /**
     * One flag backs both isPagingForward and isPagingBackward, so the two always answer opposite
     * to each other.
     */
    protected boolean pagingForward = true;
    protected int pageNumber = 0;
    protected int totalRecords = 0;
    protected FilterType filterType = null;
    protected String filter = null;
    protected String[] filterList = null;
    protected Collection <PDFParam> filterParams = null; //named parameters for filter criteria
    protected FilterCriteria filterCriteria = null;
    protected FilterCriteria columnFilterCriteria = null;
    protected String sortByAttrName = null;
    /**
     * Null by default; getSortingComparator treats anything other than DESCENDING, null included,
     * as ascending.
     */
    protected SortDirType sortDirection = null;
    protected boolean useCustomSortQuery = false;
    protected boolean hintCall = false;
    protected ResourceModelFilterCriteria rmFilterCriteria = null; // To hold what resource models to use
    protected boolean restPaging = false;
    protected int restStart = 0;
    protected boolean solrFlag = false;
    protected boolean maxPageSizeCheck = true;
    
    public PagingContext() {}
    
    public PagingContext(final ApiContext ctx)
    {
        super(ctx);
    }
    
    /**
     * Fields are assigned by reference, so the filter list, parameter collection, criteria
     * objects, sort criteria and selection model are shared with ctx. A change made to one of
     * those objects through either context shows in both.
     */
    public PagingContext(final PagingContext ctx)
    {
        super(ctx);
        this.pageSize = ctx.pageSize;
        this.pagingForward = ctx.pagingForward;
        this.pageNumber = ctx.pageNumber;
        this.maxPageSizeCheck = ctx.maxPageSizeCheck;
        this.totalRecords = ctx.totalRecords;
        this.sortByAttrName = ctx.sortByAttrName;
        this.sortDirection = ctx.sortDirection;
        this.sortCriteria = ctx.sortCriteria;
        this.useCustomSortQuery = ctx.useCustomSortQuery;
        this.filter = ctx.filter;
        this.filterList = ctx.filterList;
        this.filterType = ctx.filterType;
        this.filterParams = ctx.filterParams;
        this.filterCriteria = ctx.filterCriteria;
        this.columnFilterCriteria = ctx.columnFilterCriteria;
        this.rmFilterCriteria = ctx.rmFilterCriteria;
        this.selectionModel = ctx.selectionModel;
        this.showSelectedOnly = ctx.showSelectedOnly;
        this.hintCall = ctx.hintCall;
        this.solrFlag = ctx.solrFlag;
    }
    
     public boolean getSolrFlag()
         {
             return solrFlag;
         }

         public void setSolrFlag(boolean solrFlag)
         {
             this.solrFlag = solrFlag;
         }
    public SortDirType getSortDirection() {
        return this.sortDirection;
    }
    public void setSortDirection(SortDirType sortDirection) {
        this.sortDirection = sortDirection;
    }

     public SelectionModel getSelectionModel() {
        return this.selectionModel;
    }

    /**
     * Creates the selection model only once; a second call throws JMPRuntimeException instead of
     * replacing the existing model. Nothing in this class sets the model back to null, so
     * selectionEnabled stays true from then on.
     */
    public void enableSelection(final ActiveScreenID screenId) {
        if (this.getSelectionModel() != null) {
            throw new JMPRuntimeException("Selection is already enabled");
        }
        this.selectionModel = new SelectionModel(screenId);
    }     

    public boolean selectionEnabled() {
        return this.getSelectionModel() != null;
    }      
    
    public void setShowSelectedOnly(final boolean showSelected) {
        this.showSelectedOnly = showSelected;
    }
    
    public boolean showSelectedOnly() {
        return this.showSelectedOnly;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * Stored as given with no bounds check, so zero or negative sizes are kept too.
     */
    public void setPageSize(final int size) {
        this.pageSize = size;
    }
    
        public boolean isMaxPageSizeCheck()
         {
             return maxPageSizeCheck;
         }
         
         public void setMaxPageSizeCheck(boolean maxPageSizeCheck)
         {
             this.maxPageSizeCheck = maxPageSizeCheck;
         }

    public boolean isPagingForward() {
        return this.pagingForward;
    }

    public boolean isPagingBackward() {
        return !this.pagingForward;
    }

    public void setPagingForward() {
        this.pagingForward = true;
    }

    public void setPagingBackward() {
        this.pagingForward = false;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public void setPageNumber(final int pageNumber) {
        this.pageNumber = pageNumber;
    }    

    public int getTotalRecords() {
        return this.totalRecords;
    }

    public void setTotalRecords(final int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public boolean getHintCall() {
        return this.hintCall;
    }

    public void setHintCall(final boolean hint) {
        this.hintCall = hint;
    }


    /**
     * Leaves filterList and filterParams as they were, so values from an earlier three-argument
     * call stay visible through the getters.
     */
    public void setFilter(final FilterType filterType, final String filter) {
        this.filter = filter;
        this.filterType = filterType;
    }
    /**
     * Leaves filterParams untouched.
     */
    public void setFilter(final FilterType filterType, final String filter, 
            final String[] filterList) 
    {
        this.filter = filter;
        this.filterList = filterList;
        this.filterType = filterType;
    }

    /**
     * Leaves filterList untouched.
     */
    public void setFilter(final FilterType filterType, final String filter, 
            final Collection<PDFParam> filterParams) 
    {
        this.filter = filter;
        this.filterType = filterType;
        this.filterParams = filterParams;
    }

    // Does nothing; its arguments are ignored
    @Deprecated
    public void setFilter(final FilterType filterType, final String filter, 
            final Map<String, Object> filterParams) 
    {   
    }
    
     public void setFilterType(final FilterType filterType) 
    {        
        this.filterType = filterType;
    }
    
    public FilterType getFilterType() {
        return this.filterType;
    }

    public void setFilterParams(final Collection<PDFParam> filterParams)
    {
        this.filterParams = filterParams;
    }

    public String getFilter() {
        return this.filter;
    }  
    
    public String[] getFilterList() {
        return this.filterList;
    }  

    public Collection <PDFParam> getFilterParams() {
        return this.filterParams;
    }

    @Deprecated
    public Map<String, Object> getFilterParamsDeprecated() {
        // Always returns null; the filter parameters are read as a collection through
        // getFilterParams.
        return null;
    }

    /** Sort on several attributes at once (attribute to ascending), ahead of sortByAttrName. */
    private SortCriteria sortCriteria;

    public SortCriteria getSortCriteria() {
        return sortCriteria;
    }

    public void setSortCriteria(SortCriteria sortCriteria) {
        this.sortCriteria = sortCriteria;
    }

    public void setSortByAttrName(final String sortByAttrName) {
        this.sortByAttrName = sortByAttrName;
    }
    
    public String getSortByAttrName() {
        return this.sortByAttrName;
    }

    public boolean isUseCustomSortQuery() {
        return useCustomSortQuery;
    }

    public void setUseCustomSortQuery(boolean useCustomSortQuery) {
        this.useCustomSortQuery = useCustomSortQuery;
    }

    public FilterCriteria getFilterCriteria() {
        return this.filterCriteria;
    }

    public void setFilterCriteria(final FilterCriteria filterCriteria) {
        this.filterCriteria = filterCriteria;
    }

    public FilterCriteria getColumnFilterCriteria() {
        return this.columnFilterCriteria;
    }

    public void setColumnFilterCriteria(final FilterCriteria columnFilterCriteria) {
        this.columnFilterCriteria = columnFilterCriteria;
    }

    public ResourceModelFilterCriteria getRmFilterCriteria() {
        return this.rmFilterCriteria;
    }

    public void setRmFilterCriteria(final ResourceModelFilterCriteria rmFilterCriteria) {
        this.rmFilterCriteria = rmFilterCriteria;
    }

    public int getRestStart() {
        return this.restStart;
    }

    public void setRestStart(final int restStart) {
        this.restStart = restStart;
    }

    public boolean isRestPaging() {
        return restPaging;
    }

    public void setRestPaging(final boolean restPaging) {
        this.restPaging = restPaging;
    }

    /**
     * Returns a new comparator on each call. That comparator reads the sort attribute and
     * direction from this context at every compare, so later setter calls change how an existing
     * comparator orders.
     */
    public Comparator getSortingComparator() {
        
        return new Comparator() {
            public int compare(Object o1, Object o2) {
                Method method = null;
                // The name is built on each compare from the current attribute name:
                // sortByAttrName "Name" gives "getName". A null name gives "getnull", which fails
                // the lookup, so every pair compares as equal.
                String methodName = "get" + getSortByAttrName();
                try {
                    // The getter is looked up on o1's class and also invoked on o2. If o2 is not
                    // an instance of the class that declares that public no-argument method,
                    // invoke throws IllegalArgumentException, which is not caught here and leaves
                    // the sort.
                    method = o1.getClass().getMethod(methodName, (Class[]) null);
                    Object v1 = method.invoke(o1);
                    Object v2 = method.invoke(o2);
                    int compareResult = 0;
                    // Nulls order before any value. In ascending order, a null v1 against 5 gives
                    // -1; after the descending flip below, nulls come last.
                    if (v1 == null && v2 == null) {
                        compareResult = 0;
                    } else if (v1 == null) {
                        compareResult = -1;
                    } else if (v2 == null) {
                        compareResult = 1;
                    } else {
                        if (v1 instanceof Comparable) {
                            compareResult = ((Comparable)v1).compareTo(v2);
                        } else {
                            log.error("While sorting grid with DO " + o1.getClass().getName() + " by field" +
                                    getSortByAttrName() + ", The field does not support comparable interface ("
                                    + v1.getClass().getName() + ")");
                            // This returns before the direction check, so a non-Comparable value
                            // leaves the pair equal in both directions.
                            return 0;
                        }
                    }
                    
                    // Negation reverses the order. Comparing 3 with 7 gives a negative result in
                    // ascending order; in descending order it turns positive, so 7 sorts first.
                    if (getSortDirection() == SortDirType.DESCENDING) {
                        compareResult = -compareResult;
                    }
                    
                    return compareResult;
                } catch (NoSuchMethodException ex){
                    log.error("While sorting grid with DO " + o1.getClass().getName() + 
                            ", cannot find method: " + methodName + " to access the field value of the object.");
                    return 0;
                } catch (InvocationTargetException e) {
                    log.error("While sorting grid with DO " + o1.getClass().getName() + 
                            ", failed in invoke method: " + methodName + " to access the field value of the object.");
                    return 0;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    log.error("While sorting grid with DO " + o1.getClass().getName() + 
                            ", failed in invoke method: " + methodName + " to access the field value of the object.");
                    return 0;
                }
            }   
       };
       
    }
}
