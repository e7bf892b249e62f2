/*
 * Maps one interface of a VPN site to the VpnSiteInterface table, holding a name, the remote site
 * number it refers to, and a required link through site_id to the VpnSiteEntity that owns it.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "VpnSiteInterface")
public class VpnSiteInterfaceEntity extends OptimisticEntity implements Cloneable {

	public VpnSiteInterfaceEntity() {
	}

	@Basic
	@Column(name = "name", length = 128)
	private String name;

	@Basic
	@Column(name = "remoteSiteID")
	private int remoteSiteID;


	/**
	 * Owning side of VpnSiteEntity.interfaces; optional=false means site must be set before
	 * persisting.
	 */
	@ManyToOne(optional = false)
	@JoinColumn(name = "site_id", referencedColumnName = "id")
	private VpnSiteEntity site;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRemoteSiteID() {
		return remoteSiteID;
	}

	public void setRemoteSiteID(int id) {
		this.remoteSiteID = id;
	}

	public VpnSiteEntity getSite() {
		return site;
	}

	public void setSite(VpnSiteEntity site) {
		this.site = site;
	}

	@Override
	public Object clone() {
		try {
			// The copy still points at the original's site. VpnSiteEntity.clone replaces it, but a
			// caller that clones a single interface must call setSite itself.
			VpnSiteInterfaceEntity newObj = (VpnSiteInterfaceEntity) super
					.clone();
			// cloned object is transient, thus originals id has to be cleared
			newObj.setId(0);
			return newObj;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

}
