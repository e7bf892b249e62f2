/*
 * Command-line entry point that compares two schema files: it loads both through one EMF resource
 * set, builds an NXSDParser over each, and passes both parsers and a report writer to
 * DiffDetector. The report goes to the output name with "-result.txt" appended, and elapsed
 * milliseconds are printed at the end.
 */
package net.jalnero.jmp.apps.schemaMerge;

import java.io.BufferedWriter;
import java.io.FileWriter;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.eclipse.xsd.util.XSDResourceImpl;

public class schemaMerge {
	protected void SchemaMerge() {
	}

	public static void main(String[] args) {
		try {
			if (args.length != 3)
				usage();
			long t = System.currentTimeMillis();

			// Argument order is new schema, current schema, output base name; "out" gives the
			// report file "out-result.txt".
			String newSchemaFile = args[0];
			String currentSchemaFile = args[1];
			String outputFileName = args[2];
			BufferedWriter out = new BufferedWriter(new FileWriter(
					outputFileName + "-result.txt"));
			out.write("Schema files: " + newSchemaFile + ",  "
					+ currentSchemaFile);
			System.out.println("Schema files: " + newSchemaFile + ",  "
					+ currentSchemaFile);

			ResourceSet resourceSet = new ResourceSetImpl();
			// Registering the XSD factory for "*" makes the resource set parse every URI as a
			// schema, whatever its extension.
			resourceSet
					.getResourceFactoryRegistry()
					.getExtensionToFactoryMap()
					.put("*", new XSDResourceFactoryImpl());

			// Passing true loads the document now, so a missing or unreadable file raises an
			// exception that ends in the catch below.
			XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet
					.getResource(URI.createURI(newSchemaFile), true);
			XSDSchema newSchema = xsdSchemaResource.getSchema();

			xsdSchemaResource = (XSDResourceImpl) resourceSet
					.getResource(URI.createURI(currentSchemaFile), true);
			XSDSchema currentSchema = xsdSchemaResource.getSchema();

			NXSDParser newXSDParser = new NXSDParser();
			newXSDParser.parseSchema(newSchema);
			NXSDParser currentXSDParser = new NXSDParser();
			currentXSDParser.parseSchema(currentSchema);

			// The new schema's parser goes first and the current one second; the writer is closed
			// here only after identifySchemaDiffs returns.
			DiffDetector diffDetector = new DiffDetector(newXSDParser,
					currentXSDParser, outputFileName, out);
			diffDetector.identifySchemaDiffs();

			System.out.println("Time spent on merging: "
					+ (System.currentTimeMillis() - t));
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected static void usage() {
		System.out
				.println("java SchemaMerge < New schema file> <Current schema file>");
	}
}
