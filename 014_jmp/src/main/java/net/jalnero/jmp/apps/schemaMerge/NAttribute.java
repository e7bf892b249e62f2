/*
 * Wraps one XSD attribute declaration, together with its attribute use and the complex type that
 * owns it. The constructor copies the name, simple type, constraint, lexical value and annotation
 * out of the declaration. NComplexTypeDefinition creates one of these for each attribute use it
 * finds. The XPath methods append an xsd:attribute step named after the attribute to the owning
 * type's path, except that global declarations get an absolute path under /xsd:schema.
 */
package net.jalnero.jmp.apps.schemaMerge;

import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDConstraint;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

public class NAttribute extends NObject {
  protected NComplexTypeDefinition definedInType;

  protected XSDAttributeDeclaration xsdAttr;

  protected XSDAttributeUse xsdAttrUse;

  protected NSimpleTypeDefinition xsdSimpleType; // type definition
  protected String attrTypeString;

  protected boolean isAttributeDeclarationReference; // xsd:attribute ref

  protected XSDConstraint constraint; // Common Constraint

  /**
   * Keeps the marker "n_undefined" unless processAttributeDeclaration finds a non-null lexical
   * value, so callers can tell when no fixed or default value was declared.
   */
  protected String fixedOrDefaultValue = "n_undefined"; // if not provided

  protected boolean isGlobal;

  protected XSDAnnotation annotation; /* Stores the xsd:annotation. */

  public NAttribute(NComplexTypeDefinition definedInType, XSDAttributeDeclaration attr, XSDAttributeUse xsdAttributeUse) {
    this.xsdAttr = attr;
    this.definedInType = definedInType;
    this.xsdAttrUse = xsdAttributeUse;
    this.isGlobal = attr.isGlobal();
    if (this.xsdAttr != null) {
      processAttributeDeclaration(attr);
    }
  }

  /**
   * Re-reads isGlobal from the declaration, overwriting the value the constructor set. It builds
   * the simple type wrapper with an empty relative XPath and this attribute as its owner.
   * attrTypeString takes that wrapper's primitive type name.
   */
  public void processAttributeDeclaration(XSDAttributeDeclaration attr) {
    if (attr == null)
      return;
    this.name = attr.getName();
    XSDSimpleTypeDefinition xsdType = attr.getTypeDefinition();
    this.xsdSimpleType = new NSimpleTypeDefinition("", xsdType, this);
    this.attrTypeString = this.xsdSimpleType.getPrimitiveTypeName();
    this.isGlobal = attr.isGlobal();
    this.isAttributeDeclarationReference = attr.isAttributeDeclarationReference();
    this.constraint = attr.getConstraint();

    if (attr.getLexicalValue() != null)
      this.fixedOrDefaultValue = attr.getLexicalValue();

    this.annotation = attr.getAnnotation();
  }

  public final void setAnnotation(XSDAnnotation xsdAnnon) {
    this.annotation = xsdAnnon;
  }

  public final NSimpleTypeDefinition getTypeDefinition() {
    return this.xsdSimpleType;
  }

  public final String getFixedOrDefaultValue() {
    return this.fixedOrDefaultValue;
  }

  public final boolean isGlobal() {
    return this.isGlobal;
  }

  public final boolean isElementDeclarationReference() {
    return this.isAttributeDeclarationReference;
  }

  public final XSDAnnotation getAnnotation() {
    return this.annotation;
  }

  public final NComplexTypeDefinition getDefinedInType() {
    return this.definedInType;
  }

  public final XSDAttributeUse getXSDAttributeUse() {
    return this.xsdAttrUse;
  }

  public final XSDAttributeDeclaration getXSDAttributeDeclaration() {
    return this.xsdAttr;
  }

  public final XSDConstraint getXSDConstraint() {
    return constraint;
  }

  @Override
  public final String getLogicalXPath() {

    // Example: an attribute "id" in a type whose logical XPath is P yields P +
    // "/xsd:attribute[@name='id']". With no owning type, only the attribute step is returned.
    String logicalXPath = "/xsd:attribute[@name='" + this.name + "']";
    if (getDefinedInType() != null) {
      logicalXPath = getDefinedInType().getLogicalXPath() + logicalXPath;
    }
    return logicalXPath;
  }

  @Override
  public final String getActualXPath() {
    // Global status is read from the wrapped declaration, not the cached field. A global "lang"
    // yields "/xsd:schema/xsd:attribute[@name='lang']", while local attributes are located through
    // their owning type.
    if (xsdAttr.isGlobal()) {
      return "/xsd:schema/xsd:attribute[@name='" + this.name + "']";
    } else {
      return getLogicalXPath();
    }
  }

  @Override
  public final String getRelativeXPath() {
    // The prefix is NObject's preRelativeContainerXPath, which this class never assigns itself.
    return getRelativeContainerXPath() + "/xsd:attribute[@name='" + this.name + "']";
  }

  @Override
  public final String getXMLPath() {
    // Same shape as the logical path, but built on the owning type's XML path instead of its
    // logical XPath.
    String xmlPath = "/xsd:attribute[@name='" + this.name + "']";
    if (getDefinedInType() != null) {
      xmlPath = getDefinedInType().getXMLPath() + xmlPath;
    }
    return xmlPath;
  }
}
