/*
 * Applies a change-marked entity graph (a delta) to the database through a JPA EntityManager, and
 * can also remove a whole entity tree. persistDeviceChanges walks the delta recursively and sorts
 * each node by its change operation. Unchanged and updated nodes are queued per class for id
 * lookup, updated attributes are written at once with JPQL updates, and the top node of each
 * deleted or created subtree is collected. Then, in order: ids are resolved through
 * EntityUtils.dedup, deleted subtrees are removed, new subtrees are persisted, and new children
 * are linked into their parents. Relations are found by reflection over JPA relationship
 * annotations, and each entity's visited flag decides which nodes each later step still has to
 * handle.
 */
package net.jalnero.jmp.cems.shared.ejb;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.CascadeType;
import javax.persistence.EntityManager;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NoResultException;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.annotation.notification.CleanupBeforeRemove;
import net.jalnero.jmp.cems.notificationMechanism.ChangeOperationEntry;
import net.jalnero.jmp.metadata.CommonResourceInfoEntityInterface;
import net.jalnero.jmp.utils.EntityUtils;

import org.apache.log4j.Logger;

/**
 * The only fields are static constants, so all working state of a call lives in locals that are
 * passed down the recursion.
 */
@Stateless(name = "DeviceChangePersistenceManagerBean")
@Local(DeviceChangePersistenceManager.class)
public class DeviceChangePersistenceManagerBean implements DeviceChangePersistenceManager 
{

    private static final Logger logger = Logger.getLogger(DeviceChangePersistenceManagerBean.class);

    /**
     * These serve both as the query-type selector passed to executeQuery and as the leading
     * keyword of the generated JPQL, which is compared with equalsIgnoreCase.
     */
    private static final String DELETE = "delete";
    private static final String UPDATE = "update";

    /**
     * Tags matched against the four JPA relationship annotations by checkRelationshipAnnotation
     * and stored in RelationAnnotationInfo.relationType to pick the handling for a relation.
     */
    private static final String ONE_TO_ONE = "OneToOne";
    private static final String ONE_TO_MANY = "OneToMany";
    private static final String MANY_TO_ONE = "ManyToOne";
    private static final String MANY_TO_MANY = "ManyToMany";

    /**
     * One relationship field found by getAnnotatedFieldMethods: the field, the public getter
     * derived from its name, its tag, its mappedBy and its cascade types.
     */
    public class  RelationAnnotationInfo
    {
        /**
         * Found by getMethod from the field name ("get" plus the capitalised name) and invoked by
         * getChildCollection to read the related entity or collection.
         */
        public Method getMethod;
        public Field field;
        public String relationType;
        /**
         * Only filled for OneToMany and null for every other tag; an empty or null value marks a
         * join-table relation that the parent side owns, which Phase 5 and the delete path handle
         * specially.
         */
        public String mappedBy;
        /**
         * Taken from the annotation and tested by hasCascadeTypePersist and hasCascadeTypeRemove
         * to decide whether the provider cascades the operation itself.
         */
        public CascadeType cascade[];
    }
    
    /**
     * A node together with the entity it was reached from and the relation it was reached through;
     * for the root of a call both parent and parentRelationAnnotationInfo stay null.
     */
    public class NestedEntityInfo
    {
        public CommonResourceInfoEntityInterface entity;
        public CommonResourceInfoEntityInterface parent;
        public RelationAnnotationInfo parentRelationAnnotationInfo;
    }

    /**
     * All phases share one transaction, and their order matters: deletion and linking look
     * entities up by getId(), so the id retrieval phase runs before them, and Phase 5 links
     * children that Phase 4 has just persisted.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void persistDeviceChanges(CommonResourceInfoEntityInterface deltaEntity,
            EntityManager manager) 
    {
        // Key is the entity's runtime class name and the value is the distinct instances of that
        // class, compared by identity, whose database ids must be resolved.
        Hashtable<String, ArrayList<CommonResourceInfoEntityInterface>> recordedNodeForIdRetrievalHT = 
            new Hashtable<String, ArrayList<CommonResourceInfoEntityInterface>>();
        // Holds only the first deleted node of each deleted subtree, because Phase 1 stops
        // descending at a deleted node and leaves its descendants to deleteEntityForDiffResult.
        ArrayList<NestedEntityInfo> recordedTopDeleteNodeInfoList = new ArrayList<NestedEntityInfo>();
        ArrayList<NestedEntityInfo> recordedTopNewNodeInfoList = 
            new ArrayList<NestedEntityInfo>();

        // The root gets no parent info, so every parent-dependent branch in the later phases skips
        // it.
        NestedEntityInfo deltaEntityInfo = new NestedEntityInfo();
        deltaEntityInfo.entity = deltaEntity;
        persistDeviceChangesPhase1(deltaEntityInfo, recordedNodeForIdRetrievalHT, 
                recordedTopDeleteNodeInfoList, recordedTopNewNodeInfoList, manager);

        if (!recordedNodeForIdRetrievalHT.isEmpty()) {
            persistDeviceChangesPhase2(recordedNodeForIdRetrievalHT, manager);
        }
        if (!recordedTopDeleteNodeInfoList.isEmpty()) {
            persistDeviceChangesPhase3(recordedTopDeleteNodeInfoList, manager);
        }
        if (!recordedTopNewNodeInfoList.isEmpty()) {
            persistDeviceChangesPhase4(recordedTopNewNodeInfoList, manager);
            persistDeviceChangesPhase5(recordedTopNewNodeInfoList, manager);
        }

    }
    

    /**
     * Depth-first walk that decides per node what the later phases must do; results go only into
     * the three collections passed in, plus the visited flags and any immediate attribute updates.
     */
    private void persistDeviceChangesPhase1(
            NestedEntityInfo currentEntityInfo,
            Hashtable<String, ArrayList<CommonResourceInfoEntityInterface>> recordedNodeForIdRetrievalHT,
            ArrayList<NestedEntityInfo> recordedTopDeleteNodeInfoList,
            ArrayList<NestedEntityInfo> recordedTopNewNodeInfoList,
            EntityManager manager)
    {
        CommonResourceInfoEntityInterface currentEntity = currentEntityInfo.entity;
        CommonResourceInfoEntityInterface parentEntity = currentEntityInfo.parent;

        // Marked before any recursion so that a node reachable again, for example through a
        // back-reference from a child, is not walked twice; every recursive call checks isVisited
        // first.
        currentEntity.setVisited(true);

        try
        {
            // A null operation only queues the node for id lookup; this branch does not descend
            // into its children.
            if (currentEntity.getEntityChangeOperation() == null) {
                //Unchanged, other than its child elements
                recordNodeForIdRetrieval(recordedNodeForIdRetrievalHT, currentEntity);
                logger.info("Entity is unchanged. Entity name: " + 
                        currentEntity.getName() + " Id:" + currentEntity.getId());
            } else if (currentEntity.getEntityChangeOperation() == 
                ChangeOperationEntry.ChangeOperation.C) 
            {
                //Newly created element

                //Remove one-to-one relation from parent if exists
                if (null != parentEntity && null != currentEntityInfo.parentRelationAnnotationInfo && 
                        ONE_TO_ONE.equals(currentEntityInfo.parentRelationAnnotationInfo.relationType)) {
                    ArrayList<NestedEntityInfo> entityInfoList  = new ArrayList<NestedEntityInfo>();
                    entityInfoList.add(currentEntityInfo);
                    removeRelationInParent(entityInfoList, manager);
                }

                // Reset so that Phase 4, which persists only unvisited nodes, picks this node up;
                // its own subtree is not walked here but by Phase 4.
                currentEntity.setVisited(false);
                recordedTopNewNodeInfoList.add(currentEntityInfo);
            } else if (currentEntity.getEntityChangeOperation() == 
                ChangeOperationEntry.ChangeOperation.D) 
            {
                //Deleted

                recordNodeForIdRetrievalForDeleteOp(recordedNodeForIdRetrievalHT, currentEntityInfo);

                recordedTopDeleteNodeInfoList.add(currentEntityInfo);
            } else if (currentEntity.getEntityChangeOperation() == 
                ChangeOperationEntry.ChangeOperation.U) 
            {
                //Updated

                recordNodeForIdRetrieval(recordedNodeForIdRetrievalHT, currentEntity);

                // Attribute changes are written immediately, during the walk, before any other
                // phase runs.
                updateEntity(currentEntity, manager);

                //Process one to one relationship children before others
                String OneToOnerelationType[] =
                {ONE_TO_ONE};
                // One-to-one children are walked first; a child that is reachable through both
                // groups is handled in the first group only, because it is already visited when
                // the second loop reaches it.
                List<NestedEntityInfo> children = getNestedEntityCollection(currentEntity,
                        OneToOnerelationType, false, false);
                if (children != null) {
                    for (NestedEntityInfo childEntityInfo : children) {
                        if (!childEntityInfo.entity.isVisited()) {
                            persistDeviceChangesPhase1(childEntityInfo, recordedNodeForIdRetrievalHT,
                                    recordedTopDeleteNodeInfoList, recordedTopNewNodeInfoList, manager);
                        }
                    }
                }

                //Process other relationship children
                String[] relationTypes =
                {ONE_TO_MANY, MANY_TO_ONE, MANY_TO_MANY};

                children = getNestedEntityCollection(currentEntity, relationTypes, false, false);
                if (children != null) {
                    for (NestedEntityInfo childEntityInfo : children) {
                        if (!childEntityInfo.entity.isVisited()) {
                            persistDeviceChangesPhase1(childEntityInfo, recordedNodeForIdRetrievalHT,
                                    recordedTopDeleteNodeInfoList, recordedTopNewNodeInfoList, manager);
                        }
                    }
                }
            } else {
                logger.error("Unrecognised change operation. Entity name: " + 
                        currentEntity.getName() + " Id:" + currentEntity.getId());
            }

        }catch (Exception e) {
            logger.error("Persist device changes failed at Entity name: " + 
                    currentEntity.getName() + " Id:" + currentEntity.getId());
            e.printStackTrace();
        }
        
    }


