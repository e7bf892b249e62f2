/*
 * Static helpers that copy appinfo annotation content from one XSD component tree onto a parallel
 * one, plus small DOM chores. cloneAnnotationContents branches on the kind of component: element,
 * simple type, complex type or facet. It descends into anonymous types, facets and content
 * particles, using processParticleContents to pair child particles by position and then by name.
 * After that walk, the first source appinfo is copied into the destination annotation only when
 * the destination has none. The other helpers find ancestors or dmi appinfo children, remove a
 * field, compare nodes while ignoring whitespace-only text, and strip such text. No state is
 * shared between calls.
 */
package net.jalnero.jmp.apps.schemaMerge;

import org.apache.xerces.util.DOMUtil;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDContentTypeCategory;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFacet;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDRepeatableFacet;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class schemaMergeUtils {
	
	/**
	 * Starts at the parent, never at startElem itself, and matches any tag whose name contains
	 * parentName as a substring, so "appinfo" matches "xs:appinfo". If no ancestor matches, the
	 * walk reaches the Document node and the cast to Element fails; that exception is caught and
	 * the method returns null.
	 */
	public static Element getParentElementByTagName(Element startElem, String parentName)
	{
		Element parentElem = (Element)startElem.getParentNode();
		try
		{
			while((parentElem != null) && (parentElem.getTagName().indexOf(parentName) < 0))
			{
				parentElem = (Element)parentElem.getParentNode();					
			}
			return parentElem;
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Looks only at direct children, matched by their literal tag name including the dmi prefix.
	 * The checks run in a fixed order, so when element-info and enum-info are both present,
	 * "dmi:element-info" is returned.
	 */
	public static String getDmiInfoName(Element appInfoElem)
	{
		Element dmiElemInfoElem = DOMUtil.getFirstChildElement(appInfoElem, "dmi:element-info");
		Element dmiEnumInfoElem = DOMUtil.getFirstChildElement(appInfoElem, "dmi:enum-info");
		Element dmiSchemaInfoElem = DOMUtil.getFirstChildElement(appInfoElem, "dmi:schema-info") ;
		
		if (dmiElemInfoElem !=null)
		  return "dmi:element-info";
		if (dmiEnumInfoElem != null) 
		  return "dmi:enum-info";
		if (dmiSchemaInfoElem != null) 
		  return "dmi:schema-info";
		return null;
	}
	
	/**
	 * getElementsByTagName searches at any depth, so the tag may sit below the appinfo. The result
	 * is the first match in the first appinfo that has one, or null when the annotation is null or
	 * nothing matches.
	 */
	protected static Element getDMIAppinfoElement(XSDAnnotation annotation, String dmiAppinfoTagName) {
		
		if(annotation != null){
			EList appInfos = annotation.getApplicationInformation();
			if(appInfos != null) {
				Element appInfoElement = null;
				for (int i = 0; i< appInfos.size(); i++) {
					appInfoElement = (Element) appInfos.get(i);
					if(appInfoElement != null) {
						NodeList dmiAppinfoElems = appInfoElement.getElementsByTagName(dmiAppinfoTagName);
						if( (dmiAppinfoElems != null) && (null != dmiAppinfoElems.item(0))) {
							return (Element) dmiAppinfoElems.item(0);
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * cloneAnnot decides only whether the final appinfo copy happens for this component; every
	 * recursive call passes true.
	 */
	public static void cloneAnnotationContents(XSDConcreteComponent srcComponent, XSDConcreteComponent destComponent, boolean cloneAnnot )
	{
		XSDAnnotation srcAnnot = null;
		XSDAnnotation destAnnot = null;
		
		try{
			if((srcComponent instanceof XSDElementDeclaration) &&
					(destComponent instanceof XSDElementDeclaration)){
				srcAnnot = ((XSDElementDeclaration)srcComponent).getAnnotation();
				destAnnot = ((XSDElementDeclaration)destComponent).getAnnotation();
				
				// merge the simple type and its facet
				XSDTypeDefinition srcType = ((XSDElementDeclaration)srcComponent).getTypeDefinition();
				XSDTypeDefinition destType =((XSDElementDeclaration)destComponent).getTypeDefinition();
				
				if((null != srcType) && (null != destType)){
					if((srcType instanceof XSDComplexTypeDefinition) && (destType instanceof XSDSimpleTypeDefinition)){
						//TODO mis-matched !!
					} else {
						// The type is descended into only when the source element declares it
						// anonymously, so named types are left alone here.
						if(((XSDElementDeclaration)srcComponent).getAnonymousTypeDefinition() != null) {
							cloneAnnotationContents(srcType, destType, true);
						}
					}
				}
			} else if((srcComponent instanceof XSDSimpleTypeDefinition)&&  
					(destComponent instanceof XSDSimpleTypeDefinition) ){
				srcAnnot = ((XSDSimpleTypeDefinition)srcComponent).getAnnotation();
				destAnnot = ((XSDSimpleTypeDefinition)destComponent).getAnnotation();

				//merge all the facets
				EList srcFacets = ((XSDSimpleTypeDefinition)srcComponent).getFacetContents();
				EList destFacets = ((XSDSimpleTypeDefinition)destComponent).getFacetContents();
				
				if(srcFacets != null && destFacets != null){
					// A size mismatch is only logged; facets are then paired by position up to the
					// destination's count.
					if(srcFacets.size() != destFacets.size()){
						System.out.println("===================Facets size mis-match!!!================");
					}
					for(int i=0; i< destFacets.size(); i++) {
						cloneAnnotationContents((XSDFacet)srcFacets.get(i), (XSDFacet)destFacets.get(i), true);
					}
				}
			} else if((srcComponent instanceof XSDComplexTypeDefinition) &&
					(destComponent instanceof XSDComplexTypeDefinition)){
				srcAnnot = ((XSDComplexTypeDefinition)srcComponent).getAnnotation();
				destAnnot = ((XSDComplexTypeDefinition)destComponent).getAnnotation();
				
				// Simple content is carried by the nested simple type, so its facets are merged
				// through that type; otherwise the content particle tree is walked.
				if (XSDContentTypeCategory.SIMPLE_LITERAL.equals(((XSDComplexTypeDefinition)srcComponent).getContentTypeCategory())) {
					cloneAnnotationContents(((XSDComplexTypeDefinition)srcComponent).getSimpleType(),
							((XSDComplexTypeDefinition)destComponent).getSimpleType(), true);
				} else {
					XSDParticle srcParticle = (XSDParticle)((XSDComplexTypeDefinition)srcComponent).getContentType();
					XSDParticle destParticle = (XSDParticle)((XSDComplexTypeDefinition)destComponent).getContentType();
					// When the destination's getContentType is null, the particle as written in
					// its content is used instead, so its children can still be reached.
					if((srcParticle != null) && (destParticle == null)) {
						destParticle = (XSDParticle)((XSDComplexTypeDefinition)destComponent).getContent();
					}
					processParticleContents(srcParticle, destParticle); 
				}
			} else if((srcComponent instanceof XSDFacet) &&
					  (destComponent instanceof XSDFacet)) {
				srcAnnot = ((XSDFacet)srcComponent).getAnnotation();
				destAnnot = ((XSDFacet)destComponent).getAnnotation();
				// Repeatable facets keep one annotation per value in getAnnotations rather than a
				// single annotation. The i-th source annotation's first appinfo is imported into
				// the i-th destination annotation when that one has no appinfo yet.
				if(srcAnnot == null && destAnnot == null && srcComponent instanceof XSDRepeatableFacet &&
						destComponent instanceof XSDRepeatableFacet) {
					EList srcAnnotList = ((XSDRepeatableFacet)srcComponent).getAnnotations();
					EList destAnnotList = ((XSDRepeatableFacet)destComponent).getAnnotations();
					if(srcAnnotList != null) {
						for (int i=0; i<srcAnnotList.size(); i++){
							EList srcAppInfos = ((XSDAnnotation)srcAnnotList.get(i)).getApplicationInformation();
							if(srcAppInfos != null && srcAppInfos.size() > 0) {
								Element srcAppInfo = (Element)srcAppInfos.get(0);
								EList destAppInfos = ((XSDAnnotation)destAnnotList.get(i)).getApplicationInformation();
								if((destAppInfos == null) || destAppInfos.size() == 0)
								{
									// importNode makes a copy owned by the destination document,
									// which DOM requires before the node can be appended there.
									Element destAppInfo = (Element)((XSDAnnotation)destAnnotList.get(i)).getElement().getOwnerDocument().importNode(srcAppInfo, true);
									((XSDAnnotation)destAnnotList.get(i)).getElement().appendChild(destAppInfo);
								}
							}
						}
					}
				}
			} else {
				// Any other pairing of component kinds throws. The catch below absorbs the
				// exception, so nothing is copied for that pair.
				System.out.println("====================components mis-match!!!!========================");
				throw new Exception("====================components mis-match!!!!========================");
			}			
			
			// Only the first source appinfo is copied, and only into a destination that has none,
			// so running the merge twice does not duplicate it.
			if(cloneAnnot && srcAnnot != null && destAnnot != null) {
				EList srcAppInfos = srcAnnot.getApplicationInformation();
				if(srcAppInfos != null && srcAppInfos.size() > 0) {
					Element srcAppInfo = (Element)srcAppInfos.get(0);
					EList destAppInfos = destAnnot.getApplicationInformation();
					if((destAppInfos == null) || destAppInfos.size() == 0)
					{
						Element destAppInfo;
						// Nodes from another document must be imported. Within the same document a
						// deep clone is appended, because appending srcAppInfo itself would move
						// it out of the source annotation.
						if(destComponent.getElement().getOwnerDocument() != srcComponent.getElement().getOwnerDocument())
						{
							destAppInfo = (Element)destComponent.getElement().getOwnerDocument().importNode(srcAppInfo, true);
							destAnnot.getElement().appendChild(destAppInfo);
						} else {
							destAnnot.getElement().appendChild((Element)srcAppInfo.cloneNode(true));
						}
					}
				}
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Walks two particle trees in parallel and applies cloneAnnotationContents to each pair of
	 * matching element declarations.
	 */
	private static void processParticleContents(XSDParticle srcParticle, XSDParticle destParticle){
		if(srcParticle != null && destParticle != null) {
			XSDTerm srcTerm = srcParticle.getTerm();
			XSDTerm destTerm = destParticle.getTerm();
			if(srcTerm instanceof XSDElementDeclaration) {
				XSDElementDeclaration srcElem = (XSDElementDeclaration)srcTerm;
				XSDElementDeclaration destElem = (XSDElementDeclaration)destTerm;
				// Resolving turns ref="x" particles into the referenced global declaration, so
				// that declaration is the one merged.
				cloneAnnotationContents(srcElem.getResolvedElementDeclaration(), destElem.getResolvedElementDeclaration(), true);
			} else if(srcTerm instanceof XSDModelGroup) {
				EList srcParticles = ((XSDModelGroup)srcTerm).getParticles();
				EList destParticles = ((XSDModelGroup)destTerm).getParticles();
				// A destination group with no particles but with raw contents falls back to
				// getContents, so the children written in the schema can still be paired.
				if(destParticles != null && destParticles.size() == 0
						&& srcParticles != null && srcParticles.size() > 0) {
					destParticles = ((XSDModelGroup)destTerm).getContents();
				}
				if(srcParticles.size() != destParticles.size())
				{
					System.out.println("=====================This is strange that src & dest particles size doesn't match!!!===================");
				}
				
				// Each source child is tried first against the destination child at the same
				// index. A pair matches when both are element declarations with equal names, or
				// both are model groups with equal compositor names such as "sequence".
				for (int i=0; i<srcParticles.size(); i++) {
					XSDParticle srcChildParticle = (XSDParticle)srcParticles.get(i);
					XSDParticle destChildParticle = i < destParticles.size() ? (XSDParticle)destParticles.get(i) : null;
					
					XSDTerm srcChildTerm = srcChildParticle.getTerm();
					XSDTerm destChildTerm = destChildParticle != null ? destChildParticle.getTerm() : null;
					String srcChildName = null;
					boolean matched = false;
					
					if((srcChildTerm instanceof XSDElementDeclaration) &&
							(destChildTerm instanceof XSDElementDeclaration)) {
						srcChildName = ((XSDElementDeclaration)srcChildTerm).getName();
						if(srcChildName.compareTo(((XSDElementDeclaration)destChildTerm).getName()) == 0) {
							processParticleContents(srcChildParticle, destChildParticle);
							matched = true;
						} else {
							matched = false;
						}
					} else if((srcChildTerm instanceof XSDModelGroup) &&
							(destChildTerm instanceof XSDModelGroup)) {
						srcChildName = ((XSDModelGroup)srcChildTerm).getCompositor().getName();
						if(srcChildName.compareTo(((XSDModelGroup)destChildTerm).getCompositor().getName())==0) {
							processParticleContents(srcChildParticle, destChildParticle);
							matched = true;
						} else {
							matched = false;
						}
					} else {
						// When the destination list is shorter, the source name is still recorded
						// so that the name scan below can search for it. When the kinds differ,
						// srcChildName stays null and no scan runs.
						if(destChildTerm == null && srcChildTerm instanceof XSDElementDeclaration) {
							srcChildName = ((XSDElementDeclaration)srcChildTerm).getName();
						} else if(destChildTerm == null && srcChildTerm instanceof XSDModelGroup) {
							srcChildName = ((XSDModelGroup)srcChildTerm).getCompositor().getName();
						}
						matched = false;
					} 
					
					//if not match, try ones which are not in the same order
					if(!matched && srcChildName != null) {
						// Handles reordering: for source [a, b] and destination [b, a], index 0
						// pairs a with b and fails, then this scan finds a at j=1. The first name
						// match wins; for groups that is the first group with the same compositor.
						for(int j=0; j< destParticles.size(); j++) {
							String destChildName = null;
							destChildParticle = (XSDParticle)destParticles.get(j);
							destChildTerm = destChildParticle.getTerm();
							if((destChildTerm instanceof XSDElementDeclaration)) {
								destChildName = ((XSDElementDeclaration)destChildTerm).getName();
							} else if((destChildTerm instanceof XSDModelGroup)){
								destChildName = ((XSDModelGroup)destChildTerm).getCompositor().getName(); 
							}
							if(destChildName != null && srcChildName.compareTo(destChildName) == 0) {
								processParticleContents(srcChildParticle, destChildParticle);
								break;
							}
						}
					}
				}
			} else if(srcTerm instanceof XSDWildcard) {
				
			}
		}
	}
	
	/**
	 * In each appinfo, only the first dmiAppinfoTypeName element (searched at any depth) is used,
	 * and only its first direct child named tagName is removed.
	 */
	public static void removeElementInfoField(XSDAnnotation annot, String dmiAppinfoTypeName, String tagName) {
		if(annot != null) {
			EList appInfos = annot.getApplicationInformation();
			if(appInfos != null && appInfos.size() > 0) {
					for(int i=0; i<appInfos.size(); i++) {
						Element appInfoElem = (Element)appInfos.get(i);
						Element dmiAppinfoElem = null;
						if(appInfoElem != null) {
							NodeList dmiAppinfoElems = appInfoElem.getElementsByTagName(dmiAppinfoTypeName);
							if( (dmiAppinfoElems != null) && (null != dmiAppinfoElems.item(0))) {
								dmiAppinfoElem = (Element) dmiAppinfoElems.item(0);
							}
							if(dmiAppinfoElem != null) {
								Element elementInfoField = DOMUtil.getFirstChildElement(dmiAppinfoElem,tagName);
								if(elementInfoField != null)
									elementInfoField.getParentNode().removeChild(elementInfoField);
							}
						}
					}
				}
			}		
	}

	/**
	 * Compares recursively. Leaves are compared with isEqualNode, but for nodes with children only
	 * the children are compared, pairwise. So <a><b/></a> and <c><b/></c> count as equal.
	 */
	protected static boolean areNodesEqual(Node node1, Node node2) {
		if (node1 == null && node2 == null) {
			return true;						//Both empty nodes
		}

		if(node1 == null || node2 ==null) {		//Either one is empty
			return false;
		}
		
		Node child1 = node1.getFirstChild();
		Node child2 = node2.getFirstChild();
		
		boolean bSame = true;
		// Two childless nodes get a full DOM comparison of name, attributes and value.
		if(child1 == null && child2 == null) {
			return node1.isEqualNode(node2);
		}
		
		while(bSame)
		{
			if(child1 == null && child2 == null) {
				return true;
			}
			
			// Whitespace-only text is skipped on both sides so that indentation differences do not
			// matter. A node whose only children are whitespace therefore equals a childless node.
			while(child1 != null && child1.getNodeType() ==Node.TEXT_NODE && child1.getNodeValue().trim().length()==0) {child1 = child1.getNextSibling();}
			while(child2 != null && child2.getNodeType() ==Node.TEXT_NODE && child2.getNodeValue().trim().length()==0) {child2 = child2.getNextSibling();}
			
			// A child on one side facing null on the other returns false, because exactly one
			// argument is null.
			bSame = areNodesEqual(child1, child2);
			if(!bSame) return false;
			
			if(child1 != null) child1 = child1.getNextSibling();
			if(child2 != null) child2 = child2.getNextSibling();
		}
		
		return bSame;
	}
	
	/**
	 * Recursively removes whitespace-only text nodes at every depth below node.
	 */
	protected static void removeEmptyTextChildren(Node node){
		Node child = node.getFirstChild();
		
		while (child != null) {
			// The next sibling is saved before removal, because removeChild detaches the child and
			// its getNextSibling would then return null.
			Node c = child.getNextSibling();
			if(child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0)
			{
				node.removeChild(child);
			} else {
				removeEmptyTextChildren(child);
			}
			child =c;
		}
	}
}
