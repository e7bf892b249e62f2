/*
 * Keeps the in-memory registry of attribute schemas and fills it once at startup, either from a
 * serialized binary cache or by building the schemas from XML sources. The subclass supplies the
 * id-to-schema map through getSchemaLookup, while the static loading code works on the map of
 * SchemaRepository.instance(). registerAllSchemas picks a cache file by comparing file timestamps
 * in canLoadBinary and reads it in loadAttributes; if that fails, loadSchemas runs the XML
 * builders and the result is written back by saveAttributes. Static flags are shared across calls:
 * setIsBinaryLoadingSupported must be called before registerAllSchemas for any cache file to be
 * read or written, and isSchemaLoaded makes later loads return at once. Lookups also resolve root
 * attributes from "schema" or "namespace:node" strings, create placeholder template schemas after
 * a remote status check, and gather node statistics per schema.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import net.jalnero.jmp.apps.datastorage.attr.xsd.XMLAttributePlugin;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.apps.datastorage.data.XmlContextContentHandler;
import net.jalnero.jmp.cmp.schema.TemplateSchemaException;
import net.jalnero.jmp.cmp.schema.TemplateSchemaServiceInterface;
import net.jalnero.jmp.utils.BuildUtils;
import net.jalnero.jmp.xml.XmlParser;

import org.apache.log4j.Logger;

/**
 * Base repository holding all loaded schemas and providing methods to register,
 * retrieve and remove schemas.
 * 
 * @see AttrSchema
 */
