/*
 * Holds one facet of a search result as a serializable bean with plain getters and setters: an
 * object type, the name it is shown by and its hit count.
 */
package net.jalnero.jmp.cmp.search.global;

import java.io.Serializable;

/**
 * How many search hits one object type has ("All" for the total).
 */
public class FacetResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String objectType;

    private String displayName;

    /**
     * Number of hits for the type. It is 0 until a caller sets it.
     */
    private int count;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
