/*
 * Maps a named service extension, with a free-form type string, to the ServiceExtension table,
 * with named queries that find one by id or by name.
 */
package net.jalnero.jmp.provisioning.jpa.services;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "ServiceExtension")
@NamedQueries({
    @NamedQuery(name = "ServiceExtension.findBy.id", query = "select x from ServiceExtensionEntity x where x.id = :id"),
    @NamedQuery(name = "ServiceExtension.findBy.name", query = "select x from ServiceExtensionEntity x where x.name = :name") 
})
public class ServiceExtensionEntity extends OptimisticEntity {

	// Required, unique and at most 128 characters, so findBy.name matches at most one row.
	@Basic
	@Column(name = "name", nullable = false, length = 128, unique = true)
	private String name;
	
	// With no @Column, this maps by default to a column named after the field.
	@Basic
	private String extType;

	// Supplies the getName that a supertype of this class declares.
	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExtensionType() {
		return this.extType;
	}

	public void setExtensionType(String extType) {
		this.extType = extType;
	}
}
