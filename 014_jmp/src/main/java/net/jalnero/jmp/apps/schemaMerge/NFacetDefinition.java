/*
 * Wraps an enumeration facet of a simple type, recording its facet name, the namespace of its DOM
 * element, and its annotation. The XPath methods append a facet step, keyed by the facet's lexical
 * value, to the owning simple type's path. The no-argument constructor leaves every field unset
 * until init is called.
 */
package net.jalnero.jmp.apps.schemaMerge;

import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDEnumerationFacet;

public class NFacetDefinition extends NObject {
  protected XSDEnumerationFacet xsdFacet;

  protected boolean isAnonymous;

  protected String baseTypeName;

  protected String typeCategory;

  protected XSDAnnotation annotation; /* Stores the xsd:annotation. */

  protected NSimpleTypeDefinition appliedByType;

  public NFacetDefinition() {
  }

  public NFacetDefinition(NSimpleTypeDefinition type, XSDEnumerationFacet xsFacet) {
    init(type, xsFacet);
  }

  protected void init(NSimpleTypeDefinition type, XSDEnumerationFacet xsFacet) {
    // A null facet returns before any field is set, so a later XPath call would dereference a null
    // facet.
    if (xsFacet == null)
      return;

    this.xsdFacet = xsFacet;
    this.appliedByType = type;
    this.name = xsFacet.getFacetName();
    this.namespace = xsFacet.getElement().getNamespaceURI();
    // A facet counts as anonymous only when it has no facet name.
    this.isAnonymous = (xsFacet.getFacetName() == null) ? true : false;
    this.annotation = xsFacet.getAnnotation();
  }

  public final boolean isAnonymous() {
    return this.isAnonymous;
  }

  public final XSDEnumerationFacet getXSDFacetDefinition() {
    return this.xsdFacet;
  }

  public final NSimpleTypeDefinition getAppliedByType() {
    return this.appliedByType;
  }

  public final String getTypeCategory() {
    return this.typeCategory;
  }

  public final String getBaseTypeName() {
    return this.baseTypeName;
  }

  public XSDAnnotation getAnnotation() {
    return this.annotation;
  }

  public String getLogicalXPath() {
    // The predicate holds the enumerated value itself. For example, the value "red" ends the path
    // with "/facet[@name='red']".
    return getAppliedByType().getLogicalXPath() + "/facet[@name='" +
            this.xsdFacet.getLexicalValue() + "']";
  }

  public String getActualXPath() {
    return getLogicalXPath();
  }

  @Override
  public String getRelativeXPath() {
    return getRelativeContainerXPath() + "/facet[@name='" +
            this.xsdFacet.getLexicalValue() + "']";
  }

  public String getXMLPath() {
    return getAppliedByType().getXMLPath() + "/facet[@name='" +
            this.xsdFacet.getLexicalValue() + "']";
  }
}
