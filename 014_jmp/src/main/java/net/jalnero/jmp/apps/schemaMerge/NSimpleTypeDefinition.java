/*
 * Wraps an Eclipse XSD simple type definition and copies its variety, primitive type name, final
 * value, facets and annotations into fields at construction, so merge code reads plain strings,
 * booleans and lists instead of walking the XSD model. Each constructor first lets NTypeDefinition
 * record name, namespace, anonymity and container path, then reads the simple-type properties. A
 * null definition leaves every field here at its default. The XPath methods build a location from
 * the type's name, or from its container path when the type is anonymous.
 */
package net.jalnero.jmp.apps.schemaMerge;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDEnumerationFacet;
import org.eclipse.xsd.XSDPatternFacet;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDVariety;

/**
 * NSimpleTypeDefinition defines schema's simple type definition in a way that is
 * more convenient for schema merging than the original XSDSimpleTypeDefinition.
 * 
 */
public class NSimpleTypeDefinition extends NTypeDefinition {
	protected String nfinal; // final is a keyword.
	protected String primitiveTypeName;
	protected EList constrainingFacets;
	protected XSDPatternFacet patternFacet;
	protected XSDEnumerationFacet enumerationFacet;
	protected EList enumerationFacets;
	protected EList patternFacets;
	protected EList memTypes;
	protected XSDSimpleTypeDefinition itemType;
	protected String variety;
	/**
	 * Stays "undefined" when the ordered facet or its lexical value is absent.
	 */
	protected String ordered = "undefined";
	/**
	 * The default holds only when there is no cardinality facet; a facet whose lexical value is
	 * null sets this to null.
	 */
	protected String cardinality = "finite";
	protected boolean isBounded;
	protected boolean isNumeric;
	protected EList annotations;

	public NSimpleTypeDefinition(String preRelativeXPath,
			XSDSimpleTypeDefinition xsType) {
		super(preRelativeXPath, xsType);
		initProcessing(xsType);
	}

	public NSimpleTypeDefinition(String preRelativeXPath,
			XSDSimpleTypeDefinition xsType, NElement elem) {
		super(preRelativeXPath, xsType, elem);
		initProcessing(xsType);
	}

	public NSimpleTypeDefinition(String preRelativeXPath,
			XSDSimpleTypeDefinition xsType, NAttribute attr) {
		super(preRelativeXPath, xsType, attr);
		initProcessing(xsType);
	}

	/**
	 * xsdType is assigned again because NTypeDefinition.init returns before setting it on null
	 * input, and the category is fixed to "simpleType" before any facet is read.
	 */
	private void initProcessing(XSDSimpleTypeDefinition xsType) {
		xsdType = xsType;
		typeCategory = "simpleType";
		processSimpleTypeDefinition();
	}

	/**
	 * Returns at once on a null definition, so every field keeps its default; otherwise item and
	 * member types are read whatever the variety is.
	 */
	private void processSimpleTypeDefinition() {
		if (xsdType == null)
			return;
		itemType = ((XSDSimpleTypeDefinition) xsdType).getItemTypeDefinition();
		memTypes = ((XSDSimpleTypeDefinition) xsdType)
				.getMemberTypeDefinitions();
		// primitiveTypeName stays null when the library reports no primitive definition.
		if (((XSDSimpleTypeDefinition) xsdType).getPrimitiveTypeDefinition() != null)
			primitiveTypeName = ((XSDSimpleTypeDefinition) xsdType)
					.getPrimitiveTypeDefinition().getName();

		nfinal = ((XSDSimpleTypeDefinition) xsdType).getStringFinal();
		constrainingFacets = ((XSDSimpleTypeDefinition) xsdType).getFacets();

		// Fundamental facets are read before the pattern and enumeration facets; each check keeps
		// the field's default when its facet is absent.
		processFundamentalFacets((XSDSimpleTypeDefinition) xsdType);

		patternFacet = ((XSDSimpleTypeDefinition) xsdType)
				.getEffectivePatternFacet();
		patternFacets = ((XSDSimpleTypeDefinition) xsdType).getPatternFacets();
		enumerationFacet = ((XSDSimpleTypeDefinition) xsdType)
				.getEffectiveEnumerationFacet();
		enumerationFacets = ((XSDSimpleTypeDefinition) xsdType)
				.getEnumerationFacets();
		annotations = xsdType.getAnnotations();
	}

