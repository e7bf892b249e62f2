package net.jalnero.jmp.cmp.systemService.savedFilters;

import java.util.ArrayList;

import net.jalnero.jmp.PagingContext;

/**
 * The bean "cmp.systemService.FilterManagerEJB" that keeps the users' saved filters.
 */
public interface FilterManager {

    /** The user's own filters and the public ones saved on the given page state. */
    ArrayList<SavedFiltersMO> getAllSavedFiltersByUser(int userId, String state, PagingContext pagingContext);
}
