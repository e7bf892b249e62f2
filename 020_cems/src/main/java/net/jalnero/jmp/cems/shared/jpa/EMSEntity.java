/*
 * Maps the single-table EMS record and acts as the parent of its managed elements and logical
 * device proxies. Both child lists load lazily and cascade every operation, and the child's ems
 * field owns each link. The helper methods keep the lists and, for device proxies, the
 * back-reference in step. A static helper runs the named query that lists all EMS rows.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@XmlRootElement
@Table(name = "EMS", uniqueConstraints={@UniqueConstraint(columnNames={"name"})})
@NamedQueries({
    @NamedQuery(name="findAllEMSs", query="select me from EMSEntity me")
})
public class EMSEntity extends CommonResourceInfoPessimisticEntity {
   
	// Public, static and not final, so one value is shared by every instance and any code can
	// change it.
	public static String EmsName = "JMP CEMS";
	
    // Cascade ALL means persisting, merging or removing the EMS does the same to every managed
    // element in the list.
    @OneToMany(cascade={ CascadeType.ALL }, mappedBy="ems", fetch = FetchType.LAZY )
    private List<ManagedElementEntity> allManagedElements;
    
    @OneToMany(cascade={ CascadeType.ALL }, mappedBy="ems", fetch = FetchType.LAZY )
    private List<LogicalDeviceProxyEntity> allLDPs;    

	private String emsVersion;	
	private String emsDescription;
	

	@Basic
	public String getEmsDescription() {
		return emsDescription;
	}
	
	public void setEmsDescription(String emsDescription) {
		this.emsDescription = emsDescription;
	}
	
	@Basic
	public String getEmsVersion() {
		return emsVersion;
	}

	public void setEmsVersion(String emsVersion) {
		this.emsVersion = emsVersion;
	}
	
	@XmlElement(name="managedElement")
	public List<ManagedElementEntity> getAllManagedElements() {
		return allManagedElements;
	}

	public void setAllManagedElements(List<ManagedElementEntity> allManagedElements) {
		this.allManagedElements = allManagedElements;
	}
	
	// Only drops the element from the list; unlike removeLDP, it leaves the element's ems
	// reference unchanged.
	public void removeManagedElement(ManagedElementEntity me) {
		allManagedElements.remove(me);
	}


	@XmlTransient
	public List<LogicalDeviceProxyEntity> getAllLDPs() {
		return allLDPs;
	}

	public void setAllLDPs(List<LogicalDeviceProxyEntity> allLDPs) {
		this.allLDPs = allLDPs;
	}
	
	public void removeLDP(LogicalDeviceProxyEntity ldp) {
		// The back-reference is cleared only when the proxy was actually in the list.
		if (allLDPs.remove(ldp)) {
			ldp.setEms(null);
		}
	}
	
	// Creates the list on first use, then sets both sides of the relation so the owning ems field
	// is saved.
	public void addLDP(LogicalDeviceProxyEntity ldp) {
		if (allLDPs == null) {
			allLDPs = new ArrayList<LogicalDeviceProxyEntity>();
		}
		allLDPs.add(ldp);
		ldp.setEms(this);
	}
	
	// Scans the list in order and returns the first element whose host name equals the argument.
	// Returns null when the list is null or nothing matches.
	public ManagedElementEntity getManagedElementByHostname(String hostname) {
		if (allManagedElements == null) {
			return null;
		}
		for (ManagedElementEntity mee : allManagedElements) {
			if (mee.getHostName().equals(hostname)) {
				return mee;
			}
		}
		return null;
	}
	
	// Removes only the first matching element; any later duplicates with the same host name stay
	// in the list.
	public void removeManagedElementByHostname(String hostname) {
		if (allManagedElements == null) {
			return;
		}
		ManagedElementEntity remME = null;
		for (ManagedElementEntity mee : allManagedElements) {
			if (mee.getHostName().equals(hostname)) {
				remME = mee;
				break;
			}
		}
		if (remME != null) {
			allManagedElements.remove(remME);
		}
	}	
	
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public static List<EMSEntity> findAllEMSs(EntityManager em) {
		return em.createNamedQuery("findAllEMSs")
				.getResultList();
	}    		
      
}
