/*
 * Keeps the managed-object dictionary as rows of ClassPathDictionaryEntity,
 * MoTypeEntityCategoryEntity and ManagedObjectMetadataEntity, all read and written through one
 * ResourceDictionaryDBUnit entity manager. Every recording method goes through entry, so a class
 * path becomes a row on first mention and keeps its id on later ones. Entity type, url, table and
 * application are set on managed rows and reach the database at commit. Metadata rows pair an
 * entity class name and row id with a managed-object type and domain. They may be built before the
 * entity row has an id and stored later through saveMetadata.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.util.Collection;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.systemService.domain.DomainMO;
import net.jalnero.jmp.metadata.AbstractEntity;

/**
 * The managed-object dictionary (cmp.sm.ResourceManagerEJB) that the start fills from the @ManagedObject classes of
 * the applications: class paths by id, the entity classes of each managed-object type, the url of a type, the table
 * and application of an entity class; kept in ResourceDictionaryDBUnit.
 */
@Stateless(name = "cmp.sm.ResourceManagerEJB")
@Local({ ResourceManagerLocal.class })
@Remote({ ResourceManager.class })
public class ResourceManagerBean implements ResourceManagerLocal
{
    private static final long serialVersionUID = 1L;

    @PersistenceContext(unitName = "ResourceDictionaryDBUnit")
    private EntityManager em;

    // field is spliced into the query text, so it must be a property name of
    // ClassPathDictionaryEntity; the value is bound as a parameter. classPath is unique, so a
    // lookup on it yields at most one row. For other fields the first row is taken, and null is
    // returned when none matches.
    private ClassPathDictionaryEntity find(String field, String value)
    {
        List<ClassPathDictionaryEntity> l = em.createQuery("select e from ClassPathDictionaryEntity e where e." + field
                + " = ?1", ClassPathDictionaryEntity.class).setParameter(1, value).getResultList();
        return l.isEmpty() ? null : l.get(0);
    }

    private ClassPathDictionaryEntity entry(String classPath)
    {
        // Get-or-create: calling addClassPath2Dictionary("a.B") twice inserts one row and returns
        // the same id both times.
        ClassPathDictionaryEntity e = find("classPath", classPath);
        if (e == null)
        {
            e = new ClassPathDictionaryEntity();
            e.classPath = classPath;
            em.persist(e);
            // flush makes the provider insert now, so the generated id is already set when callers
            // read it, as addClassPath2Dictionary and handleMOPathAndEntityPath do at once.
            em.flush();
        }
        return e;
    }

    /** The dictionary id of classPath, added when new. */
    @Override
    public int addClassPath2Dictionary(String classPath)
    {
        return entry(classPath).id;
    }

    @Override
    public int addMotype2EntityCategoryMap(int motypeId, int classDictId)
    {
        // An existing pair is reused, so two calls with (3, 7) return the same map row id. The
        // flush below again makes a new row's generated id readable before it is returned.
        List<MoTypeEntityCategoryEntity> l = em.createQuery("select e from MoTypeEntityCategoryEntity e where"
                + " e.moTypeId = ?1 and e.entityCategoryId = ?2", MoTypeEntityCategoryEntity.class)
                .setParameter(1, motypeId).setParameter(2, classDictId).getResultList();
        if (!l.isEmpty())
        {
            return l.get(0).id;
        }
        MoTypeEntityCategoryEntity e = new MoTypeEntityCategoryEntity();
        e.moTypeId = motypeId;
        e.entityCategoryId = classDictId;
        em.persist(e);
        em.flush();
        return e.id;
    }

    /** Records entityPath as the one entity class that stores managed-object type moPath. */
    @Override
    public void handleMOPathAndEntityPath(String moPath, String entityPath)
    {
        ClassPathDictionaryEntity mo = entry(moPath);
        // entityType keeps the last entityPath given for moPath. Map rows are only ever added
        // here, one per distinct pair.
        mo.entityType = entityPath;
        // entry(entityPath) creates the entity class's row if needed, so both ids exist before the
        // pair is recorded.
        addMotype2EntityCategoryMap(mo.id, entry(entityPath).id);
    }

    /** As handleMOPathAndEntityPath(moPath, entityPath), with the entity's table and owning application. */
    @Override
    public void handleMOPathAndEntityPath(String moPath, String entityPath, String tableName, String appName)
    {
        handleMOPathAndEntityPath(moPath, entityPath);
        // entry(entityPath) finds the row that the call above made or reused, so the table and
        // application land on the entity class's row.
        addEntityTableMapping(entry(entityPath).id, tableName, appName);
    }

    /** Records url as the url of managed-object type moType (the callers pass the url first). */
    @Override
    public void addMoTypeToUrlMapping(String url, String moType)
    {
        // Creates the moType row when it is absent. The url is set on a managed row and written at
        // commit, with no persist or merge needed.
        entry(moType).url = url;
    }

    /** Records the table of entity category entityCategoryId and the application that owns it. */
    @Override
    public void addEntityTableMapping(int entityCategoryId, String tableName, String appName)
    {
        ClassPathDictionaryEntity e = em.find(ClassPathDictionaryEntity.class, entityCategoryId);
        // An unknown id changes nothing and raises nothing. A known row is updated in place and
        // written at commit.
        if (e != null)
        {
            e.tableName = tableName;
            e.appName = appName;
        }
    }

