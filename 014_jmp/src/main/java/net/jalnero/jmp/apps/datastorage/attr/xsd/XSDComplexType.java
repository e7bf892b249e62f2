/*
 * Converts an Eclipse XSD complex type definition into the wrapper model used for element trees.
 * The constructor classifies the content: simple content gets an XSDSimpleType, and empty content
 * marks the owning element "empty". Any other content has its particle walked recursively by
 * processParticle, which adds an XSDElement to elemsDeclInParticle for each element declaration it
 * reaches. Model groups recurse through their particles, a choice that occurs once is folded into
 * a single union element, and wildcards add nothing. Recursion is capped by counting how often an
 * element name already appears among the owning element and its ancestors.
 */
package net.jalnero.jmp.apps.datastorage.attr.xsd;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDContentTypeCategory;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDWildcard;

/**
 * Stands for an XML Schema Definition (XSD) Complex notation Type.
 * 
 */
public class XSDComplexType extends XSDType 
{
	private static Logger logger = Logger.getLogger(XSDComplexType.class);

	protected String contentType;
	protected XSDSimpleType simpleType;
	protected XSDParticle particle;
	protected ArrayList elemsDeclInParticle;
	protected XSDElement appliedByElem;
    /**
     * Occurrence limit used by processParticle. For example, when six elements from the owning
     * element upward are named "node", a further "node" declaration stops processing.
     */
    private static int allowedRecursiveLevel = 5;
	
	public XSDComplexType(XSDComplexTypeDefinition xsType,XSDElement elem) 
	{
		super(xsType, elem);
		this.xsdType = xsType;
		this.elemsDeclInParticle = new ArrayList();
		this.appliedByElem = elem;

		if(xsType!=null)
			processComplexTypeDefinition(xsType);
	}

	private void processComplexTypeDefinition(XSDComplexTypeDefinition xsType) 
	{
		if (xsType==null)
			return;

		contentType = translateContentType(xsType.getContentTypeCategory());

		if (contentType.equals("simple"))
		{
			XSDSimpleTypeDefinition simpleType = xsType.getSimpleType();
			this.simpleType = new XSDSimpleType(simpleType,getElem());
		}
		else if (contentType.equals("empty"))
		{
			// Only the owning element is marked here; no particle is walked, so the element list
			// stays empty.
			this.elem.setElementTypeString("empty");
		}
		else
		{
			particle = xsType.getComplexType();
			processParticle(particle);
		}
	}

	public void processParticle(XSDParticle particle) 
	{
		if (particle==null)
			return;
			
		XSDTerm xsdTerm = particle.getTerm();

		if (xsdTerm==null)
			return;

		if (xsdTerm instanceof XSDElementDeclaration) 
		{
			XSDElementDeclaration xsElem = (XSDElementDeclaration) xsdTerm;
			
            // Past the limit, the list collected so far is emptied and this particle is abandoned.
            // Sibling particles walked later can still add entries.
            if (getOccurrenceCount(xsElem.getName()) > allowedRecursiveLevel) {
                logger.error("Warning: Recursive type definition for element '" + xsElem.getName() + "'!!!");
                elemsDeclInParticle.clear();
                return;
            }

			XSDElement nElem = new XSDElement(appliedByElem, xsElem, particle);
			elemsDeclInParticle.add(nElem);
		} 
		else if (xsdTerm instanceof XSDModelGroup)  
		{
		    /*
		       Support JUNOS's Union type
          	   XSD Choice with maxOccurs = 1 will be treated as Union Type.
          	   Combine choices into a generic XSD element for JUNOS's Union type support
          	*/
			if (XSDCompositor.CHOICE_LITERAL == ((XSDModelGroup)xsdTerm).getCompositor() && particle.getMaxOccurs() == 1) {
				processChoiceForUnionType(particle);
			} else {			
				processModelGroup((XSDModelGroup) xsdTerm);
			}
		}
		else if (xsdTerm instanceof XSDWildcard)
		{
			processWildcard((XSDWildcard)xsdTerm);
		}
	}