public abstract class SchemaRepositoryCommon implements
		SchemaRepositoryInterface {
	private static Logger logger = Logger
			.getLogger(SchemaRepositoryCommon.class);

	// -----------------------------------------------------------------------

	// Constants
	private final static String VERSIONS_DIR = "versions";
    /**
     * Source directories under the build root; the newest file found anywhere below them is the
     * time a cached binary must beat to count as current.
     */
    private final static String[] ALL_SCHEMA_DIR = {"schemas", "dm"};
 	/**
 	 * Matched as a path suffix, built with the platform separator, so this directory and
 	 * everything under it are left out of the timestamp scan.
 	 */
 	private final static String[] ALL_EXCLUDE_SCHEMA_DIR = {"schemas"+File.separator+"dmi-nsm"+File.separator+"gui"};

	/**
	 * Suffix of every binary cache file; joined with BINARY_SCHEMA_NAME it gives the single-file
	 * name, and in per-schema mode it follows each schema id.
	 */
	private final static String BINARY_SCHEMA_EXT = ".schema.bin";
	private final static String BINARY_SCHEMA_NAME = "nsm";
	private final static String PRECANNED_BINARY_DIR = "schema-binary";
	/**
	 * Written as the last object of each binary file and compared with equals on reading, so a
	 * file that lacks it, or was written with another value, is rejected and the XML sources are
	 * used instead.
	 */
	private static String BINARY_SCHEMA_ENDING_MARKER = "2008.1r110z1aa";

	/**
	 * getLatestTimestamp returns 0 for a file with this name, so rewriting it does not make an
	 * existing binary cache look out of date.
	 */
	protected final static String TAG_FILE = "CurrentSchemaVersion.txt";
    /**
     * Starts as the user home directory; loadAttributes resets it to the folder of the binary file
     * being read, and per-schema mode lists that folder.
     */
    private static File inputBinarySchemaDir = new File(getUserHomeDir());
    private final static boolean SCHEMA_DELAY_LOADING_SUPPORT = true;

	// -----------------------------------------------------------------------
	// Instance fields.

	/**
	 * Returns the map holding all registered schemas as key-value pairs of id
	 * (String) and AttrSchema
	 */
	protected abstract Map getSchemaLookup();

	/**
	 * Provide access to all the registered schemas in this repository
	 * 
	 * @returns The ids (String) of all the registered schemas.
	 */
	public Set getSchemaIds() {
		// Returns the key set of the subclass's live map, so ids registered or removed later show
		// up in the same set.
		return getSchemaLookup().keySet();
	}

    static HashMap classesLookup = new HashMap();
    
	/**
	 * Set to true after the first full load and not cleared in this class, so repeated
	 * registerAllSchemas calls do nothing.
	 */
	static boolean isSchemaLoaded = false;
	/**
	 * False by default, which makes canLoadBinary return null and skips writing the cache; call
	 * the setter before registerAllSchemas to use binary files.
	 */
	protected static boolean isBinaryLoadingSupported = false;

	public static void setIsBinaryLoadingSupported(boolean isSupported) {
		isBinaryLoadingSupported = isSupported;
	}

    /**
     * Counters filled by one recursive walk of a schema's attribute tree; the median and average
     * fields are derived afterwards from tmpNumOfChildren.
     */
    private static class SchemaStats
    {
        int allNodes;
        int numLevels;
        int nmlNodes;
        int xmlNodes;
        int xmlProxyNodes;
        int refNodes;
        int referredToNodes;
        int enumNodes;
        int refOrEnumRelated;
        int maxChildNodes;
        int allLeafNodes;
        int allParentNodes;
        int collectionNodes;
        int starNodes;
        int allParentNodesNotCollection;
        int averageChildNodesForParentWithChild;
        int medianChildNodesForParentWithChild;
        int minMaxCountAreDefaultNodes;
        int minMaxLengthAreDefaultNodes;
        int minMaxRangeAreDefaultNodes;
        int hasTitle;
        int hasDescription;
        int unionNodes;
        int unionAndChildNodes;
        
        /**
         * Child counts of parents that are neither collection nor star, stored at index
         * allParentNodesNotCollection as it grows; it holds 100000 entries.
         */
        int[] tmpNumOfChildren = new int[100000];  // encounter parent node, store # of children here. Used for calculating actual value later.
    }
    
	/**
	 * Synchronized on the class, so concurrent first calls load once; the order is load, set the
	 * flag, write the cache only when XML was parsed and caching is enabled, then print
	 * statistics.
	 */
	public static synchronized void registerAllSchemas() {
		if (isSchemaLoaded) 
			return;

		long time1 = System.currentTimeMillis();
		// True means the schemas came from a binary file, in which case no new cache is written.
		boolean loadedBinary = loadSchemas();
		
        long time2 = System.currentTimeMillis();

        isSchemaLoaded = true;

		// Writing only after an XML build keeps a cache that was just read from being rewritten
		// with the same content.
		if (!loadedBinary && isBinaryLoadingSupported) {
			// save schemas to binary file
			saveAttributes();
		}
		
		logger.info("Finished Loading All Schemas! Time spent for schema loading: " + (time2-time1));

        // Statistics for every registered schema are printed to standard output on each full load.
        if (true) printSchemaStats();
	}

	/*
	 * register new schema version
	 */
	public static synchronized void registerNewSchema(String schemaFamilyVersion) {
	    long time1 = System.currentTimeMillis();
	    loadNewSchema(schemaFamilyVersion);
        long time2 = System.currentTimeMillis();
        logger.info("Finished Loading New Schema! Time spent for schema loading: " + (time2-time1) + " Schema : " + schemaFamilyVersion);		
	}
	
    /*
     *  loads the ADM-only attributes of the given file; always returns false
     */
	private static boolean loadNewSchema(String admOnlyFileName) {
        // The returned false is not used by registerNewSchema.
        ADMOnlyAttrBuilder.loadNewADMOnlyAttr(admOnlyFileName);
		
		return false;
	}
	
    /**
     * Static, so it reads the map of SchemaRepository.instance() rather than of a particular
     * subclass instance.
     */
    public static void printSchemaStats()
    {
        Map data = SchemaRepository.instance().getSchemaLookup();
        for (Object key : data.keySet())
        {
            AttrSchema schema = (AttrSchema) data.get(key);
            printSchemaStats(schema);
        }
    }

    private static void printSchemaStats(AttrSchema schema)
    {
        // Output goes to System.out as one tab-indented line per counter under the schema
        // identifier.
        SchemaStats stats = collectSchemaStats(schema);

        System.out.println("Schema: " + schema.getIdentifier());

        System.out.print('\t'); System.out.println("allNodes: " + stats.allNodes);
        System.out.print('\t'); System.out.println("numLevels: " + stats.numLevels);
        System.out.print('\t'); System.out.println("nmlNodes: " + stats.nmlNodes);
        System.out.print('\t'); System.out.println("xmlNodes: " + stats.xmlNodes);
        System.out.print('\t'); System.out.println("xmlProxyNodes: " + stats.xmlProxyNodes);
        System.out.print('\t'); System.out.println("refNodes: " + stats.refNodes);
        System.out.print('\t'); System.out.println("referredToNodes: " + stats.referredToNodes);
        System.out.print('\t'); System.out.println("enumNodes: " + stats.enumNodes);
        System.out.print('\t'); System.out.println("refOrEnumRelated: " + stats.refOrEnumRelated);
        System.out.print('\t'); System.out.println("maxChildNodes: " + stats.maxChildNodes);
        System.out.print('\t'); System.out.println("allLeafNodes: " + stats.allLeafNodes);
        System.out.print('\t'); System.out.println("allParentNodes: " + stats.allParentNodes);
        System.out.print('\t'); System.out.println("allParentNodesNotCollection: " + stats.allParentNodesNotCollection);
        System.out.print('\t'); System.out.println("collectionNodes: " + stats.collectionNodes);
        System.out.print('\t'); System.out.println("starNodes: " + stats.starNodes);
        System.out.print('\t'); System.out.println("averageChildNodesForNonCollectionParentWithChild: " + stats.averageChildNodesForParentWithChild);
        System.out.print('\t'); System.out.println("medianChildNodesForNonCollectionParentWithChild: " + stats.medianChildNodesForParentWithChild);
        System.out.print('\t'); System.out.println("minMaxCountAreDefaultNodes: " + stats.minMaxCountAreDefaultNodes);
        System.out.print('\t'); System.out.println("minMaxLengthAreDefaultNodes: " + stats.minMaxLengthAreDefaultNodes);
        System.out.print('\t'); System.out.println("minMaxRangeAreDefaultNodes: " + stats.minMaxRangeAreDefaultNodes);
        System.out.print('\t'); System.out.println("hasTitle " + stats.hasTitle);
        System.out.print('\t'); System.out.println("hasDescription " + stats.hasDescription);
        System.out.print('\t'); System.out.println("unionNodes " + stats.unionNodes);
        System.out.print('\t'); System.out.println("unionAndChildNodes " + stats.unionAndChildNodes);

        System.out.println();
    }

    /**
     * Walks from the root attribute, then derives median and average from the stored child counts;
     * for counts 5, 1, 3 the sorted prefix is 1, 3, 5, the median is element 3/2 = 1, giving 3,
     * and the average is 9/3 = 3.
     */
    private static SchemaStats collectSchemaStats(AttrSchema schema)
    {
        SchemaStats stats = new SchemaStats();
        
        AttrPath path = schema.getRoot();
        Attribute attr = path.getLastAttribute();

        collectSchemaStats(attr, stats, 0);
        
        // Only the filled prefix is sorted; the rest of the array stays zero. For four counts 1,
        // 2, 4, 8 the median read at index 2 is the upper middle value 4.
        Arrays.sort(stats.tmpNumOfChildren, 0, stats.allParentNodesNotCollection);
        // With no qualifying parents this reads index 0 of a fresh array, so the median is 0.
        stats.medianChildNodesForParentWithChild = stats.tmpNumOfChildren[stats.allParentNodesNotCollection/2];
        
        int runningCount = 0;
        for (int i=0; i<stats.allParentNodesNotCollection; i++)
        {
            runningCount += stats.tmpNumOfChildren[i];
        }
        
        // Guards the division; with no qualifying parents the average stays 0, and integer
        // division truncates, so sums 15 over 4 give 3.
        if (stats.allParentNodesNotCollection > 0)
        {
            stats.averageChildNodesForParentWithChild = runningCount/stats.allParentNodesNotCollection;
        }

        return stats;
    }

    /**
     * Depth-first walk where the root has level 0, so numLevels is the deepest level reached; a
     * root with only leaf children yields 1.
     */
    private static void collectSchemaStats(Attribute attr, SchemaStats stats, int level)
    {
        stats.allNodes++;
        if (level > stats.numLevels) stats.numLevels = level;

        // proxy stats:
        if (attr instanceof XMLAttributeProxy)
        {
            // Checked before XMLAttribute; the else-if counts a node in at most one of these two
            // counters.
            stats.xmlProxyNodes++;
        }
        else if (attr instanceof XMLAttribute)
        {
            stats.xmlNodes++;
        }

        // ref stats:
        if (attr.isReference()){
            stats.refNodes++;
        }
        // Kept in a local so the same array serves the referred-to count and the combined
        // ref-or-enum test below.
        Attribute referrers[] = attr.getReferrers();
        if ((referrers != null) && (referrers.length > 0))
        {
            stats.referredToNodes++;
        }

        // enum stats:
        if (attr.isEnum() || (attr.getEnumValues() != null))
            {
                stats.enumNodes++;
            }

        // A node meeting several of these conditions is still counted once here, while it may also
        // add to refNodes, enumNodes and referredToNodes separately.
        if (attr.isReference() || attr.isEnum() || (attr.getEnumValues() != null)
            || ((referrers != null) && (referrers.length > 0)))
        {
            stats.refOrEnumRelated++;
        }

        if (attr.isCollection())
        {
            stats.collectionNodes++;
        }

        if (attr.isStar())
        {
            stats.starNodes++;
        }

        // children:
        Attribute[] children = null;
        // A plugin node's children are read only once the plugin reports it is loaded; an unloaded
        // plugin node keeps children null and is counted as a leaf.
        if (attr instanceof XMLAttributePlugin)
        {
            XMLAttributePlugin pluginAttr = (XMLAttributePlugin) attr;
            if (pluginAttr.isLoaded())
            {
                children = pluginAttr.getChildren();
            }
        }
        else
        {
            children = attr.getChildren();
        }

        // Any non-null children array, even an empty one, makes the node a parent; an empty array
        // adds 0 to the child-count buffer.
        if (children != null)
        {
            if (children.length > stats.maxChildNodes) stats.maxChildNodes = children.length;

            for (Attribute childAttr : children)
            {
                collectSchemaStats(childAttr, stats, level+1);
            }

            // Collection and star parents are left out of the buffer, so median and average
            // describe ordinary parents only.
            if (!attr.isCollection() && !attr.isStar())
            {
                stats.tmpNumOfChildren[stats.allParentNodesNotCollection++] = children.length;  // store for median calculation later.
            }
        stats.allParentNodes++;

        // A union parent adds itself plus its direct children, so a union with 4 children adds 5
        // to unionAndChildNodes.
        if (attr.isUnion())
        {
            stats.unionNodes++;
            stats.unionAndChildNodes++;      
            stats.unionAndChildNodes += children.length;      
        }
        }
        else
        {
            stats.allLeafNodes++;
        }

        // min/max, title, description
        if (attr instanceof AttributeImp)
        {
            AttributeImp attrImp = (AttributeImp) attr;
            if ((attrImp.minCount == 0) && (attrImp.maxCount == Integer.MAX_VALUE))
            {
                stats.minMaxCountAreDefaultNodes++;
            }

            if ((attrImp.getMinLength() == 0) && (attrImp.getMaxLength() == Integer.MAX_VALUE))
            {
                stats.minMaxLengthAreDefaultNodes++;
            }

            if ((attrImp.getMinRange() == 0) && (attrImp.getMaxRange() == Integer.MAX_VALUE))
            {
                stats.minMaxRangeAreDefaultNodes++;
            }
            
            // Titles and descriptions made only of whitespace are not counted.
            if ((attrImp.m_title != null) && !attrImp.m_title.trim().equals(""))
            {
                stats.hasTitle++;
            }

            if ((attrImp.m_description != null) && !attrImp.m_description.trim().equals(""))
            {
                stats.hasDescription++;
            }
        }

    }

	// -----------------------------------------------------------------------

	/**
	 * Provide access to all the registered schemas in this repository
	 * 
	 * @param identifier
	 *            : the indentifier for the schema
	 */
	@Override
	public AttrSchema getSchemaR(String identifier) {
		// A null builder makes the two-argument form fall back to XMLAttrSchemaBuilder.instance().
		return getSchemaR(identifier, null);
	}

	@Override
	public AttrSchema getSchemaR(String identifier,
			AttrSchemaBuilder attrSchemaBuilder) {
		// When the id is absent, this tries to build the schema from the file named identifier
		// plus extension under the builder's schema path; the result is read from the map
		// afterwards, not taken from createLocalSchema, so a built schema is returned only if it
		// is in the map by then.
		Map schemaLookup = getSchemaLookup();
		if (!schemaLookup.containsKey(identifier)) { // not in memory, try to
			// load from disk
			AttrSchema schema = null;
			if (null == attrSchemaBuilder) {
				attrSchemaBuilder = XMLAttrSchemaBuilder.instance();
			}

			// A null identifier skips the file attempt, and the map is then queried with null.
			if (null != attrSchemaBuilder && null != identifier) // check
			// global
			// schema
			// directory
			{
				File aFile = new File(attrSchemaBuilder.getSchemaPath(),
						identifier.concat(attrSchemaBuilder.getSchemaExt()));
				if (aFile.exists()) { // create the local schema with this class
					// When the file exists the builder must be an XMLAttrSchemaBuilder; any other
					// type makes this cast throw ClassCastException.
					XMLAttrSchemaBuilder builder = (XMLAttrSchemaBuilder) attrSchemaBuilder;
					schema = XMLAttrSchemaBuilder.createLocalSchema(aFile,
							identifier);
				}
			}

		}

		return (AttrSchema) schemaLookup.get(identifier);
	}

	/**
	 * Provide access to template draft shared schema in this repository
	 * 
	 * @param schemaId
	 *            : the indentifier for the schema
	 */
	public AttrSchema getTemplateDraftSchema(String schemaId) {
		// Only ids with the "template-" prefix are served, and only from memory; a null id throws
		// NullPointerException here.
		if (!schemaId.startsWith("template-"))
			return null;

		Map schemaLookup = getSchemaLookup();
		if (!schemaLookup.containsKey(schemaId)) {
			return null;
		}

		return (AttrSchema) schemaLookup.get(schemaId);
	}

	/**
	 * Provide access to template shared schema in this repository
	 * 
	 * @param schemaId
	 *            : the indentifier for the schema
	 */
	public AttrSchema getTemplateSchema(String schemaId) {
		// Steps are prefix check, memory lookup, remote status check, then placeholder creation; a
		// null id throws NullPointerException at this check.
		if (!schemaId.startsWith("template-"))
			return null;

		Map schemaLookup = getSchemaLookup();
		if (schemaLookup.containsKey(schemaId)) {
			return (AttrSchema) schemaLookup.get(schemaId);
		}

		// Check whether it exists and validated via EJB
		try {
			InitialContext ctx = null;

			TemplateSchemaServiceInterface templateSchemaService = null;
			java.util.Properties jndiProps = new java.util.Properties();
			// The naming context factory is set explicitly in the properties instead of being
			// taken from the environment.
			jndiProps.setProperty(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
			ctx = new InitialContext(jndiProps);
			templateSchemaService = (TemplateSchemaServiceInterface) ctx
					.lookup("cmp/TemplateSchemaServiceEJB/remote");

			int templateSchemaStatus = templateSchemaService
					.getTemplateSchemaStatus(schemaId);

			// Only status 1 goes on to create the placeholder; every other status returns null
			// without touching the map.
			if (templateSchemaStatus != 1)
				return null;
		} catch (NamingException e) {
			// A naming or service failure is logged and yields null, so a later call retries the
			// remote check.
			logger.warn("Unable to look up TemplateSchemaService!");
			return null;
		} catch (TemplateSchemaException e) {
			logger.warn("TemplateSchemaException: " + e.getMessage());
			return null;
		}

		// The map itself is the lock, and containsKey is checked again inside it, so two threads
		// passing the check above create only one placeholder.
		synchronized (schemaLookup) {
			if (!schemaLookup.containsKey(schemaId)) {
				// Create a place-holder and return an AttrSchema skeleton
				XMLAttrSchema templateSchema = new XMLAttrSchema();
				templateSchema.setIdentifier(schemaId);
				// The placeholder schema carries this property pair as its only setting in this
				// method.
				templateSchema.setSchemaProperty("apply-groups-statements-default", "not-ok");

				// Schema id without the template prefix
				String id = schemaId.substring("template-".length());

				// The actual schema root
				XMLAttributeImp rootAttr = new XMLAttributeImp.XMLSchemaRoot(
						templateSchema, "Template Schema " + id, "set");
				// For "template-abc" the root is titled "Template Schema abc"; it is flagged as
				// having children not loaded, so the skeleton is registered without children.
				rootAttr.setChildrenNotLoadedFromDb(true);

				templateSchema.setRootAttribute(rootAttr);

				registerSchema(schemaId, templateSchema);
			}

			return (AttrSchema) schemaLookup.get(schemaId);
		}
	}

	/**
	 * Removes the schema registered with the given identifier
	 * 
	 * @param identifier
	 *            : the identifier of the schema
	 */
	public void removeSchema(String identifier) {
		// Removes only the in-memory entry; binary cache files on disk are left as they are.
		getSchemaLookup().remove(identifier);
	}

	// -----------------------------------------------------------------------

	/**
	 * Find a root attribute in the registered schemaRepository
	 * 
	 * @param pathRoot :
	 *            either "schemaId", which returns the schema root, or
	 *            "namespace:root_node", looked up in the "deviceobj" schema
	 * 
	 * @returns an Attribute instance
	 */
	public Attribute findRootAttr(String pathRoot) {
		// Parse the root
		StringTokenizer st = new StringTokenizer(pathRoot, ":");
		// StringTokenizer drops empty tokens, so "" and "::" give 0 tokens and null, "ns:" gives
		// one token treated as a schema id, and "a:b:c" gives 3 tokens and null.
		int cTokens = st.countTokens();
		String schemaId;
		String nameSpace;
		String nextKey;

		// One token such as "foo" returns the root of schema "foo"; two tokens such as "ns:node"
		// look in schema "deviceobj" under root, then child "*", then child "ns", then child
		// "node".
		switch (cTokens) {
		case 0:
			return null;
		case 1:
			schemaId = st.nextToken();
			nameSpace = "*";
			nextKey = null;
			break;
		case 2:
			schemaId = "deviceobj";
			nameSpace = st.nextToken();
			nextKey = st.nextToken();
			break;
		default:
			return null;
		}

		// Must have a register schema
		AttrSchema schema = (AttrSchema) getSchemaLookup().get(schemaId);

		if (schema == null) {
			return null;
		}

		Attribute attr = schema.getRootAttribute();

		// a single token asks for the schema root only
		if (cTokens == 1) {
			return attr;
		}

		// Find the generic device object node
		attr = ((AbstractAttribute) attr).findChild("*");
		if (attr == null) {
			return null;
		}

		// Find the namespace
		attr = ((AbstractAttribute) attr).findChild(nameSpace);
		// A device family proxy is replaced by the attribute it refers to before the null check
		// and the next lookup.
		if (attr instanceof XMLAttributeDeviceFamilyProxy) {
			attr = ((XMLAttributeDeviceFamilyProxy) attr).getReferToAttr();
		}
		if (attr == null) {
			return null;
		}

		/*
		 * We should have a specific value here but the schema nows nothing of
		 * values at all, we have to move another level to get the root of a
		 * tree of attributes that we are wanting to find
		 */
		attr = ((AbstractAttribute) attr).findChild(nextKey);

		return attr;
	}

	// -----------------------------------------------------------------------

	/**
	 * Register a schema with a given identifier. The given schema is stored
	 * with the identifier as key in the repository, replacing any schema
	 * previously registered with the same identifier.
	 * 
	 * @param identifier :
	 *            unique name for the schema
	 * @param aSchema :
	 *            the actual schema to be registered
	 */
	@Override
	public void registerSchema(String identifier, AttrSchema aSchema) {
		// An existing entry under the same identifier is replaced without notice.
		getSchemaLookup().put(identifier, aSchema);
	}

	// If the flag is true all schemas are written to a single binary file,
	// otherwise each schema is written to its own binary file.
	private static boolean saveAllInOneFileFlag = true;
	private static String tmpdir;

	/**
	 * Any failure while writing the cache is printed and swallowed, so registerAllSchemas finishes
	 * even when no cache can be written.
	 */
	private static void saveAttributes() {
		try {
			saveAttributesHelper();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single-file mode writes the schema map, the subcategory map and the marker, in that order,
	 * into getBinaryFileName() under the user home; loadAttributes reads back the same three
	 * objects in the same order.
	 */
	private static void saveAttributesHelper() throws IOException {
		long time4 = System.currentTimeMillis();

		if (saveAllInOneFileFlag) { // write out all schemas to a single binary
									// file
			try {
				// write out schemaLookup Map and "subcategoryMap"
				Map data = SchemaRepository.instance().getSchemaLookup();
				Map subcategoryMap = SchemaRepository.instance()
						.getSubcategoryMap();

				File binaryFile = new File(getUserHomeDir(),
						getBinaryFileName());
				logger.info("Writing binary schema file "
						+ binaryFile.getAbsolutePath() + " ...");

				ObjectOutputStream oos = new ObjectOutputStream(
						new BufferedOutputStream(new FileOutputStream(
								binaryFile)));
				oos.writeObject(data);
				oos.writeObject(subcategoryMap);

				// This is just a marker indicate the writing is completed
				// successfully.
				oos.writeObject(BINARY_SCHEMA_ENDING_MARKER);

				oos.close();
				// Write permission is cleared for all users and then granted to the owner only.
				binaryFile.setWritable(false, false);
				binaryFile.setWritable(true, true);
			} catch (IOException e) {
				// remove binary file
				File binaryFile = new File(getUserHomeDir(),
						getBinaryFileName());
				// The partial file is removed so canLoadBinary cannot pick up a truncated cache
				// later; the rethrown IOException keeps only the message.
				if (binaryFile.exists()) {
					binaryFile.delete();
				}

				throw new IOException(e.getMessage());
			}
		} else { // write out each schemas to a binary file
			// Per-schema mode writes one file per id, for example "foo.schema.bin"; a failure
			// deletes only that schema's file and the loop goes on with the rest.
			Set schemaIdSet = SchemaRepository.instance().getSchemaIds();
			for (Iterator it = schemaIdSet.iterator(); it.hasNext();) {
				String identifier = (String) it.next();
				try {
					File file = new File(getUserHomeDir(),
							identifier + BINARY_SCHEMA_EXT);
					ObjectOutputStream oos = new ObjectOutputStream(
							new BufferedOutputStream(new FileOutputStream(file)));
					oos.writeObject(SchemaRepository.instance().getSchemaR(
							identifier));

					// This is just a marker indicate the writing is completed
					// successfully.
					oos.writeObject(BINARY_SCHEMA_ENDING_MARKER);

					oos.close();
					file.setWritable(false, false);
					file.setWritable(true, true);
				} catch (Exception ex) {
					new File(getUserHomeDir(), identifier
							+ BINARY_SCHEMA_EXT).delete();
					ex.printStackTrace();
				}

			}
		}

		long time5 = System.currentTimeMillis();
		logger.debug("Finished saving binary schemas" + (time5 - time4));
	}

	// return true if load in binary files successfully, otherwise, return false
	// and load XML schemas instead.
    private static boolean loadAttributes(File binaryFile) {
        // Remembers the chosen file's folder so per-schema mode lists the same folder that
        // canLoadBinary chose from.
        inputBinarySchemaDir = binaryFile.getParentFile();
		boolean success = false;

		// Per-schema mode stops at the first bad file and returns false, but schemas registered
		// from earlier files stay in the map; a folder with no matching files also returns false.
		if (!saveAllInOneFileFlag) {            
			File[] files = inputBinarySchemaDir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File f) {
					return f.getName().endsWith(BINARY_SCHEMA_EXT);
				}
			});

			for (File file : files) {
				// Schema id is the name before the suffix, so "foo.schema.bin" registers as "foo".
				String schemaId = file.getName().substring(0,
						file.getName().indexOf(BINARY_SCHEMA_EXT));

				try {
					ObjectInputStream ois = openSchemaInputStream(file);
					AttrSchema schema = (AttrSchema) ois.readObject();
					// This is just a marker indicate the writing is completed
					// successfully.
					String endingMarker = (String) ois.readObject();

					ois.close();
					if (BINARY_SCHEMA_ENDING_MARKER.equals(endingMarker)) {
						SchemaRepository.instance().registerSchema(schemaId,
								schema);
						success = true;
					} else {
						success = false;
						return success;
					}
				} catch (Exception e) {
					logger.error("Failed read binary schema " + schemaId);
					e.printStackTrace();
					success = false;
					return success;
				}
            }
			return success;
		} else {
			// Both maps are merged with putAll only after the marker matches; a mismatch or any
			// exception leaves the repository untouched, and loadSchemas then falls back to the
			// XML build.
			try {
                logger.debug("Attempting to read binary schema file ...");
				ObjectInputStream ois = openSchemaInputStream(binaryFile);
				Map data = (Map) ois.readObject();
				Map subcategoryMap = (Map) ois.readObject();

				// This is just a marker indicate the writing is completed
				// successfully.
				String endingMarker = (String) ois.readObject();

				ois.close();
				if (BINARY_SCHEMA_ENDING_MARKER.equals(endingMarker)) {
					SchemaRepository.instance().getSchemaLookup().putAll(data);
					SchemaRepository.instance().getSubcategoryMap().putAll(
							subcategoryMap);

					success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!success) {
			logger.error("Failed to read binary schema");
		}
		return success;
	}

    private static ObjectInputStream openSchemaInputStream(File file) throws IOException {
        // The stream only resolves classes under java. or net.jalnero.jmp.; any other class name
        // in the file fails the read with InvalidClassException, which the callers treat as a
        // failed binary load.
        return new ObjectInputStream(new BufferedInputStream(new FileInputStream(file))) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!isSchemaClassName(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "class not allowed in binary schema");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                for (String name : interfaces) {
                    if (!isSchemaClassName(name)) {
                        throw new InvalidClassException(name, "class not allowed in binary schema");
                    }
                }
                return super.resolveProxyClass(interfaces);
            }
        };
    }

    /**
     * Array names are unwrapped first: "[Ljava.lang.String;" becomes "java.lang.String;" and
     * passes the prefix test, while primitive arrays such as "[I", or a "[" not followed by L,
     * return true without a prefix test.
     */
    private static boolean isSchemaClassName(String name) {
        int i = 0;
        while (i < name.length() && name.charAt(i) == '[') {
            i++;
        }
        if (i > 0) {
            if (i < name.length() && name.charAt(i) == 'L') {
                name = name.substring(i + 1);
            } else {
                return true;
            }
        }
        return name.startsWith("java.") || name.startsWith("net.jalnero.jmp.");
    }

    /**
     * Returns the binary file to read, or null to build from XML; for example a generated cache
     * modified at 200 with newest source at 150 and newest version file at 180 is chosen, while an
     * older cache falls through to the precanned check.
     */
    private static File canLoadBinary()
	{
		if (!isBinaryLoadingSupported) {
			return null;
		}

        BuildUtils b = BuildUtils.instance();
        File rootDir  = b.getRootDir();		
        
		// check to see if we already have schema binary ready to use
        long mostRecentTimeForAsciiSchema = 0;
		// Takes the latest time across both source directories; a missing directory contributes 0.
		for(String schema : ALL_SCHEMA_DIR){
		    long newTime = getLatestTimestamp(new File(rootDir, schema));
            if(newTime > mostRecentTimeForAsciiSchema)
		        mostRecentTimeForAsciiSchema = newTime;
		}
    
		long mostRecentTimeForVersionSchema = 0;
		File versionsDir = new File(rootDir, VERSIONS_DIR);    
		boolean hasVersion = hasVersion(versionsDir); 
		if(hasVersion)
		{
		    // Only subdirectories of the versions folder are scanned; plain files directly inside
		    // it are ignored.
		    for (File version : versionsDir.listFiles()) {
                if (version.isDirectory()) {
                    long newTime = getLatestTimestamp(version);
                    if (newTime > mostRecentTimeForVersionSchema)
                        mostRecentTimeForVersionSchema = newTime;
                }
            }
		}
		// Check the precanned version too, in case we should load it
		long mostRecentTimeForPrecannedSchema = 0;
        File precannedBinaryDir = new File(rootDir, PRECANNED_BINARY_DIR);
        File precannedBinaryFile = new File(precannedBinaryDir, BINARY_SCHEMA_NAME+BINARY_SCHEMA_EXT);
        if(precannedBinaryFile.canRead()) 
            mostRecentTimeForPrecannedSchema = getLatestTimestamp(precannedBinaryFile);
		
        // try and use this schema
		File generatedBinaryFile = new File(getUserHomeDir(),getBinaryFileName());
        // Both comparisons are strict, so a cache with the same timestamp as the newest source is
        // not used; a usable generated cache wins even when the precanned file is newer.
        if (generatedBinaryFile.canRead() && generatedBinaryFile.lastModified() > mostRecentTimeForAsciiSchema && generatedBinaryFile.lastModified() > mostRecentTimeForVersionSchema) {
            logger.info("Building schema from binary file "+generatedBinaryFile.getAbsolutePath()+"...");
            return generatedBinaryFile;
        }
		// If no version schema _and_ no usable generated binary _and_ precanned is newer than ascii, use the precanned
        else if(!hasVersion && mostRecentTimeForPrecannedSchema > 0 && mostRecentTimeForPrecannedSchema > mostRecentTimeForAsciiSchema) {
            logger.info("Building schema from precanned binary file "+precannedBinaryFile.getAbsolutePath()+"...");
            return precannedBinaryFile;
        }
		else
		{
            logger.info("No binary schema found, will build from ascii schema...");
			return null;
		}
	}
    
	/**
	 * True only when some subdirectory of the versions folder holds at least one entry; a missing
	 * folder gives false, and exceptions are printed and also give false.
	 */
	private static boolean hasVersion(File versionDir){
	    try{
    	    if(versionDir.isDirectory()){
    		    File[] files = versionDir.listFiles();
    		    for(File file : files){
    			    if(file.isDirectory() && file.listFiles().length > 0){
    			        return true;
    				}
    		    }
    	    }
    	    return false;
	    }catch(Exception ex){
	        ex.printStackTrace();
	    }
	    return false;
	}
	
	/**
	 * Compares the path string's ending, so only a path ending in the excluded suffix matches, not
	 * its subfolders by themselves; they are skipped because the walk stops at the excluded
	 * folder.
	 */
	private static boolean isSchemaExcludeDirectory(File f){
	    boolean isExcludeDirectory = false;

		for(String excluseSchemaDir : ALL_EXCLUDE_SCHEMA_DIR){
			if(f.getPath().endsWith(excluseSchemaDir)){
				isExcludeDirectory = true;
			}
		}
		return isExcludeDirectory;
	}
	
    /**
     * Recursive maximum of file modification times; folders add only their contents' times, the
     * tag file and missing paths give 0, and an exception at one level returns 0 for that whole
     * folder.
     */
    private static long getLatestTimestamp(File file) {
	    try{
	        long mostRecentTime = 0;
	        if(TAG_FILE.equals(file.getName()))
                return 0;
            if (file.isFile()) {
                mostRecentTime = file.lastModified();
            } else if (file.isDirectory() && !isSchemaExcludeDirectory(file)) {
                File[] files = file.listFiles();
                for (File childFile : files) {                
                    
    					long newTime = getLatestTimestamp(childFile); 
    					if (newTime > mostRecentTime)
    					    mostRecentTime = newTime;                    
    				}
    			}
    			return mostRecentTime;
	    }catch(Exception ex){
	        ex.printStackTrace();
	    }
	    return 0;
		    
	}

	// return true if load from binary, otherwise, return false
	private static boolean loadSchemas()
	{
	    // The four steps run only when no cache was chosen or reading it failed; the cache is
	    // written from the maps after all four, so a binary load skips them.
	    // createConfigGroupSchemas acts only on configuration paths already loaded, so it comes
	    // after the builders.
	    boolean isloadingFromBinary = true;

		File binaryFile = canLoadBinary();
		if ((null == binaryFile) || !loadAttributes(binaryFile)) {
			XMLAttrSchemaBuilder.createAllLocalSchemas();
			
			ADMOnlyAttrBuilder.loadAllADMOnlyAttr();
			
 			OverlayAppinfoBuilder.loadAllOverlaySchema();
                     		
 	       createConfigGroupSchemas();
			isloadingFromBinary = false;
		} 
		return isloadingFromBinary;
	}
	
	/**
	 * Calls linkAttributes on every registered schema; a failure in one schema is logged and the
	 * others are still linked.
	 */
	private static void linkReferences() {
		// links the reference relationships of the attributes of all
		// registered schemas
		Set schemaIdSet = SchemaRepository.instance().getSchemaIds();
		for (Iterator it = schemaIdSet.iterator(); it.hasNext();) {
			String schemaId = (String) it.next();
			try {
				AttrSchema schema = SchemaRepository.instance().getSchemaR(
						schemaId);
				schema.linkAttributes();
			} catch (Exception e) {
				logger.error("Failed to link attributes in schema " + schemaId);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keys are including attributes and values are path strings; each resolved path gets proxies
	 * of its last attribute created under the including attribute, which must be an
	 * AbstractAttribute while the included one must be an XMLAttribute.
	 */
	private static void loadIncludedAttrPaths() {
		Map includeAttrPaths = SchemaRepository.getIncludeAttrPathLookup();
		if (includeAttrPaths != null) {
			Iterator it = includeAttrPaths.keySet().iterator();
			while (it.hasNext()) {
				// The include attribute path
				Attribute includingAttr = (Attribute) it.next();
				String includedAttrPathString = (String) includeAttrPaths
						.get(includingAttr);
				AttrPath includedAttrPath = AttrPath
						.getPath(includedAttrPathString);

				if (includingAttr != null && includedAttrPath != null) {
					Attribute includedAttr = includedAttrPath
							.getLastAttribute();

					// Create proxies for the included attribute
					XMLAttrProxyBuilder.createAttributeProxies((XMLAttribute) includedAttr,
							(AbstractAttribute) includingAttr);
				}
			}
		}
	}

    /**
     * Applies the loading setting to the root of every registered schema; the root's last
     * attribute must implement SchemaRootInterface, and a failing schema is logged and skipped.
     */
    private static void setHighLevelSelectLoadingMap() {
        Set schemaIdSet = SchemaRepository.instance().getSchemaIds();
        for (Iterator it = schemaIdSet.iterator(); it.hasNext(); ) {
            String schemaId = (String) it.next();
            try {
                AttrSchema schema = SchemaRepository.instance().getSchemaR(schemaId);
                setHighLevelSelectLoadingMap((SchemaRootInterface)schema.getRoot().getLastAttribute());
            } catch (Exception e) {
                logger.error("Failed to link attributes in schema " + schemaId);
                e.printStackTrace();
            }
        }
    }

    private static void setHighLevelSelectLoadingMap(SchemaRootInterface schemaRoot) {
        Map<String, PathHighLevelLoadingInfo> highLevelSelectLoadingMap = null;

        // TODO: may need to set up the highLevelSelectLoadingAttr for the Attribute proxies created in XMLAttrProxyBuilder
        if (highLevelSelectLoadingMap != null) {
            // set up real HLSL loading attr point (points to itself, different depth)
            Iterator it = highLevelSelectLoadingMap.values().iterator();
            // Each entry's relative depth is set on the attribute found at its relative path below
            // the "*" child; entries whose path is not found are skipped.
            while (it.hasNext()) {
                PathHighLevelLoadingInfo pathHighLevelLoadingInfo = (PathHighLevelLoadingInfo) it.next();
                byte highLevelSelectLoadingAttr = pathHighLevelLoadingInfo.getRelativeDepth();
                AbstractAttribute tmpAttr = (AbstractAttribute) schemaRoot.getRelatedAttribute("*", true).getRelatedAttribute(pathHighLevelLoadingInfo.getRelativePath(), true);
                if (tmpAttr != null) {
                    tmpAttr.setHighLevelSelectLoadingAttr(highLevelSelectLoadingAttr);
                }
            }

        } else {
            // Without a per-path map, the "*" child of the root is given the recursive loading
            // marker.
            AbstractAttribute tmpAttr = (AbstractAttribute) schemaRoot.getRelatedAttribute("*", true);
            if (tmpAttr != null) {
                tmpAttr.setHighLevelSelectLoadingAttr(AbstractAttribute.RECURSIVE_HIGH_LEVEL_SELECT_LOADING_ATTR);
            }
        }
    }

    /**
     * @return the user.home directory
     */
    public static String getUserHomeDir() {
		return BuildUtils.getUserHomeDir();
	}

	/**
	 * Gives "nsm.schema.bin", used both when writing the single cache and when canLoadBinary looks
	 * for the generated file.
	 */
	private static String getBinaryFileName() {
		return BINARY_SCHEMA_NAME+BINARY_SCHEMA_EXT;
	}

	private static boolean isDelayLoadingSchema() {
		return SCHEMA_DELAY_LOADING_SUPPORT;
	}

   /*
    Builds the groups attribute tree in memory for each loaded configuration
    schema whose groups attribute has no children: a "name" key attribute is
    added and proxies of the configuration root are created under groups.
   */
    public static void createConfigGroupSchemas() {
        // Each fixed path is handled only if its schema is loaded, both paths resolve and groups
        // has no children yet, so a second call does not add a second name attribute.
        String [] configPaths = {"/junos-es:configuration", "/junos:configuration", "/junos-ex:configuration", "/junos-qfx:configuration", "/junos-qf:configuration"};

        for (String configPath : configPaths) {
            if (AttrPath.checkSchemaPathLoaded(configPath)) {
                AttrPath groupsAttrPath = AttrPath.getPath(configPath + "/groups");
                AttrPath rootAttrPath = AttrPath.getPath(configPath);
                if (groupsAttrPath != null && rootAttrPath != null) {
                    Attribute groupsAttr = groupsAttrPath.getLastAttribute();
                    if (groupsAttr.size() == 0)
                        createConfigGroupSchema(groupsAttrPath, rootAttrPath);
                }
            }
        }
    }

    /**
     * Adds a string "name" key attribute under groups, then mirrors the configuration root under
     * groups as proxies tagged "collection-of-groups"; the casts need an XMLAttributeImp groups
     * node and an XMLAttribute root.
     */
    private static void createConfigGroupSchema(AttrPath configGroupsPath, AttrPath targetRootPath) {
        if (configGroupsPath == null || targetRootPath == null)
            return;

        XMLAttributeImp groupsAttr = (XMLAttributeImp) configGroupsPath.getLastAttribute();
        XMLAttribute rootAttr = (XMLAttribute) targetRootPath.getLastAttribute();

        if (groupsAttr != null && rootAttr != null) {
            // Marked as key, available and editable, so group entries under groups are told apart
            // by their name.
            XMLAttributeImp nameAttr = new XMLAttributeImp(null, groupsAttr, "name", "Name", "Config Group Name", "string", null, null, null);
            nameAttr.setKeyField(true);
            nameAttr.setAvail("true");
            nameAttr.setEditability("true");

            groupsAttr.addChild(nameAttr);

            XMLAttrProxyBuilder.createAttributeProxies(rootAttr, groupsAttr, "collection-of-groups");
        }
    }

    /** loads all schemas, then builds and parses sample device contexts and prints them */
    public static void main(String args[])
	{
        // Schemas must be registered before a context for "$deviceobj.*" can be created, since the
        // path is resolved against them.
        registerAllSchemas();
		System.out.println("schemas loaded");
        BuildUtils.gc();

		// Children are reached by dotted paths below the transient context and given values before
		// printing as XML and text.
		ObjectLevelContext olc = ObjectLevelContext.createTransientContext(AttrPath.getPath("$deviceobj.*"));
		olc.setName("my-name", null);	
		ASMC comment = (ASMC) olc.getChild("junos.configuration.comment");
		comment.setName("comment value", null);
		ASMC osversion = (ASMC) olc.getChild("header.osversion");
		osversion.setName("9.2", null);
        olc.printXml();
        olc.print();
		
        System.out.println();
        System.out.println("============Parsing test data example 1==========");
        ASMC junoses = (ASMC)olc.getChild("junos");
        readIntoASMC(junoses, "parserTestData.xml");        
        junoses.print();
        junoses.printXml();
		
        System.out.println();
        System.out.println("============Parsing test data example 2==========");
        // The second example parses into a fresh context, so values set in the first example are
        // not present.
        olc = ObjectLevelContext.createTransientContext(AttrPath.getPath("$deviceobj.*"));
        readIntoASMC(olc, "parserTestData2.xml");
        olc.print();
        olc.printXml();
	
        System.out.println();
        System.out.println("done");
	}
    
    /**
     * The file is taken from the classpath under the schema directory and opened through a URI, so
     * it must exist as a plain file on disk; a missing resource or any parse failure is logged
     * with the file name only.
     */
    private static void readIntoASMC(ASMC context, String filePath){
        String schemaDir = BuildUtils.instance().getSchemaDirString();
        try {
            ClassLoader cl = BuildUtils.class.getClassLoader();
            FileReader fr = new FileReader(new File(cl.getResource(
                    schemaDir + "/" + filePath).toURI()));

            XmlContextContentHandler hdlr = new XmlContextContentHandler(context);
            XmlParser xmlParser = new XmlParser(fr);
            xmlParser.init(hdlr);
            xmlParser.read();
            if (hdlr.hasWarningOrError())
                logger.warn("Xml parsing encountered warnings or errors while reading default setting file: " + 
                        filePath + ". Please examine this file for any potential issues.");
        }catch (Exception ioe){
            logger.error("Failed to read dmi file " + filePath);
        }
       
    }

    /**
     * Same steps as the no-argument form for one plugin; a schema name "x" gives the path
     * "/x:configuration".
     */
    public static void createConfigGroupSchemas(XMLAttributePlugin attrPlugin) {
        String configPath = "/" + attrPlugin.getDmiSchemaName() + ":configuration";

        if (AttrPath.checkSchemaPathLoaded(configPath)) {
            AttrPath groupsAttrPath = AttrPath.getPath(configPath + "/groups");
            AttrPath rootAttrPath = AttrPath.getPath(configPath);
            if (groupsAttrPath != null && rootAttrPath != null) {
                Attribute groupsAttr = groupsAttrPath.getLastAttribute();
                if (groupsAttr.size() == 0)
                    createConfigGroupSchema(groupsAttrPath, rootAttrPath);
            }
        }
    }
}
