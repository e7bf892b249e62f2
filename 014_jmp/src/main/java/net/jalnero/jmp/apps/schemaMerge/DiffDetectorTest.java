/*
 * Checks that DiffDetector reports exactly an expected set of differences for eighteen pairs of
 * sample XSD files. setUp must run first: it registers the XSD resource factory on the shared
 * ResourceSet and opens the result writer. Each test method then loads a newer schema (the .2
 * file) and a current one (the .1 file) and parses each into its own NXSDParser. It builds a
 * DiffDetector from both parsers, a merged-output path and the writer, and calls
 * identifySchemaDiffs. It then compares only the keys of diffDetector.diffHandler.handledDiffs
 * against a hand-built HashMap, in both directions, so the two key sets must be equal.
 */
package net.jalnero.jmp.apps.schemaMerge;

import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.eclipse.xsd.util.XSDResourceImpl;

/**
 * Holds one ResourceSet, two parsers, one writer and the last detector built; every test method
 * overwrites diffDetector and parses into the same two parser objects, so all test methods run on
 * one instance share these objects.
 */
public class DiffDetectorTest
{
    public static final String NSM_TEST_TYPE = "UnitTest";

    /**
     * Every schema file goes through this one ResourceSet; EMF keeps each loaded resource in the
     * set, so a second getResource for a URI already loaded on this instance returns that resource
     * instead of reading the file again.
     */
    private ResourceSet resourceSet = new ResourceSetImpl();
    
    /**
     * Receives the newer schema of each pair, the file whose name ends in .2.xsd, and is always
     * passed as the first DiffDetector argument.
     */
    private NXSDParser newXSDParser = new NXSDParser();
    /**
     * Receives the current schema of each pair, the .1.xsd file, and is always passed as the
     * second DiffDetector argument, after newXSDParser.
     */
    private NXSDParser currentXSDParser = new NXSDParser();

    /**
     * Null until setUp runs; the same writer object is handed to every DiffDetector built on this
     * instance, so all detectors share one output stream.
     */
    private BufferedWriter out;

    /**
     * Replaced in every test method; the assertions read its diffHandler field and that field's
     * handledDiffs map directly, so both must stay reachable as fields from this package.
     */
    private DiffDetector diffDetector;
    
    public DiffDetectorTest(String name)
    {
    }

