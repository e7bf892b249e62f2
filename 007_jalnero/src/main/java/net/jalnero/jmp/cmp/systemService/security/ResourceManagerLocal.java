package net.jalnero.jmp.cmp.systemService.security;

import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.cmp.systemService.domain.DomainMO;
import net.jalnero.jmp.metadata.AbstractEntity;

/**
 * Local view that adds entity-based overloads of the metadata lookup and create methods, plus
 * access to the logged-in user's working domain.
 */
public interface ResourceManagerLocal extends ResourceManager {

    @Override
    public Collection getOwnerAndTags(AbstractManagedObject amo);

    /**
     * finds the corresponding metadata object for this entity
     * @param entity
     * @return metadata entity
     */
    public AbstractEntity findAssociatedMetadataEntity(AbstractEntity entity);

    /**
     * creates a metadata entity for managed object
     * @param o entity whose metadata entity needs to be created
     * @return metadata entity
     */
    public AbstractEntity createAssociatedMetadataEntity(AbstractEntity o);

    /**
     * this method will persist metadata object in database
     * @param o metadata entity that needs to be saved
     */
    @Override
    public void saveMetadata(AbstractEntity o, int domainId);
    @Override
    public void removeMetadata(AbstractEntity o);
    /**
     * Returns the working domain of the currently logged-in user.
     */
    public DomainMO getloginUserWorkingDomain();
}
