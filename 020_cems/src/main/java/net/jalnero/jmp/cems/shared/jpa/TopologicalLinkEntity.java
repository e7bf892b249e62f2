/*
 * Persists a topological link between two termination points, a required A end and a required Z
 * end. It also carries a many-to-many association with MultiLayerSubnetworkEntity and a free-form
 * type string. Plain getters and setters expose each field.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(name="TopologicalLink")
public class TopologicalLinkEntity extends CommonResourceInfoEntity {

  /**
   * The owning side, since it has no mappedBy. Changes to this collection are what get written to
   * the join.
   */
  @ManyToMany
  private Collection<MultiLayerSubnetworkEntity> associatedWith;
  /**
   * Required: the link cannot be saved with either end null.
   */
  @OneToOne(optional = false)
  private TerminationPointEntity aEndTP;
  @OneToOne(optional = false)
  private TerminationPointEntity zEndTP;
  
  private String type;

  public Collection<MultiLayerSubnetworkEntity> getAssociatedWith() {
    return associatedWith;
  }

  public void setAssociatedWith(Collection<MultiLayerSubnetworkEntity> associatedWith) {
    this.associatedWith = associatedWith;
  }

  public TerminationPointEntity getAEndTP() {
    return aEndTP;
  }

  public void setAEndTP(TerminationPointEntity aEndTP) {
    this.aEndTP = aEndTP;
  }

  public TerminationPointEntity getZEndTP() {
    return zEndTP;
  }

  public void setZEndTP(TerminationPointEntity zEndTP) {
    this.zEndTP = zEndTP;
  }

  @Basic
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
