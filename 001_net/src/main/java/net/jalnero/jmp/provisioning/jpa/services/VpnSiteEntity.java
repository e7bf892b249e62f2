/*
 * Maps a VPN site to the VpnSite table, with a name, a site number, a preference, a mesh group
 * name and a multihoming flag. Its interfaces form the inverse side of
 * VpnSiteInterfaceEntity.site. clone() builds a copy whose id is zero and whose interfaces are
 * fresh copies pointed at the new site, so the whole tree can be persisted as new rows.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "VpnSite")
public class VpnSiteEntity extends OptimisticEntity implements Cloneable {
	public VpnSiteEntity()
	{
	}

	@Basic
	@Column(name = "name", length = 128)
	private String name;

	@Basic
	@Column(name = "siteID")
	private int siteID;

	@Basic
	@Column(name = "sitePreference")
	private int sitePreference;

	/**
	 * meshGroupName and multiHoming have no annotations but still map as basic columns named after
	 * their fields.
	 */
	private String meshGroupName;

	private boolean multiHoming;

	/**
	 * Inverse side: each interface's site field owns site_id, and that field is non-optional, so
	 * every interface must have its site set before it can persist. Cascade ALL persists and
	 * removes the interfaces along with the site.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "site")
	private Collection<VpnSiteInterfaceEntity> interfaces;

	@Override
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getSiteID()
	{
		return siteID;
	}

	public void setSiteID(int id)
	{
		this.siteID = id;
	}

	public int getSitePreference()
	{
		return sitePreference;
	}
	public void setSitePreference(int sitePreference)
	{
		this.sitePreference = sitePreference;
	}
	
	public String getMeshGroupName()
	{
		return meshGroupName;
	}

	public void setMeshGroupName(String meshGroupName)
	{
		this.meshGroupName = meshGroupName;
	}
	
	public boolean getMultiHoming()
	{
		return this.multiHoming;
	}

	public void setMultiHoming(boolean multiHoming)
	{
		this.multiHoming = multiHoming;
	}
	
	public Collection<VpnSiteInterfaceEntity> getInterfaces()
	{
		return interfaces;
	}

	public void setInterfaces(Collection<VpnSiteInterfaceEntity> interfaces)
	{
		this.interfaces = interfaces;
	}

	@Override
	public Object clone() {
		try {
			VpnSiteEntity newObj = (VpnSiteEntity) super.clone();
			// clone related objects
			Collection<VpnSiteInterfaceEntity> ifs = getInterfaces();
			// A null collection is skipped, and the copy keeps whatever super.clone() gave it for
			// interfaces.
			if (ifs != null) {
				Collection<VpnSiteInterfaceEntity> newIfs = new ArrayList<VpnSiteInterfaceEntity>();
				for (VpnSiteInterfaceEntity vpnSiteIf : ifs) {
					VpnSiteInterfaceEntity intf = (VpnSiteInterfaceEntity)vpnSiteIf.clone();
					// Points each copy at the new site, because VpnSiteInterfaceEntity.clone keeps
					// the old one. Example: a site with two interfaces yields a copy with id 0 and
					// two interface copies, each with id 0 and its site set to the new copy.
					intf.setSite(newObj);
					newIfs.add(intf);
				}
				newObj.setInterfaces(newIfs);
			}
			// cloned object is transient, thus originals id has to be cleared
			newObj.setId(0);
			return newObj;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