	/**
	 * Wraps the choice particle in a synthetic complex type "union-of-elem-type" and element
	 * "union-of-elem", then builds an XSDElement from them. While that element is built, maxOccurs
	 * is -1, which means unbounded in the Eclipse XSD model; afterwards it is set back to the 1 it
	 * had on entry.
	 */
	private void processChoiceForUnionType(XSDParticle particle) {
		XSDFactory xsdFactory = XSDFactory.eINSTANCE;

		// Create the XSDComplexTypeDefinition object of union type
		XSDComplexTypeDefinition unionOfType = xsdFactory.createXSDComplexTypeDefinition();
		particle.setMaxOccurs(-1);
		unionOfType.setName("union-of-elem-type");
		unionOfType.setContentType(particle);
		unionOfType.setContentTypeCategory(XSDContentTypeCategory.ELEMENT_ONLY_LITERAL);

		// Create the XSDElementDeclaration object of union element
		XSDElementDeclaration unionOfElem = xsdFactory.createXSDElementDeclaration();
		unionOfElem.setTypeDefinition(unionOfType);
		unionOfElem.setName("union-of-elem");
		
		// Create the XSDElement object of union element
		XSDElement parentElem = new XSDElement(appliedByElem,unionOfElem,null);
		parentElem.setElementTypeString("union");
		particle.setMaxOccurs(1);
	
		// Optimize template schema - direct array substitution
		if ((null != parentElem.getSubElements()) && (parentElem.getSubElements().size() > 0) && (null != parentElem.getSubElements().get(0)))
		{
			// change name of union-of-'child' type
			parentElem.setName("union-of-"+((XSDElement) parentElem.getSubElements().get(0)).getName());
			parentElem.setMinOccurs(particle.getMinOccurs());
			// The outer check guarantees at least one sub-element, so this branch runs only for
			// exactly one sub-element in a non-template schema. In that case the single
			// alternative is added directly; with several alternatives, or in a template schema,
			// the renamed union element is added instead.
			if ((parentElem.getSubElements().size() <= 1) && ((parentElem.getSubElements().size() <= 0) || (!parentElem.isTemplateSchema())))
				elemsDeclInParticle.add(parentElem.getSubElements().get(0));
			else
				elemsDeclInParticle.add(parentElem);
		}
	}

	private void processModelGroup(XSDModelGroup modelGroup) 
	{
		if (modelGroup==null)
			return;

		processParticles(modelGroup.getParticles());
	}

	/**
	 * Wildcards contribute no elements.
	 */
	private void processWildcard(XSDWildcard wildcard)
	{	
	}

	private void processParticles(EList Particles) 
	{
		for (int i = 0; i < Particles.size(); i++) 
		{
			XSDParticle xsdParticle = (XSDParticle) Particles.get(i);
			processParticle(xsdParticle);
		}
	}
	
	/**
	 * Unrecognized categories map to "unknown", which processComplexTypeDefinition treats as
	 * element content and walks the particle.
	 */
	private String translateContentType(XSDContentTypeCategory contentType)
	{
		if (contentType == XSDContentTypeCategory.ELEMENT_ONLY_LITERAL)
			return "elementOnly";
		else if (contentType == XSDContentTypeCategory.EMPTY_LITERAL)
			return "empty";
		else if (contentType == XSDContentTypeCategory.MIXED_LITERAL)
			return "mixed";
		else if (contentType == XSDContentTypeCategory.SIMPLE_LITERAL)
			return "simple";
		
		return "unknown";
	}
	
	/**
	 * Maps a compositor to "sequence", "choice" or "all", and any other compositor to the empty
	 * string.
	 */
	private String translateCompositor(XSDCompositor comp)
	{
		if (comp == XSDCompositor.SEQUENCE_LITERAL)
			return "sequence";
		else if (comp == XSDCompositor.CHOICE_LITERAL)
			return "choice";
		else if (comp == XSDCompositor.ALL_LITERAL)
			return "all";
		
		return "";
	}
	
	public final XSDComplexTypeDefinition getXSDType() {
		return (XSDComplexTypeDefinition)xsdType;
	}
	
	public final String getContentType(){
		return contentType;
	}
	
	public final XSDSimpleType getSimpleType() {
		return simpleType;
	}
	
	public final XSDParticle getParticle() {
		return particle;
	}
	
	/**
	 * Returns the live list itself, so changes made by callers show up in this type.
	 */
	public final ArrayList getElemsDeclInParticle(){
		return elemsDeclInParticle;
	}
	
    /**
     * Counts the elements, from the owning element up through its parents, whose name equals
     * elemName; a null name gives 0.
     */
    private int getOccurrenceCount(String elemName) {
        int count = 0;       
        XSDElement elem = appliedByElem;
        while (elemName != null && elem != null) {
            if (elemName.equals(elem.getName()))
                ++count;
            elem = elem.getParentElem();
        }
        
        return count;
    }

}
