/*
 * Base for builders that locate schema files and load XSD schemas through the Eclipse XSD and EMF
 * resource APIs. Subclasses set schemaPath and SCHEMA_EXT. findFiles lists matching files in that
 * one directory. The getXSDSchema overloads load a schema from a file or a URI string, logging any
 * failure and returning null.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.eclipse.xsd.util.XSDResourceImpl;

public class SchemaBuilder {
	private static Logger logger =
		Logger.getLogger (SchemaBuilder.class);

    protected String SCHEMA_EXT;

    protected File schemaPath;

    protected File getSchemaPath () {
        return schemaPath;
    }

    protected String getSchemaExt () {
        return SCHEMA_EXT;
    }

    protected File[] findFiles (FileFilter schemaFileFilter) {

        HashMap fileMap = new HashMap ();
        // Non-recursive: only the direct entries of schemaPath are checked.
        addFiles (getSchemaPath ().listFiles (schemaFileFilter), fileMap);

        return (File[]) fileMap.values ().toArray (new File [0]);
    }

    protected void addFiles (File[] origFiles, HashMap fileMap) {
    	if (null == origFiles)
    		return;
        for (int i = 0; i < origFiles.length; i++) {
            File aFile = origFiles [i];
            // Keyed by file name, so when two matches share a name only the one put last is kept.
            fileMap.put (aFile.getName (), aFile);
        }
    }
    
	@SuppressWarnings("unchecked")
	protected XSDSchema getXSDSchema (File schemaFile) {
		try {
			if (!schemaFile.exists()) {
				logger.error ("Cannot find schema: " + schemaFile.getPath ());
				return null;
			}
			ResourceSet resourceSet = new ResourceSetImpl ();
			// Registering the factory under "*" makes a file with any extension load as an XSD
			// resource.
			resourceSet.getResourceFactoryRegistry ().getExtensionToFactoryMap ()
			       .put ("*", new XSDResourceFactoryImpl ());
			   // This will create a xsd Resource associated with a file on disk.
			URI schemaURI = 
			   URI.createFileURI (schemaFile.getCanonicalFile ().toString ());
			// The canonical path gives an absolute file URI. Passing true makes getResource load
			// the file immediately, so a load error lands in the catch below.
			XSDResourceImpl xsdSchemaResource =
			   (XSDResourceImpl) resourceSet.getResource (schemaURI, true);
			 // Return the schema of the first XSD resource in the set.
			 for (Iterator i = resourceSet.getResources ().iterator (); i.hasNext ();) {
			   Resource resource = (Resource)i.next ();
			   if (resource instanceof XSDResourceImpl)
			   {
				   XSDResourceImpl xsdResource = (XSDResourceImpl)resource;
				   return xsdResource.getSchema ();
			   }
			}
		} catch (Exception e) {
			logger.error (e);
			e.printStackTrace ();
		}
		return null;
	}
	
	/**
	 * Loads the XSD schema at the given uri.
	 * @param uri 
	 * @return the schema, or null if it could not be loaded
	 */
	@SuppressWarnings("unchecked")
	public XSDSchema getXSDSchema (String uri) {
		try {
			ResourceSet resourceSet = new ResourceSetImpl ();
			resourceSet.getResourceFactoryRegistry ().getExtensionToFactoryMap ().
			   put ("xsd", new XSDResourceFactoryImpl ());
			// Only the "xsd" extension is mapped here, and the string is turned into a device URI.
			// A resource that is not an XSDResourceImpl fails the cast and yields null through the
			// catch.
			XSDResourceImpl xsdSchemaResource =
			   (XSDResourceImpl) resourceSet.getResource (URI.createDeviceURI (uri), true);
			return xsdSchemaResource.getSchema ();   
		} catch (Exception e) {
			logger.error (e);
			e.printStackTrace ();
		}
		return null;
	}
}