    //Get db ids for list of elements already contained in db
    private void persistDeviceChangesPhase2(
            Hashtable<String, ArrayList<CommonResourceInfoEntityInterface>> recordedParentNodeHT,
            EntityManager manager)
    {
        // Each per-class list is handed to EntityUtils.dedup in one call per class.
        Collection<ArrayList<CommonResourceInfoEntityInterface>> entityListColl = 
            recordedParentNodeHT.values();
        for (ArrayList<CommonResourceInfoEntityInterface> entityList : entityListColl) {
            EntityUtils.dedup(entityList, manager);
        }
    }


    //Process top delete nodes
    private void persistDeviceChangesPhase3(List<NestedEntityInfo> recordedTopDeleteNodeInfoList,
            EntityManager manager)
    {
        // Deleted subtrees are processed in the order Phase 1 found their top nodes.
        for (NestedEntityInfo topDeleteNodeInfo : recordedTopDeleteNodeInfoList) {
            deleteEntityForDiffResult(topDeleteNodeInfo, manager);
        }
    }


    //Initial save entity element - without any relationships
    private void persistDeviceChangesPhase4(List<NestedEntityInfo> recordedTopNewNodeInfoList,
            EntityManager manager)
    {
        // Persists each new node and then recurses into its related entities; relations that
        // cascade PERSIST or ALL are skipped because the provider persists those along with the
        // owner.
        for (NestedEntityInfo topNewNodeInfo : recordedTopNewNodeInfoList) {
            CommonResourceInfoEntityInterface entity = topNewNodeInfo.entity;
            // Skips nodes that were already persisted earlier in this phase and nodes Phase 1
            // marked, such as existing entities reached through a back-reference from a new child.
            if (!entity.isVisited()) {
                entity.setVisited(true);
                manager.persist(entity);

                String[] relationTypes =
                {ONE_TO_ONE, ONE_TO_MANY, MANY_TO_ONE, MANY_TO_MANY};
                List<NestedEntityInfo> children = getNestedEntityCollection(entity, relationTypes,
                        true, false);
                if (children != null) {
                    persistDeviceChangesPhase4(children, manager);
                }
            }
        }
    }
    
    /**
     * True when the array contains PERSIST or ALL; an empty array gives false.
     */
    private boolean hasCascadeTypePersist(CascadeType[] cascadeTypes)
    {
       for(CascadeType cascadeType : cascadeTypes) {
           if(cascadeType.equals(CascadeType.PERSIST) ||
              cascadeType.equals(CascadeType.ALL) ) {
               return true;
           }
       }
       return false;
    }
    
    /**
     * True when the array contains REMOVE or ALL; an empty array gives false.
     */
    private boolean hasCascadeTypeRemove(CascadeType[] cascadeTypes)
    {
       for(CascadeType cascadeType : cascadeTypes) {
           if(cascadeType.equals(CascadeType.REMOVE) ||
              cascadeType.equals(CascadeType.ALL) ) {
               return true;
           }
       }
       return false;
    }


