/*
 * Persists a VLAN normalization in table NormalizedVlan: an allOrNone flag plus single, inner and
 * outer VLAN ids. clone() copies it with the id reset to 0.
 */
package net.jalnero.jmp.provisioning.jpa.services.elan;

import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "NormalizedVlan")
public class NormalizedVlanEntity extends OptimisticEntity implements Cloneable {

	private boolean  allOrNone;
	private int vlan_id;
	private int inner_vlan;
	private int outer_vlan;

	public NormalizedVlanEntity() {
		super();
	}

	public boolean  getAllOrNone() {
		return allOrNone;
	}

	public void setAllOrNone(boolean  allOrNone) {
		this.allOrNone = allOrNone;
	}

	public int getVlanId() {
		return vlan_id;
	}

	public void setVlanId(int vlanId) {
		this.vlan_id = vlanId;
	}

	public int getInnerVlan() {
		return inner_vlan;
	}

	public void setInnerVlan(int InnerVlan) {
		this.inner_vlan = InnerVlan;
	}

	public int getOuterVlan() {
		return outer_vlan;
	}

	public void setOuterVlan(int OuterVlan) {
		this.outer_vlan = OuterVlan;
	}

   public Object clone() {
	    NormalizedVlanEntity newNVE = null;
      try {
    		// Every field declared here is a primitive, so the copy shares no state through them
    		// and only the id needs resetting.
    		newNVE = (NormalizedVlanEntity)super.clone();
             newNVE.setId(0);
      }
      catch(CloneNotSupportedException e) {
          // Converts the checked exception so that clone() declares none.
          throw new InternalError(e.toString());
      }
      return newNVE;
    }
}
