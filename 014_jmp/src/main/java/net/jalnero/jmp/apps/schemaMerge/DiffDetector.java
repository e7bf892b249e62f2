/*
 * Compares two parsed versions of an XML Schema, a "new" one and a "current" one, and reports
 * every difference it finds to a DiffHandler, which records the results and writes them out.
 * identifySchemaDiffs drives the run in a fixed order: global elements, then global type
 * definitions, then the schema-level annotation, and finally the handler's output and a printed
 * summary. The comparison is recursive. An element comparison reaches its type; a complex type
 * reaches the elements and attributes in its content; those in turn reach their own types, with
 * annotations compared along the way. The shared comparedGlbType list makes each same-named global
 * type pair be compared once per run. When a current-side reference to a global component must be
 * compared with a new-side local one, the current schema tree is modified in place by cloning.
 */
package net.jalnero.jmp.apps.schemaMerge;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDConstraint;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDEnumerationFacet;
import org.eclipse.xsd.XSDFacet;
import org.eclipse.xsd.XSDFixedFacet;
import org.eclipse.xsd.XSDIdentityConstraintCategory;
import org.eclipse.xsd.XSDIdentityConstraintDefinition;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDPatternFacet;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;
import org.eclipse.xsd.XSDXPathDefinition;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds both parser views and the handler for one diff run; all comparison methods read the two
 * parsers only through their maps and report findings only through diffHandler or the shared
 * writer.
 */
public class DiffDetector {
	/**
	 * Receives every detected difference; printDiffResults later reads its handledDiffs and
	 * errorDiffs maps to build the summary.
	 */
	protected DiffHandler diffHandler;
	
	
	/**
	 * The new and current schema views; their global element and type maps are matched key by key,
	 * so the same key in both maps means the same component.
	 */
	protected NXSDParser newXSDParser;
	protected NXSDParser currentXSDParser;
	/**
	 * The same writer is also handed to the DiffHandler, so section headers and notes written here
	 * share one stream with the handler's output.
	 */
	protected BufferedWriter out;
	
	/**
	 * Names of current-side global types already compared by compareTypeDefinitionOrRef; it is
	 * never cleared, so within one run a global type shared by many elements is compared only the
	 * first time it is reached.
	 */
	protected Vector comparedGlbType;
	
	/**
	 * Tag names passed to schemaMergeUtils.getDMIAppinfoElement to pick which appinfo element of
	 * an annotation is compared: schema-level, element or type level, and enumeration-facet level.
	 */
	private static final String SCHEMA_INFO = "dmi:schema-info";
	private static final String ELEMENT_INFO = "dmi:element-info";
	private static final String ENUM_INFO = "dmi:enum-info";
	
	
	/**
	 * outputFileName is not used here; it is only forwarded to the DiffHandler together with both
	 * XSD schemas and the writer.
	 */
	public DiffDetector (NXSDParser newXSDParser, NXSDParser currentXSDParser, 
			String outputFileName, BufferedWriter out){
		this.newXSDParser = newXSDParser;
		this.currentXSDParser = currentXSDParser;
		this.diffHandler = new DiffHandler(newXSDParser.getXSDSchema(), 
				                           currentXSDParser.getXSDSchema(), 
										   outputFileName, out);
		this.comparedGlbType = new Vector();
		this.out = out;
	}
	
	
	/**
	 * Entry point. The phases run in order because later ones depend on earlier ones: types
	 * reached through elements in phase 1 are marked as compared and then skipped in phase 2, and
	 * buildSupportedOSVersions runs only after the annotations have been checked. Any exception is
	 * printed and ends the run, so the remaining phases, the file write and the summary are then
	 * skipped.
	 */
	public void identifySchemaDiffs(){
		try{
		
			out.newLine();
			out.append("################################################### ");
			out.newLine();
			out.append("## Element Declaration Comparisons: ");
			out.newLine();
			out.append("################################################### ");
			// Phase 1: Compare global element declarations
			System.out.println("Starting to compare Element Declarations......");
			// Values in these maps are cast to NElement; a null or empty map on either side is
			// handled explicitly below.
			HashMap newGlobalElems = newXSDParser.getGlobalElems();
			HashMap currentGlobalElems = currentXSDParser.getGlobalElems();
			// 1.1 Check if any element is newly added
			if (newGlobalElems != null && newGlobalElems.size() != 0){
				// First pass over the new keys: a key present on both sides is compared directly
				// as a declaration (both are global, so no reference handling is needed). A key
				// missing from the current map, or an empty current map, makes the element a new
				// global element.
				Set keyEntries = newGlobalElems.keySet();
				Iterator it = keyEntries.iterator();
				while (it.hasNext()){
					Object key = it.next();
					NElement newElem = (NElement)newGlobalElems.get(key);
					if (currentGlobalElems == null || currentGlobalElems.size() == 0){
						diffHandler.handleNewGlbElement(newElem);
					} else if (currentGlobalElems.containsKey(key)){
						NElement currentElem = (NElement) currentGlobalElems.get(key);
						compareElementDeclaration(newElem, currentElem);
					} else {
						diffHandler.handleNewGlbElement(newElem);
					}
				}
			}
			
			// 1.2 Check if any element is deleted
			if (currentGlobalElems != null && currentGlobalElems.size() != 0){
				// Second pass only reports current keys missing from the new map; matched pairs
				// were already compared in the first pass and are not compared again.
				Set keyEntries = currentGlobalElems.keySet();
				Iterator it = keyEntries.iterator();
				while (it.hasNext()){
					Object key = it.next();
					NElement currentElem = (NElement)currentGlobalElems.get(key);
					if (newGlobalElems == null || newGlobalElems.size() == 0){
						diffHandler.handleDeletedGlbElement(currentElem);
					} else if (!newGlobalElems.containsKey(key)){
						diffHandler.handleDeletedGlbElement(currentElem);
					} 
				}
			}
			
			// Phase 2: Compare global type definitions
			out.newLine();
			out.append("################################################### ");
			out.newLine();
			out.append("## Type Definition Comparisons: ");
			out.newLine();
			out.append("################################################### ");
			System.out.println("Starting to compare type definitions......");
			HashMap newGlobalTypeDefs = newXSDParser.getGlobalTypeDefs();
			HashMap currentGlobalTypeDefs = currentXSDParser.getGlobalTypeDefs();
			// 2.1 Check if any type defintion is newly added
			if (newGlobalTypeDefs != null && newGlobalTypeDefs.size() != 0){
				// Same two-pass scheme for global types. If a same-named pair was already compared
				// while visiting elements in phase 1, compareTypeDefinitionOrRef finds its name in
				// comparedGlbType and skips it here.
				Set keyEntries = newGlobalTypeDefs.keySet();
				Iterator it = keyEntries.iterator();
				while (it.hasNext()){
					Object key = it.next();
					NTypeDefinition newType = (NTypeDefinition) newGlobalTypeDefs.get(key);
					if (currentGlobalTypeDefs == null || currentGlobalTypeDefs.size() == 0){
						// The new type is newly added
						diffHandler.handleNewGlbType(newType);
					} else if (currentGlobalTypeDefs.containsKey(key)){
						// Both new type and the current one are global
						NTypeDefinition currentType = 
								(NTypeDefinition) currentGlobalTypeDefs.get(key);
						// A null element context is passed because these types are compared as
						// standalone globals rather than through an element.
						compareTypeDefinitionOrRef(null, newType, currentType);
					}else {
						// The new type is newly added
						diffHandler.handleNewGlbType(newType);
					}
				}
			}
			
			// 2.2 Check if there is any type definition deleted
			if (currentGlobalTypeDefs != null && currentGlobalTypeDefs.size() != 0){
				Set keyEntries = currentGlobalTypeDefs.keySet();
				Iterator it = keyEntries.iterator();
				while (it.hasNext()){
					Object key = it.next();
					NTypeDefinition currentType = (NTypeDefinition)currentGlobalTypeDefs.get(key);
					if (newGlobalTypeDefs == null || newGlobalTypeDefs.size() == 0){
						diffHandler.handleDeletedGlbType(currentType);
					} else if (!newGlobalTypeDefs.containsKey(key)){
						diffHandler.handleDeletedGlbType(currentType);
					} 
				}
			}
			
			
			// Only the first annotation of each schema is used; compareSchemaAnnotation ignores
			// any others.
			EList newSchemaAnnons = newXSDParser.getXSDSchema().getAnnotations();
			EList currentSchemaAnnons = currentXSDParser.getXSDSchema().getAnnotations();
			compareSchemaAnnotation(newSchemaAnnons, currentSchemaAnnons);
			
			// With annotations being checked, add any new supported os version
			diffHandler.buildSupportedOSVersions();
			
			// write results into the outputfile:
			diffHandler.writeToFile();
			
			// Display Results
			this.printDiffResults();
			
		}catch (Exception e){
			e.printStackTrace();
		}
		
    	
	}
	
	
	/**
	 * Called for each same-named pair of local element entries in a complex type's content. It
	 * first checks whether the element has been moved into a choice group, then picks how to
	 * compare: directly, by occurrence only, or after turning the current reference into a local
	 * copy.
	 */
	private void compareElementDeclarationOrRef(NComplexTypeDefinition newType, 
			                                    NComplexTypeDefinition currentType, 
			                                    NElement newElem, NElement currentElem){
		// Before comparing element, check if it needs to be wrapped by <dmi:xsd_choice>
		XSDTerm currentXSDTerm = (XSDTerm) currentElem.getXSDParticleContainer().getContainer();
		XSDTerm newXSDTerm = (XSDTerm) newElem.getXSDParticleContainer().getContainer();
		// The wrapper check applies only when both particles sit in model groups, the new group is
		// a choice, and the new particle has maxOccurs 1.
		if (currentXSDTerm instanceof XSDModelGroup
				&& newXSDTerm instanceof XSDModelGroup
				&& ((XSDModelGroup)newXSDTerm).getCompositor() == XSDCompositor.CHOICE_LITERAL
				&& newElem.getXSDParticleContainer().getMaxOccurs() == 1){
			// Example: current path "/t/xsd:sequence/xsd:element[@name='x']" gives prefix
			// "/t/xsd:sequence". The new path "/t/xsd:sequence/xsd:choice/xsd:element[@name='x']"
			// has its choice segment at the same index, 15. Cutting the current path at 15 gives
			// the same prefix, so a new choice wrapper is reported.
			int lastIndex = currentElem.getRelativeXPath().lastIndexOf(
					"/xsd:element[@name='" + currentElem.getName() + "']");
			String currentElemPrefixPath = currentElem.getRelativeXPath().substring(0, lastIndex);
			
			lastIndex = newElem.getRelativeXPath().lastIndexOf(
					"/xsd:choice/xsd:element[@name='" + newElem.getName() + "']");
			// The length test keeps the cut inside the current path before its prefix is compared.
			if (currentElem.getRelativeXPath().length() > lastIndex){
				String newElemPrefixPath = currentElem.getRelativeXPath().substring(0, lastIndex);
				if (currentElemPrefixPath.equals(newElemPrefixPath)){
					diffHandler.handleNewXSDChoiceWraper(newType, currentType, newElem, currentElem);
				}
			}

		}
		// Three cases follow. A current local element gets a full comparison. Two references to
		// globals get only minOccurs and maxOccurs compared, because the global declarations are
		// compared in phase 1. A current reference against a new local element is first turned
		// into a local copy and then compared in full.
		if (!currentElem.isGlobal()){
			// if the current element is not a global element, 
			// we can use it to directly compare with the new one.
			compareElementDeclaration(newElem, currentElem);
		} else {
			// In this case, the current element refers to a global element.
			if (newElem.isGlobal()){
				// When new element also refers to a global element declaration,
				// only minOccurs and maxOccurs are compared
				compareElementLocalProp(newElem, currentElem);
			}else {
				// Since the current element refers to a global decl, clone a new element 
				// and change the decl to global one
				XSDElementDeclaration clonedXSDElem = (XSDElementDeclaration) 
						currentElem.getXSDElementDeclaration().getResolvedElementDeclaration().cloneConcreteComponent(true, false);
				// A shallow copy of the particle keeps its occurrence settings; the deep copy of
				// the resolved global declaration becomes its content.
				XSDParticle clonedXSDParticle = (XSDParticle) currentElem.getXSDParticleContainer().cloneConcreteComponent(false, false);
				clonedXSDParticle.setContent(clonedXSDElem);
				
				// Swaps the particle inside its container, so from here on the current schema tree
				// holds a local copy of the element in place of the reference.
				EcoreUtil.replace(currentElem.getXSDParticleContainer(), clonedXSDParticle);
				// The resolved declaration's annotation is copied onto the cloned declaration so
				// that the annotation comparison below has something to compare against.
				schemaMergeUtils.cloneAnnotationContents(currentElem.getXSDElementDeclaration().getResolvedElementDeclaration(), clonedXSDElem, false);
				
				// The wrapper reuses the current element's container path and the type's
				// appliedByElem, so the clone is reported at the same location as the original.
				NElement nClonedcurrentElem = new NElement(currentElem.getRelativeContainerXPath(), 
						                                   currentType.appliedByElem,
						                                   clonedXSDElem, currentElem.getXSDParticleContainer());
				compareElementDeclaration(newElem, nClonedcurrentElem);
			}
		}
	}

	
	/**
	 * Full element comparison in a fixed order: annotation (ELEMENT_INFO appinfo), occurrence,
	 * abstract, nillable, fixed/default constraint, substitution settings, type definition, and
	 * finally identity constraints. currentElem is the object the handler attaches annotation
	 * findings to.
	 */
	private void  compareElementDeclaration(NElement newElem, NElement currentElem){
		// First, compare annotation contents
		compareAnnotation(ELEMENT_INFO, currentElem, newElem.getAnnotation(), currentElem.getAnnotation());
		
		// Second, compare element local prop
		compareElementLocalProp(newElem, currentElem);
		
		if (newElem.isAbstract() != currentElem.isAbstract()){
			diffHandler.handleDiffElemAbstract(newElem, currentElem);
		}
		
		if (newElem.isNillable() != currentElem.isNillable()){
			diffHandler.handleDiffElemNillable(newElem, currentElem);

		}
		
		// Third, compare Element Constraint
		compareElemConstraint(newElem, currentElem);
		
		// A changed substitution group head is reported only when both sides have one and their
		// names differ; a head present on one side only is not reported here.
		if (newElem.getSubstitutionGroupAffiliation() != null &&
				currentElem.getSubstitutionGroupAffiliation() != null &&
				!newElem.getSubstitutionGroupAffiliation().getName().equals(currentElem.getSubstitutionGroupAffiliation().getName())){
			diffHandler.handleDiffSubstitutionGroupAffiliation(newElem, currentElem);
		}
		
		// Exclusions and disallowed substitutions are compared with equals on whatever objects the
		// getters return.
		if (!newElem.getSubstitutionGroupExclusions().equals(currentElem.getSubstitutionGroupExclusions())){
			diffHandler.handleDiffSubstitutionGroupExclusions(newElem, currentElem);
		}
		
		if (!newElem.getDisallowedSubstitutions().equals(currentElem.getDisallowedSubstitutions())){
			diffHandler.handleDiffDisallowedSubstitutions(newElem, currentElem);
		}
		
		// Fourth, compare type definition(s)
		compareTypeDefinitionOrRef(currentElem, newElem.getTypeDefinition(), currentElem.getTypeDefinition());
		
		// Fifth, compare identityConstraintDefinitions
		compareIdentityConstraintDefinitions(currentElem,newElem.getIdentityConstraints(), currentElem.getIdentityConstraints());
	}
	
	
	/**
	 * Used alone for two references to global elements and as part of every full comparison.
	 * minOccurs is compared as a number; maxOccurs is compared with equals because the getter
	 * returns an object.
	 */
	private void compareElementLocalProp(NElement newElem, NElement currentElem){
		if (newElem.getMinOccurs() != currentElem.getMinOccurs()){
			diffHandler.handleDiffElemMinOccurs(newElem, currentElem);
		}
		
		// A null maxOccurs on the new side would make this call throw, so NElement is expected to
		// always supply a value.
		if (!newElem.getMaxOccurs().equals(currentElem.getMaxOccurs())){
			diffHandler.handleDiffElemMaxOccurs(newElem, currentElem);
			
		}
	}
	