    //Fill elements with reference to key field of parent element
    private void persistDeviceChangesPhase5(List<NestedEntityInfo> recordedTopNewNodeInfoList, EntityManager manager) 
    {
        // Cache of managed parents keyed by class name plus "_" plus id, for example
        // "a.b.Parent_7", so several new children of one parent cause only one find.
        Hashtable<String, CommonResourceInfoEntityInterface> dbParentEntityMap = new Hashtable<String, CommonResourceInfoEntityInterface>(); 

        for(NestedEntityInfo entityInfo : recordedTopNewNodeInfoList) {
            // Only top new nodes that hang under a parent are linked; the root of the delta has no
            // relation info and is skipped.
            if(entityInfo.parentRelationAnnotationInfo != null) {
                if(ONE_TO_ONE.equals(entityInfo.parentRelationAnnotationInfo.relationType)) {

                    try {
                        // The parent is looked up again through find so that the setter runs on a
                        // managed instance and the change is written when the transaction flushes.
                        String key = entityInfo.parent.getClass().getName() + "_" + entityInfo.parent.getId();
                        CommonResourceInfoEntityInterface dbParentEntity = dbParentEntityMap.get(key);
                        if(dbParentEntity == null) {
                            dbParentEntity = (CommonResourceInfoEntityInterface)manager.find(entityInfo.parent.getClass(), entityInfo.parent.getId());
                            dbParentEntityMap.put(key, dbParentEntity);
                        }
                        // The setter is looked up by name with the child's runtime class as the
                        // exact parameter type, so it must be declared with that type and be
                        // public.
                        Class[] parameters = {entityInfo.entity.getClass()};
                        Method method = setMethod(entityInfo.parent.getClass(), entityInfo.parentRelationAnnotationInfo.field, parameters);
                        method.setAccessible(true);
                        Object[] args = {entityInfo.entity};
                        method.invoke(dbParentEntity, args);
                    } catch (Exception e) {
                        logger.error("Persist device changes failed for one to one relation at Parent Entity name: " + 
                                entityInfo.parent.getClass().getName()  + " Child Entity name:" + entityInfo.entity.getClass().getName());
                        e.printStackTrace();
                    }
                } 

                // Only unmapped one-to-many relations are linked here, by adding the child to the
                // parent's collection; with mappedBy set, the owning side is the child's own
                // reference.
                if(ONE_TO_MANY.equals(entityInfo.parentRelationAnnotationInfo.relationType)) {
                    if(entityInfo.parentRelationAnnotationInfo.mappedBy == null || entityInfo.parentRelationAnnotationInfo.mappedBy.isEmpty()) {
                        String key = entityInfo.parent.getClass().getName() + "_" + entityInfo.parent.getId();
                        CommonResourceInfoEntityInterface dbParentEntity = dbParentEntityMap.get(key);
                        if(dbParentEntity == null) {
                            dbParentEntity = (CommonResourceInfoEntityInterface)manager.find(entityInfo.parent.getClass(), entityInfo.parent.getId());
                            dbParentEntityMap.put(key, dbParentEntity);
                        }
                        updateAssociationTable(entityInfo, dbParentEntity, manager);
                    }
                }
            }
        }

    }


    /**
     * Recursively marks a deleted subtree as visited and queues every node in it for id lookup,
     * whatever change operation each descendant carries.
     */
    private void recordNodeForIdRetrievalForDeleteOp(
            Hashtable<String, ArrayList<CommonResourceInfoEntityInterface>> recordedNodeForIdRetrievalHT,
            NestedEntityInfo deleteEntityInfo)
    {
        CommonResourceInfoEntityInterface parentEntity = deleteEntityInfo.parent;
        CommonResourceInfoEntityInterface deleteEntity = deleteEntityInfo.entity;

        deleteEntity.setVisited(true);

        recordNodeForIdRetrieval(recordedNodeForIdRetrievalHT, deleteEntity);

        String relationType = null;
        String mappedBy = null;

        if (deleteEntityInfo.parentRelationAnnotationInfo != null) {
            relationType = deleteEntityInfo.parentRelationAnnotationInfo.relationType;
            mappedBy = deleteEntityInfo.parentRelationAnnotationInfo.mappedBy;
        }

        if (null != relationType) {
            // && binds tighter than ||, so the test reads (OneToMany without mappedBy) or
            // ManyToMany; in both cases the link lives in a join table and its removal needs the
            // parent's id.
            if (ONE_TO_MANY.equals(relationType) && (mappedBy == null || mappedBy.isEmpty()) || 
                MANY_TO_MANY.equals(relationType))
            {
                recordNodeForIdRetrieval(recordedNodeForIdRetrievalHT, parentEntity);
            }
        }

        String[] relationTypes =
        {ONE_TO_ONE, ONE_TO_MANY, MANY_TO_ONE, MANY_TO_MANY};
        List<NestedEntityInfo> children = getNestedEntityCollection(deleteEntity, relationTypes,
                false, false);
        if (children != null) {
            for (NestedEntityInfo childEntityInfo : children) {
                if (!childEntityInfo.entity.isVisited()) {
                    recordNodeForIdRetrievalForDeleteOp(recordedNodeForIdRetrievalHT, childEntityInfo);
                }
            }
        }
    }


    /**
     * Reads the parent's collection through its getter, creates an ArrayList if it is null,
     * appends the child and writes the collection back through a setter whose parameter type must
     * be exactly Collection.
     */
    private void updateAssociationTable(NestedEntityInfo entityInfo, CommonResourceInfoEntityInterface dbParentEntity, EntityManager manager)
    {
        try {

            Method getMethod = getMethod(dbParentEntity.getClass(), entityInfo.parentRelationAnnotationInfo.field);
            getMethod.setAccessible(true);
            Object fieldValue = getMethod.invoke(dbParentEntity);
            Collection coll = null;
            if (null == fieldValue) {
                coll = new ArrayList();
            } else {
                coll = (Collection) fieldValue;
            }
            coll.add(entityInfo.entity);

            Class[] parameters = {Collection.class};
            Method setMethod = setMethod(dbParentEntity.getClass(), entityInfo.parentRelationAnnotationInfo.field, parameters);
            setMethod.setAccessible(true);
            Object[] args = {coll};
            setMethod.invoke(dbParentEntity, args);

        } catch (Exception e) {
            logger.error("Persist device changes failed for one to one relation at Parent Entity name: " + 
                    entityInfo.parent.getClass().getName() + " Child Entity name:" + entityInfo.entity.getClass().getName());
            e.printStackTrace();
        }

    }


    /**
     * Adds the entity to its class's list unless that very instance is already there; the check
     * uses ==, so two distinct objects for the same row are both kept.
     */
    private void recordNodeForIdRetrieval(
            Hashtable<String, ArrayList<CommonResourceInfoEntityInterface>> recordedNodeForIdRetrievalHT,
            CommonResourceInfoEntityInterface recordEntity)
    {
        ArrayList<CommonResourceInfoEntityInterface> recordedParentNodeList = 
            recordedNodeForIdRetrievalHT.get(recordEntity.getClass().getName());

        if (null == recordedParentNodeList) {
            recordedParentNodeList = new ArrayList<CommonResourceInfoEntityInterface>();
            recordedNodeForIdRetrievalHT.put(recordEntity.getClass().getName(), recordedParentNodeList);
        }

        boolean found = false;
        for (CommonResourceInfoEntityInterface recordedParentNode : recordedParentNodeList) {
            if (recordedParentNode == recordEntity) {
                found = true;
                break;
            }
        }
        if (!found) {
            recordedParentNodeList.add(recordEntity);
        }
    }



