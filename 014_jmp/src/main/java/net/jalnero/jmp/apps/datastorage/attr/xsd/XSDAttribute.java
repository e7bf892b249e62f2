/*
 * Wraps an Eclipse XSD attribute declaration together with its attribute use.
 * processAttributeDeclaration copies into fields the name, a simple-type wrapper and its primitive
 * type name, the global and reference flags, the constraint, the lexical value and the annotation.
 * The getters then return these copies without reading the declaration again. Calling
 * processAttributeDeclaration again refills the fields from another declaration.
 */
package net.jalnero.jmp.apps.datastorage.attr.xsd;

import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDConstraint;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * Stands for an XML Schema Definition <code>XSDAttribute</code> Class.
 * 
 */
public class XSDAttribute extends XSDObject {

	protected XSDAttributeDeclaration xsdAttr;

	protected XSDAttributeUse xsdAttrUse;

	protected XSDSimpleType xsdSimpleType;

	protected String attrTypeString;

	protected boolean isAttributeDeclarationReference;

	protected XSDConstraint constraint;

	/**
	 * Keeps "n_undefined" unless the declaration has a lexical value, so callers can tell a
	 * missing fixed or default value from one that is set.
	 */
	protected String fixedOrDefaultValue = "n_undefined";
	protected boolean isGlobal;

	public XSDAttribute(String attrID, XSDAttributeDeclaration attr, XSDAttributeUse xsdAttributeUse) {
		xsdAttr = attr;
		xsdAttrUse = xsdAttributeUse;
		isGlobal = attr.isGlobal();
		
		if(xsdAttr != null)
			processAttributeDeclaration(attr);
	}

	/**
	 * Convert the XSDAttributeDeclaration object into XSDAttribute object.
	 */
	public void processAttributeDeclaration(XSDAttributeDeclaration attr) {
		if(attr == null)
			return;

		/*
		 * Set the name of attribute.
		 */
		this.name = attr.getName();

		/*
		 * Get the simple type definition.
		 */
		XSDSimpleTypeDefinition xsdType = attr.getTypeDefinition();
		// Builds the type wrapper with this attribute as its owner; attrTypeString then holds the
		// primitive type name the wrapper reports.
		xsdSimpleType = new XSDSimpleType(xsdType,this);

		attrTypeString = xsdSimpleType.getPrimitiveTypeName();

		/*
		 * Set if this declaration is global.
		 */
		isGlobal = attr.isGlobal();
		isAttributeDeclarationReference = attr
				.isAttributeDeclarationReference();
		
		constraint = attr.getConstraint();
		if (attr.getLexicalValue() != null)
			fixedOrDefaultValue = attr.getLexicalValue();
		
		/*
		 * Set the annotation.
		 */
		annotation = attr.getAnnotation();
	}

	public final void setAnnotation(XSDAnnotation xsdAnnon) {
		annotation = xsdAnnon;
	}

	public final XSDSimpleType getTypeDefinition() {
		return xsdSimpleType;
	}

	public final String getFixedOrDefaultValue() {
		return fixedOrDefaultValue;
	}

	public final boolean isGlobal() {
		return isGlobal;
	}

	/**
	 * Returns the attribute-declaration reference flag copied from the declaration.
	 */
	public final boolean isElementDeclarationReference() {
		return isAttributeDeclarationReference;
	}

	public final XSDAnnotation getAnnotation() {
		return annotation;
	}

	public final XSDAttributeUse getXSDAttributeUse() {
		return xsdAttrUse;
	}

	public final XSDConstraint getXSDConstraint() {
		return constraint;
	}
}