	/**
	 * The checks are independent, so one change can raise two reports. Example: fixed="a" becoming
	 * default="a" triggers both handleDeletedFixedConstraint and handleNewDefaultConstraint.
	 * Values are compared only when both sides have the same kind of constraint.
	 */
	private void compareElemConstraint(NElement newElem, NElement currentElem){
		XSDConstraint newConstraint = newElem.getConstraint();
		XSDConstraint currentConstraint = currentElem.getConstraint();
		
		// With no constraint on either side, nothing can differ.
		if (newConstraint == null && currentConstraint == null){
			return;
		}
		
		// The new value must be non-null whenever the new side is FIXED, since equals is called on
		// it.
		if (newConstraint == XSDConstraint.FIXED_LITERAL &&
			currentConstraint == XSDConstraint.FIXED_LITERAL &&
			!newElem.getFixedOrDefaultValue().equals(currentElem.getFixedOrDefaultValue())){
			diffHandler.handleDiffFixedConstraint(newElem, currentElem);
		}
		
		if (newConstraint == XSDConstraint.FIXED_LITERAL &&
			currentConstraint != XSDConstraint.FIXED_LITERAL){
			diffHandler.handleNewFixedConstraint(newElem, currentElem);
		}
		
		if (newConstraint != XSDConstraint.FIXED_LITERAL &&
				currentConstraint == XSDConstraint.FIXED_LITERAL){
			diffHandler.handleDeletedFixedConstraint(newElem, currentElem);
		}
		
		if (newConstraint == XSDConstraint.DEFAULT_LITERAL &&
				currentConstraint == XSDConstraint.DEFAULT_LITERAL &&
				!newElem.getFixedOrDefaultValue().equals(currentElem.getFixedOrDefaultValue())){
				diffHandler.handleDiffDefaultConstraint(newElem, currentElem);
			}
		
		if (newConstraint == XSDConstraint.DEFAULT_LITERAL &&
				currentConstraint != XSDConstraint.DEFAULT_LITERAL){
				diffHandler.handleNewDefaultConstraint(newElem, currentElem);
			}
			
		if (newConstraint != XSDConstraint.DEFAULT_LITERAL &&
					currentConstraint == XSDConstraint.DEFAULT_LITERAL){
				diffHandler.handleDeletedDefaultConstraint(newElem, currentElem);
			}
	}

	
	/**
	 * Decides how two types are paired. An anonymous current type is compared directly. Two
	 * globals with the same name are compared once per name. Two globals with different names, or
	 * a new anonymous type against a current global one, are compared directly for simple types;
	 * complex types are first cloned into an anonymous copy. If either type is null, nothing is
	 * reported.
	 */
	private void compareTypeDefinitionOrRef(NElement currentElem, 
			NTypeDefinition newType, NTypeDefinition currentType){
		// if both types are not null, start to compare them
		if (newType == null || currentType == null){
			// Do nothing
		} else {
			// Considering the new one first cause a global user-defined type may be 
			// newly added in new XSD (this in turn will be another global user-defined type
			// when 'currentType' is changed as global type through cloning)
			if (currentType.isAnonymous()){
				// if the current one is anonymous, either new one is
				compareTypeDefinition(currentElem, newType, currentType);
			} else {
				// Now current one is global 
				if (!newType.isAnonymous()){
					// Either is global
					if (newType.getName().equals(currentType.getName())){
						// They are the same one:
						if (!comparedGlbType.contains(currentType.getName())){
							// The name is recorded only after the comparison returns. The key is
							// the current type's name only, so a later visit with the same pair is
							// skipped.
							compareTypeDefinition(currentElem, newType, currentType);
							comparedGlbType.add(currentType.getName());
						}
					} else {
						// They are not the same one:
						// At this point, we need to clone a new type
						if (currentType.getXSDTypeDefinition() instanceof XSDSimpleTypeDefinition){
							// Simple Type may comprehensively implement Step 2:
							compareTypeDefinition(currentElem, newType, currentType);
						} else{
							// Differently named global complex types are not compared in place;
							// the current type is cloned first so that any changes affect only
							// this element's copy.
							cloneAndCompareTypeDefinition(currentElem, newType, currentType);
						}
					}
					
				}else {
					// New one is anonymous while the current one is global
					// We need to clone the current one to make both of them anonymous
					if (currentType.getXSDTypeDefinition() instanceof XSDSimpleTypeDefinition){
						// Simple Type may comprehensively implement Step 2:
						compareTypeDefinition(currentElem, newType, currentType);
					} else {
						// Example: a new element with an inline complexType against a current
						// element with type="T" (complex). T is cloned without a name, the clone
						// becomes the element's anonymous type, and the two anonymous types are
						// then compared.
						cloneAndCompareTypeDefinition(currentElem, newType, currentType);
					}
				}
			}
		}
	}
	