    /**
     * Lists every entity directly related to deltaEntity through fields of the given tags, each
     * wrapped with its parent and relation info; always returns a list, which is empty when
     * reflection fails.
     */
    private List<NestedEntityInfo> getNestedEntityCollection(
            CommonResourceInfoEntityInterface deltaEntity, 
            String[] relationTypes, 
            boolean skipCascadePersist,
            boolean skipCascadeRemove)
    {
        List<NestedEntityInfo> children = new ArrayList<NestedEntityInfo>();
        Collection<RelationAnnotationInfo> annotatedFieldMethods = new ArrayList<RelationAnnotationInfo>();
        try {
            Class type = deltaEntity.getClass();
            // If reading the annotations fails, the empty list created above is kept, so the
            // method returns no children instead of throwing.
            annotatedFieldMethods = getAnnotatedFieldMethods(type, relationTypes);
        }catch(Exception e) {
            logger.error("Error in fetching the annotated field getter methods. Error message:" +  e.toString());            
        }

        for(RelationAnnotationInfo annotatedFieldMethod : annotatedFieldMethods) {
            try {
                // Read as (skipCascadePersist and cascades persist) or (skipCascadeRemove and
                // cascades remove); with both flags false no relation is skipped.
                if(skipCascadePersist && hasCascadeTypePersist(annotatedFieldMethod.cascade) ||
                   skipCascadeRemove && hasCascadeTypeRemove(annotatedFieldMethod.cascade)) {
                    continue;
                }
                // A single related entity comes back as a one-element list and a null value as
                // null, which adds no children.
                List<CommonResourceInfoEntityInterface> entityColl = getChildCollection(deltaEntity, annotatedFieldMethod.getMethod);
                if(entityColl != null) {
                    for(CommonResourceInfoEntityInterface entity : entityColl) {
                        NestedEntityInfo nestedEntityInfo = new NestedEntityInfo();
                        nestedEntityInfo.entity = entity;
                        nestedEntityInfo.parent = deltaEntity;
                        nestedEntityInfo.parentRelationAnnotationInfo = annotatedFieldMethod;
                        children.add(nestedEntityInfo);
                    }
                }
            }catch(Exception e) {
                logger.error("Error while fetching the first level child entity collection.");
                logger.error("Error message:" + e.getMessage());
            }
        }

        return children;
    }

    /**
     * Removes an entity and everything reachable from it through EntityManager.remove, ignoring
     * any change operations.
     */
    public void deleteEntity(CommonResourceInfoEntityInterface deleteEntity, 
            EntityManager manager)
    {
        NestedEntityInfo deleteEntityInfo = new NestedEntityInfo();
        deleteEntityInfo.entity = deleteEntity;

        deleteEntityForEntireDevice(deleteEntityInfo, manager);
    }


    /**
     * Deletes one node of a deleted subtree after deleting its pending descendants, so child rows
     * go before their parent's row.
     */
    private void deleteEntityForDiffResult(NestedEntityInfo deleteEntityInfo, 
            EntityManager manager)
    {

        // Any node not marked D is left alone, together with everything below it.
        if (deleteEntityInfo.entity.getEntityChangeOperation() != 
            ChangeOperationEntry.ChangeOperation.D) 
        {
            return;
        }

        //Delete one to one relation from parent if exists
        if (null != deleteEntityInfo.parentRelationAnnotationInfo && 
                ONE_TO_ONE.equals(deleteEntityInfo.parentRelationAnnotationInfo.relationType)) 
        {
            ArrayList<NestedEntityInfo> entityInfoList  = new ArrayList<NestedEntityInfo>();
            entityInfoList.add(deleteEntityInfo);
            removeRelationInParent(entityInfoList, manager);
        }

        //Remove unmapped one-to-many relation from association table
        if(null != deleteEntityInfo.parentRelationAnnotationInfo && 
                ONE_TO_MANY.equals(deleteEntityInfo.parentRelationAnnotationInfo.relationType) && 
                (null == deleteEntityInfo.parentRelationAnnotationInfo.mappedBy || deleteEntityInfo.parentRelationAnnotationInfo.mappedBy.isEmpty())) 
        {
            removeRelationInAssociationTable(deleteEntityInfo, manager);
        }


        CommonResourceInfoEntityInterface deleteEntity = deleteEntityInfo.entity;
        // Clearing the flag marks this node as handled; the loops below only recurse into children
        // still flagged from Phase 1, so a node reached twice is deleted once.
        deleteEntity.setVisited(false);

        // An entity class with a @CleanupBeforeRemove method is removed through the entity manager
        // after that method runs; any other class is removed with a bulk JPQL delete.
        boolean useCascadeDelete = false;
        Method cleanupBeforeRemoveMethod = null;
        try
        {
            cleanupBeforeRemoveMethod = getAnnotatedCleanupBeforeRemoveMethod(deleteEntity.getClass());
            if(null != cleanupBeforeRemoveMethod) {
                useCascadeDelete = true;
            }
        }catch(Exception e) {
            logger.error("Error while deleting the entity : " + deleteEntity.getName());
        }

        if (useCascadeDelete){
            //Delete one-to-one relationship children before others

            String[] oneToOneRelation =
            {ONE_TO_ONE};
            // On the entity-manager path relations cascading REMOVE or ALL are skipped, since the
            // provider removes those itself; the bulk-delete path below recurses into all
            // relations because a bulk JPQL delete does not cascade.
            List<NestedEntityInfo> oneToOneRelationChildrenInfo = getNestedEntityCollection(deleteEntity,
                    oneToOneRelation, false, true);
            if (oneToOneRelationChildrenInfo != null && !oneToOneRelationChildrenInfo.isEmpty()) {
                for (NestedEntityInfo childEntityInfo : oneToOneRelationChildrenInfo) {
                    if (childEntityInfo.entity.isVisited()) {
                        deleteEntityForDiffResult(childEntityInfo, manager);
                    }
                }
            }

            //Process other relationship children
            String[] relationTypes =
            {ONE_TO_MANY, MANY_TO_ONE, MANY_TO_MANY};
            List<NestedEntityInfo> children = getNestedEntityCollection(deleteEntity, relationTypes,
                    false, true);
            if (children != null && !children.isEmpty()) 
            {
                for (NestedEntityInfo childEntityInfo : children) {
                    if (childEntityInfo.entity.isVisited()) {
                        deleteEntityForDiffResult(childEntityInfo, manager);
                    }
                }
            }
        }  else {
            //Delete one-to-one relationship children before others

            String[] oneToOneRelation =
            {ONE_TO_ONE};
            List<NestedEntityInfo> oneToOneRelationChildrenInfo = getNestedEntityCollection(deleteEntity,
                    oneToOneRelation, false, false);
            if (oneToOneRelationChildrenInfo != null && !oneToOneRelationChildrenInfo.isEmpty()) {
                for (NestedEntityInfo childEntityInfo : oneToOneRelationChildrenInfo) {
                    if (childEntityInfo.entity.isVisited()) {
                        deleteEntityForDiffResult(childEntityInfo, manager);
                    }
                }
            }

            //Process other relationship children

            String[] relationTypes =
            {ONE_TO_MANY, MANY_TO_ONE, MANY_TO_MANY};
            List<NestedEntityInfo> children = getNestedEntityCollection(deleteEntity, relationTypes,
                    false, false);
            if (children != null && !children.isEmpty()) 
            {
                for (NestedEntityInfo childEntityInfo : children) {
                    if (childEntityInfo.entity.isVisited()) {
                        deleteEntityForDiffResult(childEntityInfo, manager);
                    }
                }
            }
        }
        
        // Deletion errors, including the EJBException thrown by executeQuery, are logged and not
        // passed on to the caller.
        try
        {
            if(useCascadeDelete) {
                // The entity is found again by class and id so that the cleanup method and remove
                // act on a managed instance.
                CommonResourceInfoEntityInterface entity = (CommonResourceInfoEntityInterface) manager.find(deleteEntityInfo.entity.getClass(), deleteEntityInfo.entity.getId());
                if(null != cleanupBeforeRemoveMethod) {
                    cleanupBeforeRemoveMethod.invoke(entity);
                }
                manager.remove(entity);
            } else {
                // Passes null update lists; the delete path in executeQuery never reads them.
                executeQuery(manager, deleteEntityInfo, null, null, DELETE);
            }
        }catch(Exception e) {
            logger.error("Error while deleting the entity : " + deleteEntity.getName());
        }
    }

