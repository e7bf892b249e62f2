/*
 * Stores one VPLS site under a unique name, with nullable site-id, preference and multihoming
 * settings. It holds a lazily loaded, optional link to its VPLS and the inverse side of its
 * association with SiteInterfaceEntity, whose site field owns the foreign key.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

/**
 * This class is used to define the attributes of a VPLS site.
 */

@Entity
@Table(name = "Site",
uniqueConstraints=@UniqueConstraint(columnNames = {"name"})
)
public class SiteEntity extends CommonResourceInfoEntity {
	
	/** Whether the site id is assigned automatically.  */
	@Basic
	private Boolean automaticSiteId;

	/** The interfaces on a site.*/
	@OneToMany(mappedBy="site", fetch = FetchType.LAZY)
	private Collection<SiteInterfaceEntity> interfaces;
	
	/** Site Identifier*/
	@Basic
	private Integer siteIdentifier;
	
	/** Preference value for the vpls site*/
	@Basic
	private Integer sitePreference;
	
	/** Whether MultiHoming is enabled*/
	@Basic
	private Boolean multiHoming;
	
	/** Whether Active Interface Selection any is enabled*/
	@Basic
	private Boolean activeInterfaceANY;
	
	// Lazy, optional owner link, excluded from XML binding; may be null.
	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	private VPLSEntity vpls;

	// Boolean and Integer wrappers let null mean unset, distinct from false or 0; callers that
	// unbox these getters must handle null.
	public Boolean getAutomaticSiteId() {
		return automaticSiteId;
	}

	public void setAutomaticSiteId(final Boolean automaticSiteId) {
		this.automaticSiteId = automaticSiteId;
	}

	// Lazily loaded, so reading it outside an open persistence context can fail with the
	// provider's lazy-loading exception.
	public Collection<SiteInterfaceEntity> getInterfaces() {
		return interfaces;
	}

	// Inverse side (mappedBy site): replacing this collection does not change which interfaces
	// point here in the database; set each SiteInterfaceEntity's site instead.
	public void setInterfaces(final Collection<SiteInterfaceEntity> interfaces) {
		this.interfaces = interfaces;
	}

	public Integer getSiteIdentifier() {
		return siteIdentifier;
	}

	public void setSiteIdentifier(final Integer siteIdentifier) {
		this.siteIdentifier = siteIdentifier;
	}

	public Integer getSitePreference() {
		return sitePreference;
	}

	public void setSitePreference(final Integer sitePreference) {
		this.sitePreference = sitePreference;
	}

	public Boolean getMultiHoming() {
		return multiHoming;
	}

	public void setMultiHoming(final Boolean multiHoming) {
		this.multiHoming = multiHoming;
	}

	public Boolean getActiveInterfaceANY() {
		return activeInterfaceANY;
	}

	public void setActiveInterfaceANY(final Boolean activeInterfaceANY) {
		this.activeInterfaceANY = activeInterfaceANY;
	}

	public VPLSEntity getVpls() {
		return vpls;
	}

	public void setVpls(final VPLSEntity vpls) {
		this.vpls = vpls;
	}

}