	/**
	 * Dispatches on the category strings "simpleType" and "complexType". When both sides have the
	 * same category, the specialised comparison runs. When the categories differ, the mismatch is
	 * reported first, and then the simple content of the complex side, if it has any, is compared
	 * with the simple side.
	 */
	private void compareTypeDefinition(NElement currentElem, NTypeDefinition newType, NTypeDefinition currentType){
		
		if (newType.getTypeCategory().equals("simpleType") && currentType.getTypeCategory().equals("simpleType")){
			compareSimpleTypeDefinition(currentElem, (NSimpleTypeDefinition)newType, (NSimpleTypeDefinition)currentType);
		} else if (newType.getTypeCategory().equals("complexType") && currentType.getTypeCategory().equals("complexType")){
			compareComplexTypeDefinition(currentElem, (NComplexTypeDefinition)newType, (NComplexTypeDefinition)currentType);
		} else {
			// One type is a 'simpleType' while the other is a 'complexType'
			diffHandler.handleDiffSimpleTypeComplexType(newType, currentType);
			// A simpleType may be inconsistent with a complexType that has simple content.
			// For example:
			/*
			 * xsd1:
			 * 	 <xs:simpleType name="st">
			 * 	 	<xs:restriction .../>
			 *   </xs:simpleType>
			 * xsd2:
			 *   <xs:complexType name="st">
			 *   		<xs:simpleContent>
			 *   			<xs:restriction>...</xs:restriction>
			 *           </xs:simpleContent>
			 *   </xs:complexType>
			 */
			if (newType.getTypeCategory().equals("complexType") && 
				((NComplexTypeDefinition)newType).getSimpleType() != null){
				// Example: a new complexType with simpleContent restricting xs:string against a
				// current simpleType restricting xs:string. The mismatch is reported, then the
				// complex type's inner simple type is compared with the current simple type, so
				// matching facets raise no further reports.
				compareSimpleTypeDefinition(currentElem, ((NComplexTypeDefinition)newType).getSimpleType(),
						                    (NSimpleTypeDefinition)currentType);
			}
			
			if (currentType.getTypeCategory().equals("complexType") &&
				((NComplexTypeDefinition)currentType).getSimpleType() != null){
				compareSimpleTypeDefinition(currentElem, (NSimpleTypeDefinition)newType, 
						                    ((NComplexTypeDefinition)currentType).getSimpleType());
			}
		}
	}
	
