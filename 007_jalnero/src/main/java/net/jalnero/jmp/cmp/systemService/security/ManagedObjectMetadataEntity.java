/*
 * Holds one metadata row per stored entity row, keyed by entity class name and row id, and the
 * table constraint allows only one row per pair. ResourceManagerBean creates, finds, updates and
 * removes these rows. getResourceManager hands AbstractEntity the dictionary bean, looked up by
 * the name under which ResourceManagerBean is registered.
 */
package net.jalnero.jmp.cmp.systemService.security;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.metadata.AbstractEntity;

/**
 * The metadata of one managed entity (an @ManagedObject entity row): its managed-object type and the domain it is
 * assigned to.
 */
@Entity
@Table(uniqueConstraints = @UniqueConstraint(columnNames = { "entityType", "entityId" }))
public class ManagedObjectMetadataEntity extends AbstractEntity
{
    private static final long serialVersionUID = 1L;

    @Id @GeneratedValue int id;
    String moType;
    String entityType;
    // Id of the entity row. It stays 0 while that row has no id yet, until saveMetadata fills it
    // in.
    int entityId;
    // Null when no domain is assigned.
    Integer domainId;

    @Override
    public Integer getDomainId()
    {
        return domainId;
    }

    @Override
    public void setDomainId(Integer domainId)
    {
        this.domainId = domainId;
    }

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public void setId(int id)
    {
        this.id = id;
    }

    @Override
    protected ResourceManager getResourceManager()
    {
        // The cast holds as long as that name resolves to a bean implementing ResourceManager, as
        // ResourceManagerBean does.
        return (ResourceManager) JxServiceLocator.lookup("cmp.sm.ResourceManagerEJB");
    }

    @Override
    protected StringBuffer getDedupQueryStr()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object syncWithDbObject(EntityManager paramEntityManager) throws Exception
    {
        throw new UnsupportedOperationException();
    }
}
