/*
 * Holds a schema type definition together with the element or attribute that uses it. Its name,
 * namespace, anonymity and base type name are derived from the definition in init.
 */
package net.jalnero.jmp.apps.datastorage.attr.xsd;

import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

public class XSDType extends XSDObject
{
    protected XSDTypeDefinition xsdType;

    protected boolean isAnonymous;
    protected String baseTypeName;

    protected XSDElement elem;
    protected XSDAttribute attr;

    /**
     * Leaves every field unset until init is called.
     */
    public XSDType()
    {
        
    }

    public XSDType(XSDTypeDefinition xsType, XSDElement elem)
    {
        super();
        init(xsType);
        this.elem = elem;
    }

    /**
     * Types owned by an attribute take only simple definitions, and elem stays null.
     */
    public XSDType(XSDSimpleTypeDefinition xsType, XSDAttribute attr)
    {
        super();
        init(xsType);
        this.attr = attr;
    }

    public void init(XSDTypeDefinition xsType)
    {
        // A null definition leaves the type unset, with isAnonymous false.
        if (xsType == null) return;

        this.xsdType = xsType;
        name = xsType.getName();
        namespace = xsType.getTargetNamespace();
        // A definition that has no name is treated as anonymous.
        isAnonymous = (xsdType.getName() == null);
        if (xsType.getBaseType() != null)
        {
            baseTypeName = xsType.getBaseType().getName();
        }
    }


    public final boolean isAnonymous()
    {
        return isAnonymous;
    }

    public final XSDTypeDefinition getXSDTypeDefinition()
    {
        return xsdType;
    }

    public final XSDElement getElem()
    {
        return elem;
    }

    public final String getBaseTypeName()
    {
        return baseTypeName;
    }
}
