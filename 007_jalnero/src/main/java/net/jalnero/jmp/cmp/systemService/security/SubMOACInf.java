package net.jalnero.jmp.cmp.systemService.security;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

/**
 * This interface defines methods for getting RoleBasedAccessControlInfos for certain MO types 
 * in a hierarchical structure.
 */
public interface SubMOACInf extends MOACInf {


    /**
     * Returns one page of ManagedObjectInfo for the given root type and root ids, paged by
     * pageCtx.
     */
    public abstract PagingResult<ManagedObjectInfo> getManagedObjectInfosByRootIds(String rootType,
            List<Integer> rootNEIds, PagingContext pageCtx);
    
    /**
     * Get ManagedObjectInfo for ParentMos which having one or more children that user has the access to
     */


    public abstract PagingResult<ManagedObjectInfo> getManagedObjectInfosByRootIdsExcludeparentIds(String rootType,
            List<Integer> childrenNEIds, List<Integer> excludeparentIds,
            PagingContext pagingCtx);

    /**
     * Returns one page of ManagedObjectInfo beneath a single parent root id of the given root
     * type.
     */
    public abstract PagingResult<ManagedObjectInfo> getManagedObjectInfosByParentId(String rootType,
            Integer parentRootId, PagingContext pagingCtx);

    /**
     * Runs the given query with named parameters and returns the raw, untyped result collection.
     */
    public Collection executeQuery(String query, HashMap<String, Object> params);
}
