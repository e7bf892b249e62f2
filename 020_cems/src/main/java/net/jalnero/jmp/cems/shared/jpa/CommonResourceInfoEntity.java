/*
 * Base JPA entity, extending OptimisticEntity, that supplies the shared name column used as the
 * XML ID. It also holds transient change-tracking state and default unmarshalling hooks that
 * subclasses override. entityChangeOperation and attributeChangeOperations are never stored.
 * afterUnmarshal drops the attribute list whenever an entity-level operation other than U is set.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cems.notificationMechanism.ChangeOperationEntry;
import net.jalnero.jmp.cmp.managelabel.ELabelItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.metadata.CommonResourceInfoEntityInterface;
import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.OptimisticEntity;

import org.apache.log4j.Logger;

@Entity
@Table(name = "CommonResourceInfo")
public class CommonResourceInfoEntity extends OptimisticEntity implements CommonResourceInfoEntityInterface {
  private final static Logger LOGGER = Logger.getLogger(CommonResourceInfoEntity.class);

  /**
   * The binary collation makes name comparisons case-sensitive, unlike the satelliteName column.
   */
  @Column(name = "name", columnDefinition = "VARCHAR(255) COLLATE utf8_bin")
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

  /**
   * Transient fields live only in memory and start as null for every loaded or new instance.
   */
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

  /**
   * This flag is neither persisted nor marshalled and starts false on each instance.
   */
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
   * The hook is empty here; subclasses override it to pull values from the parent or from the
   * custom parameters.
   */
  public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
  }

  public void afterUnmarshal(Object parent, JaxbCustomParms custom) {
    // The reset happens only when all three hold: an operation is set, it is not U, and an
    // attribute list exists. For example, operation U with a list keeps the list, and a null
    // operation keeps it too.
    if (entityChangeOperation != null && entityChangeOperation != ChangeOperationEntry.ChangeOperation.U && attributeChangeOperations != null) {
      LOGGER.info("For entity with create or delete operation, do not need attribute operations information.");
      // Logs the entity class and the fieldName of the first attribute entry before the list is
      // discarded.
      LOGGER.info("Entity : " + this.getClass().getName() + ", Attribute : " + attributeChangeOperations.iterator().next().fieldName);
      attributeChangeOperations = null;
    }
  }

  public ELabelItf getELabelBean() {
    ELabelItf eLabelItf = null;
    // The service is looked up again on every call with no caching, and the result is cast to
    // ELabelItf.
    eLabelItf = (ELabelItf) JxServiceLocator.lookup("cmp.sm.ELabelEJB.remote");
    return eLabelItf;
  }
}
