/*
 * Persists a slot in a device's physical equipment tree in the EquipmentHolder table. Holders nest
 * through belongTo and containedEquipmentHolders, and each holder can point to one equipment.
 * Top-level holders point to their ManagedElementEntity through hostingMe. While XML is read,
 * beforeUnmarshal links each holder to whichever parent type encloses it, and the installed
 * equipment's afterUnmarshal fills in installedSerialNumber. That serial and path together form
 * the table's unique key.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.metadata.JaxbCustomParms;
import net.jalnero.jmp.metadata.ManagedObject;

@Entity
@ManagedObject("net.jalnero.jmp.cems.inventory.EquipmentHolder")
@NamedQueries(value = { @NamedQuery(name = EquipmentHolderEntity.QUERY_GET_ALL_EQUIPMENTHOLDERS, query = "select eh from EquipmentHolderEntity eh") })
@Table(name = "EquipmentHolder", uniqueConstraints = { @UniqueConstraint( columnNames={"path","installedSerialNumber"})})
public class EquipmentHolderEntity extends CommonResourceInfoEntity{

		
	
	public static final String CLASSNAME ="net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity";
	
	public static final String QUERY_GET_ALL_EQUIPMENTHOLDERS = "net.jalnero.jmp.cems.shared.jpa.EquipmentHolderEntity.getAllEquipmentHolderEntities";

	// This is the inverse of belongTo, and cascade ALL applies every persist, merge and remove to
	// the child holders. Because it loads eagerly, reading one holder reads the whole subtree
	// beneath it.
	@OneToMany(mappedBy="belongTo",
            cascade=CascadeType.ALL, fetch=FetchType.EAGER)
	private Collection<EquipmentHolderEntity> containedEquipmentHolders;
	
	// Owning side of the parent link. It is left out of XML and restored in beforeUnmarshal.
	@XmlTransient
	@ManyToOne(optional=true)
	private EquipmentHolderEntity belongTo;
	
	private EquipmentHolder.HolderTypes holderType;
	
	// Cascade ALL, so removing the holder removes its equipment. Eager loading combined with the
	// children's eager loading pulls in every equipment in the subtree.
	@OneToOne(fetch=FetchType.EAGER,
    		  cascade={CascadeType.ALL})
	private EquipmentEntity expectedOrInstalledEquipment;
	
	private EquipmentHolder.HolderState holderState;
	
	private String path;
	
	// Set only for holders whose XML parent is a managed element; nested holders leave it null.
	@XmlTransient
	@ManyToOne(optional=true,fetch = FetchType.LAZY)
	private ManagedElementEntity hostingMe;
	
	// Copied from the installed equipment while XML is read, and part of the unique key with path.
	private String installedSerialNumber;

	// Persisted but left out of XML, so unmarshalled holders start at 0 until it is set.
	@XmlTransient
	@Basic
	private int ordinal;
	

		// Each child appears in XML as a containedEquipmentHolder element.
		@XmlElement(name="containedEquipmentHolder")
	public Collection<EquipmentHolderEntity> getContainedEquipmentHolders() {
		return containedEquipmentHolders;
	}
	public void setContainedEquipmentHolders(
			Collection<EquipmentHolderEntity> containedEquipmentHolders) {
		this.containedEquipmentHolders = containedEquipmentHolders;
	}

	
	public EquipmentHolderEntity getBelongTo() {
		return belongTo;
	}
	public void setBelongTo(EquipmentHolderEntity belongTo) {
		this.belongTo = belongTo;
	}

	
	
	 @Basic
	public EquipmentHolder.HolderTypes getHolderType() {
		return holderType;
	}
	public void setHolderType(EquipmentHolder.HolderTypes holderType) {
		this.holderType = holderType;
	}
	
	public EquipmentEntity getExpectedOrInstalledEquipment() {
		return expectedOrInstalledEquipment;
	}
	public void setExpectedOrInstalledEquipment(
			EquipmentEntity expectedOrInstalledEquipment) {
		this.expectedOrInstalledEquipment = expectedOrInstalledEquipment;
	}
	@Basic
	public EquipmentHolder.HolderState getHolderState() {
		return holderState;
	}
	public void setHolderState(EquipmentHolder.HolderState holderState) {
		this.holderState = holderState;
	}
	
	@Basic
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public ManagedElementEntity getHostingMe() {
		return hostingMe;
	}
	public void setHostingMe(ManagedElementEntity hostingMe) {
		this.hostingMe = hostingMe;
	}
	
	@Basic
	public String getInstalledSerialNumber() {
		return installedSerialNumber;
	}
	public void setInstalledSerialNumber(String installedSerialNumber) {
		this.installedSerialNumber = installedSerialNumber;
	}
	
	public int getOrdinal() {
		return ordinal;
	}
	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}
	// A parent of any other type leaves both hostingMe and belongTo unset.
	@Override
	public void beforeUnmarshal(Object parent, JaxbCustomParms custom) {
		if(parent instanceof ManagedElementEntity) {
			this.hostingMe = (ManagedElementEntity)parent;
		}else if (parent instanceof EquipmentHolderEntity) {
			this.belongTo = (EquipmentHolderEntity)parent;
		}
	}
	 
	 
	 
}
