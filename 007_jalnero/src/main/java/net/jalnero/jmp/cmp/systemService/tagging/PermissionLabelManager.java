package net.jalnero.jmp.cmp.systemService.tagging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.systemService.security.DeleteWithRefKeyException;
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.cmp.systemService.security.PermissionLabelObject;
import net.jalnero.jmp.cmp.systemService.security.TagAssociationScope;
import net.jalnero.jmp.exception.JMPException;

/**
 * Manages tags used as "Permission labels" for RBAC. Different from normal tags which are categorizing and grouping MOs,
 * Permission labels are used by RBAC to filter MOs for query/view permissions within scope.
 *
 */
@Deprecated
public interface PermissionLabelManager {
    
    /**
     * Method to create new permission label
     * @param permLabel
     */
    public void createEmptyPermissionLabel(String permLabel, ApiContext context)throws NotAllowedTagException;

    /**
     * Method to apply permission labels to object
     * @param permLabelName
     * @param entityNames
     */
    public void applyPermissionLabelToObjects(String permLabelName, Collection<String>
            entityNames, ApiContext context) throws NotAllowedTagException;
    
    
    /**
     * Same as the three-argument form, with an explicit association scope.
     */
    public void applyPermissionLabelToObjects(String permLabelName, Collection<String>
            entityNames, TagAssociationScope scope,  ApiContext context) throws NotAllowedTagException;
    
    /**
     * Method to modify the permission label scope of objects
     * @param permLabelName
     * @param entityNames
     * @param scope
     */
    public void modifyPermissionLabelOfObjects(String permLabelName, Collection<String> entityNames,
            TagAssociationScope scope, ApiContext context) throws NotAllowedTagException;
    
    public void removePermissionLabelFromObjects(String permLabelName, Collection<String> entityNames, ApiContext context)
            throws NotAllowedTagException;

    public void removePermissionLabelFromObjectsByMOType(String permLabelName, String moType, ApiContext context)
            throws NotAllowedTagException;


    /**
     * Overloads narrow the results to no MO type, one MO type or a set of MO types.
     */
    public PagingResult<Tag> getAllPermissionLabels(PagingContext pagingContext);
    public PagingResult<Tag> getAllPermissionLabels(PagingContext pagingContext, String moType);
    public PagingResult<Tag> getAllPermissionLabels(PagingContext pagingContext, Set<String> moTypes);
    
    public ArrayList<Tag> getAllPermissionLabelsByMOId(String moId);
    public Tag getPermissionLabel(int id);
    public Tag getPermissionLabel(String label);
    public Tag renamePermissionLabel(String oldLabel, String newLabel) throws JMPException;
    public void deletePermissionLabel(int id, ApiContextInterface apiContext) throws NotFoundException, DeleteWithRefKeyException;

    public List<Integer> getMOEntityRowIdsTaggedWithPermissionLabel(String permLabelName, String moType);
    /**
     * isAllMatch chooses whether objects must carry every label in permLabelSet or any one of
     * them.
     */
    public List<Integer> getAllAssociatedObjectsInScope(List<String> permLabelSet, String moType,
            TagAssociationScope info, Collection rowIds, boolean isAllMatch);
    /**
     * shouldMatchAllLabels has the same all-versus-any meaning as isAllMatch above.
     */
    public List<Integer> getMOEntityRowIdsTaggedWithPermissionLabelList(List<String> permLabelName, String moType,
            boolean shouldMatchAllLabels);
    
    public ArrayList getAllMOIdsTaggedWithPermissionLabel(String permLabelName);
    public Collection<ManagedObjectType> getAllMoTypesTaggedWithPermissionLabel(String permLabelName);
    public Collection<ManagedObjectType> getAllMoTypesTaggedWithPermissionLabels(List<String> permLabelList);
    
    public long getPermissionLabelCount(String permissionLabel);
    
    /**
     * Method returns permission label information to be associated with MO row ids.
     * @param permissionLabel
     * @param rowIds
     * @param moType
     * @return
     */
    public Collection<PermissionLabelObject> getPermissionLabelObjectsForLabel(String permissionLabel, Collection<Integer> rowIds,
            String moType);
    
    
    /**
     * This method removes  permission label associations from MO objects and followed by creating new associations if provided in 
     * input. 
     *     
     * @param label
     * @param objects
     * @throws NotAllowedTagException 
     */
    public void mergePermissionLabelObjects(String label, Collection<PermissionLabelObject> objects) throws NotAllowedTagException;
    
    

    /**
     * This method removes permission associations from object hierarchy only when used as association in scope of 
     * inherit neighnors hierarchy.
     * 
     * @param permissionLabelName
     * @param moType
     * @param rowIds
     * @throws NotAllowedTagException 
     */
    public void removePermissionLabelFromObjectsHierarchy(String permissionLabelName, String moType,
            Collection<Integer> rowIds) throws NotAllowedTagException;
    
    /**
     * Filters the given set of IDs according to accessible objects for the given moType.
     * 
     * Return a filtered set of IDs according to the RBAC filtering approaches used in this method.
     * 
     */
    public Collection<Integer> getAccessibleObjectsInScope(String moType, Collection<Integer> rowIds, ApiContext context);

    /**
     *  Whether the given object has all permission labels from the context scope. 
     */
    public boolean hasFullAccessToObject(String moType, int rowId, ApiContext context);    
}
