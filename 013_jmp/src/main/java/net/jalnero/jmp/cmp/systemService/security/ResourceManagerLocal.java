/*
 * Contract for finding, creating, saving and removing the metadata entity tied to an entity, and
 * for getting a managed object's owner and tags as a raw Collection.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.AbstractEntity;

public interface ResourceManagerLocal extends Serializable {
	public Collection getOwnerAndTags(AbstractManagedObject mo);
	public AbstractEntity findAssociatedMetadataEntity(AbstractEntity entity);
	public AbstractEntity createAssociatedMetadataEntity(AbstractEntity entity);
	public void saveMetadata(AbstractEntity entity, int managedPolicyCategoryId);
	public void removeMetadata(AbstractEntity entity);
}