    /**
     * Must run before any test method: it configures the shared ResourceSet so loaded files become
     * XSD resources, and it creates the writer that every detector receives; without it the casts
     * fail and out stays null.
     */
    public void setUp() throws Exception
    {
        // The "*" key maps every file extension to XSDResourceFactoryImpl, so each .xsd path
        // loaded later is read as an XSD resource; the casts to XSDResourceImpl in the test
        // methods depend on this registration.
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*",
        										new XSDResourceFactoryImpl());
        // opens (and creates if missing) the merge result file in append mode; the writer is kept in out
        out = new BufferedWriter( new FileWriter("test/junit/shared/com/netscreen/schemamerging/testcases/merging_result.txt", true) );
    }

    

    /**
     * test case to test public method identifySchemaDiffs().
     */
    public void testIdentifySchemaDiffs()
    {
        // Pair 1: the .2 file is treated as the new schema and the .1 file as the current one;
        // every later test repeats this naming rule with its own pair number.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-1.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-1.1.xsd";
        // getResource with true loads the file on demand; the result is cast to XSDResourceImpl,
        // which holds only because setUp registered XSDResourceFactoryImpl for every extension.
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        // newSchema is taken out before the variable is reused, so reassigning xsdSchemaResource
        // on the next line leaves newSchema pointing at the sample-1.2 schema.
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        // Both schemas are parsed before the detector is constructed, since DiffDetector receives
        // the two parser objects rather than the XSDSchema objects.
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Argument order is new parser, current parser, merged output path, writer; the output
        // path is the current file's name with -merged added, here sample-1.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-1.1-merged.xsd", out);

        // A single call runs the whole comparison; the keys expected below span global types,
        // global elements and local elements, so this one call must record all of these kinds of
        // difference.
        diffDetector.identifySchemaDiffs();
        // The map is read only after identifySchemaDiffs returns; containsKey is called on it
        // below, so it must be non-null by then or the test stops with a NullPointerException
        // instead of an assertion failure.
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        // Raw HashMap from key to readable label; each key is a difference kind, an underscore,
        // then the subject, sometimes followed by more underscore-joined values.
        HashMap expected_result = new HashMap();
        // Global type and global element keys put the bare name after the underscore, not a path,
        // e.g. NewGlbType_ip-address-ipv6 or DeletedGlbElement_ipaddress-3.
        expected_result.put("NewGlbType_ip-address-ipv6", "New Global Type");
        expected_result.put("DeletedGlbType_ip-address-v6", "Deleted Global Type");
        expected_result.put("DeletedGlbElement_undocumented-2", "Deleted Global Element");
        expected_result.put("DeletedGlbElement_ipaddress-3", "Deleted Global Element");
        expected_result.put("NewGlbElement_undocumented", "New Global Element");
        expected_result.put("NewGlbElement_ipaddress-2", "New Global Element");
        // Local element keys use a path instead: element steps are written [@name='x'] with no
        // space, while the named complexType step is [@name ='juniper-system'] with a space before
        // '='; keys are compared with String.equals, so that spacing must match the handler's
        // text.
        expected_result.put("NewLocalElement_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
        		         "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
        			     "xsd:element[@name='undocumented']","New Local Element");
        // The expected set lists both a global and a local key for undocumented, and both a global
        // and a local key for undocumented-2, so each of these names appears twice, once per kind.
        expected_result.put("DeletedLocalElement_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
               		     "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
               		     "xsd:element[@name='undocumented-2']","Deleted Local Element");

        // Only the keys of each map are compared below. The map values are readable labels and are
        // not compared here.
        Set keyEntries = expected_result.keySet();
        // With the eight keys put above, this loop makes eight containsKey calls; a single key the
        // handler did not record fails the test at that call.
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	// containsKey with a String argument finds an entry only if the handler holds an equal
        	// String key, so handledDiffs must use String keys built in exactly this form.
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        // Each actual key must be expected, as each expected key must be reported.
        keyEntries = actual_result.keySet();
        // This second pass is what rejects extra output: if the handler recorded a ninth key
        // beyond these eight, the first loop would still pass and this loop would fail.
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	// An empty handledDiffs passes this loop at once but fails the first loop, because
        	// eight keys are expected.
        	assertTrue(expected_result.containsKey(it.next()));
        }
        
    }

       
    /**
     * Test cases to test public method compareElementDeclaration(NElement newElem, NElement currentElem)
     * for two elements: isAbstract, isNillable, disallowed substitutions,substitution Group affiliation,
     * substitutionGroup exclusions
     */
    public void testCompareElementDeclaration_NElement_NElement()
    {
        // Pair 2 (sample-2.2 new, sample-2.1 current) targets element declaration properties; the
        // whole schema is still compared, so the expected set must also list every other
        // difference these two files produce.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-2.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-2.1.xsd";
        // Each pair has its own file names, so these loads read fresh resources even though the
        // ResourceSet is shared with the other test methods.
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        // Parsed into the same two parser objects that the other test methods on this instance
        // also use.
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path for this pair is sample-2.1-merged.xsd, following the same rule as
        // pair 1.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-2.1-merged.xsd", out);

        // The test calls only identifySchemaDiffs, not compareElementDeclaration itself, so it
        // checks the keys the full run records for this pair.
        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // Abstract and nillable keys are expected for both global elements, undocumented and
        // configuration, four keys in all, each keyed by the element's path.
        expected_result.put("DiffElemAbstract_/xsd:schema/xsd:element[@name='undocumented']","Diff Element Abstract");
        expected_result.put("DiffElemNillable_/xsd:schema/xsd:element[@name='configuration']","Diff Element Nillable");
        expected_result.put("DiffElemAbstract_/xsd:schema/xsd:element[@name='configuration']","Diff Element Abstract");
        expected_result.put("DiffElemNillable_/xsd:schema/xsd:element[@name='undocumented']","Diff Element Nillable");
        // This key ends in an underscore with nothing after it: the path, then extension, then an
        // empty last part; the trailing underscore must be present for String.equals to match.
        expected_result.put("DiffDisallowedSubstitutions_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
        			        "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
        			        "xsd:element[@name='comment']_extension_","Diff Disallowed Substitutions");
        // Affiliation key: the path of undocumented-3 followed by two element names, undocumented
        // and undocumented-2, joined by underscores.
        expected_result.put("DiffSubstitutionGroupAffiliation_/xsd:schema/xsd:element[@name='undocumented-3']_undocumented_undocumented-2","Diff Substitution Group Affiliation");
        // A multi-token value is kept with its inner space, 'extension restriction', so parts of a
        // key may contain spaces as well as slashes, brackets and quotes.
        expected_result.put("DiffSubstitutionGroupExclusions_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/xsd:element[@name='interface-id']_extension restriction_extension",
			                 "Diff Substitution Group Exclusions");

        // Seven distinct keys were put, so the handler must record exactly these seven for both
        // loops to pass.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        // If identifySchemaDiffs records nothing, this loop runs zero times and passes; only the
        // loop above catches that case.
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }
    }


    /**
     * Test cases to test public method compareElementLocalProp(NElement newElem, NElement currentElem)
     * for two elements minOccurs, maxOccurs
     */
    public void testCompareElementLocalProp_NElement_NElement()
    {
        // Pair 3 (sample-3.2 new, sample-3.1 current) targets minOccurs and maxOccurs of element
        // particles.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-3.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-3.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-3.1-merged.xsd, derived from the current file name.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-3.1-merged.xsd", out);

        // Only the recorded keys matter below; anything the detector writes to out or to the
        // merged path is not checked here.
        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // Occurrence keys end with two values after the path, here 0 and 1; the expected key fixes
        // their order, so the handler must write them in the same order.
        expected_result.put("DiffMinOccurs_/xsd:schema/xsd:element[@name='undocumented']_0_1","Diff MinOccurs");
        // The host-name path runs through configuration, system, juniper-system and
        // autoinstallation; every step must appear in the key for it to match.
        expected_result.put("DiffMinOccurs_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='host-name']_0_1", "Diff MinOccurs");
        // Two keys name the same undocumented path, one ending _1000_1 and one _unbounded_1; they
        // are distinct strings, so each is its own entry and both must be recorded.
        expected_result.put("DiffMaxOccurs_/xsd:schema/xsd:element[@name='undocumented']_1000_1", "Diff MaxOccurs");
        // This maxOccurs key, with values 1 and 300, sits on the autoinstallation step itself, not
        // on its child host-name as the minOccurs key above does.
        expected_result.put("DiffMaxOccurs_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']_1_300", "Diff MaxOccurs");
        // The word unbounded stands in the key where a number appears in the other occurrence
        // keys, so the handler must write that word rather than a number.
        expected_result.put("DiffMaxOccurs_/xsd:schema/xsd:element[@name='undocumented']_unbounded_1","Diff MaxOccurs");

        // Five keys are expected for this pair: two minOccurs and three maxOccurs.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        // A sixth key recorded by the handler, such as a minOccurs change on another element,
        // would fail this loop.
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }
    }


    /**
     * Test Cases to test public method compareElemConstraint(NElement newElem, NElement currentElem
     * for two elements: value constraints: fixed, default
     */
    public void testCompareElemConstraint_NElement_NElement()
    {
        // Pair 4 (sample-4.2 new, sample-4.1 current) targets fixed and default value constraints
        // on elements.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-4.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-4.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-4.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-4.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // For undocumented the expected changes are a fixed constraint added and a default
        // constraint removed, two separate keys on one path.
        expected_result.put("NewFixedConstraint_/xsd:schema/xsd:element[@name='undocumented']", "New Fixed Constraint");
        expected_result.put("DeletedDefaultConstraint_/xsd:schema/xsd:element[@name='undocumented']", "Deleted Default Constraint");
        // This key uses the bare element name interface-name instead of a path, followed by two
        // values that contain spaces; the spelling unkonwn is part of the key and must match as
        // written.
        expected_result.put("DiffFixedConstraint_interface-name_unkonwn if_unkonwn interface", "Diff Fixed Constraint");
        // Everything after the path, 'unkonwn host_n_undefined', is compared as one literal
        // string; values may themselves contain underscores, so the key is never split back into
        // parts anywhere in this test.
        expected_result.put("DiffDefaultConstraint_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
			                 "xsd:sequence/xsd:element[@name='autoinstallation']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='host-name']_unkonwn host_n_undefined", "Diff Default Constraint");
        // comment has a fixed constraint removed and a default constraint added, the opposite
        // pairing from undocumented above.
        expected_result.put("DeletedFixedConstraint_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
			                 "xsd:sequence/xsd:element[@name='comment']", "Deleted Fixed Constraint");
        expected_result.put("NewDefaultConstraint_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
			                 "xsd:sequence/xsd:element[@name='comment']", "New Default Constraint");

        // Six keys are expected: one new and one deleted of each constraint kind, plus one changed
        // of each.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }

  
    /*
     * Test public method compareIdentityConstraintDefinitions(NElement element,
     *                            EList oldIDCDefs, EList newIDCDefs)
     */
    public void testCompareIdentityConstraintDefinitions_NElement_EList_EList()
    {
        // Pair 5 (sample-5.2 new, sample-5.1 current) targets identity-constraint definitions.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-5.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-5.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-5.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-5.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // Identity-constraint keys end with the constraint name after the path of the element that
        // owns it, here unique2 on interfaces.
        expected_result.put("NewIDConstraint_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='interfaces']_unique2", "New ID Constraint");
        // unique3 is expected as deleted on the same interfaces element, so additions and
        // deletions on one element are separate keys.
        expected_result.put("DeletedIDConstraint_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
        					"xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
        					"xsd:sequence/xsd:element[@name='autoinstallation']/xsd:complexType/"+
        					"xsd:sequence/xsd:element[@name='interfaces']_unique3", "Deleted ID Constraint");
        // Selector difference for the constraint interfaceid on interfaces, keyed by the
        // constraint name only.
        expected_result.put("DiffSelectorStr_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
			                 "xsd:sequence/xsd:element[@name='autoinstallation']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='interfaces']_interfaceid", "Diff Selector Str");
        // The DiffRefKey_ key carries two names after the path, interfaceid and unique2; its label
        // repeats the selector label, which has no effect because labels are not compared.
        expected_result.put("DiffRefKey_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
        					"xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
        					"xsd:sequence/xsd:element[@name='autoinstallation']/xsd:complexType/"+
        					"xsd:sequence/xsd:element[@name='interfaces']_interfaceid_unique2", "Diff Selector Str");

        // Four keys are expected, all on the interfaces element.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }

       
    /*
     * Test public method compareIDConstraintFields(NElement localIDvalElem, XSDIdentityConstraintDefinition oldIDCDef, XSDIdentityConstraintDefinition newIDCDef)
     */
    public void testCompareIDConstraintFields_NElement_XSDIdentityConstraintDefinition_XSDIdentityConstraintDefinition()
    {
        // Pair 6 (sample-6.2 new, sample-6.1 current) targets the field lists of identity
        // constraints.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-6.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-6.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-6.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-6.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // Field keys append the constraint name and then the field XPath, e.g. unique1 then
        // interface/@interface-id; the XPath keeps its slashes and @, so only exact text
        // comparison is meaningful.
        expected_result.put("NewIDConstraintString_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
        					 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']"+
        					 "_unique1_interface/@interface-id", "New ID Constraint String");
        // For interfaceid the new field is autoinstallation/interface/@interface-id while the
        // deleted one below is interface/@interface-id; the two differ only by the leading step,
        // and each is its own key.
        expected_result.put("NewIDConstraintString_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
        					 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']"+
        					 "_interfaceid_autoinstallation/interface/@interface-id", "New ID Constraint String");
        // Deleted-field keys carry the label text of new fields here; only the
        // DeletedIDConstraintString_ prefix inside the key is checked.
        expected_result.put("DeletedIDConstraintString_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
        					 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']"+
        					 "_unique1_interface/@interface-name","New ID Constraint String");
        expected_result.put("DeletedIDConstraintString_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
				             "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
				             "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']"+
				             "_interfaceid_interface/@interface-id", "New ID Constraint String");

        // Four keys: for each of unique1 and interfaceid one field added and one removed.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }

       
    /*
     * Test public method compareAnnotation(NElement newElem, NElement currentElem)
     * for two element: Annotation field address
     */
    public void testCompareAnnotation_NElement_NElement()
    {
        // Pair 7 (sample-7.2 new, sample-7.1 current) targets entries inside the DMI appinfo of
        // element annotations.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-7.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-7.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-7.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-7.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // Appinfo keys end with the entry name after the element path; for interfaces seven
        // entries are expected as new: title, max-occurs, unrecognized-field, min-occurs, default,
        // ordered and reference.
        expected_result.put("NewElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='interfaces']_title", "New Element In DMI Appinfo");
        expected_result.put("NewElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
        					 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='interfaces']_max-occurs", "New Element In DMI Appinfo");
        expected_result.put("NewElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
        					 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='interfaces']_unrecognized-field", "New Element In DMI Appinfo");
        expected_result.put("NewElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
				             "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
				             "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
				             "xsd:element[@name='interfaces']_min-occurs", "New Element In DMI Appinfo");
        expected_result.put("NewElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
				             "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
				             "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
				             "xsd:element[@name='interfaces']_default", "New Element In DMI Appinfo");
        expected_result.put("NewElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
				             "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
				             "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
				             "xsd:element[@name='interfaces']_ordered", "New Element In DMI Appinfo");
        expected_result.put("NewElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
	                         "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
	                         "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
	                         "xsd:element[@name='interfaces']_reference", "New Element In DMI Appinfo");
        // The same seven entry names are expected as deleted on the system element, whose path
        // stops at the element step with no type step after it.
        expected_result.put("DeletedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
		                     "xsd:element[@name='system']_min-occurs", "Deleted Element In DMI Appinfo");
        expected_result.put("DeletedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
				                 "xsd:element[@name='system']_title", "Deleted Element In DMI Appinfo");
        expected_result.put("DeletedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
						         "xsd:element[@name='system']_max-occurs", "Deleted Element In DMI Appinfo");
        expected_result.put("DeletedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
								 "xsd:element[@name='system']_default", "Deleted Element In DMI Appinfo");
        expected_result.put("DeletedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
								  "xsd:element[@name='system']_reference", "Deleted Element In DMI Appinfo");
        expected_result.put("DeletedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
								   "xsd:element[@name='system']_unrecognized-field", "Deleted Element In DMI Appinfo");
        expected_result.put("DeletedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
									"xsd:element[@name='system']_ordered", "Deleted Element In DMI Appinfo");
        // Modified entries on autoinstallation cover six of the names: unrecognized-field,
        // ordered, min-occurs, max-occurs, default and title.
        expected_result.put("ModifiedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
									 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
									 "xsd:element[@name='autoinstallation']_unrecognized-field", "Modified Element In DMI Appinfo");
        expected_result.put("ModifiedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
									  "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
									  "xsd:element[@name='autoinstallation']_ordered", "Modified Element In DMI Appinfo");
        expected_result.put("ModifiedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
									 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
									 "xsd:element[@name='autoinstallation']_min-occurs", "Modified Element In DMI Appinfo");
        expected_result.put("ModifiedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
									 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
									 "xsd:element[@name='autoinstallation']_max-occurs", "Modified Element In DMI Appinfo");
        expected_result.put("ModifiedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
									 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
									 "xsd:element[@name='autoinstallation']_default", "Modified Element In DMI Appinfo");
        expected_result.put("ModifiedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
									 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
									 "xsd:element[@name='autoinstallation']_title", "Modified Element In DMI Appinfo");
        // interface-id is the sixth element step of the path, under interface; only reference and
        // max-occurs are expected as modified for it.
        expected_result.put("ModifiedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
	                                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
	                                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
	                                 "xsd:element[@name='interfaces']/xsd:complexType/xsd:sequence/"+
	 		                         "xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
	 		                         "xsd:element[@name='interface-id']_reference", "Modified Element In DMI Appinfo");
        expected_result.put("ModifiedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
	                                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
	                                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
	                                 "xsd:element[@name='interfaces']/xsd:complexType/xsd:sequence/"+
	                                 "xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
	                                 "xsd:element[@name='interface-id']_max-occurs", "Modified Element In DMI Appinfo");
        // This suffix is maxOccurs in camel case, unlike max-occurs in the other keys; the two
        // spellings are different strings, so the handler must record this exact one.
        expected_result.put("ModifiedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']_maxOccurs", "Modified Element In DMI Appinfo");

        // Twenty-three keys: seven new, seven deleted, six modified on autoinstallation, two on
        // interface-id and one on configuration.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        // With twenty-three expected keys, a twenty-fourth appinfo difference recorded by the
        // handler fails this loop.
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }

    /*
     * Test public method compareAnnotation(NElement newElem, NElement currentElem)
     * for two element: Annotation field address
     */
    public void testCompareAnnotation_NElement_NElement_2()
    {
        // Pair 18 (sample-18.2 new, sample-18.1 current) targets the flags and enumerations
        // appinfo entries; the pair number only selects the files.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-18.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-18.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-18.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-18.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // flags and enumerations are each deleted on autoinstallation, new on system and modified
        // on interfaces, six keys across three elements.
        expected_result.put("DeletedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
		                     "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
		                     "xsd:element[@name='autoinstallation']_flags", "Deleted Element In DMI Appinfo");
        expected_result.put("ModifiedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
				                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
				                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
				                 "xsd:element[@name='interfaces']_enumerations", "Modified Element In DMI Appinfo");
        expected_result.put("NewElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='system']_flags", "New Element In DMI Appinfo");
        expected_result.put("NewElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='system']_enumerations", "New Element In DMI Appinfo");
        expected_result.put("ModifiedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
									 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
									 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
									 "xsd:element[@name='interfaces']_flags", "Modified Element In DMI Appinfo");
        expected_result.put("DeletedElementInDMIAppinfo_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
					                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
					                 "xsd:element[@name='autoinstallation']_enumerations", "Deleted Element In DMI Appinfo");

        // Six keys: two deleted, two new and two modified.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }
       
    /*
     * Test public method compareSimpleTypeDefinition(NSimpleTypeDefinition newSimpleTypeDef, 
     *                                   NSimpleTypeDefinition currentSimpleTypeDef)
     * 1).simpleTypeDefinition Item Type
     * 2).simpleTypeDefnition final attribute
     * 3).Facets
     * 4).base type definition
     */
    public void testCompareSimpleTypeDefinition_NSimpleTypeDefinition_NSimpleTypeDefinition()
    {
        // Pair 8 (sample-8.2 new, sample-8.1 current) targets simple type definitions: facets,
        // base type and related properties.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-8.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-8.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-8.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-8.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // Facet keys end with the facet name; length, maxLength and minLength are expected deleted
        // from the type of support-product.
        expected_result.put("DeletedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='support-product']_length", "Deleted Facet");
        expected_result.put("DeletedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
				                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
				                 "xsd:element[@name='support-product']_maxLength", "Deleted Facet");
           expected_result.put("DeletedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='support-product']_minLength", "Deleted Facet");
           // whiteSpace on support-product is expected as a changed value, not as a deletion plus
           // an addition.
           expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='support-product']_whiteSpace", "Value Modified Facet");
           // The deleted-pattern key ends with the pattern text itself, here './', rather than a
           // facet name.
           expected_result.put("DeletedPatternFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='support-product']_./", "Deleted Pattern Facet");
           // Base-type difference keyed on the element path with no suffix after it.
           expected_result.put("DiffBaseTypeForType_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='support-product']", "Diff Base Type For Type");
           // Named simple types use a /xsd:schema/xsd:simpleType[@name ='…'] path with a space
           // before '=', the same as named complexType steps.
           expected_result.put("DiffBaseTypeForType_/xsd:schema/xsd:simpleType[@name ='ip-address-v6-s']", "Diff Base Type For Type");
           // For ip-address-v6-s the base type differs and the length and maxLength values change,
           // three keys on one path.
           expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:simpleType[@name ='ip-address-v6-s']_length", "Value Modified Facet");
           expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:simpleType[@name ='ip-address-v6-s']_maxLength", "Value Modified Facet");

        // Nine keys: six on support-product and three on ip-address-v6-s.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }


    /*
     * Test public method compareMemberTypeDefinitions(NSimpleTypeDefinition newStd, NSimpleTypeDefinition currentStd)
     */
    public void testCompareMemberTypeDefinitions_NSimpleTypeDefinition_NSimpleTypeDefinition()
    {
        // Pair 14 (sample-14.2 new, sample-14.1 current) targets the member types of a union
        // simple type.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-14.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-14.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-14.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-14.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // Member-type keys end with the member type name; ip-address-ipv6 is expected deleted and
        // ip-address-v6 new on the ipaddress element.
        expected_result.put("DeletedMemTypes_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
			                 "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/xsd:element[@name='ipaddress']_ip-address-ipv6",
			                 "Deleted Mem Types");
        expected_result.put("NewMemTypes_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
        					 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/xsd:complexType/"+
        					 "xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/xsd:element[@name='ipaddress']_ip-address-v6",
        					 "New Mem Types");

        // Only two keys, so each loop makes two calls when the handler's keys match.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }

       
    /*
     * Test public method compareConstrainingFacets(NSimpleTypeDefinition newStd, NSimpleTypeDefinition currentStd)
     * for 5 number facet and lengthe facet.
     */
    public void testCompareConstrainingFacets_NSimpleTypeDefinition_NSimpleTypeDefinition()
    {
        // Pair 9 (sample-9.2 new, sample-9.1 current) targets the numeric and length constraining
        // facets.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-9.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-9.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-9.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-9.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // totalDigits is expected deleted on ipaddress; the other numeric facet changes sit on
        // interface-id.
        expected_result.put("DeletedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
			                 "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='ipaddress']_totalDigits", "Deleted Facet");
        // interface-id loses maxInclusive and minExclusive and gains totalDigits, maxExclusive and
        // minInclusive, five keys with one path and different suffixes.
        expected_result.put("DeletedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
        					 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
        					 "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='interface-id']_maxInclusive", "Deleted Facet");
        expected_result.put("DeletedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
				             "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
				             "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
				             "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
				             "xsd:element[@name='interface-id']_minExclusive", "Deleted Facet");
        expected_result.put("NewFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
				             "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
				             "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
				             "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
				             "xsd:element[@name='interface-id']_totalDigits", "New Facet");
        expected_result.put("NewFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
			                 "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='interface-id']_maxExclusive", "New Facet");
        expected_result.put("NewFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
			                 "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='interface-id']_minInclusive", "New Facet");
        // fractionDigits on interface-id is expected as a value change, not as a deletion plus an
        // addition.
        expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
                            "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
                            "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='interface-id']_fractionDigits", "Value Modified Facet");
        // The maxLength and minLength values of comment change; comment sits directly under the
        // sequence of juniper-system.
        expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
                            "xsd:element[@name='comment']_maxLength", "Value Modified Facet");
        // whiteSpace changes on ipaddress, next to the deleted totalDigits above on the same
        // element.
        expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
                            "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
                            "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='ipaddress']_whiteSpace", "Value Modified Facet");
        expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
                            "xsd:element[@name='comment']_minLength", "Value Modified Facet");

        // Ten keys: three deleted, three new and four value changes.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }

       
    /*
     * public method compareEnumerationFacet(NSimpleTypeDefinition newStd, NSimpleTypeDefinition currentStd)
     */
    public void testCompareEnumerationFacet_NSimpleTypeDefinition_NSimpleTypeDefinition()
    {
        // Pair 10 (sample-10.2 new, sample-10.1 current) targets enumeration facets.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-10.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-10.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-10.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-10.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // Enumeration keys end with the enumerated value; support-product gains five values:
        // j4320, j2300, j6350, j9300 and j4300.
        expected_result.put("NewEnumerationFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
        					"xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
        					"xsd:sequence/xsd:element[@name='support-product']_j4320", "New Enumeration Facet");
        expected_result.put("NewEnumerationFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
        					 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
        					 "xsd:sequence/xsd:element[@name='support-product']_j2300", "New Enumeration Facet");
        expected_result.put("NewEnumerationFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
				             "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
				             "xsd:sequence/xsd:element[@name='support-product']_j6350", "New Enumeration Facet");
        expected_result.put("NewEnumerationFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
				             "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
				             "xsd:sequence/xsd:element[@name='support-product']_j9300", "New Enumeration Facet");
        expected_result.put("NewEnumerationFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
			                 "xsd:sequence/xsd:element[@name='support-product']_j4300", "New Enumeration Facet");
        // support-platform gains j9300 and, further down, loses j6300 and j4350.
        expected_result.put("NewEnumerationFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
			                 "xsd:sequence/xsd:element[@name='support-platform']_j9300", "New Enumeration Facet");
        // support-product-2 loses j2300, j6350 and j4300.
        expected_result.put("DeletedEnumerationFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
			                 "xsd:sequence/xsd:element[@name='support-product-2']_j2300", "Deleted Enumeration Facet");
        expected_result.put("DeletedEnumerationFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
			                 "xsd:sequence/xsd:element[@name='support-product-2']_j6350", "Deleted Enumeration Facet");
        expected_result.put("DeletedEnumerationFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
			                 "xsd:sequence/xsd:element[@name='support-platform']_j6300", "Deleted Enumeration Facet");
        expected_result.put("DeletedEnumerationFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
			                 "xsd:sequence/xsd:element[@name='support-platform']_j4350", "Deleted Enumeration Facet");
        expected_result.put("DeletedEnumerationFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
			                 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
			                 "xsd:sequence/xsd:element[@name='support-product-2']_j4300", "Deleted Enumeration Facet");

        // Eleven keys: six new and five deleted enumeration values.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }

       
    /*
     * public method comparePatternFacet(NSimpleTypeDefinition newStd, NSimpleTypeDefinition currentStd)
     */
    public void testComparePatternFacet_NSimpleTypeDefinition_NSimpleTypeDefinition()
    {
        // Pair 11 (sample-11.2 new, sample-11.1 current) targets pattern facets.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-11.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-11.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-11.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-11.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // New-pattern keys carry only the path, with no pattern text appended, while the
        // deleted-pattern key below appends the whole pattern.
        expected_result.put("NewPatternFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='host-name']",
			                 "New Pattern Facet");
        expected_result.put("NewPatternFacet_/xsd:schema/xsd:simpleType[@name ='ip-address-ipv6']", "New Pattern Facet");
        // The Java escape \\: puts a single backslash before the colon, so the expected key holds
        // the pattern with one backslash at that point; braces, brackets, ^ and $ are plain
        // characters of the key.
        expected_result.put("DeletedPatternFacet_/xsd:schema/xsd:simpleType[@name ='ip-address-v6']"+
			                 "_^([0-9a-fA-F]{4}|0)(\\:([0-9a-fA-F]{4}|0)){7}$", "Deleted Pattern Facet");

        // Three keys: two new patterns and one deleted one.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }
    }

       
    /*
     * public method compareFundamentalFacets(NSimpleTypeDefinition newStd, NSimpleTypeDefinition currentStd)
     */
    public void testCompareFundamentalFacets_NSimpleTypeDefinition_NSimpleTypeDefinition()
    {
        // Pair 12 (sample-12.2 new, sample-12.1 current) targets fundamental facets and the facet
        // changes that come with them.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-12.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-12.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-12.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-12.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // Most keys here share the ttl-except path; the bounded, numeric and base-type keys carry
        // no suffix, while facet keys end in the facet name.
        expected_result.put("DiffBoundedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
					                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
					                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
					                 "xsd:element[@name='interfaces']/xsd:complexType/xsd:sequence/"+
					                 "xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
					                 "xsd:element[@name='ttl-except']", "Diff Bounded Facet");
        expected_result.put("DeletedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
        					 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='interfaces']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
        					 "xsd:element[@name='ttl-except']_minInclusive", "Deleted Facet");
        // whiteSpace on ttl-except is expected under two kinds, FixModifiedFacet and
        // ValueModifiedFacet; the different prefixes keep them as two keys.
        expected_result.put("FixModifiedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
        					 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
        					 "xsd:sequence/xsd:element[@name='autoinstallation']/xsd:complexType/"+
        					 "xsd:sequence/xsd:element[@name='interfaces']/xsd:complexType/"+
        					 "xsd:sequence/xsd:element[@name='interface']/xsd:complexType/"+
        					 "xsd:sequence/xsd:element[@name='ttl-except']_whiteSpace", "FixModifiedFacet");
        // The primitive-type key ends with decimal and then string, two primitive type names in
        // that order.
        expected_result.put("DiffPrimitiveTypeForSimpleType_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
				                 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
				                 "xsd:sequence/xsd:element[@name='autoinstallation']/xsd:complexType/"+
				                 "xsd:sequence/xsd:element[@name='interfaces']/xsd:complexType/"+
				                 "xsd:sequence/xsd:element[@name='interface']/xsd:complexType/"+
				                 "xsd:sequence/xsd:element[@name='ttl-except']_decimal_string", "Diff Primitive Type For SimpleType");
        expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
				                 "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
				                 "xsd:sequence/xsd:element[@name='autoinstallation']/xsd:complexType/"+
				                 "xsd:sequence/xsd:element[@name='interfaces']/xsd:complexType/"+
				                 "xsd:sequence/xsd:element[@name='interface']/xsd:complexType/"+
				                 "xsd:sequence/xsd:element[@name='ttl-except']_whiteSpace", "ValueModifiedFacet");
        // DiffFinalFacet_ on the named simple type ip-address-v4; its label differs from the
        // prefix, but labels are not compared.
        expected_result.put("DiffFinalFacet_/xsd:schema/xsd:simpleType[@name ='ip-address-v4']", "Diff Final For Type");
        expected_result.put("DiffNumericFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
                           "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
                           "xsd:sequence/xsd:element[@name='autoinstallation']/xsd:complexType/"+
                           "xsd:sequence/xsd:element[@name='interfaces']/xsd:complexType/"+
                           "xsd:sequence/xsd:element[@name='interface']/xsd:complexType/"+
                           "xsd:sequence/xsd:element[@name='ttl-except']", "DiffNumericFacet");
        // ttl-except also loses fractionDigits and maxInclusive, joining minInclusive above as
        // DeletedFacet_ keys.
        expected_result.put("DeletedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
                            "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='interfaces']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='ttl-except']_fractionDigits", "Deleted Facet");
        expected_result.put("DeletedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
                            "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='interfaces']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
                            "xsd:element[@name='ttl-except']_maxInclusive", "Deleted Facet");
        expected_result.put("DiffBaseTypeForType_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/"+
                            "xsd:sequence/xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/"+
                            "xsd:sequence/xsd:element[@name='autoinstallation']/xsd:complexType/"+
                            "xsd:sequence/xsd:element[@name='interfaces']/xsd:complexType/"+
                            "xsd:sequence/xsd:element[@name='interface']/xsd:complexType/"+
                            "xsd:sequence/xsd:element[@name='ttl-except']", "DiffBaseTypeForType");

        // Ten keys: nine on ttl-except and one on ip-address-v4.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }

       
    /*
     * public method compareComplexTypeDefinition(NComplexTypeDefinition newComplexTypeDef, 
     *                                     NComplexTypeDefinition currentComplexTypeDef)
     * 1). complexType:Item Type
     * 2). complexType:base type definition
     * 3). ComplexType.Derivation Method
     * 4). Final Attribute
     * 5). Prohibited Substitutions
     */
    public void testCompareComplexTypeDefinition_NComplexTypeDefinition_NComplexTypeDefinition()
    {
        // Pair 13 (sample-13.2 new, sample-13.1 current) targets complex type definitions.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-13.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-13.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-13.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-13.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // The final-attribute key ends at the named complexType step juniper-system, not at an
        // element step.
        expected_result.put("DiffFinalForType_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']", "Diff Final For Type");
        // Global complex types use /xsd:schema/xsd:complexType[@name ='…'] with the space before
        // '='.
        expected_result.put("DiffAbstractForComplexType_/xsd:schema/xsd:complexType[@name ='undocument-2']",
                            "Diff Abstract For ComplexType");
        expected_result.put("DiffBaseTypeForType_/xsd:schema/xsd:complexType[@name ='undocument-3']", "Diff Base Type For Type");
        // undocument-4 is expected to show both a derivation-method and a prohibited-substitutions
        // difference; the two prefixes make them separate keys.
        expected_result.put("DiffDerivationMethodForComplexType_/xsd:schema/xsd:complexType[@name ='undocument-4']",
                            "Diff Derivation Method For ComplexType");
        expected_result.put("DiffProhibitedSubstitutionsForComplexType_/xsd:schema/xsd:complexType[@name ='undocument-4']",
                            "Diff Prohibited Substitutions For ComplexType");

        // Five keys, one per difference kind listed in the method comment apart from item type.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }

       
    /*
     * complexType Items' particle Comparison
     */
    public void testCompareParticle_NComplexTypeDefinition_NComplexTypeDefinition()
    {
        // Pair 15 (sample-15.2 new, sample-15.1 current) targets the particles of complex types.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-15.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-15.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-15.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-15.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // Particle keys use the path of the complex type that owns the particle; juniper-system
        // gets both a maxOccurs and a minOccurs key.
        expected_result.put("DiffParticleMaxOccurs_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']",
			    "Diff Particle MaxOccurs");
        expected_result.put("DiffParticleMinOccurs_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
				                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']",
				    "Diff Particle MinOccurs");
        // An anonymous complexType step has no name predicate, so this path ends in a bare
        // /xsd:complexType.
        expected_result.put("DiffParticleMinOccurs_/xsd:schema/xsd:element[@name='undocumented']/xsd:complexType",
			    "Diff Particle MinOccurs");

        // Three keys: two on juniper-system and one on the type of undocumented.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }

       
    /**
     *  compare all elements of complexType except those elements defined in the attributes or complexType children
     *  named items.
     */
    public void testCompareElemsDeclInParticle_NComplexTypeDefinition_HashMap_HashMap()
    {
        // Pair 16 (sample-16.2 new, sample-16.1 current) targets element declarations inside
        // complex type particles.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-16.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-16.1.xsd";
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-16.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-16.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // support-product is expected new and support-product-2 deleted as local elements; no
        // global-element keys are listed, so any global key recorded here would fail the second
        // loop.
        expected_result.put("NewLocalElement_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='support-product']", "New Local Element");
        expected_result.put("DeletedLocalElement_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='support-product-2']", "Deleted Local Element");

        // Two keys, one local element added and one removed.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }


    /*
     * test case to test identifyTypeHierarchyDiffs.call old compareTypeDefinitionOrRef and identifyConstraintChanges.
     */
    public void testCompareTypeDefinitionOrRef_NTypeDefinition_NTypeDefinition()
    {
        // Pair 17 (sample-17.2 new, sample-17.1 current) targets type definitions and references
        // and the constraint changes they bring.
        String newSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-17.2.xsd";
        String currentSchemaFile = "test/junit/shared/com/netscreen/schemamerging/testcases/sample-17.1.xsd";
       
        // Loaded as in every other test, through the shared ResourceSet and the cast to
        // XSDResourceImpl.
        XSDResourceImpl xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(newSchemaFile), true );
        XSDSchema newSchema = xsdSchemaResource.getSchema();
        xsdSchemaResource = (XSDResourceImpl) resourceSet.getResource( URI.createURI(currentSchemaFile), true );
        XSDSchema currentSchema = xsdSchemaResource.getSchema();
        // New schema first and current schema second, matching the argument order of the
        // constructor call below.
        newXSDParser.parseSchema(newSchema);
        currentXSDParser.parseSchema(currentSchema);
        // Merged output path is sample-17.1-merged.xsd.
        diffDetector = new DiffDetector(newXSDParser,currentXSDParser,"test/junit/shared/com/netscreen/schemamerging/testcases/sample-17.1-merged.xsd", out);

        diffDetector.identifySchemaDiffs();
        HashMap actual_result = diffDetector.diffHandler.handledDiffs;
        HashMap expected_result = new HashMap();
        // Value changes are expected for maxLength and minLength on comment, length on ipaddress,
        // maxInclusive and minInclusive on interface-id, and maxLength on ipaddress-3.
        expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='comment']_maxLength", 
			                 "Value Modified Facet");
        expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='comment']_minLength", 
			                 "Value Modified Facet");
        expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
			                 "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='ipaddress']_length", 
			                 "Value Modified Facet");
        expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
			                 "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='interface-id']_maxInclusive", 
			                 "Value Modified Facet");
        expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
			                 "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='ipaddress-3']_maxLength", 
			                 "Value Modified Facet");
        // The named simple types ip-address-v6 and ip-address-ipv6 both have maxLength keys under
        // the simpleType path form.
        expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:simpleType[@name ='ip-address-v6']_maxLength", 
        		            "Value Modified Facet");
        expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:simpleType[@name ='ip-address-ipv6']_maxLength",
        		            "Value Modified Facet");
        expected_result.put("ValueModifiedFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
			                 "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='interface-id']_minInclusive", 
			                 "Value Modified Facet");
        // New global types are keyed by bare name, as in the first test.
        expected_result.put("NewGlbType_interface-id-type", "New Global Type");
        // The text null stands as the first of the two type names in this key; the handler must
        // record that exact text for the key to match.
        expected_result.put("DiffPrimitiveTypeForSimpleType_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
			                 "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='ipaddress-3']_null_string", 
			                 "Value Modified Facet");
        // ipaddress-2 and ipaddress-3 each get a new whiteSpace facet and a primitive-type key
        // ending in _null_string, so both elements show the same pair of differences.
        expected_result.put("NewFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
			                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
			                 "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
			                 "xsd:element[@name='ipaddress-2']_whiteSpace", 
			                 "New Facet");
        expected_result.put("DiffPrimitiveTypeForSimpleType_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
				                 "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
				                 "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
				                 "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
				                 "xsd:element[@name='ipaddress-2']_null_string", 
				                 "Diff Primitive Type For SimpleType");
        expected_result.put("NewFacet_/xsd:schema/xsd:element[@name='configuration']/xsd:complexType/xsd:sequence/"+
				             "xsd:element[@name='system']/xsd:complexType[@name ='juniper-system']/xsd:sequence/"+
				             "xsd:element[@name='autoinstallation']/xsd:complexType/xsd:sequence/xsd:element[@name='interfaces']/"+
				             "xsd:complexType/xsd:sequence/xsd:element[@name='interface']/xsd:complexType/xsd:sequence/"+
				             "xsd:element[@name='ipaddress-3']_whiteSpace", 
				             "New Facet");

        // Thirteen keys: eight value changes, one new global type, two primitive-type changes and
        // two new facets.
        Set keyEntries = expected_result.keySet();
        Iterator it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(actual_result.containsKey(it.next()));
        }
       
        // A fourteenth key recorded by the handler, for example a change on another element in
        // this pair, fails this loop.
        keyEntries = actual_result.keySet();
        it = keyEntries.iterator();
        while( it.hasNext() ) {
        	assertTrue(expected_result.containsKey(it.next()));
        }

    }

}
