/*
 * JPA entity for the CommonResourceInfoPessimistic table. Its name is its only persisted field and
 * serves as the XML ID when marshalled. The entity change operation, the attribute change
 * operations and the visited flag are transient, so they live only in memory and are never stored.
 * Both unmarshal hooks are empty, so unlike CommonResourceInfoEntity the attribute operations are
 * kept whatever the entity operation is.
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

public class CommonResourceInfoPessimisticEntity extends PessimisticEntity
   implements CommonResourceInfoEntityInterface
{
   /**
    * Mapped without the binary collation that CommonResourceInfoEntity declares, so name
    * comparisons follow the column's default collation.
    */
   @Column(name="name")
   private String name;

   @Override
   @Basic
   @XmlAttribute
   @XmlID
   public String getName()
   {
      return this.name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   @Transient
   protected List<ChangeOperationEntry> attributeChangeOperations = null;

   @Override
   public List<ChangeOperationEntry> getAttributeChangeOperations()
   {
      return this.attributeChangeOperations;
   }

   public void setAttributeChangeOperations(List<ChangeOperationEntry> attributeChangeOperations)
   {
      this.attributeChangeOperations = attributeChangeOperations;
   }


   @Transient
   protected ChangeOperationEntry.ChangeOperation entityChangeOperation = null;

   @Override
   public ChangeOperationEntry.ChangeOperation getEntityChangeOperation()
   {
      return this.entityChangeOperation;
   }

   public void setEntityChangeOperation(ChangeOperationEntry.ChangeOperation entityChangeOperation)
   {
      this.entityChangeOperation = entityChangeOperation;
   }


	// Variable intended to prevent infinite loops when traversing
	// through the object references. 
	@XmlTransient
	@Transient
	private boolean isVisited = false;

	@Override
	public boolean isVisited() {
		return isVisited;
	}

	@Override
	public void setVisited(boolean visited) {
		this.isVisited = visited;
		
	}

   /**
    * Ignores the custom parameters and delegates to the inherited one-argument syncWithDbObject,
    * so callers passing JAXB options get the same result as without them.
    */
   public Object syncWithDbObject(EntityManager em, JaxbCustomParms custom) throws Exception
   {
      return syncWithDbObject(em);
   }

   @Override
   public void beforeUnmarshal(Object parent, JaxbCustomParms parms) {}

   @Override
   public void afterUnmarshal(Object parent, JaxbCustomParms parms) {}
}