    @Override
    public String getUrlByMoType(String moType)
    {
        ClassPathDictionaryEntity e = find("classPath", moType);
        // Null both when moType was never recorded and when it has no url.
        return e == null ? null : e.url;
    }

    private ManagedObjectMetadataEntity metadata(String entityType, int entityId)
    {
        // The unique constraint on (entityType, entityId) leaves at most one match, and null is
        // returned when there is none.
        List<ManagedObjectMetadataEntity> l = em.createQuery("select e from ManagedObjectMetadataEntity e where"
                + " e.entityType = ?1 and e.entityId = ?2", ManagedObjectMetadataEntity.class).setParameter(1, entityType)
                .setParameter(2, entityId).getResultList();
        return l.isEmpty() ? null : l.get(0);
    }

    /** The metadata of row entityId of entity class entityType; null when it has none. */
    @Override
    public AbstractEntity findAssociatedMetadataEntity(String entityType, int entityId)
    {
        return metadata(entityType, entityId);
    }

    @Override
    public AbstractEntity findAssociatedMetadataEntity(AbstractEntity entity)
    {
        // Keys on the runtime class name, the same name that
        // createAssociatedMetadataEntity(AbstractEntity) stores.
        return metadata(entity.getClass().getName(), entity.getId());
    }

    /** The metadata of row entityId of entity class entityType (managed-object type moType), made when new. */
    @Override
    public AbstractEntity createAssociatedMetadataEntity(String moType, String entityType, int entityId)
    {
        // An entityId of 0 or less means the entity row has no id yet, so the metadata is built
        // but not persisted. For example, ("T", "a.E", 0) returns a new object with entityId 0,
        // which saveMetadata(e, 42) later stores with entityId 42. With entityId 42 here, an
        // existing row for ("a.E", 42) would be returned instead.
        ManagedObjectMetadataEntity e = entityId > 0 ? metadata(entityType, entityId) : null;
        if (e == null)
        {
            e = new ManagedObjectMetadataEntity();
            e.moType = moType;
            e.entityType = entityType;
            e.entityId = entityId;
            if (entityId > 0)
            {
                em.persist(e);
            }
        }
        return e;
    }

    @Override
    public AbstractEntity createAssociatedMetadataEntity(AbstractEntity entity)
    {
        // The managed-object type comes from the entity's own getAnnotatedMOType, and the entity
        // type from its runtime class name.
        return createAssociatedMetadataEntity(entity.getAnnotatedMOType(), entity.getClass().getName(), entity.getId());
    }

    /** Stores the metadata o of the entity row entityId. */
    @Override
    public void saveMetadata(AbstractEntity o, int entityId)
    {
        ManagedObjectMetadataEntity e = (ManagedObjectMetadataEntity) o;
        // Only an entityId of 0 is filled in, so metadata already bound to a row keeps its entity
        // even if another id is passed.
        if (e.entityId == 0)
        {
            e.entityId = entityId;
        }
        // An id of 0 marks metadata that was never stored, and it is persisted. Any other id is
        // merged, which also covers an instance loaded in an earlier transaction.
        if (e.id == 0)
        {
            em.persist(e);
        }
        else
        {
            em.merge(e);
        }
    }

    @Override
    public void removeMetadata(AbstractEntity o)
    {
        // Looks up a managed copy by id because remove needs a managed instance. A null argument,
        // or an id with no row, does nothing.
        ManagedObjectMetadataEntity e = o == null ? null : em.find(ManagedObjectMetadataEntity.class, o.getId());
        if (e != null)
        {
            em.remove(e);
        }
    }

    /** Records the domain of row entityId of entity class entityType (the callers pass the entity's id second). */
    @Override
    public void updateMetaDataDomainInfo(String entityType, int entityId, Integer domainId)
    {
        ManagedObjectMetadataEntity e = metadata(entityType, entityId);
        // A row made here has no moType. The domain is set after persist on the managed row and
        // written at commit; a null domainId clears the domain.
        if (e == null)
        {
            e = new ManagedObjectMetadataEntity();
            e.entityType = entityType;
            e.entityId = entityId;
            em.persist(e);
        }
        e.domainId = domainId;
    }

    @Override
    public Collection getOwnerAndTags(AbstractManagedObject amo)
    {
        throw new UnsupportedOperationException();
    }





    @Override
    public DomainMO getloginUserWorkingDomain()
    {
        throw new UnsupportedOperationException();
    }



    @Override
    public AccessCriteria addAccessCriteria(AccessCriteria accessCriteria)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public AccessCriteria modifyAccessCriteria(AccessCriteria accessCriteria)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAccessCriteria(int accessCriteriaId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<AccessCriteria> getAccessCriteria()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ManagedObjectInfo> getManagedObjectInfos(Capability filterCap)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateMetaDataEntity(Collection<ManagedObjectInfo> mois, int roleId)
    {
        throw new UnsupportedOperationException();
    }


    @Override
    public List getUserCountStatisticsByTime(ApiContext cin) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getTablesForApp(String appName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getMoTypeByUrl(String url)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getEntityTypeByMoType(String moType)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getMoTypeByEntityType(String entityType)
    {
        throw new UnsupportedOperationException();
    }
}
