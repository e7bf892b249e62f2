/*
 * Carries one search request through a query chain: paging values, the raw text, the text left for
 * the next chain step, and the authorization inputs from which filter clauses are built. Callers
 * set the RBAC object-type set, the permission labels and the base and container domain lists.
 * getRbacFilter, getPermissionLabelFilter and getDomainFilter turn those into query fragments,
 * while checkRbacObjectType and checkFacetObjectType decide for each type whether its results may
 * appear. parseAndConstructQueryStr rewrites the raw text once, guarded by queryParsingDone, and
 * seeds nextChainQuery from the result. Extra values travel in the props map.
 */
package net.jalnero.jmp.cmp.search.global;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;

import org.apache.log4j.Logger;

public  class SearchQuery implements  Serializable{

    private static final long serialVersionUID = 7408782435383028503L;

    private static final Logger logger = Logger.getLogger(SearchQuery.class);

    int start;

    int limit;

    int totalRows;

    String appName = "CMP";

    /**
     * Set by parseAndConstructQueryStr so the raw string is rewritten only once; resetting it to
     * false would let a second call rewrite text that was already rewritten.
     */
    boolean queryParsingDone=false;

    boolean facetCountOnly=false;

    boolean fullAccessMode=false;

    String rawQueryString;

    /**
     * String after raw query dealt by parents query chain
     */
    String nextChainQuery;

    /**
     * Null means no facet restriction; once addFacetObjectType runs, the set holds the only types
     * checkFacetObjectType accepts.
     */
    Set<String> facetFilters = null;

    /**
     * Null and empty mean different things here: null lets every type pass checkRbacObjectType and
     * adds no filter, while an empty set admits no type.
     */
    Set<String> rbacObjectType = null;
    List<String> rbacPermissionLabel = null;

    List<String> rbacBaseDomain = null;

    List<String> rbacContainerDomain = null;

    private String currDomain = null;
    private String globalDomain = null;

    /**
     * Stays -1 until setUserid assigns a user.
     */
    int userid = -1;
    boolean viewAllObject = true;

    Map<String, Object> props = new HashMap<String, Object>();

    SearchEngine searchEngine;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isQueryParsingDone() {
        return queryParsingDone;
    }

    public void setQueryParsingDone(boolean queryParsingDone) {
        this.queryParsingDone = queryParsingDone;
    }

    public boolean isFacetCountOnly() {
        return facetCountOnly;
    }

    public void setFacetCountOnly(boolean facetCountOnly) {
        this.facetCountOnly = facetCountOnly;
    }

    public String getRawQueryString() {
        return rawQueryString;
    }

    public void setRawQueryString(String rawQueryString) {
        this.rawQueryString = rawQueryString;
    }

    public String getNextChainQuery() {
        return nextChainQuery;
    }

    public void setNextChainQuery(String nextChainQuery) {
        this.nextChainQuery = nextChainQuery;
    }

    public SearchEngine getSearchEngine() {
        return searchEngine;
    }

    public void setSearchEngine(SearchEngine searchEngine) {
        this.searchEngine = searchEngine;
    }

    /**
     * Returns true for every type when no RBAC set was created; otherwise only members pass, so an
     * initialized empty set rejects every type.
     */
    public boolean checkRbacObjectType(String objType) {
        if (rbacObjectType != null)
            return rbacObjectType.contains(objType);
        else
            return true;
    }

    /**
     * Need to call this method explicitely even if no authorization filetr is added
     */
    public void initRbacObjectType() {
        if (rbacObjectType == null) {
            rbacObjectType = new HashSet<String>();
        }
    }

    public void addRbacObjectType(String objType) {
        if (rbacObjectType == null) {
            rbacObjectType = new HashSet<String>();
        }
        rbacObjectType.add(objType);
    }

