/*
 * Counterpart of CommonResourceInfoEntity for entities based on PessimisticEntity. It has the same
 * name column exposed as the XML ID, the same transient change-tracking fields and the same
 * isVisited flag. Both unmarshalling hooks do nothing, so unlike the optimistic base it keeps
 * attributeChangeOperations after unmarshalling.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cems.notificationMechanism.ChangeOperationEntry;
import net.jalnero.jmp.metadata.CommonResourceInfoEntityInterface;
import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.PessimisticEntity;

@Entity
@Table(name = "CommonResourceInfoPessimistic")
public class CommonResourceInfoPessimisticEntity extends PessimisticEntity implements CommonResourceInfoEntityInterface {

  /**
   * No collation is given here, so the column uses the table default rather than the binary
   * collation of the optimistic base.
   */
  @Column(name = "name")
  private String name;

  @Basic
  @XmlAttribute
  @XmlID
  public String getName() {
    return name;
  }

  public void setName(String value) {
    this.name = value;
  }

  @Transient
  protected List<ChangeOperationEntry> attributeChangeOperations = null;
  @Transient
  protected ChangeOperationEntry.ChangeOperation entityChangeOperation = null;

  public List<ChangeOperationEntry> getAttributeChangeOperations() {
    return attributeChangeOperations;
  }

  public void setAttributeChangeOperations(List<ChangeOperationEntry> attributeChangeOperations) {
    this.attributeChangeOperations = attributeChangeOperations;
  }

  public ChangeOperationEntry.ChangeOperation getEntityChangeOperation() {
    return entityChangeOperation;
  }

  public void setEntityChangeOperation(ChangeOperationEntry.ChangeOperation entityChangeOperation) {
    this.entityChangeOperation = entityChangeOperation;
  }

  @Transient
  @XmlTransient
  private boolean isVisited = false;

  public boolean isVisited() {
    return isVisited;
  }

  public void setVisited(boolean isVisited) {
    this.isVisited = isVisited;
  }

  /**
   * The custom parameters are ignored; the call delegates to the single-argument syncWithDbObject,
   * and any exception it throws propagates to the caller.
   */
  public Object syncWithDbObject(EntityManager em, JaxbCustomParms custom) throws Exception {
    return this.syncWithDbObject(em);
  }

  public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
  }

  /**
   * Left empty, so an attribute list survives even when an entity-level operation is set.
   */
  public void afterUnmarshal(Object parent, JaxbCustomParms custom) {
  }
}
