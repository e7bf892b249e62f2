/*
 * Carries one saved filter as a serializable value object. SavedFilterEntity.toMO fills it field
 * by field from the stored row, and the setters store any value without checks.
 */
package net.jalnero.jmp.cmp.systemService.savedFilters;

import java.io.Serializable;

/**
 * A filter a user saved on a landing page (named by its page state): private to the user
 * (visibility 1) or public (visibility 2), possibly marked as favourite.
 */
public class SavedFiltersMO implements Serializable {
    /**
     * Fixed stream version, so serialized instances stay compatible while the field set is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    public static final int VISIBILITY_PRIVATE = 1;
    public static final int VISIBILITY_PUBLIC = 2;

    private int id;
    private String name;
    private String state;
    private int userId;
    /**
     * Meant to hold VISIBILITY_PRIVATE or VISIBILITY_PUBLIC, though setVisibility stores any int
     * as given.
     */
    private int visibility;
    private boolean isFavourite;
    private String filterCriteria;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public int getVisibility() { return visibility; }
    public void setVisibility(int visibility) { this.visibility = visibility; }
    /**
     * Named getIsFavourite rather than isFavourite, pairing with the setIsFavourite that toMO
     * calls.
     */
    public boolean getIsFavourite() { return isFavourite; }
    public void setIsFavourite(boolean isFavourite) { this.isFavourite = isFavourite; }
    public String getFilterCriteria() { return filterCriteria; }
    public void setFilterCriteria(String filterCriteria) { this.filterCriteria = filterCriteria; }
}
