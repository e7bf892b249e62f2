package net.jalnero.jmp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

import net.jalnero.jmp.criteria.FilterCriteria;

import org.apache.log4j.Logger;

public class PagingContext extends ApiContext implements ApiContextInterface
{
    private static final long serialVersionUID = -6855053015183298984L;
    
    /**
     * Selects how the filter string and its parameters are read.
     */
    public enum FilterType { KEYWORD, TAG, PREDEFINED, EXPRESSION, SELECTION, PERMISSION_LABEL, PERM_LABEL_TAG, PERM_LABEL_KEYWORD };

    public enum SortDirType
    {
        ASCENDING("ASC"), DESCENDING("DESC");

        private String dir;

        private SortDirType(String sortDir)
        {
            dir = sortDir;
        }

        @Override
        public String toString()
        {
            return dir;
        }
        
        /**
         * Compares against the short form, so "ASC" matches ASCENDING but "ascending" does not.
         * This overload does not replace equals(Object).
         */
        public boolean equals(String dirStr)
        {
            if(dirStr != null)
                return dir.equals(dirStr);
            else
                return false;
        }
    }

    private static Logger log = Logger.getLogger(PagingContext.class);

    public static final int BEGIN = 0;
    
    /**
     * A page number equal to END marks the last page, as PagingResult.lastPage checks.
     */
    public static final int END = -1;
    
    protected SelectionModel selectionModel = null;
    
    protected boolean showSelectedOnly = false;

    /**
     * Defaults to 500 records per fetch; any value is accepted unchecked.
     */
    protected int pageSize = 500;
    protected boolean pagingForward = true;
    protected int pageNumber = 0;
    protected int totalRecords = 0;
    protected FilterType filterType = null;
    protected String filter = null;
    protected Collection<PDFParam> filterParams = null;
    protected FilterCriteria filterCriteria = null;
    protected FilterCriteria columnFilterCriteria = null;
    protected String sortByAttrName = null;
    protected SortDirType sortDirection = null;
    protected boolean useCustomSortQuery = false;
    protected boolean hintCall = false;

    public PagingContext()
    {
    }
    
    /**
     * Copy constructor. Filter parameters, filter criteria and the selection model are shared with
     * the source, not copied, so changes to them show in both contexts.
     */
    public PagingContext(PagingContext ctx)
    {
        super(ctx);
        
        pageSize = ctx.pageSize;
        pagingForward = ctx.pagingForward;
        pageNumber = ctx.pageNumber;
        totalRecords = ctx.totalRecords;
        sortByAttrName = ctx.sortByAttrName;
        sortDirection = ctx.sortDirection;
        useCustomSortQuery = ctx.useCustomSortQuery;
        filter = ctx.filter;
        filterType = ctx.filterType;
        filterParams = ctx.filterParams;
        filterCriteria = ctx.filterCriteria;
        columnFilterCriteria = ctx.columnFilterCriteria;
        selectionModel = ctx.selectionModel;
        showSelectedOnly = ctx.showSelectedOnly;
        hintCall = ctx.hintCall;
    }
    
    public SortDirType getSortDirection()
    {
        return sortDirection;
    }

    public void setSortDirection(SortDirType sortDirection)
    {
        this.sortDirection = sortDirection;
    }
    
    public SelectionModel getSelectionModel()
    {
        return selectionModel;
    }
    
    /**
     * Selection can be enabled only once per context; a second call throws.
     */
    public void enableSelection(ActiveScreenID screenId)
    {
        if(getSelectionModel() != null)
            throw new RuntimeException("Selection is already enabled");
        this.selectionModel = new SelectionModel(screenId);
    }
    
    public boolean selectionEnabled()
    {
        return getSelectionModel() != null;
    }
    
    /**
     * Sets the flag for showing the selected records only.
     * 
     * @param showSelected 
     *            The flag.
     */
    public void setShowSelectedOnly(boolean showSelected)
    {
        this.showSelectedOnly = showSelected;
    }
    
    /**
     * Gets the flag if user has requested only the selected records in the table.
     * 
     * @return The flag for showing the selected records only. 
     */
    public boolean showSelectedOnly()
    {
        return showSelectedOnly;
    }
    
    public int getPageSize()
    {
        return pageSize;
    }
    
    /**
     * Sets the page size. This is the number of records to be fetched and cached in the GUI client.
     * Note : Scrolling up or down in the GUI shows pages starting/ending on these boundaries 
     *      end paging back or forth happens by pageSize records.
     * 
     * @param size size of the page to be fetched and cached.
     */
    public void setPageSize(int size)
    {
        this.pageSize = size;
    }
    
    public boolean isPagingForward()
    {
        return pagingForward;
    }
    
    public boolean isPagingBackward()
    {
        return (!pagingForward);
    }
    
    public void setPagingForward()
    {
        this.pagingForward = true;
    }
    
    public void setPagingBackward()
    {
        this.pagingForward = false;
    }
    
    /**
     * Gets the page number.
     * @return The page number. If paging backward this is the start record number of the post-window of getPageSize() records
     * starting at this record.
     * If paging forward this is the end record number of the pre-window of getPageSize() records ending at this record.
     */
    public int getPageNumber()
    {
        return pageNumber;
    }
    
