package net.jalnero.jmp.provisioning.servicedefinition.dto.elinebgp;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.BooleanAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.EtherPhyEncapAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.StringAttributeType;
import net.jalnero.jmp.provisioning.servicedefinition.dto.shared.UnsignedIntAttributeType;

/**
 * <p>Java class for eLineBGPConnectivitySEValueType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eLineBGPConnectivitySEValueType", propOrder = { "name",
		"routeDistinguisher", "vrfTarget", "siteIdentifier",
		"encapsulationType", "controlWord" })
public class ELineBGPConnectivitySEValueType implements Serializable {

	// Marked required for the schema, but the setter still accepts null and this class never
	// checks it. Whether a null name fails only shows up when the object is marshalled or
	// validated.
	@XmlElement(required = true)
	protected Name name;

	// Without the explicit name the XML element would default to the Java field name. Renaming the
	// field alone keeps the hyphenated wire name, but changing this string breaks existing
	// documents.
	@XmlElement(name = "route-distinguisher")
	protected StringAttributeType routeDistinguisher;

	// No name override, so this element is written as "vrfTarget" in camel case, unlike its
	// hyphenated siblings. It is nested as a VrfTargetType, not a flat string.
	protected VrfTargetType vrfTarget;

	// Wire name is hyphenated. The value is wrapped in an attribute type, so any unsigned range
	// check belongs to that shared type, not here.
	@XmlElement(name = "site-identifier")
	protected UnsignedIntAttributeType siteIdentifier;

	// Holds the encapsulation as a shared attribute type, and this class does not restrict which
	// values it takes.
	@XmlElement(name = "encapsulation-type")
	protected EtherPhyEncapAttributeType encapsulationType;

	// Optional. Leaving it null omits the element from the output rather than writing false.
	@XmlElement(name = "control-word")
	protected BooleanAttributeType controlWord;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link Name }
	 */
	public Name getName() {
		// Returns null when no name was set or read; it is not created on demand.
		return this.name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link Name }
	 */
	public void setName(final Name value) {
		this.name = value;
	}

	/**
	 * Gets the value of the routeDistinguisher property.
	 * 
	 * @return possible object is {@link StringAttributeType }
	 */
	public StringAttributeType getRouteDistinguisher() {
		return this.routeDistinguisher;
	}

	/**
	 * Sets the value of the routeDistinguisher property.
	 * 
	 * @param value
	 *            allowed object is {@link StringAttributeType }
	 */
	public void setRouteDistinguisher(final StringAttributeType value) {
		this.routeDistinguisher = value;
	}

	/**
	 * Gets the value of the vrfTarget property.
	 * 
	 * @return possible object is {@link VrfTargetType }
	 */
	public VrfTargetType getVrfTarget() {
		return this.vrfTarget;
	}

	/**
	 * Sets the value of the vrfTarget property.
	 * 
	 * @param value
	 *            allowed object is {@link VrfTargetType }
	 */
	public void setVrfTarget(final VrfTargetType value) {
		this.vrfTarget = value;
	}

	/**
	 * Gets the value of the siteIdentifier property.
	 * 
	 * @return possible object is {@link UnsignedIntAttributeType }
	 */
	public UnsignedIntAttributeType getSiteIdentifier() {
		return this.siteIdentifier;
	}

	/**
	 * Sets the value of the siteIdentifier property.
	 * 
	 * @param value
	 *            allowed object is {@link UnsignedIntAttributeType }
	 */
	public void setSiteIdentifier(final UnsignedIntAttributeType value) {
		this.siteIdentifier = value;
	}

	/**
	 * Gets the value of the encapsulationType property.
	 * 
	 * @return possible object is {@link EtherPhyEncapAttributeType }
	 */
	public EtherPhyEncapAttributeType getEncapsulationType() {
		return this.encapsulationType;
	}

	/**
	 * Sets the value of the encapsulationType property.
	 * 
	 * @param value
	 *            allowed object is {@link EtherPhyEncapAttributeType }
	 */
	public void setEncapsulationType(final EtherPhyEncapAttributeType value) {
		this.encapsulationType = value;
	}

	/**
	 * Gets the value of the controlWord property.
	 * 
	 * @return possible object is {@link BooleanAttributeType }
	 */
	public BooleanAttributeType getControlWord() {
		return this.controlWord;
	}

	/**
	 * Sets the value of the controlWord property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanAttributeType }
	 */
	public void setControlWord(final BooleanAttributeType value) {
		this.controlWord = value;
	}

	/**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *       &lt;attribute name="key" type="{http://www.w3.org/2001/XMLSchema}string" default="key" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value" })
	public static class Name implements Serializable {

		// Text content of the name element. Because it is bound as the element's value, this class
		// can have no other child elements, only attributes.
		@XmlValue
		protected String value;

		// When the attribute is absent this field stays null; only the getter applies the default.
		@XmlAttribute
		protected String key;

		/**
		 * Gets the value of the value property.
		 * 
		 * @return possible object is {@link String }
		 */
		public String getValue() {
			return this.value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 */
		public void setValue(final String value) {
			this.value = value;
		}

		/**
		 * Gets the value of the key property.
		 * 
		 * @return possible object is {@link String }
		 */
		public String getKey() {
			// Null is mapped to "key" to match the schema default. Setting the key to null
			// therefore makes the getter report "key" again, while the marshalled XML omits the
			// attribute.
			if (this.key == null) {
				return "key";
			} else {
				return this.key;
			}
		}

		/**
		 * Sets the value of the key property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 */
		public void setKey(final String value) {
			this.key = value;
		}
	}
}
