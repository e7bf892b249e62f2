/*
 * Holds one VPLS site interface, unique by name, and owns the foreign key of its site link.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

/**
 * This class is used to define the attributes of a VPLS site interface.
 */

@Entity
@Table(name = "SiteInterface",
uniqueConstraints=@UniqueConstraint(columnNames = {"name"})
)
public class SiteInterfaceEntity extends CommonResourceInfoEntity {
	
	// Owning side of SiteEntity.interfaces: setting it here is what persists the link. Excluded
	// from XML binding.
	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	private SiteEntity site;
	
	public SiteEntity getSite() {
		return site;
	}

	public void setSite(final SiteEntity site) {
		this.site = site;
	}


}
