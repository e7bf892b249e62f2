/*
 * Abstract JPA base entity for kinds of connectivity. It holds a description and an optional,
 * lazily loaded link to a ServiceElementEntity through the svc_element_id column. The
 * dynamic-attribute accessors do nothing here: the getter returns null and the setter and put
 * ignore their arguments, so these methods only have effect where a subclass overrides them.
 * clone() makes a shallow copy with the id reset to 0.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import java.util.Map;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
public abstract class ConnectivityEntity extends OptimisticEntity implements Cloneable {

	@Basic
	@Column(name = "description", length=128)
	private String description;

	@ManyToOne(optional = true, fetch= FetchType.LAZY)
	@JoinColumn(name = "svc_element_id")
	private ServiceElementEntity svcElement;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ServiceElementEntity getSvcElement() {
		return svcElement;
	}

	public void setSvcElement(ServiceElementEntity svcElement) {
		this.svcElement = svcElement;
	}

	/**
	 * Always null at this level, so callers working through the base type must handle a null map.
	 */
	public Map<String,DynAttrValueEntity> getDynAttrValues() {
		return null;
	}

	public void setDynAttrValues(Map<String,DynAttrValueEntity> value) {
	}

	public void putDynAttrValue(String name, DynAttrValueEntity attr) {
	}

	/**
	 * Object.clone() copies fields shallowly, so the copy shares the same ServiceElementEntity
	 * reference. Setting the id to 0 lets the copy be persisted as a new row instead of aliasing
	 * the original.
	 */
	public Object clone() {
		try {
			ConnectivityEntity newObj = (ConnectivityEntity) super.clone();
			newObj.setId(0);
			return newObj;
		}
		catch (CloneNotSupportedException e) {
			// This should never happen
			throw new InternalError(e.toString());
		}
	}
}
