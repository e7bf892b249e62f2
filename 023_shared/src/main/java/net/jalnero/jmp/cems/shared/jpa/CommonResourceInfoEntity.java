package net.jalnero.jmp.cems.shared.jpa;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cems.notificationMechanism.ChangeOperationEntry;
import net.jalnero.jmp.metadata.CommonResourceInfoEntityInterface;
import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.OptimisticEntity;

import org.apache.log4j.Logger;

@Entity
@Table(name = "CommonResourceInfo")
public class CommonResourceInfoEntity extends OptimisticEntity implements CommonResourceInfoEntityInterface {
	private static final Logger logger = Logger.getLogger(CommonResourceInfoEntity.class);

	/**
	 * utf8_bin compares names byte by byte, so names that differ only in case or accents are
	 * distinct values.
	 */
	@Column(name = "name", columnDefinition = "VARCHAR(255) COLLATE utf8_bin")	
	private String name;

	@Override
	@Basic
	@XmlAttribute
	@XmlID
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
    /**
     * Not persisted; null means no attribute-level changes are recorded for this entity.
     */
    @Transient
	protected List<ChangeOperationEntry> attributeChangeOperations = null;

	@Override
	public List<ChangeOperationEntry> getAttributeChangeOperations() {
		return this.attributeChangeOperations;
	}

	public void setAttributeChangeOperations(List<ChangeOperationEntry> attributeChangeOperations) {
		this.attributeChangeOperations = attributeChangeOperations;
	}

    @Transient
	protected ChangeOperationEntry.ChangeOperation entityChangeOperation = null;

	@Override
	public ChangeOperationEntry.ChangeOperation getEntityChangeOperation() {
		return this.entityChangeOperation;
	}

	public void setEntityChangeOperation(ChangeOperationEntry.ChangeOperation entityChangeOperation) {
		this.entityChangeOperation = entityChangeOperation;
	}

	// Variable intended to prevent infinite loops when traversing
	// through the object references.
	@XmlTransient
	@Transient
	private boolean isVisited = false;

	/**
	 * Nothing in this class clears the flag; whoever sets it during a traversal must reset it
	 * before the next one.
	 */
	@Override
	public boolean isVisited() {
		return isVisited;
	}

	@Override
	public void setVisited(boolean visited) {
		this.isVisited = visited;
	}

	@Override
	public void beforeUnmarshal(Object parent, JaxbCustomParms parms) {}

	/**
	 * Enforces consistency between the entity operation and the attribute
	 * operations: for an entity create or delete, the attribute operations
	 * are not needed and are dropped.
	 */
	@Override
	public void afterUnmarshal(Object parent, JaxbCustomParms parms) {
		// A null entity operation leaves the attribute operations as unmarshalled.
		if (entityChangeOperation != null) {
			// Handling an entity 'create' or 'delete' here
			if(entityChangeOperation != ChangeOperationEntry.ChangeOperation.U) {
				// Do a sanity check on the attributeOperations;
				// there should not be any
				if (attributeChangeOperations != null) {
					logger.info("For entity with create or delete operation, do not need attribute operations information.");
					logger.info("Entity : " + this.getClass().getName() + ", Attribute : "
							+ attributeChangeOperations.iterator().next().fieldName);
					// After this, getAttributeChangeOperations returns null for this entity.
					attributeChangeOperations = null; // remove the change operation
				}
			}
		}
	}
}
