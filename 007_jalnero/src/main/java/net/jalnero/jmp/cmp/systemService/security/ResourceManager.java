package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.metadata.AbstractEntity;

/**
 * Serializable service that manages access criteria, managed-object metadata, and the mappings
 * between MO types, URLs, entity types and tables.
 */
public interface ResourceManager extends Serializable {       
    
    public AccessCriteria addAccessCriteria( AccessCriteria accessCriteria );

    public AccessCriteria modifyAccessCriteria( AccessCriteria accessCriteria );    

    public void deleteAccessCriteria( int accessCriteriaId );    

    public Collection<AccessCriteria> getAccessCriteria();    

    public Collection<ManagedObjectInfo> getManagedObjectInfos(Capability filterCap);
    public void updateMetaDataEntity(Collection<ManagedObjectInfo> mois, int roleId);
    /**
     * moId is boxed, so callers may pass null.
     */
    public void updateMetaDataDomainInfo(String tableName, int domainId, Integer moId);
    
    /**
     * Return the user count statistics data in a specified time range
     * @param cin
     * @throws Exception
     */
    public List getUserCountStatisticsByTime(ApiContext cin) throws Exception;

	/**
	 * Returns an int, presumably a dictionary id that callers can pass as classDictId to
	 * addMotype2EntityCategoryMap.
	 */
	public int addClassPath2Dictionary(String classPath);
	public int addMotype2EntityCategoryMap(int motypeId, int classDictId);
	public void handleMOPathAndEntityPath(String moPath, String entityPath, String moType, String entityType);

    /**
     * Takes a managed object path and an entity path and handles them together.
     */
    public void handleMOPathAndEntityPath(String moPath, String entityPath);

    /**
     * Add the moType - url mapping into database
     * @param moType
     * @param url
     */
    public void addMoTypeToUrlMapping(String moType, String url);

    /**
     * Add the entityType - tableName mapping into database
     * @param entityCategoryId
     * @param entityType
     * @param tableName
     */
    public void addEntityTableMapping(int entityCategoryId, String entityType, String tableName);

    /**
     * Get tablenames for entity category for entities belongs to an module
     * @param appName module name
     * @return table names
     */
    public Collection<String> getTablesForApp(String appName);

    /**
     * Get url by moType
     * @param moType
     * @return url
     */
    public String getUrlByMoType(String moType);
    /**
     * get MoType by Url
     * @param url
     * @return moType
     */
    public String getMoTypeByUrl(String url);


    /**
     * Get MetadataObjects entity type for a mo type.
     * @param moType
     * @return entity type
     */
    public String getEntityTypeByMoType(String moType);

    /**
     * get moType by entityType.
     * @param entityType
     * @return moType
     */
    public String getMoTypeByEntityType(String entityType);

    /**
     * Raw Collection return type; element types are not declared here.
     */
    public Collection getOwnerAndTags(AbstractManagedObject amo);


    /**
     * finds the corresponding metadata object for this entity
     * @param entityType
     * @param id
     * @return metadata entity
     */
    public AbstractEntity findAssociatedMetadataEntity(String entityType, int id);

    /**
     * creates a metadata entity for managed entity
     * @param entityType
     * @param prefilledData
     * @param dId
     * @return metadata entity
     */
    public AbstractEntity createAssociatedMetadataEntity(String entityType, String prefilledData, int dId);

    /**
     * this method will persist metadata object 
     * @param o metadata entity that needs to be saved
     */
    public void saveMetadata(AbstractEntity o, int domainId);

    public void removeMetadata(AbstractEntity o);
}
