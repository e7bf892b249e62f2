package net.jalnero.jmp.cmp.systemService.savedFilters;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Stored row of one saved filter: its name, landing page state, owning user, visibility, favourite mark and
 * criteria.
 */
@Entity
@Table(name = "SavedFilter")
public class SavedFilterEntity
{
    @Id @GeneratedValue int id;
    String name;
    String state;
    int userId;
    /**
     * Holds SavedFiltersMO.VISIBILITY_PRIVATE (1) or VISIBILITY_PUBLIC (2).
     */
    int visibility;
    boolean favourite;
    /**
     * Large object column, so the criteria are not bound by a plain string column's length.
     */
    @Lob String filterCriteria;

    /**
     * Copies every stored field, including id.
     */
    SavedFiltersMO toMO()
    {
        SavedFiltersMO mo = new SavedFiltersMO();
        mo.setId(id);
        mo.setName(name);
        mo.setState(state);
        mo.setUserId(userId);
        mo.setVisibility(visibility);
        mo.setIsFavourite(favourite);
        mo.setFilterCriteria(filterCriteria);
        return mo;
    }
}