    public void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }
    
    public int getTotalRecords()
    {
        return totalRecords;
    }
    
    public void setTotalRecords(int totalRecords)
    {
        this.totalRecords = totalRecords;
    }
    
    /**
     * Before fetching the next set of records, the client may call the fetch api with
     * this flag set to true. An implementation in the middle tier should detect this
     * flag setting and return an empty list after doing just a count or keying of the results.
     * 
     * @return flag indicating hint call
     */
    public boolean getHintCall()
    {
        return hintCall;
    }
    
    /**
     * Sets the hint call flag
     * 
     * @param hint flag
     */
    public void setHintCall(boolean hint)
    {
        this.hintCall = hint;
    }
    
    /**
     * Set filter applied to the entity list containing any string or String arguments.
     * 
     * @param filterType type of the filter passed
     * @param filter filter string 
     */
    public void setFilter(FilterType filterType, String filter)
    {
        this.filter = filter;
        this.filterType = filterType;
    }
    
    /**
     * Set filter applied to the entity list containing any string or String arguments.
     * 
     * @param filterType type of the filter passed
     * @param filter filter string
     * @param filterParams Collection of PDFParam 
     */
    public void setFilter(FilterType filterType, String filter, Collection<PDFParam> filterParams)
    {
        this.filter = filter;
        this.filterType = filterType;
        this.filterParams = filterParams;
    }
    
    /**
     * Does nothing.
     * 
     * @param filterType type of the filter passed
     * @param filter filter string
     * @param filterParams Map of (String,Object)
     */
    @Deprecated
    public void setFilter(FilterType filterType, String filter, Map<String,Object> filterParams)
    {
        
    }
    
    public FilterType getFilterType()
    {
        return filterType;
    }
    
    public void setFilterParams(Collection<PDFParam> filterParams)
    {
        this.filterParams = filterParams;
    }
    
    public String getFilter()
    {
        return filter;
    }
    
    public Collection<PDFParam> getFilterParams()
    {
        return filterParams;
    }
    
    @Deprecated
    public Map<String,Object> getFilterParamsDeprecated()
    {
    	return null;
    }
    
    /**
     * Set the name of the field to perform the sorting on before fetching the result
     * from the middle-tier.
     * 
     * @param sortByAttrName
     */
    public void setSortByAttrName(String sortByAttrName)
    {
        this.sortByAttrName = sortByAttrName;
    }
    
    public String getSortByAttrName()
    {
        return sortByAttrName;
    }

    public boolean isUseCustomSortQuery()
    {
        return useCustomSortQuery;
    }

    public void setUseCustomSortQuery(boolean useCustomSortQuery)
    {
        this.useCustomSortQuery = useCustomSortQuery;
    }
    
    public FilterCriteria getFilterCriteria()
    {
        return filterCriteria;
    }

    public void setFilterCriteria(FilterCriteria filterCriteria)
    {
        this.filterCriteria = filterCriteria;
    }

    public FilterCriteria getColumnFilterCriteria()
    {
        return columnFilterCriteria;
    }

    public void setColumnFilterCriteria(FilterCriteria columnFilterCriteria)
    {
        this.columnFilterCriteria = columnFilterCriteria;
    }
    
    // Compares objects by the getter named after sortByAttrName, honouring the sort direction
    public Comparator getSortingComparator()
    {
        Comparator cmp = new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                Method method = null;
                String methodName = "get" + getSortByAttrName();
                try
                {
                    method = o1.getClass().getMethod(methodName, (Class[]) null);
                    Object v1 = method.invoke(o1);
                    Object v2 = method.invoke(o2);

                    int compareResult = 0;
                    if (v1 == null && v2 == null)
                    {
                        compareResult = 0;
                    }
                    else if (v1 == null)
                    {
                        compareResult = -1;
                    }
                    else if (v2 == null)
                    {
                        compareResult = 1;
                    }
                    else if (!(v1 instanceof Comparable))
                    {
                        log.error("While sorting grid with DO " + o1.getClass().getName() + " by field" + 
                            getSortByAttrName() + ", The field does not support comparable interface (" + 
                            v1.getClass().getName() + ")");
                        return 0;
                    }
                    else
                    {
                        compareResult = ((Comparable)v1).compareTo(v2);
                    }

                    if (getSortDirection() == SortDirType.DESCENDING)
                    {
                        compareResult = -compareResult;
                    }
                    return compareResult;
                }
                catch (NoSuchMethodException e)
                {
                    log.error("While sorting grid with DO " + o1.getClass().getName() +
                        ", cannot find method: " + methodName + " to access the field value of the object.");
                }
                catch (InvocationTargetException e)
                {
                    log.error("While sorting grid with DO " + o1.getClass().getName() +
                        ", failed in invoke method: " + methodName + " to access the field value of the object.");
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                    log.error("While sorting grid with DO " + o1.getClass().getName() +
                        ", failed in invoke method: " + methodName + " to access the field value of the object.");
                }
                return 0;
            }
        };
        return cmp;
    }

}
