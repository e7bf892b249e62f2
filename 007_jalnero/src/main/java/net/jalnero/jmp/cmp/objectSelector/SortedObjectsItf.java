package net.jalnero.jmp.cmp.objectSelector;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.PagingContext;

/**
 * Callers receive ids in sorted order and may page through them, so the returned collection's
 * order is the result and must be kept as given.
 */
public interface SortedObjectsItf {

    /**
     * This method returns a list of sorted object id's for a list of input object ids on the input
     * objectType with sorting condition based on the attribute value(int or String) on which the
     * collection should be sorted given sorting direction.
     */
    Collection<Integer> getSortedObjectIdsinList(String objectType, String attributeName, List<Integer> objectIds,
                                                 PagingContext pagingContext);

}
