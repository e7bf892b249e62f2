/*
 * Splits a select query string into select, from, where, group by, having and order by parts,
 * using keyword regexes built at class load. Callers can add FROM items and WHERE conditions,
 * replace ORDER BY, and read entity names and aliases. The query is then rebuilt with toQueryStr
 * or turned into a count query. Parsing runs once in the constructor, and after that every change
 * works on the stored clause fields, not on the original string.
 */
package net.jalnero.jmp.cmp.cursor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class MutableSelectQuery extends MutableQuery {
    /**
     * An instance field, unlike the static loggers in the other cursor classes.
     */
    Logger log = Logger .getLogger(MutableSelectQuery.class);
    
    /**
     * Filled by parse with trimmed text that excludes the keywords; toQueryStr puts them back
     * together.
     */
    private String selectClause;
    private String fromClause;
    private String whereClause;
    private String groupByClause;
    private String havingClause;
    private String orderByClause;

    public static final String KEYWORD_SELECT = "select";
    public static final String KEYWORD_DISTINCT = "distinct";    
    public static final String KEYWORD_ALL = "all";
    public static final String KEYWORD_FROM = "from";
    public static final String KEYWORD_WHERE = "where";
    public static final String KEYWORD_GROUP_BY = "group by";        
    public static final String KEYWORD_HAVING = "having";
    public static final String KEYWORD_ORDER_BY = "order by";

    /**
     * Anchored at the start, so "select" may only be preceded by whitespace.
     */
    private static final String SelectPatternString
            = getStartPatternString(KEYWORD_SELECT);
    private static final String FromPatternString = getPatternString(KEYWORD_FROM);    
    private static final String wherePatternString= getPatternString(KEYWORD_WHERE);    
    private static final String groupByPatternString= getPatternString(KEYWORD_GROUP_BY);
    private static final String havingPatternString= getPatternString(KEYWORD_HAVING);
    private static final String orderByPatternString= getPatternString(KEYWORD_ORDER_BY);  
    
    /**
     * No FROM pattern is compiled because FROM is always required and only appears inside the
     * assembled pattern in parse.
     */
    private static final Pattern wherePattern = Pattern.compile(wherePatternString);
    private static final Pattern groupByPattern = Pattern.compile(groupByPatternString);
    private static final Pattern havingPattern = Pattern.compile(havingPatternString);
    private static final Pattern orderByPattern = Pattern.compile(orderByPatternString);
    
	/**
	 * Maps each optional keyword to its capture group number in the pattern parse builds, since
	 * group numbers shift with the clauses that are present.
	 */
	private Map<String, Integer> backRefIdMap = null;

    
    /**
     * For "select" this yields ^[ \t\n]*[Ss][Ee][Ll][Ee][Cc][Tt][ \t\n]+, so the keyword matches
     * in any case and must be followed by whitespace.
     */
    private static String getStartPatternString(String keyword) {
        if (keyword==null || keyword.length()==0) return null;
        
        StringBuffer buf = generateCaseInsensitivePattern(keyword);

        return ("^[ \\t\\n]*" + buf.toString() + "[ \\t\\n]+");
        
    }

    /**
     * Requires whitespace on both sides, so "fromDate" or "c.wherever" is not taken as a keyword.
     */
    private static String getPatternString(String keyword) {
        if (keyword==null || keyword.length()==0) return null;
        
        StringBuffer buf = generateCaseInsensitivePattern(keyword);

        return ("[ \\t\\n]+"+buf.toString()+"[ \\t\\n]+");
        
    }

    /**
     * Pairs the upper and lower case of each character: "group by" becomes [Gg][Rr][Oo][Uu][Pp][
     * ][Bb][Yy], so exactly one space is allowed between the two words.
     */
    private static StringBuffer generateCaseInsensitivePattern(String keyword) {
        String upper = keyword.toUpperCase();
        String lower = keyword.toLowerCase();

        StringBuffer buf = new StringBuffer();
        for (int i=0; i<upper.length(); i++) {
            buf.append("["+upper.charAt(i)+lower.charAt(i)+"]");
        }
        return buf;
    }
    
    /**
     * The map has to exist before parse runs, because parse records group numbers in it.
     */
    public MutableSelectQuery(String queryStr) throws InvalidQueryException {
        super(queryStr);
        this.backRefIdMap = new HashMap<String, Integer>();
        parse(queryStr);
    }
    
    /**
     * Groups 1 and 2 are always select and from, and optional clauses get numbers from 3 in the
     * order where, group by, having, order by. Example: "select e from E e where e.a = 1 order by
     * e.b" gives where = 3 and order by = 4.
     */
    protected void parse(String queryStr) throws InvalidQueryException {
        String parsePatternString = SelectPatternString + "(.*?)" + FromPatternString ;
        
		int nextBackRefId = 3;
		Matcher m = null;
		m = wherePattern.matcher(queryStr);
		if (m.find()) {
		    // Appending a Pattern relies on its toString returning the source regex. The lazy FROM
		    // group stops at the first " where ", so a WHERE inside a subquery stays in the outer
		    // where clause.
		    parsePatternString += "(.*?)" + wherePattern + "(.*)";
		    this.backRefIdMap.put(KEYWORD_WHERE, nextBackRefId++);
		} else {
		    parsePatternString += "(.*)";
		}
		
		m = groupByPattern.matcher(queryStr);
		if (m.find()) {
		    parsePatternString += groupByPattern + "(.*)";
		    this.backRefIdMap.put(KEYWORD_GROUP_BY, nextBackRefId++);
		} 
		
		m = havingPattern.matcher(queryStr);
		if (m.find()) {
		    parsePatternString += havingPattern + "(.*)";
		    this.backRefIdMap.put(KEYWORD_HAVING, nextBackRefId++);
		} 
		
		m = orderByPattern.matcher(queryStr);
		if (m.find()) {
		    parsePatternString += orderByPattern + "(.*)";
		    this.backRefIdMap.put(KEYWORD_ORDER_BY, nextBackRefId++);
		}

		Pattern p = Pattern.compile(parsePatternString);      
		m = p.matcher(queryStr);
        // One match fills all clause fields; if the string does not fit the assembled pattern,
        // nothing is set and InvalidQueryException is thrown.
        if (m.find()) {
            for (int i=0; i<=m.groupCount(); i++) {
                if (log.isDebugEnabled()) log.debug("$"+i+"="+m.group(i));
            }
            setSelectClause(m.group(1).trim());
            setFromClause(m.group(2).trim());
            
            if (this.backRefIdMap.get(KEYWORD_WHERE)!=null)
            	setWhereClause(m.group(this.backRefIdMap.get(KEYWORD_WHERE)).trim());
            if (this.backRefIdMap.get(KEYWORD_ORDER_BY)!=null)
                setOrderByClause(m.group(this.backRefIdMap.get(KEYWORD_ORDER_BY)).trim());
            if (this.backRefIdMap.get(KEYWORD_HAVING)!=null)
                setHavingClause(m.group(this.backRefIdMap.get(KEYWORD_HAVING)).trim());
            if (this.backRefIdMap.get(KEYWORD_GROUP_BY)!=null)
                setGroupByClause(m.group(this.backRefIdMap.get(KEYWORD_GROUP_BY)).trim());
        } else {
        	throw new InvalidQueryException ("invalid query");
        }
    }

    /**
     * Returns the text before the first comma without trimming it; it throws if the select clause
     * is null.
     */
    public String getFirstItemInSelectClause() {
    	StringTokenizer st = new StringTokenizer(getSelectClause(), ",");
    	return st.nextToken();
    }

    /**
     * Returns "distinct" or "all" when the select clause starts with it, in its original case; any
     * other first word gives null.
     */
    protected String getSelectModifier() {
        if (selectClause==null) return null;
        StringTokenizer st = new StringTokenizer(selectClause, " ");
        String token = st.nextToken();
        if (token==null) return null;

        if (token.equalsIgnoreCase(KEYWORD_DISTINCT)
            || token.equalsIgnoreCase(KEYWORD_ALL)) {
            return token;
        } else {
            return null;
        }
    }

    /**
     * A comma is taken as a sign of several select items, which makes generateCountTotalQuery use
     * COUNT(*).
     */
    protected boolean isSelectOnMultipleTables() {
    
        if (selectClause==null) return false;
    
        return (selectClause.indexOf(",") != -1);
    }

	public String getSelectClause() {
		return selectClause;
	}
	
	public void setSelectClause(String selectClause) {
	    this.selectClause = selectClause;
	}
	
	public String getFromClause() {
	    return fromClause;
	}
	
	/**
	 * Returns {entity, alias} for the first FROM item: "ManagedElement e, Port p" gives
	 * {"ManagedElement", "e"}, and "ManagedElement" alone gives {"ManagedElement", null}.
	 */
	public String[] getFromEntityInfo() {
		String str = fromClause;
		int comma = fromClause.indexOf(',');
		
		if (comma > 0) {
			str = fromClause.substring(0, comma);
			str = str.trim();
		}		
		
		int i = str.lastIndexOf( ' ');
		if (i<0) {
			return new String[]{str, null};
		} else {
			return new String[]{str.substring( 0, i),  str.substring( i+1).trim()};
		}
	}
	
	/**
	 * Returns two slots per comma-separated FROM item, entity then alias. Items that start with in
	 * or join leave both slots null: "Device d, in (d.ports) p" gives {"Device", "d", null, null}.
	 * A clause with no space at all returns a single pair.
	 */
	public String[] getFromEntityInfoList() {
		
		String fClause = fromClause.trim();
		
		int i = fClause.lastIndexOf( ' ');		
		if (i<0) {
			return new String[]{fClause, null};
		} else {
			String[] fromList = fClause.split("\\s*,\\s*");
			String[] outList = new String[2*fromList.length];
			for (int f=0; f<fromList.length; f++) {
				if (   fromList[f].startsWith("in ")
					|| fromList[f].startsWith("IN ")
					|| fromList[f].startsWith("join ")
					|| fromList[f].startsWith("JOIN ")) {
					// "in" and "join" entries are left empty
				} else {
					int x = fromList[f].lastIndexOf( ' ');
					if (x<0) {
						outList[2*f] = fromList[f];
						outList[2*f+1] = null;
					} else {
						outList[2*f] = fromList[f].substring( 0, x);
						outList[2*f+1] =  fromList[f].substring( x+1).trim();
					}
				}
			}
			return outList;
		}
	}
	
	/**
	 * Returns "entity" plus the first number not yet used as an entry: with "entity0" already
	 * present it returns "entity1".
	 */
	public String makeUniqueEntityValue() {
		String entity = "entity";
		String[] entityArray =getFromEntityInfoList();
		
		if (entityArray == null || entityArray.length == 0) {
			return entity;
		}
		List<String> list = Arrays .asList(getFromEntityInfoList());
	
		// The loop body is empty; the loop finds the first numbered suffix not already in the
		// list.
		int i = 0;
		for (; list.contains(entity + i); i++) {
		}
		
		return entity + i;
	}
	
	/**
	 * Searches the rebuilt query for the first occurrence of the name followed by a space, then
	 * returns the next word up to a space or comma. Example: "Device" in "select d from Device d,
	 * Port p" gives "d". It returns null when there is no match or the match is at position 0.
	 */
	public String getFromEntityVariable( String entityName) {

		String token = entityName +" ";
		String str = toQueryStr();
		
		int b = str.indexOf(token);	
		if (b>0) {
			str = str.substring(b+token.length()).trim();


			int e1 = str.indexOf(" ");
			int e2 = str.indexOf(",");
			
			if (e1>0 && e2>0) {
				return str.substring( 0, e1<e2?e1:e2);
			}
			if (e1>0) {
				return str.substring( 0, e1);
				}
			if (e2>0){
				return str.substring( 0, e2);
			}
			return str;
			
		}
		
		return null;
	}

	/**
	 * Skips past " from " (4 + 2 characters) and the entity name, then returns the alias. Example:
	 * "select e from ManagedElement e where x" gives "e". It returns null when the first FROM item
	 * has no alias.
	 */
	public String getFirstFromEntityVariable() {

		String str = toQueryStr();
		int c = str.indexOf(" from ");
		
		if (c>0) {
			str = str.substring(c+KEYWORD_FROM.length()+2).trim();
			c = str.indexOf(' ');

			if (c>0) {
				str = str.substring(c+1).trim();

				int e1 = str.indexOf(' ');
				int e2 = str.indexOf(',');
				
				if (e1>0 && e2>0) {
					return str.substring( 0, e1<e2?e1:e2);
				}
				if (e1>0) {
					return str.substring( 0, e1);
					}
				if (e2>0){
					return str.substring( 0, e2);
				}
				return str;
			 
			}
		}
		
		return null;
	}

	
	
	public void setFromClause(String fromClause) {
	    this.fromClause = fromClause;
	}
	
	public String getWhereClause() {
        return whereClause;
    }
    
    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }
    
    public String getHavingClause() {
        return havingClause;
    }
    
    public void setHavingClause(String havingClause) {
        this.havingClause = havingClause;
    }
    
    public String getOrderByClause() {
        return orderByClause;
    }
    
    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }
    
    public String getGroupByClause() {
        return groupByClause;
    }

    /**
     * Rebuilds the string from the clause fields with lower-case keywords in a fixed order,
     * leaving out empty clauses. This replaces MutableQuery's version, which returns the string
     * passed to the constructor.
     */
    public String toQueryStr() {
        StringBuffer result = new StringBuffer();

		result.append(KEYWORD_SELECT + " " + getSelectClause()
				+ " " + KEYWORD_FROM + " " + getFromClause());
               
        if (!isEmpty(getWhereClause())) {
            result.append(" where " + getWhereClause());
        }
        
        if (!isEmpty(getGroupByClause())) {
            result.append(" group by " + getGroupByClause());
        }
        
        if (!isEmpty(getHavingClause())) {
            result.append(" having " + getHavingClause());
        }
        
        if (!isEmpty(getOrderByClause())) {    
            result.append(" order by " + getOrderByClause());
        }

        return result.toString();        
    }
    
    /**
     * Changes the select and order-by fields only long enough to render the string, then restores
     * them. Example: "select e from ManagedElement e order by e.name" gives "select COUNT(e) from
     * ManagedElement e".
     */
    public String generateCountTotalQuery() {
        String result = null;
        
        String backupSelectClause = getSelectClause();
        if (backupSelectClause != null && !isSelectOnMultipleTables()) {
        	setSelectClause("COUNT("+backupSelectClause+")");
        } else {
        	setSelectClause("COUNT(*)");
        }
        String backupOrderByClause = getOrderByClause();
        setOrderByClause(null);
        result = toQueryStr(); 
        setSelectClause(backupSelectClause);
        setOrderByClause(backupOrderByClause);

        return result;
    }
    
    /**
     * Add an expression to FROM clause of the query
     * @param expr Expression added to FROM clause
     */
    public void addToFromClause(String expr) {
        // Assumes an existing FROM clause; the new item is joined with a comma, as an extra range
        // variable.
        setFromClause(this.getFromClause()+", "+expr);
    }
    
    /**
     * Add an expression to WHERE clause of the query
     * @param expr Expression added to WHERE clause
     */
    public void addToWhereClause(String expr) {
        // Brackets both sides so that an OR in either one keeps its meaning: "a or b" plus "c"
        // becomes "(a or b) AND (c)".
        if (isEmpty(getWhereClause())) {
            setWhereClause(expr);        
        } else {
            setWhereClause("("+getWhereClause()+") AND ("+expr+")");
        }
    }
    
    /**
     * Set the ORDER BY clause of the query
     * @param columnName Expression used as ORDER BY clause
     */
    public void addOrderByClause(String columnName) {
        // The column name is used as it is.
        setOrderByClause(columnName);
    }   

    /**
     * A clause made only of whitespace counts as empty, so toQueryStr leaves its keyword out.
     */
    private boolean isEmpty(String clause) {
        return (clause==null || clause.length()==0 || clause.trim().length()==0);
    }

	public void setGroupByClause(String groupByClause) {
		this.groupByClause = groupByClause;
	}

	/**
	 * Runs the parser on a query with a subquery, then builds up a simple query step by step,
	 * printing each result. At the end it parses the final string again to check that the rebuilt
	 * output can still be parsed.
	 */
	public static void main(String[] args) throws InvalidQueryException {

		String q1 = "select c from LogicalDevice c where c.deviceFamily in (:deviceFamilyList) and c.id not in (select dr.device.id from DeviceAppRegistry dr where dr.application = :appName and dr.module = :moduleName) and (c.redundancyGroupStatus = :redundancyStatus or c.redundancyGroupStatus is null)";
		new MutableSelectQuery(q1);

    	MutableSelectQuery query = new MutableSelectQuery("select e from ManagedElement e");

        System.out.println("Original query: "+query.toQueryStr());

        System.out.println("\nAdd where clause e.name like :keyword");
        // Uses the alias from getFromEntityInfo, here "e", so the condition refers to the FROM
        // variable.
        query.addToWhereClause(query.getFromEntityInfo()[1]+".name like :keyword");
        System.out.println("=> "+query.toQueryStr());

        System.out.println("\nAdd where clause e.id > '4'");
        query.addToWhereClause("e.id > '4'");
        System.out.println(" => "+query.toQueryStr());

        System.out.println("\nAdd order by e.name");
        query.addOrderByClause("e.name");
        System.out.println(" => "+query.toQueryStr());

        System.out.println("\nAdd where clause e.name = 'abc'");
        query.addToWhereClause("e.name = 'abc'");
        System.out.println(" => "+query.toQueryStr());

        System.out.println("\nGenerate a count all query");
        System.out.println(" => "+query.generateCountTotalQuery());
        
         new MutableSelectQuery(query.toQueryStr());
    }
}
