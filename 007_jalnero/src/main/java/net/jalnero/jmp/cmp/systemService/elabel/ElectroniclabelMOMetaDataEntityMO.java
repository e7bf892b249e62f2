/*
 * Managed object for a label entry, marshalled to XML as a "label" element, with id, value and
 * label name exposed for sorting and filtering through paging annotations. Besides the exported
 * fields it keeps a MOID, a mapping id and a linked ELabelMO that stay out of the XML. Accessors
 * do no checks; validation comes only from the Pattern constraints on value and label name.
 */
package net.jalnero.jmp.cmp.systemService.elabel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

import org.hibernate.validator.Pattern;

@XmlRootElement(name = "label")
@XmlAccessorType(XmlAccessType.NONE)
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ElectroniclabelMOMetaDataEntityMO extends AbstractManagedObject implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@XmlElement
	private int id;
	private String moid = null;
	
	@XmlElement
	private String value;
	
	@XmlElement
	private int entityRowId;
	
    /**
     * Boxed, so it stays null when no mapping has been set, unlike the int ids that default to 0.
     */
    private Integer mo2entityMapId;
	
	@XmlElement
	private String labelname;
		
	private ELabelMO eLabelMO;
	
	@XmlElement
	private String entityClass;
	
	@XmlElement
	private String moClass;

	@Sortable(entityAttrName = "id")
	@Filterable(entityAttrName = "id")
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Value must be 1 to 32 characters long; '.' does not match line terminators, so a value
	 * containing a newline also fails.
	 */
	@Pattern(regex = "^.{1,32}$", message = "{validator.value}")
	@Sortable(entityAttrName = "value")
	@Filterable(entityAttrName = "value")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getEntityRowId() {
		return entityRowId;
	}

	public void setEntityRowId(int entityRowId) {
		this.entityRowId = entityRowId;
	}
	
	public Integer getMo2entityMapId() {
		return mo2entityMapId;
	}

	public void setMo2entityMapId(Integer mo2entityMapId) {
		this.mo2entityMapId = mo2entityMapId;
	}

	/**
	 * Sorting and filtering on label name use the path labelEntity.labelname rather than a plain
	 * attribute name.
	 */
	@Pattern(regex = "^.{1,32}$", message = "{validator.labelname}")
	@Sortable(entityAttrName = "labelEntity.labelname")
	@Filterable(entityAttrName = "labelEntity.labelname")
	public String getLabelname() {
		return labelname;
	}

	public void setLabelname(String labelname) {
		this.labelname = labelname;
	}

	public ELabelMO geteLabelMO() {
		return eLabelMO;
	}

	public void seteLabelMO(ELabelMO eLabelMO) {
		this.eLabelMO = eLabelMO;
	}

	@Override
	public void setMOID(String moid) {
		this.moid = moid;		
	}

	@Override
	public String getMOID() {
		return this.moid;
	}

	public String getEntityClass() {
		return entityClass;
	}

	public void setEntityClass(String entityClass) {
		this.entityClass = entityClass;
	}

	public String getMoClass() {
		return moClass;
	}

	public void setMoClass(String moClass) {
		this.moClass = moClass;
	}
	
	/**
	 * Includes eLabelMO through its own toString, so that object's output appears nested here.
	 */
	@Override
	public String toString() {
		return "ElectroniclabelMOMetaDataEntityMO [id=" + id + ", moid=" + moid + ", value=" + value
				+ ", entityRowId=" + entityRowId + ", mo2entityMapId=" + mo2entityMapId + ", labelname=" + labelname
				+ ", eLabelMO=" + eLabelMO + ", entityClass=" + entityClass + ", moClass=" + moClass + "]";
	}
	
}
