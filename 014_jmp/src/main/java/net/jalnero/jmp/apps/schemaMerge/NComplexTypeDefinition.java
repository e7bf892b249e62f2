/*
 * Wraps an XSD complex type and walks its content while it is being constructed. Simple content
 * produces one NSimpleTypeDefinition. Any other content is treated as a particle, which is
 * descended recursively through its model groups. Each element declaration found becomes an
 * NElement in one flat list, carrying a relative XPath built from the compositor steps above it.
 * Each attribute use becomes an NAttribute owned by this type. Small translate helpers turn the
 * library's derivation, content and compositor literals into strings, and the XPath overrides
 * address named types at schema level and anonymous ones by the inherited logical path.
 */
package net.jalnero.jmp.apps.schemaMerge;

import java.util.ArrayList;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDContentTypeCategory;
import org.eclipse.xsd.XSDDerivationMethod;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDWildcard;

public class NComplexTypeDefinition extends NTypeDefinition {
  // For complex type definition.
  protected boolean isAbstract;

  protected String nfinal; // final keyword may conflict

  protected String derivationMethod;

  protected String contentTypeString;

  protected String stringProhibitedSubstitutions;

  protected NSimpleTypeDefinition simpleTypeDefinition;

  protected XSDParticle particle; // store the top-level Particle

  /**
   * Flattened: elements inside nested sequences, choices and alls all land in this single list in
   * document order, with nesting kept only in each NElement's relative XPath.
   */
  protected ArrayList elemsDeclInParticle; // keep all xsdelems which are

  // particle's children and their
  // descendants flattened

  protected ArrayList attrsDeclInAttrUses; // attributes declared by the attribute uses

  protected EList attributeUses; // EList of XSDAttributeUse

  protected EList annotations; // store XSD annotation concrete component list.

  /**
   * Both lists must exist before processComplexTypeDefinition runs, because the particle and
   * attribute walks add to them.
   */
  public NComplexTypeDefinition(String relativeXPath, XSDComplexTypeDefinition xsType, NElement elem) {
    super(relativeXPath, xsType, elem);
    this.xsdType = xsType;
    this.typeCategory = "complexType";
    this.elemsDeclInParticle = new ArrayList();
    this.attrsDeclInAttrUses = new ArrayList();
    processComplexTypeDefinition(xsType);
  }

  private void processComplexTypeDefinition(XSDComplexTypeDefinition xsType) {
    if (xsType == null)
      return;

    this.derivationMethod = translateDerivationMethod(xsType.getDerivationMethod());
    this.isAbstract = xsType.isAbstract();
    this.nfinal = xsType.getStringFinal();

    this.contentTypeString = translateContentType(xsType.getContentTypeCategory());

    // "simple" comes from translateContentType. The wrapper's relative XPath is always
    // "/xsd:simpleContent/xsd:extension", whichever derivation method the type uses.
    if (contentTypeString.equals("simple")) {
      XSDSimpleTypeDefinition simpleType = xsType.getSimpleType();
      String relativeXPathString = "/xsd:simpleContent/xsd:extension";
      simpleTypeDefinition = new NSimpleTypeDefinition(relativeXPathString, simpleType, getElem());
    } else {
      // Every category other than "simple" treats the content type as a particle. processParticle
      // returns at once if it is null.
      particle = (XSDParticle) xsType.getContentType();
      processParticle("", particle);
    }

    // Then, process attributes
    attributeUses = ((XSDComplexTypeDefinition) xsdType).getAttributeUses();
    processAttributeUses(attributeUses);

    this.stringProhibitedSubstitutions = xsType.getStringProhibitedSubstitutions();

    this.annotations = xsType.getAnnotations();
  }

  public void processParticle(String preRelativeXPath, XSDParticle particle) {
    if (particle == null)
      return;

    // Element terms become NElements, model groups recurse with the current prefix, and wildcards
    // are passed to processWildcard, which adds nothing.
    XSDTerm xsdTerm = particle.getTerm();
    if (xsdTerm instanceof XSDElementDeclaration) {
      XSDElementDeclaration xsElem = (XSDElementDeclaration) particle.getTerm();
      // The element this type is applied to (the inherited appliedByElem) becomes the parent of
      // each new NElement. NElement's logical XPath climbs through that parent link.
      NElement nElem = new NElement(preRelativeXPath, this.appliedByElem, xsElem, particle);
      this.elemsDeclInParticle.add(nElem);
    } else if (xsdTerm instanceof XSDModelGroup) {
      processModelGroup(preRelativeXPath, (XSDModelGroup) particle.getTerm());
    } else if (particle.getTerm() instanceof XSDWildcard) {
      processWildcard((XSDWildcard) particle.getTerm());
    }
  }