    /**
     * For a set {A, B} this returns " objectType:(A B ) ", with members in the set's iteration
     * order. Null gives a single space, so callers can concatenate the result in either case.
     */
    public String getRbacFilter() {
        if (rbacObjectType == null) {
            return " ";
        }
        else {
            if (!rbacObjectType.isEmpty()) {
                Iterator<String> it = rbacObjectType.iterator();
                StringBuffer sb = new StringBuffer();
                sb.append(" objectType:(");
                while (it.hasNext()) {
                    sb.append(it.next()).append(" ");
                }
                sb.append(") ");
                return sb.toString();
            }
            else {
                // An initialized but empty set still yields an objectType clause, using a fixed
                // placeholder value, instead of the blank returned when the set is null.
                return " objectType:UNOTEXISTEDINTERNALUSED ";
            }
        }
    }

    public void setRbacPermissionLabel(List<String> pls) {
        this.rbacPermissionLabel = pls;
    }

    public List<String> getRbacPermissionLabel() {
        return rbacPermissionLabel;
    }

    /**
     * Joins the labels with a trailing space after each, so [p1, p2] gives "p1 p2 ". Null or empty
     * gives "", and no field name is prepended.
     */
    public String getPermissionLabelFilter() {
        StringBuffer sb = new StringBuffer();
        if (rbacPermissionLabel != null && !rbacPermissionLabel.isEmpty()) {
            for (String pl : rbacPermissionLabel) {
                sb.append(pl).append(" ");
            }
        }
        return sb.toString();
    }

    public List<String> getRbacBaseDomain() {
        return rbacBaseDomain;
    }

    public void setRbacBaseDomain(List<String> rbacBaseDomain) {
        this.rbacBaseDomain = rbacBaseDomain;
    }

    public List<String> getRbacContainerDomain() {
        return rbacContainerDomain;
    }

    public void setRbacContainerDomain(List<String> rbacContainerDomain) {
        this.rbacContainerDomain = rbacContainerDomain;
    }

    /**
     * Base domains are always included; container domains are added only when readup is true,
     * skipping any that are already base domains. With base [1, 2] and container [2, 3] the result
     * is "domainid:(1 2 3 )" with readup and "domainid:(1 2 )" without. No domains at all gives
     * "", meaning no domain clause.
     */
    public String getDomainFilter(boolean readup) {
        StringBuffer sb = new StringBuffer();

        boolean validBaseDomain = false;
        // The assignment inside the condition records whether a non-empty base list exists, which
        // the duplicate check in the container loop relies on.
        if (validBaseDomain = (getRbacBaseDomain() != null && !getRbacBaseDomain().isEmpty())) {
            for (String domainId : getRbacBaseDomain()) {
                sb.append(domainId).append(" ");
            }
        }

        if (readup && getRbacContainerDomain() != null && !getRbacContainerDomain().isEmpty()) {
            for (String domainId : getRbacContainerDomain()) {
                if (validBaseDomain && getRbacBaseDomain().contains(domainId))
                    continue;
                sb.append(domainId).append(" ");
            }
        }

        if (sb.length() > 0) {
            //positive filter
            return  "domainid:(" + sb.toString() + ")";

        }
        else {
            return "";
        }
    }

    public Set<String> getFacetFilters() {
        return facetFilters;
    }

    public void addFacetObjectType(String objType) {
        if (facetFilters == null) {
            facetFilters = new HashSet<String>();
        }
        facetFilters.add(objType);
    }

    /**
     * When facet filters are set, only the listed types pass. Without them every type passes
     * except User while a current domain is set and differs from the global domain; a null current
     * domain lets User through.
     */
    public boolean checkFacetObjectType(String objType) {
        if (facetFilters != null)
            return facetFilters.contains(objType);
        else {
            //Users are only visible when the current domain is the global domain
            if ("User".equals(objType) && getCurrDomain() != null
                        && !getCurrDomain().equals(getGlobalDomain())) {
                return false;
            }
            else
                return true;
        }
    }

    public Map<String, Object> getProps() {
        return props;
    }

    public void setProps(Map<String, Object> props) {
        this.props = props;
    }

