/*
 * Reads one loaded XSD schema's top-level element declarations and type definitions into maps of
 * wrapper objects for the merge step. parseSchema must run before the getters, which hand out the
 * live maps; calling it again adds entries to the same maps. Elements are keyed by their schema
 * XPath, e.g. "/xsd:schema/xsd:element[@name='order']".
 */
package net.jalnero.jmp.apps.schemaMerge;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * NXSDParser provides XSD parsing capability for schema merging.
 * 
 */
public class NXSDParser {
	protected XSDSchema xsdSchema;
	protected HashMap globalElems = new HashMap();
	protected HashMap globalTypeDefs = new HashMap();

	public void parseSchema(XSDSchema xsdSchema) {
		this.xsdSchema = xsdSchema;
		String xql = "/xsd:schema";
		String currentXql = "";

		// get global elements for the schema 
		EList elemDecls = xsdSchema.getElementDeclarations();
		Iterator iter = elemDecls.iterator();
		while (iter.hasNext()) {
			XSDElementDeclaration xsdElem = (XSDElementDeclaration) iter.next();
			// Null entries in the declaration list are skipped.
			if (xsdElem != null) {
				currentXql = xql + "/xsd:element[@name='" + xsdElem.getName()
						+ "']";
				NElement elem = new NElement("", null, xsdElem, null);
				globalElems.put(currentXql, elem);
			}
		}
		// get global type definitions for the schema
		EList typedefs = xsdSchema.getTypeDefinitions();
		iter = typedefs.iterator();
		while (iter.hasNext()) {
			XSDTypeDefinition xsType = (XSDTypeDefinition) iter.next();
			if (xsType != null) {
				// Simple types are wrapped without an owning element and complex types with a null
				// third argument; any other kind is only reported on standard output and left out
				// of the map.
				if (xsType instanceof XSDSimpleTypeDefinition) {
					NTypeDefinition type = new NSimpleTypeDefinition("",
							(XSDSimpleTypeDefinition) xsType);
					globalTypeDefs.put(currentXql, type);
				} else if (xsType instanceof XSDComplexTypeDefinition) {
					NTypeDefinition type = new NComplexTypeDefinition("",
							(XSDComplexTypeDefinition) xsType, null);
					globalTypeDefs.put(currentXql, type);
				} else {
					System.out.println("Unknown type for " + xsType.getName());
				}
			}
		}
	}

	public final HashMap getGlobalElems() {
		return globalElems;
	}

	public final HashMap getGlobalTypeDefs() {
		return globalTypeDefs;
	}

	public final XSDSchema getXSDSchema() {
		return xsdSchema;
	}

}