    /**
     * Post-order removal of a whole tree through EntityManager.remove; nodes are marked visited on
     * entry so that cycles and shared nodes are removed only once.
     */
    private void deleteEntityForEntireDevice(NestedEntityInfo deleteEntityInfo, 
            EntityManager manager)
    {
        CommonResourceInfoEntityInterface deleteEntity = deleteEntityInfo.entity;
        deleteEntity.setVisited(true);

        //Delete one-to-one relationship children before others

        String[] oneToOneRelation =
        {ONE_TO_ONE};
        // Relations that cascade REMOVE or ALL are skipped because the provider removes their
        // targets together with this entity.
        List<NestedEntityInfo> oneToOneRelationChildrenInfo = getNestedEntityCollection(deleteEntity,
                oneToOneRelation, false, true);
        if (oneToOneRelationChildrenInfo != null && !oneToOneRelationChildrenInfo.isEmpty()) {
            for (NestedEntityInfo childEntityInfo : oneToOneRelationChildrenInfo) {
                if (!childEntityInfo.entity.isVisited()) {
                    deleteEntityForEntireDevice(childEntityInfo, manager);
                }
            }
        }

        //Process other relationship children

        String[] relationTypes =
        {ONE_TO_MANY, MANY_TO_ONE, MANY_TO_MANY};
        List<NestedEntityInfo> children = getNestedEntityCollection(deleteEntity, relationTypes,
                false, true);
        if (children != null && !children.isEmpty()) {
            for (NestedEntityInfo childEntityInfo : children) {
                if (!childEntityInfo.entity.isVisited()) {
                    deleteEntityForEntireDevice(childEntityInfo, manager);
                }
            }
        }

        // EntityManager.remove needs a managed instance, so the entities passed in must belong to
        // this manager's persistence context.
        manager.remove(deleteEntityInfo.entity);
    }

    /**
     * Writes attribute changes in two bulk updates: entries marked D reset their fields to the
     * value a freshly constructed instance holds, and all other entries write the entity's current
     * values. For example, entries [D name, U speed] first set name to its default and then set
     * speed to its current value.
     */
    private void updateEntity(CommonResourceInfoEntityInterface updateEntity,
            EntityManager manager) 
    {
        CommonResourceInfoEntityInterface dummyInst = null;
        List<ChangeOperationEntry> attrChangeOperations = updateEntity.getAttributeChangeOperations();

        //Process delete operations
        if (attrChangeOperations != null && !attrChangeOperations.isEmpty()) 
        {
            ArrayList<String> updateCols = new ArrayList<String>();
            ArrayList<Object> updateValues = new ArrayList<Object>();

            boolean runQuery = false;

            for (ChangeOperationEntry entry : attrChangeOperations) {
                if (entry.changeOperation == ChangeOperationEntry.ChangeOperation.D) {
                    runQuery = true;

                    try {
                        updateCols.add(entry.fieldName);

                        Class cls = updateEntity.getClass();
                        Field field = null;

                        // Searches the field from the runtime class upward and stops before the
                        // two common base classes, so fields declared there are never found.
                        while(null == field && cls != null && !cls.getSimpleName().equals("CommonResourceInfoEntity") &&
                                !cls.getSimpleName().equals("CommonResourceInfoPessimisticEntity")) 
                        {
                            try {
                                field = cls.getDeclaredField(entry.fieldName);
                                break;
                            } catch(NoSuchFieldException e) {
                                cls = cls.getSuperclass();
                            }
                        }

                        // A field that cannot be found ends the whole method, so neither pass runs
                        // its update.
                        if(field == null) {
                            logger.error("Error in getting the field object " + entry.fieldName + " from the entity " + updateEntity.getName());
                            return;
                        }

                        field.setAccessible(true);

                        if(null == dummyInst) {
                            // Created once through the public no-argument constructor; its field
                            // values serve as the defaults that deleted attributes are reset to.
                            dummyInst = (CommonResourceInfoEntityInterface) updateEntity.getClass().newInstance();
                        }

                        // A null default makes the update builder write "= null" for that column,
                        // and no parameter is bound for it.
                        updateValues.add(field.get(dummyInst));

                    } catch (Exception e) {
                        logger.error("Error in processing ChangeOperationEntry field " + entry.fieldName + " in entity " + updateEntity.getName());
                        logger.error("Error while updating the entity using the AttributeChangeOperations.");
                        return;
                    }
                }


            }

            try {
                // runQuery stays false when no entry is marked D, so no empty update is issued.
                if (runQuery) {
                    NestedEntityInfo updateEntityInfo = new NestedEntityInfo();
                    updateEntityInfo.entity = updateEntity;
                    executeQuery(manager, updateEntityInfo, updateCols, updateValues, UPDATE);
                }
            } catch (Exception e) {
                logger.error("Error in executing update query for entity " + updateEntity.getName());
            }
        }

        //Process regular update operations
        attrChangeOperations = updateEntity.getAttributeChangeOperations();

        if (attrChangeOperations != null && !attrChangeOperations.isEmpty()) 
        {
            ArrayList<String> updateCols = new ArrayList<String>();
            ArrayList<Object> updateValues = new ArrayList<Object>();

            boolean runQuery = false;

            for (ChangeOperationEntry entry : attrChangeOperations) {
                if (entry.changeOperation != ChangeOperationEntry.ChangeOperation.D) {
                    runQuery = true;
                    try {
                        updateCols.add(entry.fieldName);


                        Class cls = updateEntity.getClass();
                        Field field = null;

                        while(null == field && cls != null && !cls.getSimpleName().equals("CommonResourceInfoEntity") &&
                                !cls.getSimpleName().equals("CommonResourceInfoPessimisticEntity")) 
                        {
                            try {
                                field = cls.getDeclaredField(entry.fieldName);
                                break;
                            } catch(NoSuchFieldException e) {
                                cls = cls.getSuperclass();
                            }
                        }

                        if(field == null) {
                            logger.error("Error in getting the field object " + entry.fieldName + " from the entity " + updateEntity.getName());
                            return;
                        }

                        field.setAccessible(true);
                        // The value is read from the entity being updated, so it must already hold
                        // the new value.
                        updateValues.add(field.get(updateEntity));
                    } catch (Exception e) {
                        logger.error("Error in processing ChangeOperationEntry field " + entry.fieldName + " in entity " + updateEntity.getName());
                        logger.error("Error while updating the entity using the AttributeChangeOperations.");
                        return;
                    }
                }
            }

            try {
                if (runQuery) {
                    NestedEntityInfo updateEntityInfo = new NestedEntityInfo();
                    updateEntityInfo.entity = updateEntity;
                    executeQuery(manager, updateEntityInfo, updateCols, updateValues, UPDATE);
                }
            } catch (Exception e) {
                logger.error("Error in executing update query for entity " + updateEntity.getName());
            }
        }

    }


