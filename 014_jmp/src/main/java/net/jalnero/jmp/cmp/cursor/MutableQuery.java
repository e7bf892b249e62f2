package net.jalnero.jmp.cmp.cursor;

/**
 * 
 * MutableQuery is the super class for various mutable query classes.
 *
 */
public class MutableQuery {
    
    private String queryStr = null;

    /**
     * Constructor
     */
    public MutableQuery(String queryStr) {
        this.queryStr = queryStr;
    }
    
    /**
     * Generate a query counting the total records.
     * @return count query string
     */
    public String generateCountTotalQuery() {
        // Null means no count query is available for this query type.
        return null;
    }
    
    /**
     * Add an expression to FROM clause of the query
     * @param expr Expression added to FROM clause
     */
    public void addToFromClause(String expr) {
        // do nothing
    }

    /**
     * Add an expression to WHERE clause of the query
     * @param expr Expression added to WHERE clause
     */
    public void addToWhereClause(String expr) {
        // do nothing
    }

    /**
     * Add an expression to ORDER BY clause of the query
     * @param columnName Expression added to ORDER BY clause
     */
    public void addOrderByClause(String columnName) {
        // do nothing
    }

    /**
     * @return JPQL query string
     */
    public String toQueryStr() {
        return queryStr;
    }

}
