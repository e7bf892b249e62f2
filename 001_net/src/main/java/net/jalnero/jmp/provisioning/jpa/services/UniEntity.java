/*
 * Abstract JPA base for an interface record attached to a service element. It holds a name, a
 * description, an encapsulation code, an MTU, a PE id and an IP address, plus lazy links to its
 * service element and, optionally, to a service access point. clone() hands subclasses a copy
 * whose id is reset to zero, so the copy can be persisted as a new row.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.provisioning.jpa.networkinventory.ServiceAccessPointEntity;

@Entity
public abstract class UniEntity extends OptimisticEntity implements Cloneable {
	@Basic
	@Column(name = "name", length = 45)
	private String name;

	@Basic
	@Column(name = "description", length = 128)
	private String description;

	@Basic
	@Column(name = "encapsulation", length = 4)
	private short encapsulation;

	@Basic
	@Column(name = "mtu", length = 11)
	private int mtu;

	/**
	 * A bare int column kept apart from the PEInterface relation; nothing in this class keeps the
	 * two in step.
	 */
	@Basic
	@Column(name = "pe_id")
	private int peID;

	/**
	 * Has no annotation, yet JPA still maps it as a basic column named after the field.
	 */
	private String ipAddress;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "svc_element_id")
	private ServiceElementEntity svcElement;

	/**
	 * Optional and nullable, so an entity without a PE interface persists with if_id set to null.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "if_id", referencedColumnName = "id", nullable = true)
	private ServiceAccessPointEntity PEInterface;
	
	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public short getEncapsulation() {
		return encapsulation;
	}

	public void setEncapsulation(short encapsulation) {
		this.encapsulation = encapsulation;
	}

	public int getMtu() {
		return mtu;
	}

	public void setMtu(int mtu) {
		this.mtu = mtu;
	}

	public int getPeID() {
		return peID;
	}

	public void setPeID(int peID) {
		this.peID = peID;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddr) {
		this.ipAddress = ipAddr;
	}

	public ServiceElementEntity getSvcElement() {
		return svcElement;
	}

	public void setSvcElement(ServiceElementEntity svcElement) {
		this.svcElement = svcElement;
	}

	public ServiceAccessPointEntity getPEInterface() {
		return PEInterface;
	}

	public void setPEInterface(ServiceAccessPointEntity PEInterface) {
		this.PEInterface = PEInterface;
	}

	@Override
	public Object clone()  {
		try {
			// svcElement and PEInterface are not cloned here; the copy keeps whatever references
			// super.clone() gives it.
			UniEntity newObj = (UniEntity)super.clone();
			// cloned object is transient, thus originals id has to be cleared
			newObj.setId(0);
			return newObj;
		} catch(CloneNotSupportedException e) { 
			throw new InternalError(e.toString());
		}
	}	
}
