/*
 * Persists an autonomous system with a required name of at most 50 characters and a unique AS
 * number. It defines two named queries: one lists all systems ordered by AS number, and one
 * fetches the system whose number matches the asNumber parameter.
 */
package net.jalnero.jmp.provisioning.jpa.networkinventory;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table( name = "ProvisioningAutonomousSystem" )
@NamedQueries({
		@NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.networkinventory.AutonomousSystemEntity.getAllASs", 
				query = "SELECT d FROM AutonomousSystemEntity d ORDER BY d.asNumber"),
		@NamedQuery(name = "net.jalnero.jmp.provisioning.jpa.networkinventory.AutonomousSystemEntity.findAsByAsNumber", 
					query = "SELECT d FROM AutonomousSystemEntity d where d.asNumber= :asNumber")	 
})
public class AutonomousSystemEntity extends OptimisticEntity {
	@Basic @Column(name="name", nullable = false, length = 50)
	private String name;
	
	// The unique constraint means findAsByAsNumber matches at most one row. An int field that is
	// never set holds 0, so two systems saved without a number would share the same value.
	@Basic @Column(unique = true)
	private int asNumber;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAsNumber() {
		return asNumber;
	}

	public void setAsNumber(int asNumber) {
		this.asNumber = asNumber;
	}

}
