/*
 * Wraps one XSD element declaration as it appears in a particle. It records the occurrence bounds
 * from that particle and wraps the element's type as a simple or complex type definition. A
 * complex type wrapper in turn creates NElements for the nested children, so constructing one
 * element builds its whole subtree. The parentElem links are what getLogicalXPath and getXMLPath
 * climb to compose full paths.
 */
package net.jalnero.jmp.apps.schemaMerge;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDConstraint;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

public class NElement extends NObject {
  protected XSDElementDeclaration xsdElem;

  protected NElement parentElem;

  /**
   * May be null, in which case the occurrence defaults below are kept.
   */
  protected XSDParticle xsdParticleContainer; // for minOccurs and maxOccurs

  protected NTypeDefinition nTypeDefinition;

  protected EList identityConstraints;

  protected boolean isAbstract;

  protected boolean isNillable;

  protected boolean isGlobal;

  protected boolean isElementDeclarationReference; // XSD ref

  protected XSDConstraint constraint; // Common Constraint

  /**
   * Keeps the marker "n_undefined" unless processElementDeclaration finds a non-null lexical
   * value.
   */
  protected String fixedOrDefaultValue = "n_undefined"; // if not provided

  protected XSDElementDeclaration substitutionGroupAffiliation;

  protected String disallowedSubstitutions; // XSDDerivationConstraint

  protected String substitutionGroupExclusions;

  protected int minOccurs;

  protected String maxOccurs;

  /**
   * Only the setter changes this flag. The constructor records unbounded as the string "unbounded"
   * in maxOccurs instead.
   */
  protected boolean isMaxOccursUnbounded;

  protected XSDAnnotation annotation; /* Stores the xsd:annotation. */

  public NElement(String preRelativeXPath, NElement parent, XSDElementDeclaration elem, XSDParticle xsdParticleContainer) {
    this.xsdElem = elem;
    this.name = elem.getName();
    this.parentElem = parent;
    this.preRelativeContainerXPath = preRelativeXPath;
    // Defaults of 1 and "1" match XSD's default occurrence counts and are used when no particle is
    // supplied.
    this.minOccurs = 1;
    this.maxOccurs = "1";
    this.xsdParticleContainer = xsdParticleContainer;
    if (this.xsdParticleContainer != null) {
      this.setMinOccurs(this.xsdParticleContainer.getMinOccurs());
      // The particle's numeric bound becomes a string. For example, 5 gives "5", and
      // XSDParticle.UNBOUNDED gives "unbounded".
      String maxOccurs = (this.xsdParticleContainer.getMaxOccurs() == XSDParticle.UNBOUNDED)
              ? "unbounded" : String.valueOf(this.xsdParticleContainer.getMaxOccurs());
      this.setMaxOccurs(maxOccurs);
    }
    processElementDeclaration(elem);
  }

  private void processElementDeclaration(XSDElementDeclaration elem) {
    if (elem == null)
      return;

    XSDTypeDefinition xsType = null;
    // An inline anonymous type takes precedence over the declared type. If neither exists,
    // nTypeDefinition stays null.
    if (elem.getAnonymousTypeDefinition() != null)
      xsType = elem.getAnonymousTypeDefinition();
    else if (elem.getTypeDefinition() != null)
      xsType = elem.getTypeDefinition();
    if (xsType != null) {
      // Passing this element as owner lets a complex type create its child NElements with this
      // element as their parent, which drives the recursion down the tree.
      if (xsType instanceof XSDSimpleTypeDefinition)
        nTypeDefinition = new NSimpleTypeDefinition("", (XSDSimpleTypeDefinition) xsType, this);
      else if (xsType instanceof XSDComplexTypeDefinition)
        nTypeDefinition = new NComplexTypeDefinition("", (XSDComplexTypeDefinition) xsType, this);
      else
        System.out.println("Unknown type for " + xsType.getName());

    }
    this.isAbstract = elem.isAbstract();
    this.isNillable = elem.isNillable();
    this.isGlobal = elem.isGlobal();
    this.isElementDeclarationReference = elem.isElementDeclarationReference();
    this.constraint = elem.getConstraint();

    // Only a non-null lexical value replaces the "n_undefined" marker.
    if (elem.getLexicalValue() != null)
      this.fixedOrDefaultValue = elem.getLexicalValue();

    this.identityConstraints = elem.getIdentityConstraintDefinitions();
    this.substitutionGroupAffiliation = elem.getSubstitutionGroupAffiliation();
    this.substitutionGroupExclusions = elem.getStringSubstitutionGroupExclusions();
    this.disallowedSubstitutions = elem.getStringDisallowedSubstitutions();
    this.annotation = elem.getAnnotation();
  }

