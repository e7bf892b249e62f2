package net.jalnero.jmp.apps.schemaMerge;

import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * NTypeDefinition is the abstract class for defining schema's type definition
 * in a way that is more convenient for schema merging. It can be specialized as
 * complex type and simple type.
 * 
 */
public abstract class NTypeDefinition extends NObject {
	protected XSDTypeDefinition xsdType;
	protected boolean isAnonymous;
	protected String baseTypeName;
	protected String typeCategory; // Kind of type, e.g. "simpleType"

	protected NElement elem; // Element, if this type belongs to one. The XSDTypeDefinition is from this elem.
	protected NAttribute attr; // Attribute, if this type belongs to one. The XSDTypeDefinition is from this attr.

	protected XSDAnnotation annotation;
	
	protected NElement appliedByElem; // Element that has applied this type. Normally it is the same as this.elem.

	public NTypeDefinition() {

	}

	public NTypeDefinition(String preRelativeXPath, XSDTypeDefinition xsType) {
		init(preRelativeXPath, xsType);
	}

	public NTypeDefinition(String preRelativeXPath, XSDTypeDefinition xsType,
			NElement elem) {
		init(preRelativeXPath, xsType);
		this.elem = elem;
		this.appliedByElem = elem;
	}

	public NTypeDefinition(String preRelativeXPath, XSDTypeDefinition xsType,
			NAttribute attr) {
		// Attribute-owned types get no appliedByElem, so their logical and XML paths fall back to
		// the relative path.
		init(preRelativeXPath, xsType);
		this.attr = attr;
	}

	protected void init(String preRelativeXPath, XSDTypeDefinition xsType) {
		if (xsType == null){
			return ;
		}
		
		xsdType = xsType;
		preRelativeContainerXPath = preRelativeXPath; // Track upward

		name = xsType.getName();
		namespace = xsType.getTargetNamespace();
		// A missing name is the only test for anonymity; isAnonymous drives which XPath form
		// subclasses produce.
		isAnonymous = (xsdType.getName() == null) ? true : false;

		annotation = xsType.getAnnotation();
		
		if (xsType.getBaseType() != null)
			baseTypeName = xsType.getBaseType().getName();
	}

	public final boolean isAnonymous() {
		return isAnonymous;
	}

	public final XSDTypeDefinition getXSDTypeDefinition() {
		return xsdType;
	}

	public final String getTypeCategory() {
		return typeCategory;
	}

	public final NElement getElem() {
		return elem;
	}

	public final String getBaseTypeName() {
		return baseTypeName;
	}

	public final void setBaseTypeName(String thn) {
		baseTypeName = thn;
	}

	public XSDAnnotation getAnnotation() {
		return annotation;
	}

	@Override
	public final String getLogicalXPath() {
		// The path is built bottom-up: this type's relative path, then the applying element, then
		// each ancestor element together with that ancestor's type path prepended in turn.
		String logicalXPath = getRelativeXPath();

		if (appliedByElem != null) {
			logicalXPath = appliedByElem.getRelativeXPath() + logicalXPath; // Down

			NElement parentElemNode = appliedByElem.getParentElem(); // Up
			while (parentElemNode != null) {
				// Each ancestor must have a type definition here, or the call throws.
				logicalXPath = parentElemNode.getRelativeXPath() 
							+ parentElemNode.getTypeDefinition().getRelativeXPath()
							+ logicalXPath;
				parentElemNode = parentElemNode.getParentElem();
			}
		} else {
			// Without an applying element only the type's own relative path is returned, after the
			// warning.
			System.err.println("This type " + this.getRelativeXPath()
					+ "has not been applied to any elem.");
		}
		return logicalXPath;
	}

	@Override
	public final String getXMLPath() {
		// Only element names are prepended, e.g. type path "/xsd:simpleType" under elements a/b
		// gives "/a/b/xsd:simpleType".
		String xmlPath = getRelativeXPath();
		if (appliedByElem != null) {
			xmlPath = "/" + appliedByElem.getName() + xmlPath;

			NElement parentElemNode = appliedByElem.getParentElem();
			while (parentElemNode != null) {
				xmlPath = "/" + parentElemNode.getName() + xmlPath;
				parentElemNode = parentElemNode.getParentElem();
			}
		} else {
			System.err.println("This type " + this.getRelativeXPath()
					+ "has not been applied to any elem.");
		}
		return xmlPath;
	}
}
