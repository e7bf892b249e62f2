package net.jalnero.jmp.cems.resourceModel;

import java.io.Serializable;

/**
 * Root of the resource model. Subclasses must stay Serializable because CommittedResources and the
 * remote interfaces carry them.
 */
public abstract class ManagedElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String caption;
	private String creationClassName;
	private String description;
	private String elementName;
	private int instanceID;
	private String elementType;
	private FQDN fqdn;


	/**
	 * Creates an empty FQDN on first access, so the result is never null; that FQDN has no class
	 * name and equals nothing.
	 */
	public FQDN getFqdn() {
		if(fqdn==null){
			fqdn = new FQDN();
		}
		return fqdn;
	}
	public void setFqdn(FQDN fqdn) {
		this.fqdn = fqdn;
	}

	/**
	 * @return the caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @param caption
	 *            the caption to set
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * @return the creationClassName
	 */
	public String getCreationClassName() {
		return creationClassName;
	}

	/**
	 * @param creationClassName
	 *            the creationClassName to set
	 */
	public void setCreationClassName(String creationClassName) {
		this.creationClassName = creationClassName;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the elementName
	 */
	public String getElementName() {
		return elementName;
	}

	/**
	 * @param elementName
	 *            the elementName to set
	 */
	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	/**
	 * @return the instanceID
	 */
	public int getInstanceID() {
		// Defaults to 0 when no id has been set.
		return instanceID;
	}

	/**
	 * @param instanceID
	 *            the instanceID to set
	 */
	public void setInstanceID(int instanceID) {
		this.instanceID = instanceID;
	}

	/**
	 * @return the elementType
	 */
	public String getElementType() {
		return elementType;
	}

	/**
	 * @param elementType
	 *            the elementType to set
	 */
	public void setElementType(String elementType) {
		this.elementType = elementType;
	}

}
