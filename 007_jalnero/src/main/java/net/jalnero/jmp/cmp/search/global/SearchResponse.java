package net.jalnero.jmp.cmp.search.global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a search: the number of matching objects and the page of results shown.
 */
public class SearchResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Counts every match, not only the rows in searchResults, which hold one page.
     */
    private int totalRows;

    /**
     * Starts as an empty list, so getSearchResults returns null only after setSearchResults(null).
     */
    private List<SearchResult> searchResults = new ArrayList<SearchResult>();

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public List<SearchResult> getSearchResults() {
        return searchResults;
    }

    public void setSearchResults(List<SearchResult> searchResults) {
        this.searchResults = searchResults;
    }
}