  public final void setMinOccurs(int minOccurs) {
    this.minOccurs = minOccurs;
  }

  public final void setMaxOccurs(String maxOccurs) {
    this.maxOccurs = maxOccurs;
  }

  public final void setIsMaxOccursUnbounded(boolean isMaxOccursUnbounded) {
    this.isMaxOccursUnbounded = isMaxOccursUnbounded;
  }

  public final XSDElementDeclaration getXSDElementDeclaration() {
    return this.xsdElem;
  }

  public final NElement getParentElem() {
    return this.parentElem;
  }

  public final int getMinOccurs() {
    return this.minOccurs;
  }

  public final String getMaxOccurs() {
    return this.maxOccurs;
  }

  public final boolean getIsMaxOccursUnbounded() {
    return this.isMaxOccursUnbounded;
  }

  public final NTypeDefinition getTypeDefinition() {
    return nTypeDefinition;
  }

  final void setTypeDefinition(NTypeDefinition typeDefinition) {
    this.nTypeDefinition = typeDefinition;
  }

  public final EList getIdentityConstraints() {
    return this.identityConstraints;
  }

  public final boolean isAbstract() {
    return this.isAbstract;
  }

  public final boolean isNillable() {
    return this.isNillable;
  }

  public final XSDConstraint getConstraint() {
    return this.constraint;
  }

  public final String getFixedOrDefaultValue() {
    return this.fixedOrDefaultValue;
  }

  public final boolean isGlobal() {
    return this.isGlobal;
  }

  public final boolean isElementDeclarationReference() {
    return this.isElementDeclarationReference;
  }

  public final XSDElementDeclaration getSubstitutionGroupAffiliation() {
    return this.substitutionGroupAffiliation;
  }

  public final String getSubstitutionGroupExclusions() {
    return this.substitutionGroupExclusions;
  }

  public final String getDisallowedSubstitutions() {
    return this.disallowedSubstitutions;
  }

  public final XSDAnnotation getAnnotation() {
    return this.annotation;
  }

  public final XSDParticle getXSDParticleContainer() {
    return this.xsdParticleContainer;
  }

  @Override
  public String getRelativeXPath() {
    return getRelativeContainerXPath() + "/xsd:element[@name='" + this.name + "']";
  }

  @Override
  public final String getLogicalXPath() {
    String logicalXPath = getRelativeXPath();
    NElement parentElemNode = getParentElem();
    while (parentElemNode != null) {
      // Each ancestor adds its own element step plus its type's step. Example: if b's prefix is
      // "/xsd:sequence" and its parent a has prefix P and named type T, the result is P +
      // "/xsd:element[@name='a']/xsd:complexType[@name='T']/xsd:sequence/xsd:element[@name='b']".
      // Each ancestor must have a type definition.
      logicalXPath = parentElemNode.getRelativeXPath() + parentElemNode.getTypeDefinition().getRelativeXPath()
              + logicalXPath;
      parentElemNode = parentElemNode.getParentElem();
    }
    return logicalXPath;
  }

  @Override
  public final String getActualXPath() {
    // Global declarations are addressed directly under the schema root, regardless of where they
    // are used.
    if (this.xsdElem.isGlobal()) {
      return "/xsd:schema/xsd:element[@name='" +
              this.name +
              "']";
    } else {
      return getLogicalXPath();
    }
  }

  @Override
  public final String getXMLPath() {
    // Uses element names only, skipping compositor and type steps. Example: b inside a gives
    // "/a/b".
    String xmlPath = "/" + this.name;
    NElement parentElemNode = getParentElem();

    while (parentElemNode != null) {
      xmlPath = "/" + parentElemNode.getName() + xmlPath;
      parentElemNode = parentElemNode.getParentElem();
    }

    return xmlPath;
  }
}