    private String getEntityTableName(CommonResourceInfoEntityInterface entity)
    {
        Class entityClass = entity.getClass();
        while (entityClass.getName().indexOf("javassist") != -1) {
            entityClass = entityClass.getSuperclass();
        }

        Annotation[] annos = entityClass.getAnnotations();
        String[] cols = null;
        if (annos != null) {
            for (Annotation annotation : annos) {
                if (annotation instanceof Table) {
                    Table tableAnn = (Table) annotation;
                    return tableAnn.name();
                }
            }
        }
        return null;
    }


    private String[] getUniqueConstraintCols(Class entityClass) {
        while (entityClass.getName().indexOf("javassist") != -1) {
            entityClass = entityClass.getSuperclass();
        }

        Annotation[] annos = entityClass.getAnnotations();
        String[] cols = null;
        if (annos != null) {
            for (Annotation annotation : annos) {
                if (annotation instanceof Table) {
                    Table tableAnn = (Table) annotation;
                    UniqueConstraint[] ucs = tableAnn.uniqueConstraints();
                    if (ucs.length > 0) {
                        cols = ucs[0].columnNames();
                    }
                }
            }
        }
        return cols;
    }



    /**
     * Collects the names of fields that carry at least one annotation and no relationship
     * annotation, from the mapped class up to, but excluding, the common base classes. For
     * example, an annotated name, a ManyToOne device and an unannotated count give ["name"].
     */
    private Collection<String> getAnnotatedFieldNames(Class cls) throws Exception
    {
        while (cls.getName().indexOf("javassist") != -1) {
            cls = cls.getSuperclass();
        }

        List<String> fieldNames = new ArrayList<String>();

        while(cls != null && !cls.getSimpleName().equals("CommonResourceInfoEntity") &&
                !cls.getSimpleName().equals("CommonResourceInfoPessimisticEntity")) 
        {
            Field[] fields = cls.getDeclaredFields();

            if (fields != null) {
                for (Field field : fields) 
                {
                    boolean addField = true;
                    Annotation[] anns = field.getDeclaredAnnotations();
                    if (anns != null && anns.length != 0) {
                        for (Annotation ann : anns) {
                            if (ann instanceof OneToOne || 
                                    ann instanceof OneToMany ||
                                    ann instanceof ManyToOne ||
                                    ann instanceof ManyToMany) {
                                addField = false;
                                break;
                            }
                        }
                        if (addField) {
                            fieldNames.add(field.getName());
                        }
                    } else {
                        addField = false;
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return fieldNames;
    }


    /**
     * Returns the name of the first ManyToOne field declared on the class itself plus "_id", for
     * example "device_id", or null; inherited fields are not searched, and getDeclaredFields
     * returns fields in no particular order.
     */
    private String getParentFieldName(Class cls) 
    {
        while (cls.getName().indexOf("javassist") != -1) {
            cls = cls.getSuperclass();
        }

        Field[] fields = cls.getDeclaredFields();
        if (fields != null) {
            for (Field field : fields) {
                Annotation[] anns = field.getDeclaredAnnotations();
                if (anns != null && anns.length != 0) {
                    for (Annotation ann : anns) {
                        if (ann instanceof ManyToOne) {
                            return field.getName() + "_id";
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Reads one value per column by calling the public getter whose name matches "get" plus the
     * column, ignoring case; a column without a matching getter keeps a null value and later
     * becomes an "is null" condition.
     */
    private Object[] getUniqueConstraintFieldValues(Class entityClass, 
            CommonResourceInfoEntityInterface entity, String[] cols) 
    throws Exception {
        while (entityClass.getName().indexOf("javassist") != -1) {
            entityClass = entityClass.getSuperclass();
        }

        Method[] methods = entityClass.getMethods();
        Object fieldValue[] = new Object[cols.length];
        if (methods != null) {
            for(Method method : methods) {
                for (int i = 0; i < cols.length; i++) {
                    String getName = "get" + cols[i];
                    if (method.getName().equalsIgnoreCase(getName)) {
                        fieldValue[i] = method.invoke(entity);
                    } else if ((method.getName() + "_id").equalsIgnoreCase(getName)){
                        fieldValue[i] = method.invoke(entity);
                        cols[i] = cols[i].substring(0, cols[i].length() - 3);
                    }
                }
            }
        }
        return fieldValue;
    }


    /**
     * Builds and runs a bulk JPQL delete or update that identifies the row by the first unique
     * constraint, by the id when it is nonzero, or else by all annotated non-relation fields plus
     * the parent's reference. It always returns null.
     */
    private CommonResourceInfoEntityInterface executeQuery(EntityManager em, NestedEntityInfo entityInfo, 
            ArrayList<String> updateCols, 
            ArrayList<Object> updateFieldValues, 
            String queryType) 
    throws Exception 
    {
        boolean getParentRefId = false;
        Collection<String> annotatedFieldNames = null;
        CommonResourceInfoEntityInterface entity = entityInfo.entity;
        Class entityClass = entity.getClass();
        String[] cols = getUniqueConstraintCols(entityClass);
        if (cols == null) {
            int entityId = entity.getId();
            // An id of 0 is taken to mean the entity has no database id yet, so it is matched by
            // its field values instead.
            if (0 != entityId) {
                cols = new String[1];
                cols[0] = "id";
            } else {
                annotatedFieldNames = getAnnotatedFieldNames(entityClass);
                cols = new String[annotatedFieldNames.size()];
                cols = annotatedFieldNames.toArray(cols);
                getParentRefId = true;
            }
        }

        if (cols != null) {
            // This call can rewrite entries of cols in place, so cols is only read after it.
            Object[] fieldValues = getUniqueConstraintFieldValues(entityClass, entity, cols);

            if (getParentRefId) {
                // The parent reference is appended after the value lookup, so it keeps its "_id"
                // suffix and its value is the parent's id instead of a getter result.
                String parentRefFieldName = getParentFieldName(entityClass);

                if(parentRefFieldName != null && !parentRefFieldName.isEmpty()) {
                    String[] newCols = new String[cols.length + 1];
                    System.arraycopy(cols, 0, newCols, 0, cols.length);
                    newCols[cols.length] = parentRefFieldName;
                    cols = newCols;

                    Collection entityList = new ArrayList();
                    entityList.add(entityInfo.parent);
                    EntityUtils.dedup(entityList, em);

                    // The parent's id is read from the list's single element after
                    // EntityUtils.dedup has been applied to it.
                    int id = ((CommonResourceInfoEntityInterface)entityList.iterator().next()).getId();

                    Object newFieldValues[] = new Object[fieldValues.length + 1];
                    System.arraycopy(fieldValues, 0, newFieldValues, 0, fieldValues.length);
                    newFieldValues[fieldValues.length] = id;
                    fieldValues = newFieldValues;
                }
            }

            String queryString = null;
            // For example, an entity with id 15 and no unique constraint gives "delete from
            // a.b.Port where id = :id", bound with 15.
            if (queryType.equalsIgnoreCase(DELETE)) {
                queryString = buildDeleteQueryString(entity, cols, fieldValues);
            } else if (queryType.equalsIgnoreCase(UPDATE)) {
                queryString = buildUpdateQueryString(entity, cols, fieldValues, updateCols.toArray(), updateFieldValues.toArray());
            }

            Query query = em.createQuery(queryString);

            // Update values are bound before the where values; null values are never bound because
            // the builders write "= null" or "is null" for them and leave no placeholder.
            if (queryType.equalsIgnoreCase(UPDATE)) {
                Iterator iter = updateCols.iterator();
                for (Object updateFieldVal : updateFieldValues) {
                    String updateCol = (String) iter.next();
                    if (updateFieldVal != null) {
                        query.setParameter(updateCol, updateFieldVal);
                    }
                }
            }

            for (int i = 0; i < fieldValues.length; i++) {
                Object fieldVal = fieldValues[i];
                if (fieldVal != null) {
                    query.setParameter(cols[i], fieldVal);
                }
            }

            try {
                query.executeUpdate();
            } catch (NoResultException e) {
                logger.error("Run query:" + queryString);
                return null;
            } catch (Exception e) {
                logger.error("Run query:" + queryString);
                e.printStackTrace();
                throw new EJBException(e.getMessage());
            }
        }

        return null;
    }

    /**
     * Builds "delete from <class> where ..." with one condition per column joined by "and". For
     * example, columns [name, device] with values ["x", null] give "delete from a.b.Port where
     * name = :name and device is null".
     */
    private String buildDeleteQueryString(CommonResourceInfoEntityInterface entity, String[] cols, Object[] fieldValue)
    {
        Class entityClass = entity.getClass();
        while (entityClass.getName().indexOf("javassist") != -1) {
            entityClass = entityClass.getSuperclass();
        }

        StringBuffer queryString = new StringBuffer(DELETE).append(" from ").append(entityClass.getName()).append(" where ");
        for (int i = 0; i < cols.length; i++) {
            queryString.append(cols[i]);
            if (fieldValue[i] != null) {
                queryString.append(" = :").append(cols[i]);
            } else {
                queryString.append(" is null");
            }
            if (i < (cols.length - 1)) {
                queryString.append(" and ");
            }
        }

        return queryString.toString();
    }

    /**
     * Builds "update <class> set ... where ...": set items are comma-joined and where items are
     * "and"-joined. For example, set [speed, mode] with [100, null] and where [id] with [7] give
     * "update a.b.Port set speed =:speed, mode = null where id = :id".
     */
    private String buildUpdateQueryString(CommonResourceInfoEntityInterface entity, String[] whereCols, 
            Object[] whereFieldValues, Object[] updateCols, Object[] updateFieldValues)
    {
        Class entityClass = entity.getClass();
        while (entityClass.getName().indexOf("javassist") != -1) {
            entityClass = entityClass.getSuperclass();
        }

        StringBuffer queryString = new StringBuffer(UPDATE).append(" ").append(entityClass.getName()).append(" set ");
        for (int i = 0; i < updateCols.length; i++) {
            queryString.append(updateCols[i]);
            if (updateFieldValues[i] != null) {
                queryString.append(" =:").append(updateCols[i]);
            } else {
                queryString.append(" = null");
            }
            if (i < (updateCols.length - 1)) {
                queryString.append(", ");
            }
        }

        queryString.append(" where ");

        for (int i = 0; i < whereCols.length; i++) {
            queryString.append(whereCols[i]);
            if (whereFieldValues[i] != null) {
                queryString.append(" = :").append(whereCols[i]);
            } else {
                queryString.append(" is null");
            }
            if (i < (whereCols.length - 1)) {
                queryString.append(" and ");
            }
        }

        return queryString.toString();
    }


    /**
     * Walks the class hierarchy from the mapped class up to, but excluding, the common base
     * classes, and records each field annotation that matches one of the requested tags. The
     * getter is resolved with getMethod, so a missing public getter throws out of the whole method
     * and the caller gets no relations at all.
     */
    private Collection<RelationAnnotationInfo> getAnnotatedFieldMethods(
            Class cls, 
            String[] relationTypes) throws Exception {
        while (cls.getName().indexOf("javassist") != -1) {
            cls = cls.getSuperclass();
        }

        List <RelationAnnotationInfo> relationAnnotationInfoList = new ArrayList<RelationAnnotationInfo>();

        Method method = null;
        while(cls != null && !cls.getSimpleName().equals("CommonResourceInfoEntity") &&
                !cls.getSimpleName().equals("CommonResourceInfoPessimisticEntity")) 
        {
            Field[] fields = cls.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    Annotation[] anns = field.getDeclaredAnnotations();
                    if (anns != null) {
                        for (Annotation ann : anns) {
                            boolean found = false;
                            String relationType = null;
                            // The first requested tag that matches the annotation is used; a field
                            // with several relationship annotations yields one entry per match.
                            for(String relType : relationTypes) {
                                if(checkRelationshipAnnotation(ann, relType)) {
                                    found = true;
                                    relationType = relType;
                                    break;
                                }
                            }

                            if(found) {
                                method = getMethod(cls, field);

                                RelationAnnotationInfo relationAnnotationInfo = new RelationAnnotationInfo();
                                relationAnnotationInfo.field = field;
                                relationAnnotationInfo.getMethod = method;
                                relationAnnotationInfo.relationType = relationType;
                                relationAnnotationInfo.mappedBy = getMappedBy(ann);
                                relationAnnotationInfo.cascade = getCascade(ann);

                                relationAnnotationInfoList.add(relationAnnotationInfo);
                            }
                        }
                    }
                }
            }
            cls = cls.getSuperclass();
        }

        return relationAnnotationInfoList;
    }

    /**
     * Only OneToMany exposes mappedBy here; for other annotations null is returned even when they
     * declare mappedBy.
     */
    private String getMappedBy(Annotation ann)
    {
       if( ann instanceof OneToMany ) {
           return ((OneToMany)ann).mappedBy();
       }
       
       return null;
    }
    
    /**
     * Returns the cascade array of any of the four relationship annotations, or null for any other
     * annotation.
     */
    private CascadeType[] getCascade(Annotation ann)
    {
       if( ann instanceof OneToOne ) {
           return ((OneToOne)ann).cascade();
       }  else if( ann instanceof OneToMany ) {
           return ((OneToMany)ann).cascade();
       }  else if( ann instanceof ManyToOne ) {
           return ((ManyToOne)ann).cascade();
       }  else if( ann instanceof ManyToMany ) {
           return ((ManyToMany)ann).cascade();
       }
       return null;
    }

    /**
     * True only when the annotation is the JPA type named by the tag; an unknown tag gives false.
     */
    boolean checkRelationshipAnnotation(Annotation ann, String relationshipType) {
        boolean relAnnotated = false;

        if (relationshipType.equals(ONE_TO_ONE)) {
            if (ann instanceof OneToOne) {
                relAnnotated = true;
            }
        } else  if (relationshipType.equals(ONE_TO_MANY)) {
            if (ann instanceof OneToMany) {
                relAnnotated = true;
            }
        } else  if (relationshipType.equals(MANY_TO_ONE)) {
            if (ann instanceof ManyToOne) {
                relAnnotated = true;
            }
        } else  if (relationshipType.equals(MANY_TO_MANY)) {
            if (ann instanceof ManyToMany) {
                relAnnotated = true;
            }
        }
        return relAnnotated;
    }

    /**
     * Upper-cases the character at index 3, which is the first letter of the field name, so a
     * field named portList gives "getPortList"; only public methods, including inherited ones, are
     * found.
     */
    private Method getMethod(Class cls, Field field) throws NoSuchMethodException {
        Method method = null;
        StringBuffer getter = new StringBuffer("get");
        getter.append(field.getName());
        getter.replace(3, 4, getter.substring(3, 4).toUpperCase());
        method = cls.getMethod(getter.toString());
        return method;
    }
    
    /**
     * Same naming rule as the getter, for example "setPortList", matched against the exact
     * parameter types given.
     */
    private Method setMethod(Class cls, Field field, Class[] parameters) throws NoSuchMethodException {
        Method method = null;
        StringBuffer setter = new StringBuffer("set");
        setter.append(field.getName());
        setter.replace(3, 4, setter.substring(3, 4).toUpperCase());
        method = cls.getMethod(setter.toString(), parameters);
        return method;
    }

    /**
     * Invokes the getter and wraps a single entity in a one-element list; any other non-null value
     * is cast to List, so a Set throws ClassCastException, which the caller logs.
     */
    private List<CommonResourceInfoEntityInterface> getChildCollection(CommonResourceInfoEntityInterface obj, Method method) 
    throws IllegalAccessException, InvocationTargetException {
        if (obj == null) {
            return null;
        }

        List<CommonResourceInfoEntityInterface> children = null;

        Object child = method.invoke(obj);
        if (child != null) {
            if (child instanceof CommonResourceInfoEntityInterface) {
                children = new ArrayList<CommonResourceInfoEntityInterface>();
                children.add((CommonResourceInfoEntityInterface) child);
            } else {
                children = (List<CommonResourceInfoEntityInterface>) child;
            }
        }

        return children;
    }

    /**
     * Thin entry points that persist directly or delegate to deleteEntity with no extra handling.
     */
    public void testPersistEntity(CommonResourceInfoEntityInterface entity, EntityManager manager)
    {
        manager.persist(entity);
    }

    public void testRemoveEntity(CommonResourceInfoEntityInterface entity, EntityManager manager)
    {
        deleteEntity(entity, manager);
    }

    /**
     * Issues one update on the parent of the first entry and sets each relation's column (field
     * name plus "_id") to null. Callers pass one-element lists; an empty list would throw
     * NoSuchElementException from next().
     */
    private void removeRelationInParent(List<NestedEntityInfo> oneToOneRelationChildrenInfo, EntityManager manager)
    {
        ArrayList<String> updateCols = new ArrayList<String>();
        ArrayList<Object> updateFieldValues = new ArrayList<Object>();

        CommonResourceInfoEntityInterface parentEntity = oneToOneRelationChildrenInfo.iterator().next().parent;

        for (NestedEntityInfo nestedEntityInfo : oneToOneRelationChildrenInfo) {
            updateCols.add(nestedEntityInfo.parentRelationAnnotationInfo.field.getName() + "_id");
            updateFieldValues.add(null);
        }

        try {
            NestedEntityInfo parentEntityInfo = new NestedEntityInfo();
            parentEntityInfo.entity = parentEntity;
            // A failed update is logged and not rethrown, so the caller goes on as if the link had
            // been cleared.
            executeQuery(manager, parentEntityInfo, updateCols, updateFieldValues, UPDATE);
        }catch(Exception e) {
            logger.error("Error while updating the entity : " + parentEntity.getName());
        }
    }



    /**
     * Deletes the join-table row of an unmapped one-to-many link with native SQL. The table is
     * named parentTable_childTable, the parent column parentTable_id and the child column
     * fieldName_id, and the ids are written into the text as plain numbers. For example, tables a
     * and b, field items and ids 3 and 9 give "Delete from a_b where a_id = 3 and items_id = 9".
     */
    private void removeRelationInAssociationTable(NestedEntityInfo childEntityInfo, EntityManager manager)
    {

        String parentTableName = getEntityTableName(childEntityInfo.parent);
        String childTableName = getEntityTableName(childEntityInfo.entity);

        String associateTableName = parentTableName + "_" + childTableName; 
        ArrayList<String> deleteCols = new ArrayList<String>();
        deleteCols.add(parentTableName + "_id");
        deleteCols.add(childEntityInfo.parentRelationAnnotationInfo.field.getName() + "_id");

        ArrayList<Object> deleteFieldValues = new ArrayList<Object>();
        deleteFieldValues.add(childEntityInfo.parent.getId());
        deleteFieldValues.add(childEntityInfo.entity.getId());

        StringBuffer queryString = new StringBuffer("Delete from ").append(associateTableName).append(" where ");

        for (int i = 0; i < deleteCols.size(); i++) 
        {
            queryString.append(deleteCols.get(i));
            queryString.append(" = ").append(deleteFieldValues.get(i));

            if (i < (deleteCols.size() - 1)) {
                queryString.append(" and ");
            }
        }

        Query query = manager.createNativeQuery(queryString.toString());

        try {
            query.executeUpdate();
        } catch (NoResultException e) {
            logger.error("Run query:" + queryString);
        } catch (Exception e) {
            logger.error("Run query:" + queryString);
            e.printStackTrace();
            throw new EJBException(e.getMessage());
        }        
    }



    private Method getAnnotatedCleanupBeforeRemoveMethod(Class cls) throws Exception {
        while (cls.getName().indexOf("javassist") != -1) {
            cls = cls.getSuperclass();
        }

        Method[] methods = cls.getDeclaredMethods();

        if (methods != null) {
            for(Method method : methods) {
                Annotation[] anns = method.getDeclaredAnnotations();
                if (anns != null) {
                    for (Annotation ann : anns) {
                        if (ann instanceof CleanupBeforeRemove) {
                            return method;
                        }
                    }
                }
            }
        }

        return null;
    }
}
