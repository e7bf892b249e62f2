package net.jalnero.jmp.provisioning.servicedefinition.dto.elinebgp;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.StringAttributeType;

/**
 * <p>
 * Java class for vrfTargetType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="vrfTargetType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="community" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType" minOccurs="0"/>
 *         &lt;element name="import" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType" minOccurs="0"/>
 *         &lt;element name="export" type="{http://provisioning.jmp.jalnero.net/servicedefinition/dto/shared}stringAttributeType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vrfTargetType", propOrder = { "community", "_import",
		"export" })
public class VrfTargetType implements Serializable {

	// Optional, and written under its field name "community".
	protected StringAttributeType community;

	// The field carries an underscore because import is a reserved word in Java. This annotation
	// keeps the XML name "import", and propOrder must keep naming it "_import".
	@XmlElement(name = "import")
	protected StringAttributeType _import;

	// Optional. Null omits the element.
	protected StringAttributeType export;

	/**
	 * Gets the value of the community property.
	 * 
	 * @return possible object is {@link StringAttributeType }
	 */
	public StringAttributeType getCommunity() {
		return this.community;
	}

	/**
	 * Sets the value of the community property.
	 * 
	 * @param value
	 *            allowed object is {@link StringAttributeType }
	 */
	public void setCommunity(final StringAttributeType value) {
		this.community = value;
	}

	/**
	 * Gets the value of the import property.
	 * 
	 * @return possible object is {@link StringAttributeType }
	 */
	public StringAttributeType getImport() {
		// Reads the underscored field that maps to the import element.
		return this._import;
	}

	/**
	 * Sets the value of the import property.
	 * 
	 * @param value
	 *            allowed object is {@link StringAttributeType }
	 */
	public void setImport(final StringAttributeType value) {
		this._import = value;
	}

	/**
	 * Gets the value of the export property.
	 * 
	 * @return possible object is {@link StringAttributeType }
	 */
	public StringAttributeType getExport() {
		return this.export;
	}

	/**
	 * Sets the value of the export property.
	 * 
	 * @param value
	 *            allowed object is {@link StringAttributeType }
	 */
	public void setExport(final StringAttributeType value) {
		this.export = value;
	}
}