    /**
     * Escape query string;
     */
    public void parseAndConstructQueryStr() {
        String queryStr = null;
        if (queryParsingDone)
            return;

        queryStr = getRawQueryString();
        if (queryStr.isEmpty())
            return;

        StringBuffer parsedQueryBuffer = new StringBuffer();
        // Splitting on single whitespace characters means runs of spaces produce empty terms, and
        // each of those still gets a trailing space below.
        String[] phraseTerms = queryStr.split("\\s");

        for (String term : phraseTerms) {
            // if has wildcard character (*), don't escape reserved characters.
            if (term.contains("*")) {

                // For wildcard terms only the part from the first colon onward is lower-cased, so
                // the field name keeps its case: "Name:Foo*" becomes "Name:foo*".
                int index = term.indexOf(':');

                if (index >= 0) {
                    term = term.substring(0, index) + term.substring(index).toLowerCase();
                    term.replaceAll(":", "\\:");
                }
                else {
                    term = term.toLowerCase(); // lower case all only works for schema without value
                }

                parsedQueryBuffer.append(term);

            }
            else {
                parsedQueryBuffer.append(term.replaceAll(":", "\\:"));
            }

            parsedQueryBuffer.append(" ");
        }

        // The rewritten string replaces the raw one and seeds nextChainQuery. Every term ends with
        // a space, so the result always has a trailing space.
        queryStr = parsedQueryBuffer.toString();
        rawQueryString = queryStr;
        parsedQueryBuffer.setLength(0);
        nextChainQuery = rawQueryString;
        queryParsingDone = true;
    }

    /**
     * Matches a whole term that is exactly "::", or up to four hex digits followed by one or two
     * colons, such as "fe80:" or "fe80::".
     */
    private static final Pattern ipv6QueryPattern = Pattern.compile("\\A(::)|\\A([0-9A-Fa-f]{0,4}:{1,2})");

    /**
     * Puts a backslash before every colon in terms that look like IPv6 addresses or prefixes, so
     * they are not read as field:value pairs. Terms that already contain a backslash are kept
     * unchanged. Each term is prefixed with a space, so the result starts with one.
     */
    private String escapeV6Addresses(String queryStr) {
        StringBuilder parsedQueryBuffer = new StringBuilder();
        String[] phraseTerms = queryStr.split("\\s");
        for (String term : phraseTerms) {
            if (term.contains("\\")) {
                //pre-escaped
                parsedQueryBuffer.append(" " + term);
                continue;
            }

            Matcher mat = ipv6QueryPattern.matcher(term);
            boolean matches = mat.matches();

            if (matches || IPv6AddressUtil.isValidIPv6(term) || IPv6AddressUtil.isValidIPv6NetworkAddr(term)) {
                term = term.replaceAll(":", "\\\\:");
            }
            else if (term.contains(":")) {

                // Terms with three or more colon-separated chunks are treated as a partial
                // address, so "a:b:c" becomes "a\:b\:c". A two-chunk term such as "name:foo" is
                // left alone unless the address checks above accept it.
                int chunks = term.split(":").length;
                if (chunks > 2) {
                    //incomplete/prefix ipv6, escape all colons
                	term = term.replaceAll(":", "\\\\:");
                }
            }

            parsedQueryBuffer.append(" " + term);
        }
        return parsedQueryBuffer.toString();
    }

    public void copyTo(SearchQuery target) {
    }

    public String getCurrDomain() {
        return currDomain;
    }

    public void setCurrDomain(String currDomain) {
        this.currDomain = currDomain;
    }

    public String getGlobalDomain() {
        return globalDomain;
    }

    public void setGlobalDomain(String globalDomain) {
        this.globalDomain = globalDomain;
    }

    public boolean isFullAccessMode() {
        return fullAccessMode;
    }

    public void setFullAccessMode(boolean fullAccessMode) {
        this.fullAccessMode = fullAccessMode;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public boolean isViewAllObject() {
        return viewAllObject;
    }

    public void setViewAllObject(boolean viewAllObject) {
        this.viewAllObject = viewAllObject;
    }

}
