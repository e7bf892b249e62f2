/*
 * Contract for managing access criteria and for mapping between managed-object types, entity
 * types, class paths and URLs. Add and modify return an AccessCriteria, while deletion takes only
 * its id.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;

public interface ResourceManager extends Serializable {

    public AccessCriteria addAccessCriteria(AccessCriteria accessCriteria);
    public AccessCriteria modifyAccessCriteria(AccessCriteria accessCriteria);
    public void deleteAccessCriteria(int accessCriteriaId);
    public Collection<AccessCriteria> getAccessCriteria();
    public Collection<ManagedObjectInfo> getManagedObjectInfos(Capability capability);
    public void updateMetaDataEntity(Collection<ManagedObjectInfo> mois, int templateCategoryId);
    /**
     * Declared to throw Exception, so every caller must catch or propagate a checked exception.
     */
    public List getUserCountStatisticsByTime(ApiContext context) throws Exception;

    public int addClassPath2Dictionary(String classPath);
    public int addMotype2EntityCategoryMap(int moType, int entityCategory);
    public void handleMOPathAndEntityPath(String moPath, String entityPath);
    public void addMoTypeToUrlMapping(String moType, String url);
    public String getUrlByMoType(String moType);
    public String getMoTypeByUrl(String url);
    public String getEntityTypeByMoType(String moType);
    public String getMoTypeByEntityType(String entityType);

}
