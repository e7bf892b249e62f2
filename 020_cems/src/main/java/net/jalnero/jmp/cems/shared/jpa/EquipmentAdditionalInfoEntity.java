/*
 * Persists a status string for a single piece of equipment, linked one-to-one, with a named query
 * that lists every record. Deleting the equipment row deletes this record through a database-level
 * cascade.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@NamedQueries({
	@NamedQuery(name=EquipmentAdditionalInfoEntity.GETALLEQUIPMENTADDITIONALINFO,
	            query="select c from EquipmentAdditionalInfoEntity c") })
@Table(name="EquipmentAdditionalInfo")
@ManagedObject("net.jalnero.jmp.cems.inventory.EquipmentAdditionalInfo")
public class EquipmentAdditionalInfoEntity extends OptimisticEntity {
	// Key of the named query declared above, so callers can pass it to createNamedQuery instead of
	// repeating the string.
	public static final String GETALLEQUIPMENTADDITIONALINFO = "net.jalnero.jmp.cems.shared.jpa.EquipmentAdditionalInfoEntity.getallequipments";
	// The column is declared as VARCHAR(100), so the database bounds the status length.
	@Column(name="status",columnDefinition="VARCHAR(100)")
	private String status;
	// OnDelete CASCADE puts the delete rule on the foreign key, so the database removes this row
	// when its equipment row is deleted.
	@OneToOne @OnDelete(action = OnDeleteAction.CASCADE) 
	private EquipmentEntity equipment;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public EquipmentEntity getEquipment() {
		return equipment;
	}
	public void setEquipment(EquipmentEntity equipment) {
		this.equipment = equipment;
	}
	
	
}
