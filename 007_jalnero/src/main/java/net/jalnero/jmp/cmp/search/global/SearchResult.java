/*
 * Holds one search hit for display: the object's identity and descriptions, its navigation target
 * (task, event, sub-event, owner id and class, filter key), and the matched fields with their
 * highlight count. getJumpLink turns the navigation fields into either plain escaped text or an
 * HTML anchor whose href calls a client-side navigation function, with HTML and JavaScript values
 * escaped separately. Results sort by display name.
 */
package net.jalnero.jmp.cmp.search.global;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class SearchResult implements Serializable, Comparable<SearchResult> {

    private static final long serialVersionUID = -2576496345155718400L;

    String objectType;

    String displayName;

    String objectName;

    boolean hasMore = false;

    String longDescription;

    String objectDescription;

    String objectMOID;

    String domainName;

    String taskId;
    String eventId;
    String subEventId;
    //tree obj id for filter
    String ownnerMOID;
    //tree obj class
    String ownnerMOcls;

    //filter grid key such as deviceName - tenantName/orgName
    String filterKey;

    /**
     * When false, getJumpLink returns only the escaped name instead of an anchor, in both the
     * event and the non-event case.
     */
    private boolean isJumpAvailable = true;

    int numOFHighLights=0;
    /**
     * Insertion-ordered map from field name to matched value, filled through setMatched, so fields
     * come back in the order they were recorded.
     */
    Map matched = new LinkedHashMap();


    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getObjectDescription() {
        return objectDescription;
    }

    public void setObjectDescription(String objectDescription) {
        this.objectDescription = objectDescription;
    }

    public String getObjectMOID() {
        return objectMOID;
    }

    public void setObjectMOID(String objectMOID) {
        this.objectMOID = objectMOID;
    }

    public String getOwnnerMOID() {
        return ownnerMOID;
    }

    public void setOwnnerMOID(String ownnerMOID) {
        this.ownnerMOID = ownnerMOID;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setSubEventId(String subEventId) {
        this.subEventId = subEventId;
    }

    public void setOwnnerMOcls(String ownnerMOcls) {
        this.ownnerMOcls = ownnerMOcls;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public int getNumOFHighLights() {
        return numOFHighLights;
    }

    public void setNumOFHighLights(int numOFHighLights) {
        this.numOFHighLights = numOFHighLights;
    }

    public Map getMatched() {
        return matched;
    }

    /**
     * Skips null values and empty strings. A repeated field name overwrites the earlier value but
     * keeps its first position in the map.
     */
    public void setMatched(String fieldName, Object value) {
        if (value != null) {
            if (value instanceof String && ((String)value).isEmpty())
                return;

            matched.put(fieldName, value);
        }

    }

    /**
     * Three cases: no task id gives just the escaped object name; a task plus an event id gives a
     * navigateToSubtask link; a task without an event gives a navigateTo link carrying a
     * "filterKey=objectName" filter.
     */
    public String getJumpLink() {
        if(taskId==null || taskId.isEmpty()){
            return escapeHtml(objectName);
        }
        if(eventId!=null && !eventId.isEmpty()){
            String ownnerid = ownnerMOID;
            // Keeps only the text after the first colon, so an owner id of "Device:42" is passed
            // as "42".
            if(ownnerid!=null && ownnerid.indexOf(":")!=-1)
                ownnerid = ownnerid.substring(ownnerid.indexOf(":")+1);
            String filter= "";
            // The grid filter argument is added only when filterKey is non-empty; it pairs that
            // key with the object name as the value to filter on.
            if(filterKey != null && !filterKey.isEmpty()){
                filter = ",[{dataIndex:'" +escapeJs(filterKey) +"', value:'" + escapeJs(objectName)+"'}]";
            }
            String jumpLink="";
            if (this.isJumpAvailable()) {
               jumpLink = "<a class=\"jx-global-search-link\" href=\"javascript:Jx.shell.navigationController.navigateToSubtask('"+escapeJs(taskId)+"','"+escapeJs(eventId)+"','"+escapeJs(subEventId)+"','"+escapeJs(ownnerMOcls)+"','[" + escapeJs(ownnerid)+"]'"+filter +")\" >" +escapeHtml(objectName) +"</a>";
            }
            else {
               jumpLink = escapeHtml(objectName);
            }
            return jumpLink;
        }else{
            String filter = filterKey +"="+objectName;
            String jumpLink="";
            if (this.isJumpAvailable()) {
                jumpLink = "<a class=\"jx-global-search-link\" href=\"javascript:Jx.shell.navigationController.navigateTo('"+escapeJs(taskId)+"', {filter:'"+escapeJs(filter)+"'})\" >" +escapeHtml(objectName) +"</a>";
            }
            else {
                jumpLink = escapeHtml(objectName);
            }
            return jumpLink;
        }

    }

    /**
     * Replaces the five HTML special characters with entities so the name can sit in element text
     * or attribute values; null stays null.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeJs(String s) {
        String value = String.valueOf(s);
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '_' || c == '.' || c == '-' || c == ',') {
                sb.append(c);
            }
            else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Orders results by display name using String.compareTo. A null argument returns -1, which
     * places this result before it.
     */
    @Override
    public int compareTo(SearchResult obj) {
        if (obj != null) {
            return this.displayName.compareTo(obj.getDisplayName());
        }
        return -1;
    }

    public boolean isJumpAvailable() {
        return isJumpAvailable;
    }

    public void setJumpAvailable(boolean isJumpAvailable) {
        this.isJumpAvailable = isJumpAvailable;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
