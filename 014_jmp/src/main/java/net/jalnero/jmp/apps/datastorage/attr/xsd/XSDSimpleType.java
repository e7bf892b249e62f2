/*
 * Wraps an XSD simple type definition and captures, at construction, its item and member types,
 * primitive type name, facet lists, variety label and an array of wrapped enumeration facets. Both
 * constructors let the superclass record the definition and its owner, then run
 * processSimpleTypeDefinition, so the cached getters show the definition as it stood at that
 * moment. The length and range getters instead query the definition on each call and return the
 * facet's lexical text, or null when that facet is absent.
 */
package net.jalnero.jmp.apps.datastorage.attr.xsd;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDEnumerationFacet;
import org.eclipse.xsd.XSDMaxFacet;
import org.eclipse.xsd.XSDMaxLengthFacet;
import org.eclipse.xsd.XSDMinFacet;
import org.eclipse.xsd.XSDMinLengthFacet;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDVariety;

public class XSDSimpleType extends XSDType
{
    protected String primitiveTypeName;
    protected EList constrainingFacets;
    protected EList enumerationFacets;
    /**
     * Stays null rather than empty when the type has no enumeration facets; otherwise it holds one
     * wrapper per facet, in the same order as enumerationFacets.
     */
    protected XSDEnumFacet [] xsdEnumValues;
    protected EList patternFacets;
    protected EList memTypes;
    protected XSDSimpleTypeDefinition itemType;
    /**
     * Holds one of "list", "union", "atomic" or "unknown", as produced by translateVariety.
     */
    protected String variety;

    public XSDSimpleType(XSDSimpleTypeDefinition xsType, XSDElement elem)
    {
        super(xsType, elem);
        xsdType = xsType;
        processSimpleTypeDefinition();
    }

    public XSDSimpleType(XSDSimpleTypeDefinition xsType, XSDAttribute attr)
    {
        super(xsType, attr);
        xsdType = xsType;
        processSimpleTypeDefinition();
    }

    /**
     * Returns early on a null definition, which leaves every cached field null. The primitive name
     * also stays null when the definition reports no primitive type.
     */
    private void processSimpleTypeDefinition()
    {
        if (xsdType == null) return;

        itemType = ((XSDSimpleTypeDefinition) xsdType).getItemTypeDefinition();
        memTypes = ((XSDSimpleTypeDefinition) xsdType).getMemberTypeDefinitions();

        if (((XSDSimpleTypeDefinition) xsdType).getPrimitiveTypeDefinition() != null)
        {
            primitiveTypeName = ((XSDSimpleTypeDefinition) xsdType).getPrimitiveTypeDefinition().getName();
        }
        constrainingFacets = ((XSDSimpleTypeDefinition) xsdType).getFacets();
        processFundamentalFacets((XSDSimpleTypeDefinition) xsdType);

        patternFacets = ((XSDSimpleTypeDefinition) xsdType).getPatternFacets();

        enumerationFacets = ((XSDSimpleTypeDefinition) xsdType).getEnumerationFacets();
        // Example: three enumeration facets give a three-element array, with element i wrapping
        // facet i.
        if (enumerationFacets != null && enumerationFacets.size() != 0)
        {
            xsdEnumValues = new XSDEnumFacet[enumerationFacets.size()];
            for (int i=0; i<enumerationFacets.size(); i++)
            {
                XSDEnumerationFacet xsdEnumFacet = (XSDEnumerationFacet) enumerationFacets.get(i);
                xsdEnumValues[i] = new XSDEnumFacet(xsdEnumFacet);
            }
        }
    }

    private void processFundamentalFacets(XSDSimpleTypeDefinition xsType)
    {
        variety = translateVariety(xsType.getVariety());
    }

    /**
     * Any variety other than the three literals, including null, maps to "unknown".
     */
    private String translateVariety(XSDVariety var)
    {
        if (var == XSDVariety.LIST_LITERAL)
        {
            return "list";
        }
        if (var == XSDVariety.UNION_LITERAL)
        {
            return "union";
        }
        if (var == XSDVariety.ATOMIC_LITERAL)
        {
            return "atomic";
        }
        return "unknown";
    }

    public final XSDSimpleTypeDefinition getXSDType()
    {
        return (XSDSimpleTypeDefinition) xsdType;
    }

    public final XSDSimpleTypeDefinition getItemType()
    {
        return itemType;
    }

    public final EList getMemTypes()
    {
        return memTypes;
    }

    public final String getPrimitiveTypeName()
    {
        return primitiveTypeName;
    }

    public final EList getFacets()
    {
        return constrainingFacets;
    }

    public final EList getPatternFacets()
    {
        return patternFacets;
    }

    public final EList getEnumerationFacets()
    {
        return enumerationFacets;
    }
    
    public final XSDEnumFacet [] getEnumValues()
    {
        return xsdEnumValues;
    }

    public final String getVariety()
    {
        return variety;
    }

    /**
     * Needs a non-null definition, because xsdType is cast and dereferenced without a check. The
     * result is the facet's text as written in the schema, not a parsed number; the three getters
     * below work the same way.
     */
    public final String getMinLength()
    {
        XSDMinLengthFacet minLengthFacet = ((XSDSimpleTypeDefinition) xsdType).getMinLengthFacet();
        if (minLengthFacet != null)
        {
            return minLengthFacet.getLexicalValue();
        }
        return null;
    }

    public final String getMaxLength()
    {
        XSDMaxLengthFacet maxLengthFacet = ((XSDSimpleTypeDefinition) xsdType).getMaxLengthFacet();
        if (maxLengthFacet != null)
        {
            return maxLengthFacet.getLexicalValue();
        }
        return null;
    }

    public final String getMinRange()
    {
        XSDMinFacet minFacet = ((XSDSimpleTypeDefinition) xsdType).getMinFacet();
        if (minFacet != null)
        {
            return minFacet.getLexicalValue();
        }
        return null;
    }

    public final String getMaxRange()
    {
        XSDMaxFacet maxFacet = ((XSDSimpleTypeDefinition) xsdType).getMaxFacet();
        if (maxFacet != null)
        {
            return maxFacet.getLexicalValue();
        }
        return null;
    }
}