  private void processModelGroup(String preRelativeXPath, XSDModelGroup modelGroup) {
    if (modelGroup == null)
      return;

    // Each nesting level appends its compositor. Example: a sequence inside a choice gets
    // "/xsd:choice" and then "/xsd:choice/xsd:sequence". An unrecognised compositor adds a bare
    // "/".
    String relativeXPathString = preRelativeXPath + "/" +
            translateCompositor(modelGroup.getCompositor());

    processParticles(relativeXPathString, modelGroup.getParticles());
  }

  private void processWildcard(XSDWildcard wildcard) {
  }

  /**
   * Index order preserves the schema's particle order in elemsDeclInParticle.
   */
  private void processParticles(String preXql, EList Particles) {
    for (int i = 0; i < Particles.size(); i++) {
      XSDParticle xsdParticle = (XSDParticle) Particles.get(i);
      processParticle(preXql, xsdParticle);
    }
  }

  private void processAttributeUses(EList attrUseList) {
    for (int i = 0; i < attrUseList.size(); i++) {
      XSDAttributeUse xsdAttrUse = (XSDAttributeUse) attrUseList.get(i);
      XSDAttributeDeclaration xsdAttr = xsdAttrUse.getAttributeDeclaration();
      // Passing this type as owner makes each attribute's logical and XML paths start from this
      // type's paths.
      NAttribute mAttr = new NAttribute(this, xsdAttr, xsdAttrUse);
      this.attrsDeclInAttrUses.add(mAttr);
    }
  }

  private String translateDerivationMethod(XSDDerivationMethod derivationMethod) {
    if (derivationMethod == XSDDerivationMethod.EXTENSION_LITERAL)
      return "extension";
    else if (derivationMethod == XSDDerivationMethod.RESTRICTION_LITERAL)
      return "restriction";
    else
      return "unknown";
  }

  private String translateContentType(XSDContentTypeCategory contentType) {
    if (contentType == XSDContentTypeCategory.ELEMENT_ONLY_LITERAL)
      return "elementOnly";
    else if (contentType == XSDContentTypeCategory.EMPTY_LITERAL)
      return "empty";
    else if (contentType == XSDContentTypeCategory.MIXED_LITERAL)
      return "mixed";
    else if (contentType == XSDContentTypeCategory.SIMPLE_LITERAL)
      return "simple";
    else
      return "unknown";
  }

  /**
   * Returns an empty string for any compositor other than sequence, choice or all.
   * processModelGroup still appends it after a "/".
   */
  private String translateCompositor(XSDCompositor comp) {
    if (comp == XSDCompositor.SEQUENCE_LITERAL)
      return "xsd:sequence";
    else if (comp == XSDCompositor.CHOICE_LITERAL)
      return "xsd:choice";
    else if (comp == XSDCompositor.ALL_LITERAL)
      return "xsd:all";
    else
      return "";
  }

  public final XSDComplexTypeDefinition getXSDType() {
    return (XSDComplexTypeDefinition) this.xsdType;
  }

  public final boolean getAbstract() {
    return this.isAbstract;
  }

  public final String getFinal() {
    return this.nfinal;
  }

  public final String getDerivationMethod() {
    return this.derivationMethod;
  }

  public final String getContentTypeString() {
    return this.contentTypeString;
  }

  public final String getStringProhibitedSubstitutions() {
    return this.stringProhibitedSubstitutions;
  }

  public final NSimpleTypeDefinition getSimpleType() {
    return this.simpleTypeDefinition;
  }

  public final void setSimpleType(NSimpleTypeDefinition simpleType) {
    this.simpleTypeDefinition = simpleType;
  }

  public final XSDParticle getParticle() {
    return this.particle;
  }

  public final ArrayList getElemsDeclInParticle() {
    return this.elemsDeclInParticle;
  }

  public final ArrayList getAttrsDeclInAttrUses() {
    return this.attrsDeclInAttrUses;
  }

  public final EList getAnnotations() {
    return this.annotations;
  }

  @Override
  public final String getRelativeXPath() {
    // Anonymous types have no name to key on, so their step carries no predicate.
    if (!this.isAnonymous)
      return "/xsd:complexType[@name='" + this.name + "']";
    else
      return "/xsd:complexType";
  }

  @Override
  public final String getActualXPath() {
    // Anonymous types cannot be located at schema level, so they fall back to the logical XPath
    // inherited from the superclass.
    if (!this.isAnonymous) {
      return "/xsd:schema/xsd:complexType[@name='" +
              this.name +
              "']";
    } else
      return this.getLogicalXPath();
  }
}