	/*
	 * This func first makes the 'currentType' not refer to 'globalTypeDefinition' by cloning
	 * that Type and replace in 'currentElem'. Then calls 'compareTypeDefinition'.
	 */
	private void cloneAndCompareTypeDefinition(NElement currentElem, NTypeDefinition newType, NTypeDefinition currentType){
		// Any failure while cloning or comparing is printed and swallowed, so only this type pair
		// is skipped.
		try {
			// Deep copy (contents included, references not re-resolved); clearing the name below
			// is what makes the copy anonymous.
			XSDTypeDefinition clonedCurrentType = (XSDTypeDefinition) currentType.
					getXSDTypeDefinition().cloneConcreteComponent(true, false);
			// Clear the name to make the cloned type anonymous:
			clonedCurrentType.setName(null);
				
			// replace the type in elem
			if (currentType.getElem() != null){
				// Installing the copy as the element's anonymous type replaces that element's
				// reference to the global type in the current schema tree. This happens only when
				// the type knows its element.
				currentType.getElem().getXSDElementDeclaration().setAnonymousTypeDefinition(clonedCurrentType);
			}
			// Annotation contents of the global type are carried over to the copy so that
			// annotation comparison still sees them.
			schemaMergeUtils.cloneAnnotationContents(currentType.getXSDTypeDefinition(), clonedCurrentType, true);
				
			// The copy is wrapped in the same N-type the original had, reusing its container path
			// and element.
			NTypeDefinition nClonedCurrentType = null;
			if (clonedCurrentType instanceof XSDSimpleTypeDefinition){
					
				nClonedCurrentType = new NSimpleTypeDefinition(currentType.getRelativeContainerXPath(), 
						                           (XSDSimpleTypeDefinition)clonedCurrentType,
						                           currentType.getElem());
			} else if (clonedCurrentType instanceof XSDComplexTypeDefinition){
				nClonedCurrentType = new NComplexTypeDefinition(currentType.getRelativeContainerXPath(), 
		                                        (XSDComplexTypeDefinition) clonedCurrentType,
		                                        currentType.getElem());
			} else {
				// A type that is neither simple nor complex leaves nClonedCurrentType null; a note
				// naming it is written to the output.
				out.newLine();
				out.append("Unknown type for " + clonedCurrentType.getName());
			}
			// Compare Type Definitions:
			compareTypeDefinition(currentElem, newType, nClonedCurrentType);
					
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares two simple types: annotation, base type name, and variety-specific parts (list item
	 * type, union members, atomic primitive). The facet groups at the end are always compared,
	 * even after a variety difference.
	 */
	private void compareSimpleTypeDefinition(NElement currentElem, NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType){
		if (newType == null || currentType == null){
			return;
		}
		// Step 1: Compare Annotations
		compareAnnotation(ELEMENT_INFO, currentType, newType.getAnnotation(), currentType.getAnnotation());
		
		// Step 2: Compare Base Type Definition
		if (!newType.getBaseTypeName().equals(currentType.getBaseTypeName())){
			// equals is called on the new base name, so the new side must have one; the same
			// handler method also serves complex types.
			diffHandler.handleDiffBaseTypeForType(currentElem, newType, currentType);
		}
		
		// Step 3: Compare Varieties
		if (newType.getVariety() == null || currentType.getVariety() == null){
			// do nothing
		} else if (!newType.getVariety().equals(currentType.getVariety())){
			// If either variety is unknown, variety-specific checks are skipped; if the varieties
			// differ, only that difference is reported before moving on to the facets.
			diffHandler.handleDiffVariety(newType, currentType);
		} else {
			// List types: the item types are wrapped as simple types and compared recursively,
			// under the same element context.
			if(currentType.getVariety().equals("list")){
				if (newType.getItemType() == null || currentType.getItemType() == null){
					// Do nothing
				} else {
					// Named item types extend the path with a name predicate. Example: path P with
					// item type "int" gives "P[@name ='int']"; anonymous item types keep P
					// unchanged.
					String xql = newType.getRelativeXPath();
					if (newType.getItemType().getName() != null){
						xql = xql + "[@name ='" + newType.getItemType().getName() + "']";
					}
					NSimpleTypeDefinition nNewType = new NSimpleTypeDefinition(
							                     xql, newType.getItemType(), newType.getElem());
					
					xql = currentType.getRelativeXPath();
					if (currentType.getItemType().getName() != null){
						xql = xql + "[@name ='" + currentType.getItemType().getName() + "']";
					}
					NSimpleTypeDefinition nCurrentType = new NSimpleTypeDefinition(
		                     xql, currentType.getItemType(), currentType.getElem());
					compareSimpleTypeDefinition(currentElem, nNewType, nCurrentType);
				}
			} else if (currentType.getVariety().equals("union")){
				// Union types: if one side has no member types, every member on the other side is
				// reported as new or deleted; if both sides have members, they are matched by
				// name.
				EList newMemTypes = newType.getMemTypes();
				EList currentMemTypes = currentType.getMemTypes();
				if (newMemTypes == null || newMemTypes.size() == 0){
					if (currentMemTypes == null || currentMemTypes.size() == 0){
						// Do nothing
					} else {
						for (int i = 0; i < currentMemTypes.size(); i++){
							diffHandler.handleDeletedMemTypes(currentType, (XSDTypeDefinition)currentMemTypes.get(i));
						}
					}
				} else {
					if (currentMemTypes == null || currentMemTypes.size() == 0){
						for (int i = 0; i < newMemTypes.size(); i++){
							diffHandler.handleNewMemTypes(newType, (XSDTypeDefinition)newMemTypes.get(i));
						}
					} else {
						compareMemberTypeDefinitions(newType, currentType);
					}
				}
			} else if (currentType.getVariety().equals("atomic")){
				// First check the flavor
				if (newType.getPrimitiveTypeName() != null && 
					!newType.getPrimitiveTypeName().equals(currentType.getPrimitiveTypeName())){
					// Reported only when the new side has a primitive type name and it differs
					// from the current one.
					diffHandler.handleDiffPrimitiveTypeForSimpleType(newType, currentType);
				}
				
				if (newType.getBaseTypeName() != null && 
					!newType.getBaseTypeName().equals("anySimpleType")){
					// We only need to check for user-defined simpleType
				}				
			}
		}

		// Facets are split into four groups because they are matched differently: constraining
		// facets by name, enumerations and patterns by value, and fundamental facets field by
		// field.
		compareConstrainingFacets(newType, currentType);
		compareEnumerationFacet(newType, currentType);
		comparePatternFacet(newType, currentType);
		compareFundamentalFacets(newType, currentType);
		
	}
	
	/**
	 * Matches non-enumeration, non-pattern facets by facet name, since each of those can occur at
	 * most once per type. A same-named pair is checked for a changed lexical value and a changed
	 * fixed flag; unmatched new facets are reported as new, and unmatched current facets as
	 * deleted.
	 */
	private void compareConstrainingFacets(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType){
		EList newFacets = newType.getFacets();
		EList currentFacets = currentType.getFacets();
		// 1) Compare the current facet with the same (if any) in the new one
 		if ( newFacets == null || newFacets.size() == 0){
			// Do nothing
		} else {
			for (int i = 0; i < newFacets.size(); i++){
				XSDFacet newFacet = (XSDFacet) newFacets.get(i);
				String newFacetName = newFacet.getFacetName();
				boolean isFound = false;
				// Enumeration and pattern facets are skipped here because several can coexist,
				// distinguished only by value; they have their own methods.
				if (!newFacetName.equals("enumeration") && !newFacetName.equals("pattern")){
					// According to DMI, for two Enumeration Facets, as long as their enumeration values
					// are different, they are two unique facets.
					// pattern Facet is similar
					// Now let's try to find out the same facet in the current one					
					if (currentFacets == null || currentFacets.size() == 0){
						diffHandler.handleNewFacet(newFacet, newType, currentType);
					} else {
						for(int j = 0; j < currentFacets.size(); j++){
							XSDFacet currentFacet = (XSDFacet) currentFacets.get(j);
							// The first current facet with the same name is the match; the break
							// stops the search there.
							if (newFacetName.equals(currentFacet.getFacetName())){
								isFound = true;
								// A value change is reported only when the new value is non-null.
								if (newFacet.getLexicalValue() != null && 
									!newFacet.getLexicalValue().equals(currentFacet.getLexicalValue())){
									// Since they are the same-named facet, the new one 
									// will over-ride the current one.
									diffHandler.handleValueModifiedFacet(newType, currentType,
											                             newFacet, currentFacet);
								}
								// Both facets are cast to XSDFixedFacet to read the fixed flag;
								// the String.valueOf form compares the two flags as text.
								if (!String.valueOf(((XSDFixedFacet)newFacet).isFixed()).
									equals(String.valueOf(((XSDFixedFacet)currentFacet).isFixed()))){
									// The value of 'fixed' has changed
									diffHandler.handleFixModifiedFacet(newType, currentType, 
											                           newFacet, currentFacet);
								}
								break;
							}
						}
						if (!isFound){
							diffHandler.handleNewFacet(newFacet, newType, currentType);
						}
					}
				}				
			}
			
		}
 		
 		//2) Compare the current facets with the ones in the new type
 		// to find out any deleted facet
		HashMap deletedFacets = new HashMap();
		// Deleted facets are collected first and reported afterwards.
		if (currentFacets == null || currentFacets.size() == 0){
			// Do nothing
		} else {
			for (int i = 0; i < currentFacets.size(); i++){
				XSDFacet currentFacet = (XSDFacet) currentFacets.get(i);
				String currentFacetName = currentFacet.getFacetName();
				boolean isFound = false;
				if (!currentFacetName.equals("enumeration") && !currentFacetName.equals("pattern")){
					if (newFacets == null || newFacets.size() == 0){
						// Keys are 0, 1, 2… in the order found, so the loop below reports
						// deletions in the order of the current facet list. Example: current
						// [length, maxLength] against new [] gives keys 0 and 1 in that order.
						deletedFacets.put(deletedFacets.size(), currentFacet);
					} else {
						for (int j = 0; j < newFacets.size(); j++){
							XSDFacet newFacet = (XSDFacet) newFacets.get(j);
							if (currentFacetName.equals(newFacet.getFacetName())){
								isFound = true;
								break;
							}
						}
						if (!isFound){
							deletedFacets.put(deletedFacets.size(), currentFacet);
						}
					}
				}				
			}
			for (int i = 0; i < deletedFacets.size(); i++){
				if (null != deletedFacets.get(i)){
					diffHandler.handleDeletedFacet((XSDFacet)deletedFacets.get(i), newType, currentType);
				}
			}
		}
	}
	
	/**
	 * Matches enumeration facets by lexical value, so a changed value shows up as one deleted
	 * facet plus one new facet. Matched pairs have their ENUM_INFO appinfo compared. Both lists
	 * are used without a null check, so the getters must return a list, possibly empty.
	 */
	private void compareEnumerationFacet(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType){
	   EList newEnumerationFacets = newType.getEnumerationFacets();
	   EList currentEnumerationFacets = currentType.getEnumerationFacets();
	   for (int i = 0; i < newEnumerationFacets.size(); i++){
		  XSDEnumerationFacet newEnumerationFacet = (XSDEnumerationFacet) newEnumerationFacets.get(i);
		  String newValue = newEnumerationFacet.getLexicalValue();
		  boolean isFound = false;
		  // A facet with a null value never matches and is therefore always reported as new (or,
		  // in the second loop, as deleted).
		  if (newValue != null) {
			  for (int j = 0; j < currentEnumerationFacets.size(); j++){
				  XSDEnumerationFacet currentEnumerationFacet = 
						  (XSDEnumerationFacet) currentEnumerationFacets.get(j);
				  if (newValue.equals(currentEnumerationFacet.getLexicalValue())){
					  isFound = true;
					  
					  // Now compare their annotation contents:
					  NFacetDefinition newFacet = new NFacetDefinition(newType, newEnumerationFacet);
					  NFacetDefinition	currentFacet = new NFacetDefinition(currentType, currentEnumerationFacet); 
					  // The annotation comparison is tied to the current facet wrapper, so
					  // findings are attributed to the current side's facet.
					  compareAnnotation(ENUM_INFO, currentFacet, newFacet.getAnnotation(), currentFacet.getAnnotation());
					  break;
				  }
			  }
		  }
		  if (!isFound){
			  diffHandler.handleNewEnumerationFacet(newEnumerationFacet, newType, currentType);
		  }
	   }
	   
	   // Second pass: current values with no equal new value are deletions; matched ones were
	   // already compared in the first pass.
	   for (int i = 0; i < currentEnumerationFacets.size(); i++){
			  XSDEnumerationFacet currentEnumerationFacet = (XSDEnumerationFacet) currentEnumerationFacets.get(i);
			  String currentValue = currentEnumerationFacet.getLexicalValue();
			  boolean isFound = false;
			  if (currentValue != null) {
				  for (int j = 0; j < newEnumerationFacets.size(); j++){
					  XSDEnumerationFacet newEnumerationFacet = 
							  (XSDEnumerationFacet) newEnumerationFacets.get(j);
					  if (currentValue.equals(newEnumerationFacet.getLexicalValue())){
						  isFound = true;
						  break;
					  }
				  }
			  }
			  if (!isFound){
				  diffHandler.handleDeletedEnumerationFacet(currentEnumerationFacet, newType, currentType);
			  }
		   }
	}

	/**
	 * Same value-based matching as for enumerations, but without any annotation comparison; a
	 * changed regular expression is reported as one deletion and one addition.
	 */
	private void comparePatternFacet(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType){
		 EList newPatternFacets = newType.getPatternFacets();
		 EList currentPatternFacets = currentType.getPatternFacets();
		 for (int i = 0; i < newPatternFacets.size(); i++){
			  XSDPatternFacet newPatternFacet = (XSDPatternFacet) newPatternFacets.get(i);
			  String newValue = newPatternFacet.getLexicalValue();
			  boolean isFound = false;
			  if (newValue != null) {
				  for (int j = 0; j < currentPatternFacets.size(); j++){
					  XSDPatternFacet currentPatternFacet = 
							  (XSDPatternFacet) currentPatternFacets.get(j);
					  if (newValue.equals(currentPatternFacet.getLexicalValue())){
						  isFound = true;
						  break;
					  }
				  }
			  }
			  if (!isFound){
				  diffHandler.handleNewPatternFacet(newPatternFacet, newType, currentType);
			  }
		   }
		   
		   // Reports current patterns whose exact text no longer appears on the new side.
		   for (int i = 0; i < currentPatternFacets.size(); i++){
				  XSDPatternFacet currentPatternFacet = 
						  (XSDPatternFacet) currentPatternFacets.get(i);
				  String currentValue = currentPatternFacet.getLexicalValue();
				  boolean isFound = false;
				  if (currentValue != null) {
					  for (int j = 0; j < newPatternFacets.size(); j++){
						  XSDPatternFacet newPatternFacet = 
								  (XSDPatternFacet) newPatternFacets.get(j);
						  if (currentValue.equals(newPatternFacet.getLexicalValue())){
							  isFound = true;
							  break;
						  }
					  }
				  }
				  if (!isFound){
					  diffHandler.handleDeletedPatternFacet(currentPatternFacet, newType, currentType);
				  }
			   }
	}
	
	/**
	 * Fundamental facets are compared property by property. ordered and final use equals on the
	 * new value; the others compare String.valueOf forms, which works for whichever type the
	 * getters return.
	 */
	private void compareFundamentalFacets(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType){
		// order: partial, total, none
		if (!newType.getOrdered().equals(currentType.getOrdered())){
			// ordered takes one of partial, total or none, as noted above.
			diffHandler.handleDiffOrderedFacet(newType, currentType);
		}
		// bounded: has one (i.e bounded) or not (i.e., unbounded)
		if (!String.valueOf(newType.getBounded()).equals(String.valueOf(currentType.getBounded()))){
			diffHandler.handleDiffBoundedFacet(newType, currentType);
		}
		// cardinality: finite or countably infinite
		if (!String.valueOf(newType.getCardinality()).equals(String.valueOf(currentType.getCardinality()))){
			diffHandler.handleDiffCardinalityFacet(newType, currentType);
		}
		// numeric: true or false
		if (!String.valueOf(newType.getNumeric()).equals(String.valueOf(currentType.getNumeric()))){
			diffHandler.handleDiffNumericFacet(newType, currentType);
		}
		// Final
		if (!newType.getFinal().equals(currentType.getFinal())){
			diffHandler.handleDiffFinalFacet(newType, currentType);
		}
		
	}

	
	/**
	 * Matches union member types by name. It is called only when both sides have members, because
	 * the caller handles the empty cases. An anonymous member has a null name and never matches,
	 * so it is always reported as new or deleted.
	 */
	private void compareMemberTypeDefinitions(NSimpleTypeDefinition newType, NSimpleTypeDefinition currentType){
		if (newType == null || currentType == null){
			return;
		}
		EList newMemTypes = newType.getMemTypes();
		EList currentMemTypes = currentType.getMemTypes();
		// Only compare when both types have members
		if (newMemTypes != null && newMemTypes.size() != 0 &&
				currentMemTypes != null && currentMemTypes.size() != 0){
			// First find new members:
			for (int i = 0; i < newMemTypes.size(); i++){
				// The inner loop has no break, which only affects speed: any same-named current
				// member sets the flag.
				XSDTypeDefinition newItem = (XSDTypeDefinition) newMemTypes.get(i);
				String newTypeName = newItem.getName(); // memebers must be named!
				boolean FoundFlag = false;
				for (int j = 0; j < currentMemTypes.size(); j++){
					XSDTypeDefinition currentItem = (XSDTypeDefinition) currentMemTypes.get(j);
					// The null check on the current name keeps anonymous current members from
					// matching.
					if (currentItem.getName() != null && currentItem.getName().equals(newTypeName)){
						FoundFlag = true;
					}
				}
				// Example: new members [int, date] against current [int, string]: date is reported
				// as new here, and string as deleted in the second loop.
				if (!FoundFlag){
					diffHandler.handleNewMemTypes(newType, (XSDTypeDefinition)newMemTypes.get(i));
				}
			}
			// Second find out the deleted mem Types
			for (int i = 0; i < currentMemTypes.size(); i++){
				// Mirror of the first loop, checking the current members against the new names.
				XSDTypeDefinition currentItem = (XSDTypeDefinition) currentMemTypes.get(i);
				String currentTypeName = currentItem.getName(); // memebers must be named!
				boolean FoundFlag = false;
				for (int j = 0; j < newMemTypes.size(); j++){
					XSDTypeDefinition newItem = (XSDTypeDefinition) newMemTypes.get(j);
					if (newItem.getName() != null && newItem.getName().equals(currentTypeName)){
						FoundFlag = true;
					}
				}
				if (!FoundFlag){
					diffHandler.handleDeletedMemTypes(currentType, (XSDTypeDefinition)currentMemTypes.get(i));
				}
			}
		}
	}
	
	
	/**
	 * Compares two complex types: annotation, then type-level properties, then content, then
	 * attributes. Content is compared only when both content-type strings match. Attribute uses
	 * are compared whatever the content type. Any exception is printed and ends this type's
	 * comparison without stopping the run.
	 */
	private void compareComplexTypeDefinition(NElement currentElem, NComplexTypeDefinition newType, NComplexTypeDefinition currentType){
		if (newType == null || currentType == null){
			return;
		}
		try {
			compareAnnotation(ELEMENT_INFO, currentType, newType.getAnnotation(), currentType.getAnnotation());
			
			// A base type difference is reported only when the new side names a base.
			if (newType.getBaseTypeName() != null && 
				!newType.getBaseTypeName().equals(currentType.getBaseTypeName())){
				diffHandler.handleDiffBaseTypeForType(currentElem, newType, currentType);
			}
			
			if (!newType.getFinal().equals(currentType.getFinal())){
				diffHandler.handleDiffFinalForType(newType, currentType);
			}
			
			if (newType.getAbstract() != currentType.getAbstract()){
				diffHandler.handleDiffAbstractForComplexType(newType, currentType);
			}
			
			// getFinal, getDerivationMethod and getStringProhibitedSubstitutions must return
			// non-null on the new side, since equals is called on them.
			if (!newType.getDerivationMethod().equals(currentType.getDerivationMethod())){
				diffHandler.handleDiffDerivationMethodForComplexType(newType, currentType);
			}
			
			if (!newType.getStringProhibitedSubstitutions().equals(
					currentType.getStringProhibitedSubstitutions())){
				diffHandler.handleDiffProhibitedSubstitutionsForComplexType(newType, currentType);
			}
			
			// First check if the content types are the same
			String currentContentType = currentType.getContentTypeString();
			// A differing content-type string is reported once, and the content itself is then not
			// compared.
			String newContentType = newType.getContentTypeString();
			if (!newContentType.equals(currentContentType)){
				// the content type is different
				diffHandler.handleDiffContentType(newType, currentType);
			} else { 
				// now they are the same
				if (currentContentType.equals("simple")){
					// Simple content: the two inner simple types are compared under the same
					// element context.
					NSimpleTypeDefinition newSimpleType = newType.getSimpleType();
					NSimpleTypeDefinition currentSimpleType = currentType.getSimpleType();
					if (currentSimpleType == null || newSimpleType == null){
						// If either inner simple type is missing, an error line goes to the output
						// file and the content is not compared.
						out.newLine();
						out.append("!!! Error: At least one simpleType is null!");
					} else{
						compareSimpleTypeDefinition(currentElem, newSimpleType, currentSimpleType);
					}
				} else { // this string must be 'complex'
					// Any other content string goes to particle comparison.
					compareParticle(newType, currentType);
					
				}
			}
			// Comparing attribute uses
			compareAttrsDeclInAttrUses(currentElem, newType, currentType);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares the top-level particles of two complex types. Occurrence is compared as text, so
	 * two nulls or two equal numbers count as equal. Elements and model groups both compare the
	 * types' element lists; two wildcards reach compareWildcard, which does nothing; any other
	 * pairing of term kinds is reported as a different particle type.
	 */
	public void compareParticle(NComplexTypeDefinition newType, NComplexTypeDefinition currentType){
		XSDParticle newParticle = newType.getParticle();
		XSDParticle currentParticle = currentType.getParticle();
		// If either type has no particle, nothing is compared or reported here.
		if (newParticle == null || currentParticle == null){
			return;
		} else {
			if (!String.valueOf(newParticle.getMinOccurs()).equals(String.valueOf(currentParticle.getMinOccurs()))){
				diffHandler.handleDiffParticleMinOccurs(newType, currentType);
			}
			if (!String.valueOf(newParticle.getMaxOccurs()).equals(String.valueOf(currentParticle.getMaxOccurs()))){
				diffHandler.handleDiffParticleMaxOccurs(newType, currentType);
			}
			XSDTerm currentXSDTerm = currentParticle.getTerm();
			XSDTerm newXSDTerm = newParticle.getTerm();
			// Single-element and model-group terms use the same comparison because both rely on
			// the element lists the types provide, not on the term itself.
			if ((currentXSDTerm instanceof XSDElementDeclaration) && (newXSDTerm instanceof XSDElementDeclaration)){
				compareElemsDeclInParticle(newType, currentType);
			} else if ((currentXSDTerm instanceof XSDModelGroup) && (newXSDTerm instanceof XSDModelGroup)){
			 	compareElemsDeclInParticle(newType, currentType);
			} else if ((currentXSDTerm instanceof XSDWildcard) && (newXSDTerm instanceof XSDWildcard)){
				compareWildcard((XSDWildcard)newParticle.getTerm(), (XSDWildcard)currentParticle.getTerm());
				
			} else {
				diffHandler.handleDiffParticleType(newType, currentType);
			}
		}
	}
	
	
	
	private void compareWildcard(XSDWildcard newWildcard, XSDWildcard currentWildcard){
		// Wildcards are not compared
	}
	
	/**
	 * Matches the element entries of two complex types by name. Each new entry pairs with the
	 * first current entry of the same name and goes to compareElementDeclarationOrRef; unmatched
	 * new entries are new local elements, and unmatched current entries are deleted ones. A null
	 * current list makes every new element new.
	 */
	private void compareElemsDeclInParticle(NComplexTypeDefinition newType,
			                                NComplexTypeDefinition currentType){
		ArrayList newElemsDeclInParticle = newType.getElemsDeclInParticle();
		ArrayList currentElemsDeclInParticle = currentType.getElemsDeclInParticle();
		
		if (newElemsDeclInParticle == null || newElemsDeclInParticle.size() == 0){
			
		}else {
			for (Object newElem : newElemsDeclInParticle) {
				Boolean isFound = false;
				if (null != currentElemsDeclInParticle){
					for (Object currentElem : currentElemsDeclInParticle){
						// Duplicate names pair with the first current match only, so a second
						// same-named new element is compared against the same current element.
						if (((NElement)newElem).getName().equals(((NElement)currentElem).getName())){
							isFound = true;
							compareElementDeclarationOrRef(newType,	currentType,
									(NElement)newElem, (NElement)currentElem);
							break;
						}
					}
				}
				if(!isFound){
					diffHandler.handleNewLocalElement(newType, currentType, (NElement)newElem);
				}
			}			
		}
		
		if (currentElemsDeclInParticle == null || currentElemsDeclInParticle.size() == 0){
		}else {			
			for (Object currentElem : currentElemsDeclInParticle) {
				Boolean isFound = false;
				if (null != newElemsDeclInParticle){
					for (Object newElem : newElemsDeclInParticle){
						if (((NElement)currentElem).getName().equals(((NElement)newElem).getName())){
							isFound = true;
							break;
						}								
					}
				}
				// Deletions need only a name match; contents were already compared in the first
				// loop.
				if(!isFound){
					diffHandler.handleDeletedLocalElement(currentType, (NElement)currentElem);						
				}
			}			
		}
	}
	
	/**
	 * Same name-based two-pass matching as for elements, applied to the attribute declarations
	 * reached through attribute uses; matched pairs go to compareAttributeDeclarationOrRef.
	 */
	private void compareAttrsDeclInAttrUses(NElement currentElem, NComplexTypeDefinition newType, NComplexTypeDefinition currentType){
		ArrayList newAttrsDeclInAttrUses = newType.getAttrsDeclInAttrUses();
		ArrayList currentAttrsDeclInAttrUses = currentType.getAttrsDeclInAttrUses();
		
		if (newAttrsDeclInAttrUses == null || newAttrsDeclInAttrUses.size() == 0){
			
		}else {			
			for (Object newAttr : newAttrsDeclInAttrUses) {
				Boolean isFound = false;
				if (null != currentAttrsDeclInAttrUses){
					for (Object currentAttr : currentAttrsDeclInAttrUses){
						// currentElem is passed along so that type comparisons of attributes are
						// attributed to the enclosing element.
						if (((NAttribute)newAttr).getName().equals(((NAttribute)currentAttr).getName())){
							isFound = true;
							compareAttributeDeclarationOrRef(currentElem, currentType, (NAttribute)newAttr, (NAttribute)currentAttr);
							break;
						}
					}
				}
				if(!isFound){
					diffHandler.handleNewLocalAttribute(newType, currentType, (NAttribute)newAttr);
				}
			}			
		}
		
		if (currentAttrsDeclInAttrUses == null || currentAttrsDeclInAttrUses.size() == 0){
			
		}else {			
			// Current attributes with no same-named new attribute are reported as deleted local
			// attributes.
			for (Object currentAttr : currentAttrsDeclInAttrUses) {
				Boolean isFound = false;
				if (null != newAttrsDeclInAttrUses){
					for (Object newAttr : newAttrsDeclInAttrUses){
						if (((NAttribute)currentAttr).getName().equals(((NAttribute)newAttr).getName())){
							isFound = true;
							break;
						}								
					}
				}
				if(!isFound){
					diffHandler.handleDeletedLocalAttribute(currentType, (NAttribute)currentAttr);						
				}
			}			
		}
	}
	
	
	/**
	 * A current local attribute is compared in full. A current reference against a new local
	 * attribute is first turned into a local copy, as is done for elements. When both sides are
	 * references, nothing is compared.
	 */
	private void compareAttributeDeclarationOrRef(NElement currentElem, NComplexTypeDefinition currentType, NAttribute newAttr, NAttribute currentAttr){
		if (!currentAttr.isGlobal()){
			compareAttributeDeclaration(currentElem, newAttr, currentAttr);
		} else {
			if (!newAttr.isGlobal()){
				// Deep copy of the resolved global declaration; a shallow copy of the attribute
				// use keeps its use-level settings and receives the copy as its content.
				XSDAttributeDeclaration clonedXSDAttr = (XSDAttributeDeclaration)
						currentAttr.getXSDAttributeDeclaration().getResolvedAttributeDeclaration().
						cloneConcreteComponent(true, false);
				XSDAttributeUse clonedXSDAttrUse = (XSDAttributeUse)
						currentAttr.getXSDAttributeUse().cloneConcreteComponent(false, false);
				clonedXSDAttrUse.setContent(clonedXSDAttr);

				// Replaces the attribute use in its container, so the current schema tree now
				// holds the local copy in place of the reference.
				EcoreUtil.replace(currentAttr.getXSDAttributeUse(), clonedXSDAttrUse);

				// Carries the global declaration's annotation over to the copy.
				schemaMergeUtils.cloneAnnotationContents(currentAttr.getXSDAttributeDeclaration().getResolvedAttributeDeclaration(), clonedXSDAttr, false);
				
				// The wrapper keeps the same attribute use object the original NAttribute held.
				NAttribute nClonedcurrentAttr = new NAttribute(currentType,
                       clonedXSDAttr, currentAttr.getXSDAttributeUse());
				
				compareAttributeDeclaration(currentElem, newAttr, nClonedcurrentAttr);
			}			
		}
	}

	/**
	 * Attributes compare only their value constraint and type; unlike elements, their annotations
	 * are not compared here.
	 */
	private void compareAttributeDeclaration(NElement currentElem, NAttribute newAttr, NAttribute currentAttr){
		// First, compare the Constraint of this Attribute
		compareAttributeConstraint(newAttr, currentAttr);
		
		// Second, compare the type defintions of this Attribute
		compareTypeDefinitionOrRef(currentElem, newAttr.getTypeDefinition(), currentAttr.getTypeDefinition());
		
	}
	
	/**
	 * Same six independent fixed/default checks as compareElemConstraint, applied to attributes.
	 * For example, default="1" becoming default="2" reports only a changed default value.
	 */
	private void compareAttributeConstraint(NAttribute newAttr, NAttribute currentAttr){
		XSDConstraint newConstraint = newAttr.getXSDConstraint();
		XSDConstraint currentConstraint = currentAttr.getXSDConstraint();
		
		// Returns early when neither side has a constraint.
		if (newConstraint == null && currentConstraint == null){
			return;
		}
		
		// The new value must be non-null whenever both sides are FIXED.
		if (newConstraint == XSDConstraint.FIXED_LITERAL &&
			currentConstraint == XSDConstraint.FIXED_LITERAL &&
			!newAttr.getFixedOrDefaultValue().equals(currentAttr.getFixedOrDefaultValue())){
			diffHandler.handleDiffFixedConstraint(newAttr, currentAttr);
		}
		
		if (newConstraint == XSDConstraint.FIXED_LITERAL &&
			currentConstraint != XSDConstraint.FIXED_LITERAL){
			diffHandler.handleNewFixedConstraint(newAttr, currentAttr);
		}
		
		if (newConstraint != XSDConstraint.FIXED_LITERAL &&
				currentConstraint == XSDConstraint.FIXED_LITERAL){
			diffHandler.handleDeletedFixedConstraint(newAttr, currentAttr);
		}
		
		if (newConstraint == XSDConstraint.DEFAULT_LITERAL &&
				currentConstraint == XSDConstraint.DEFAULT_LITERAL &&
				!newAttr.getFixedOrDefaultValue().equals(currentAttr.getFixedOrDefaultValue())){
				diffHandler.handleDiffDefaultConstraint(newAttr, currentAttr);
			}
		
		if (newConstraint == XSDConstraint.DEFAULT_LITERAL &&
				currentConstraint != XSDConstraint.DEFAULT_LITERAL){
				diffHandler.handleNewDefaultConstraint(newAttr, currentAttr);
			}
			
		if (newConstraint != XSDConstraint.DEFAULT_LITERAL &&
					currentConstraint == XSDConstraint.DEFAULT_LITERAL){
				diffHandler.handleDeletedDefaultConstraint(newAttr, currentAttr);
			}
	}
	
	
	
	/**
	 * Matches identity constraints by name. For a matched pair it compares, where they apply, the
	 * referenced key of a keyref, then the selector XPath string, then the field strings. New
	 * names are reported as added and missing names as deleted. An empty side turns every entry on
	 * the other side into an addition or a deletion.
	 */
	private void compareIdentityConstraintDefinitions(NElement currentElem, 
			EList newConstraints, EList currentConstraints){
		// Check if there is new constraints:
		if (newConstraints == null || newConstraints.size() == 0){
			// do nothing
		} else {
			// No current constraints: every new constraint is an addition.
			if (currentConstraints == null || currentConstraints.size() == 0){
				// In this case, all of the new constraints are aded
				for (int i = 0; i < newConstraints.size(); i++){
					diffHandler.handleNewIDConstraint(currentElem, (XSDIdentityConstraintDefinition)newConstraints.get(i));
				}
			} else {
				// Now they are both not null
				for (int i = 0; i < newConstraints.size(); i++){
					// The inner loop has no break, so a new constraint is compared against every
					// current constraint with the same name.
					XSDIdentityConstraintDefinition newConstraint = 
							(XSDIdentityConstraintDefinition) newConstraints.get(i);
					String newConstraintName = newConstraint.getName();
					boolean isFound = false;
					for (int j = 0; j < currentConstraints.size(); j++){
						XSDIdentityConstraintDefinition currentConstraint = 
								(XSDIdentityConstraintDefinition) currentConstraints.get(j);
						// getName must be non-null on current constraints, since equals is called
						// on it.
						if (currentConstraint.getName().equals(newConstraintName)){
							isFound = true;
							// Now compare their contents:
							if (newConstraint.getIdentityConstraintCategory() ==
							    XSDIdentityConstraintCategory.KEYREF_LITERAL ){
								// For keyref, compare their referred keys
								XSDIdentityConstraintDefinition newRefKey = newConstraint.getReferencedKey();
								// Referenced keys are compared by name only; the category is taken
								// from the new constraint.
								XSDIdentityConstraintDefinition currentRefKey = currentConstraint.getReferencedKey();
								// The handler is told about both referenced keys, not just their
								// names.
								if (!newRefKey.getName().equals(currentRefKey.getName())){
									diffHandler.handleDiffRefKey(currentElem, newRefKey, currentRefKey);
								}
							}
							
							// Compare if the selector string is changed:
							if (!newConstraint.getSelector().getValue().equals
									(currentConstraint.getSelector().getValue())){
								// The selector is compared as an exact string, so even a
								// whitespace change counts as different.
								diffHandler.handleDiffSelectorStr(currentElem, newConstraint, currentConstraint);
							}
							// Compare fields
							compareIDConstraintFields(currentElem, newConstraint, currentConstraint);
						}
					}
					// A name absent from the current list is reported as a new constraint.
					if (!isFound){
						diffHandler.handleNewIDConstraint(currentElem, newConstraint);
					}
				}
			}
		}
		
		// Check if any deleted constraints
		if (currentConstraints == null || currentConstraints.size() == 0){
			// Do nothing
		} else {
			// No new constraints: every current constraint is deleted.
			if (newConstraints == null || newConstraints.size() == 0){
				// In this case, all of the currentConstraints are removed
				for (int i = 0; i < currentConstraints.size(); i++){
					diffHandler.handleDeletedIDConstraint(currentElem, 
							        (XSDIdentityConstraintDefinition)currentConstraints.get(i));
				}
			} else {
				// They are both not null
				for (int i = 0; i < currentConstraints.size(); i++){
					XSDIdentityConstraintDefinition currentConstraint = 
							(XSDIdentityConstraintDefinition) currentConstraints.get(i);
					String currentConstraintName = currentConstraint.getName();
					boolean isFound = false;
					// Only names are checked here; contents were compared in the first pass.
					for (int j = 0; j < newConstraints.size(); j++){
						XSDIdentityConstraintDefinition newConstraint = 
								(XSDIdentityConstraintDefinition) newConstraints.get(j);
						// getName must be non-null on new constraints.
						if(newConstraint.getName().equals(currentConstraintName)){
							isFound = true;
						}
					}
					if(!isFound){
						diffHandler.handleDeletedIDConstraint(currentElem, currentConstraint);
					}
				}
			} 
		}
	}
	
	/*
	 * Check if the fields of newConstraint (resp. currentContraint) differ 
	 * from those of currentContraint (resp. newConstraint)
	 * Return true if there are different found. Otherwise, return false
	 */
	private boolean compareIDConstraintFields(NElement currentElem, XSDIdentityConstraintDefinition newConstraint, 
			                                            XSDIdentityConstraintDefinition currentConstraint){
		// Treats each side's field XPath strings as a set, so reordering raises no report.
		// Example: fields ["@a","@b"] against ["@b","@a"] gives no difference, while ["@a"]
		// against ["@b"] gives one new and one deleted field. The caller ignores the returned
		// flag.
		EList newFields = newConstraint.getFields();
		EList currentFields = currentConstraint.getFields();
		
		// Set whenever any addition or deletion is reported.
		boolean isDiff = false;
		// No new fields: nothing can be added.
		if (newFields == null || newFields.size() == 0){
			// Do nothing
		} else {
			// With no current fields, every new field is an addition.
			if (currentFields == null || currentFields.size() == 0){
				for (int i = 0; i < newFields.size(); i++){
					diffHandler.handleNewIDConstraintString(currentElem, newConstraint, 
							((XSDXPathDefinition)newFields.get(i)).getValue());
					isDiff = true;
				}
			} else {
				// Each new field is looked up by exact string among the current fields.
				for (int i = 0; i < newFields.size(); i++){
					String newValue = ((XSDXPathDefinition)newFields.get(i)).getValue();
					// To check if this field exist in currentFields ?
					boolean isFound = false;
					for (int j = 0; j < currentFields.size(); j++){
						String currentValue = ((XSDXPathDefinition)currentFields.get(j)).getValue();
						// newValue must be non-null for equals.
						if (newValue.equals(currentValue)){
							isFound = true;
							break;
						}
						
					}
					if (!isFound) {
						diffHandler.handleNewIDConstraintString(currentElem, newConstraint, 
								((XSDXPathDefinition)newFields.get(i)).getValue());
						isDiff = true;
					}
				}
			}
		}
		
		// Deleted StringFields
		if (currentFields == null || currentFields.size() == 0){
			// Do nothing
		} else {
			// No new fields: every current field is deleted.
			if (newFields == null || newFields.size() == 0){
				for (int i = 0; i < currentFields.size(); i++){
					diffHandler.handleDeletedIDConstraintString(currentElem, currentConstraint, 
							((XSDXPathDefinition)currentFields.get(i)).getValue());
					isDiff = true;
				}
			} else {
				// Mirror pass: current fields missing from the new side are deletions.
				for (int i = 0; i < currentFields.size(); i++){
					String currentValue = ((XSDXPathDefinition)currentFields.get(i)).getValue();
					// To check if this field exist in newFields ?
					boolean isFound = false;
					for (int j = 0; j < newFields.size(); j++){
						String newValue = ((XSDXPathDefinition)newFields.get(j)).getValue();
						if (newValue.equals(currentValue)){
							isFound = true;
							break;
						}
						
					}
					if (!isFound) {
						diffHandler.handleDeletedIDConstraintString(currentElem, currentConstraint, 
								((XSDXPathDefinition)currentFields.get(i)).getValue());
						isDiff = true;
					}
				}
			}
		}
		// True when any field was added or deleted.
		return isDiff;
	}
	
	/**
	 * Compares only the first annotation of each schema. If neither schema has one, a warning is
	 * written and nothing is compared. Otherwise the pair is compared under SCHEMA_INFO with a
	 * null owner.
	 */
	private void compareSchemaAnnotation(EList newSchemaAnnons, EList currentSchemaAnnons){
		try{
			// Stays null when the list is null or empty, which compareAnnotation treats as an
			// absent annotation.
			XSDAnnotation newAnn = null;
			XSDAnnotation currentAnn = null;
			
			// Empty or null annotation list on the new side.
			if (newSchemaAnnons == null || newSchemaAnnons.size() == 0){
			} else {
				// Only index 0 is read; any later annotations are ignored.
				newAnn = (XSDAnnotation)newSchemaAnnons.get(0);
			}
			
			if (currentSchemaAnnons == null || currentSchemaAnnons.size() == 0){
			} else {
				currentAnn = (XSDAnnotation)currentSchemaAnnons.get(0);
			}
			
			// Both absent: only the warning is written.
			if (newAnn == null && currentAnn == null){
				out.newLine();
				out.append("Warning: Both schemas have no <dmi:schema-info>!!! ");
				return;
			} 
			
			// A null owner marks the findings as schema-level.
			compareAnnotation(SCHEMA_INFO, null, newAnn, currentAnn);
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	// For elements and attributes (i.e.,, in a 'currentElem'), annotation needs to be checked.
	// for schema-level, 'currentElem' should be input as null
	private void compareAnnotation(String dmiAppinfoTypeName, NObject currentElem, XSDAnnotation newAnn, XSDAnnotation currentAnn){
		// Compares the appinfo named by dmiAppinfoTypeName in two annotations. A missing
		// annotation on one side is reported as a deleted or new annotation, but the comparison
		// still continues with a null appinfo for that side. The present side's top-level appinfo
		// children are then also reported one by one.
		if (newAnn == null && currentAnn == null){
			return;
		}
	    // These stay null when the side has no annotation or when getDMIAppinfoElement finds no
	    // matching appinfo.
	    Element newDMIAppinfo = null;
		Element currentDMIAppinfo = null;
		
		// Get the dmiAppInfo from the new version:
		if (newAnn == null ) {
			// The annotation of this element has been removed in the new version
			diffHandler.handleDeletedAnnotation(dmiAppinfoTypeName, currentElem, currentAnn);
		} else {
			// Looks up the appinfo element of the requested type in the new annotation.
			newDMIAppinfo = schemaMergeUtils.getDMIAppinfoElement(newAnn, dmiAppinfoTypeName);
		}
		
		// Get the dmiAppInfo from the current version:
		if (currentAnn == null ) {
			// A new annotation is added for this element, comparing to its previous version
			diffHandler.handleNewAnnotation(dmiAppinfoTypeName, currentElem, currentAnn, newAnn);
		} else {
			// Same lookup on the current side.
			currentDMIAppinfo = schemaMergeUtils.getDMIAppinfoElement(currentAnn, dmiAppinfoTypeName);
		}
		
		// The current annotation goes along so handlers of new appinfo children know where they
		// would be inserted; it is null when the current side had none.
		compareDMIAppinfo(dmiAppinfoTypeName, currentElem, currentAnn,newDMIAppinfo, currentDMIAppinfo);
		  
	}
		
	// For elements and attributes (i.e.,, in a 'currentElem'), annotation needs to be checked.
	// for schema-level, 'currentElem' should be input as null
	private void compareDMIAppinfo(String dmiAppinfoTypeName, NObject currentElem, XSDAnnotation currentAnn,
			                       Element newElemInfo, Element currentElemInfo){
		// Compares only the top-level element children of the two appinfo elements, matched by tag
		// name; text and comment nodes are skipped. Example: new <a/><b/> against current
		// <b/><c/>: a is reported new, the two b elements are compared as whole nodes, and c is
		// reported deleted.
		NodeList newElemInfoFields = null;
		NodeList currentElemInfoFields = null;

		
		// A missing appinfo on either side leaves its child list null.
		if (newElemInfo == null) {
			// Do nothing
		} else {
			newElemInfoFields = newElemInfo.getChildNodes();
		}
		
		if (currentElemInfo == null ) {
			// Do nothing
		} else {
			currentElemInfoFields = currentElemInfo.getChildNodes();
		}
		
		// Nothing to compare when both are absent.
		if (newElemInfoFields == null && currentElemInfoFields ==null){
			return;
		} else if (currentElemInfoFields == null){
			// All new elements and attributes under the new dmiAppInfo need to be added
			// Note: So far, we only need to take the top level of dmiAppInfo into account
			for (int i = 0; i < newElemInfoFields.getLength(); i++){
				// Current appinfo missing: every element child of the new one is reported as new.
				Node newElemInAnnot = newElemInfoFields.item(i);
				if (newElemInAnnot.getNodeType() == Node.ELEMENT_NODE){
					diffHandler.handleNewElementInDMIAppinfo(dmiAppinfoTypeName, currentElem, currentAnn, newElemInAnnot);
				}
			}
		} else if (newElemInfoFields == null){
			// Check if there is any deleted elements
			// Note: So far, we only need to take the top level of dmiAppInfo into account
			for (int i = 0; i < currentElemInfoFields.getLength(); i++){
				// New appinfo missing: every element child of the current one is reported as
				// deleted.
				Node currentElemInAnnot = currentElemInfoFields.item(i);
				if (currentElemInAnnot.getNodeType() == Node.ELEMENT_NODE){
					diffHandler.handleDeletedElementInDMIAppinfo(dmiAppinfoTypeName, currentElem, currentElemInAnnot);
				}
			}
		}else {
			// Compare the top-level elements and their contents:
			for (int i = 0; i < newElemInfoFields.getLength(); i++){
				// Only element nodes take part in matching; getTagName needs the Element cast.
				Node newElemInElemInfo = newElemInfoFields.item(i);
				if (newElemInElemInfo.getNodeType() == Node.ELEMENT_NODE){
					String newNodeName = ((Element)newElemInElemInfo).getTagName();
					boolean elemIsFound = false;
					for (int j = 0; j < currentElemInfoFields.getLength(); j++){
						Node currentElemInElemInfo = currentElemInfoFields.item(j);
						// The first current child with the same tag is the match; later duplicates
						// of that tag are not considered.
						if (newNodeName != null && 
							currentElemInElemInfo.getNodeType() == Node.ELEMENT_NODE &&
							newNodeName.equals(((Element)currentElemInElemInfo).getTagName())){
							elemIsFound = true;
							compareElementInDMIAppinfo(
									dmiAppinfoTypeName, currentElem, newElemInElemInfo,currentElemInElemInfo);
							break;
						}
					}
					// A tag with no current match is reported as new, along with the current
					// annotation.
					if(!elemIsFound){
						diffHandler.handleNewElementInDMIAppinfo(dmiAppinfoTypeName, currentElem, currentAnn, newElemInElemInfo);
					}
				}
			}
			
			// Check if any element is deleted:
			for (int i = 0; i < currentElemInfoFields.getLength(); i++){
				// Mirror pass: current children whose tag no longer appears on the new side are
				// deleted; matched pairs were already compared above.
				Node currentElemInElemInfo = currentElemInfoFields.item(i);
				if (currentElemInElemInfo.getNodeType() == Node.ELEMENT_NODE){
					String currentNodeName = ((Element)currentElemInElemInfo).getTagName();
					boolean elemIsFound = false;
					for (int j = 0; j < newElemInfoFields.getLength(); j++){
						Node newElemInAnnot = newElemInfoFields.item(j);
						if (currentNodeName != null && 
							newElemInAnnot.getNodeType() == Node.ELEMENT_NODE &&
							currentNodeName.equals(((Element)newElemInAnnot).getTagName())){
							elemIsFound = true;
							break;
						}
					}
					if(!elemIsFound){
						diffHandler.handleDeletedElementInDMIAppinfo(dmiAppinfoTypeName, currentElem, currentElemInElemInfo);
					}
				}
			}
		}
	}
	
	
	/**
	 * A same-tag pair is reported once, as a whole, if schemaMergeUtils.areNodesEqual finds them
	 * different; differences inside the node are not itemised here.
	 */
	private void compareElementInDMIAppinfo(String dmiAppinfoTypeName, NObject currentElem,
			Node elemInNewAnn, Node elemInCurrentAnn){
		if (!schemaMergeUtils.areNodesEqual(elemInNewAnn, elemInCurrentAnn)){
			diffHandler.handleDiffElementInDMIAppInfo(dmiAppinfoTypeName, currentElem, elemInNewAnn, elemInCurrentAnn);
		}
		       
	}
	
	
	
	/**
	 * Builds the end-of-run summary by counting the handler's recorded differences whose value
	 * equals one of nine fixed labels; values with any other label are not counted. The same
	 * summary goes to the console and to the output writer, followed by any error differences.
	 */
	private void printDiffResults(){
		try{
			// Initialize counter to zero
			int numNewGlbElems = 0;
			// Each counter starts at zero and grows by one per matching map entry.
			int numDeletedGlbElems = 0;
			int numNewLocalElems = 0;
			int numDeletedLocalElems = 0;
			int numNewGlbTypes = 0;
			int numDeletedGlbTypes = 0;
			int numInconsistentContentType = 0;
			int numInconsistentSimpleTypeComplexType = 0;
			int numInconsistentLogicalXPath = 0;
			
			// handledDiffs maps something about each difference to its label; only the labels are
			// read here.
			HashMap diffResults = diffHandler.handledDiffs;
			Set keyEntries = diffResults.keySet();
			Iterator it = keyEntries.iterator();
			// Each entry's value is tested against every label; since a value equals at most one
			// label, each entry adds to at most one counter.
			while (it.hasNext()){
				Object key = it.next();
				// The labels must match the strings the DiffHandler stores exactly, including case
				// and spacing.
				if (diffResults.get(key).equals("New Global Element")){
					numNewGlbElems += 1;
				}
				if (diffResults.get(key).equals("Deleted Global Element")){
					numDeletedGlbElems += 1;
				}
				if (diffResults.get(key).equals("New Local Element")){
					numNewLocalElems += 1;
				}
				if (diffResults.get(key).equals("Deleted Local Element")){
					numDeletedLocalElems += 1;
				}
				if (diffResults.get(key).equals("New Global Type")){
					numNewGlbTypes += 1;
				}
				if (diffResults.get(key).equals("Deleted Global Type")){
					numDeletedGlbTypes += 1;
				}
				if (diffResults.get(key).equals("Diff ContentType")){
					numInconsistentContentType += 1;
				}
				if (diffResults.get(key).equals("Diff SimpleType ComplexType")){
					numInconsistentSimpleTypeComplexType += 1;
				}
				if (diffResults.get(key).equals("Diff Logical Xpath")){
					numInconsistentLogicalXPath += 1;
				}
			}
			
			// print out the number of each diff:
			System.out.println("========================================================== ");
			System.out.println("Diff Detection Results: ");
			System.out.println("  1) Total number of new global elements: " + numNewGlbElems);
			System.out.println("  2) Total number of deleted global elements: " + numDeletedGlbElems);
			System.out.println("  3) Total number of new local elements: " + numNewLocalElems);
			System.out.println("  4) Total number of deleted local elements: " + numDeletedLocalElems);
			System.out.println("  5) Total number of new global types: " + numNewGlbTypes);
			System.out.println("  6) Total number of deleted global types: " + numDeletedGlbTypes);
			System.out.println("  5) Total number of inconsistences for logical path of elements: " + numInconsistentLogicalXPath);
			System.out.println("  6) Total number of inoconsistences for content type: " + numInconsistentContentType);
			System.out.println("  7) Total number of inconsistences for simpleType vs. complexType: " + numInconsistentSimpleTypeComplexType);
			
			// Same lines as the console output, written to the output file.
			out.newLine();
			out.append("========================================================== ");
			out.newLine();
			out.append("Diff Detection Results: ");
			out.newLine();
			out.append("  1) Total number of new global elements: " + numNewGlbElems);
			out.newLine();
			out.append("  2) Total number of deleted global elements: " + numDeletedGlbElems);
			out.newLine();
			out.append("  3) Total number of new local elements: " + numNewLocalElems);
			out.newLine();
			out.append("  4) Total number of deleted local elements: " + numDeletedLocalElems);
			out.newLine();
			out.append("  5) Total number of new global types: " + numNewGlbTypes);
			out.newLine();
			out.append("  6) Total number of deleted global types: " + numDeletedGlbTypes);
			out.newLine();
			out.append("  5) Total number of inconsistences for logical path of elements: " + numInconsistentLogicalXPath);
			out.newLine();
			out.append("  6) Total number of inoconsistences for content type: " + numInconsistentContentType);
			out.newLine();
			out.append("  7) Total number of inconsistences for simpleType vs. complexType: " + numInconsistentSimpleTypeComplexType);
			
			// Error differences are listed only when there are any, each as "label: key".
			HashMap errorDiffs = diffHandler.errorDiffs;
			Set errKeyEntries = errorDiffs.keySet();
			if (errKeyEntries.size() > 0){
				System.out.println("========================================================== ");
				System.out.println("Error Differneces: ");
				out.newLine();
				out.append("========================================================== ");
				out.newLine();
				out.append("Error Differneces: ");
				Iterator errIt = errKeyEntries.iterator();
				while (errIt.hasNext()){
					Object key = errIt.next();
					// The value (label) is printed before the key, on the console and in the file.
					System.out.println(errorDiffs.get(key) + ": " + key);
					out.newLine();
					out.append(errorDiffs.get(key) + ": " + key);
				}
				System.out.println("========================================================== ");
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}


}