	private void processFundamentalFacets(
			XSDSimpleTypeDefinition xsdType) {
		if (xsdType.getOrderedFacet() != null)
			if (xsdType.getOrderedFacet().getLexicalValue() != null)
				ordered = xsdType.getOrderedFacet().getLexicalValue();
		if (xsdType.getBoundedFacet() != null)
			isBounded = xsdType.getBoundedFacet().isValue();
		if (xsdType.getCardinalityFacet() != null)
			cardinality = xsdType.getCardinalityFacet().getLexicalValue();
		if (xsdType.getNumericFacet() != null)
			isNumeric = xsdType.getNumericFacet().isValue();
		variety = translateVariety(xsdType.getVariety());
	}

	/**
	 * Maps the library's variety literals to the strings merge code compares against; any other
	 * value, including null, gives "unknown".
	 */
	private String translateVariety(XSDVariety xsdVariety) {
		if (xsdVariety == XSDVariety.LIST_LITERAL)
			return "list";
		else if (xsdVariety == XSDVariety.UNION_LITERAL)
			return "union";
		else if (xsdVariety == XSDVariety.ATOMIC_LITERAL)
			return "atomic";
		else
			return "unknown";
	}

	/**
	 * Replaces the name read from the primitive definition at construction.
	 */
	public final void setPrimitiveTypeName(String tn) {
		primitiveTypeName = tn;
	}

	public final XSDSimpleTypeDefinition getXSDType() {
		return (XSDSimpleTypeDefinition) xsdType;
	}

	public final XSDSimpleTypeDefinition getItemType() {
		return itemType;
	}

	public final EList getMemTypes() {
		return memTypes;
	}

	public final String getPrimitiveTypeName() {
		return primitiveTypeName;
	}

	public final String getFinal() {
		return nfinal;
	}

	public final EList getFacets() {
		return constrainingFacets;
	}

	public final XSDPatternFacet getPatternFacet() {
		return patternFacet;
	}

	public final EList getPatternFacets() {
		return patternFacets;
	}

	public final XSDEnumerationFacet getEnumerationFacet() {
		return enumerationFacet;
	}

	public final EList getEnumerationFacets() {
		return enumerationFacets;
	}

	public final String getOrdered() {
		return ordered;
	}

	public final String getCardinality() {
		return cardinality;
	}

	public final boolean getBounded() {
		return isBounded;
	}

	public final boolean getNumeric() {
		return isNumeric;
	}

	public final String getVariety() {
		return variety;
	}

	public final EList getAnnotations() {
		return annotations;
	}

	@Override
	public final String getRelativeXPath() {
		// A named type with container "/xsd:element[@name='shoe']" and name "Size" gives
		// "/xsd:element[@name='shoe']/xsd:simpleType[@name='Size']"; an anonymous type without a
		// container gives just "/xsd:simpleType".
		return (isAnonymous == false) ? getRelativeContainerXPath() != null ? getRelativeContainerXPath()
				+ "/xsd:simpleType[@name='" + name + "']"
				: "/xsd:simpleType[@name='" + name + "']"
				: getRelativeContainerXPath() != null ? getRelativeContainerXPath()
						+ "/xsd:simpleType"
						: "/xsd:simpleType";
	}

	@Override
	public final String getActualXPath() {
		// Named types are located at schema top level, e.g.
		// "/xsd:schema/xsd:simpleType[@name='Size']"; anonymous ones fall back to the logical path
		// built through the element that applied them.
		return isAnonymous == false ? "/xsd:schema" + "/xsd:simpleType"
				+ "[@name='" + name + "']" : getLogicalXPath();
	}
}
