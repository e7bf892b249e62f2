/*
 * Keeps, for each schema id, a dictionary from XML node paths to NodeType objects, filed under the
 * last path segment so that paths sharing a final name share one NodeTypeMap entry. load() either
 * reads the whole current-release table from a serialized file, accepting only listed classes, or
 * builds it by parsing an XML data file, walking it with XmlDataPath and recording a type per
 * path, then writes the file. find and findNode answer lookups against one SchemaInfoLookup, while
 * findSchemaInfoLookup picks a table entry and falls back to default schemas from the schema
 * manager. constructDiffSchemaInfoLookups compares the previous-release and current tables per id
 * and builds lookups holding only new or newly flagged node types, plus the ancestor and key nodes
 * needed to reach them.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.jmp.cmp.deviceChange.diff.spec.SchemaNode;
import net.jalnero.jmp.cmp.schema.DmiSchemaInfo;
import net.jalnero.jmp.cmp.schema.schemaMgr.SchemaMgrIf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPath;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class is used to determine the type of XML node.
 */
public class SchemaInfoLookup implements java.io.Serializable, Cloneable {

    /**
     * Kept fixed so that the file written by load() still deserializes after compatible changes to
     * this class.
     */
    private static final long serialVersionUID = 7270838637340458671L;

    private static Logger logger =
            Logger.getLogger(SchemaInfoLookup.class);

    /**
     * Current-release lookups by schema id; instance() adds empty entries to it, and load() and
     * setSchemaInfoLookups replace the whole table.
     */
    private static Hashtable<String, SchemaInfoLookup> schemaInfoLookups =
            new Hashtable<String, SchemaInfoLookup>();

    /**
     * Previous-release lookups by schema id, compared against schemaInfoLookups in
     * constructDiffSchemaInfoLookups.
     */
    private static Hashtable<String, SchemaInfoLookup> previousReleaseSchemaInfoLookups =
            new Hashtable<String, SchemaInfoLookup>();

    /**
     * Differential lookups by schema id; constructDiffSchemaInfoLookups adds to this table without
     * clearing it, so entries build up across calls.
     */
    private static Hashtable<String, SchemaInfoLookup> diffSchemaInfoLookups =
            new Hashtable<String, SchemaInfoLookup>();

    /**
     * Keyed by node name, the text after the last '/', so "/a/b/name" and "/a/c/name" both live in
     * the NodeTypeMap under "name".
     */
    private HashMap<String, NodeTypeMap> nodeName2NodeTypeMap =
            new HashMap<String, NodeTypeMap>();

    /**
     * Returns the map itself, so changes made through it alter this lookup.
     */
    public HashMap<String, NodeTypeMap> getNodeName2NodeTypeMap() {
        return nodeName2NodeTypeMap;
    }

    public void setNodeName2NodeTypeMap(HashMap<String, NodeTypeMap> nodeName2NodeTypeMap) {
        this.nodeName2NodeTypeMap = nodeName2NodeTypeMap;
    }

    /**
     * Holds the types of all paths sharing one node name in one of two modes: a single path and
     * nodeType pair, or the path2NodeType map once more than one put has happened.
     */
    static class NodeTypeMap implements java.io.Serializable, Cloneable {

        private static final long serialVersionUID = 9138561945684567862L;

        // once the node is added to dictionary, it is keyed by name of node
        // and path of node holds a path in schema, and nodeType holds the type
        // in the schema
        private String path = null;
        private NodeType nodeType = null;
        /**
         * Stays null until a second put; after that path and nodeType are null and every entry
         * lives here.
         */
        private HashMap<String, NodeType> path2NodeType = null;

        public void setPath(final String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public NodeType getNodeType() {
            return nodeType;
        }

        public void setNodeType(NodeType nodeType) {
            this.nodeType = nodeType;
        }

        public  HashMap<String, NodeType> getPath2NodeType() {
            return path2NodeType;
        }

        public void setPath2NodeType(HashMap<String, NodeType> path2NodeType) {
            this.path2NodeType = path2NodeType;
        }

        /**
         * Trace: put("/x/a", T1) stores in the fields; put("/y/a", T2) moves both into
         * path2NodeType as {"/x/a": T1, "/y/a": T2} and nulls the fields; later puts go straight
         * into the map. A second put of the same path also switches to map mode, with the later
         * type replacing the earlier one.
         */
        void put(String path, NodeType nodeType) {
            if (path2NodeType == null && this.path == null) {
                this.path = path;
                this.nodeType = nodeType;
            } else if (path2NodeType != null) {
                // Holds because the switch to map mode nulls path; it is only checked when
                // assertions are enabled.
                assert (this.path == null);
                path2NodeType.put(path, nodeType);
            } else {
                path2NodeType = new HashMap<String, NodeType>();
                path2NodeType.put(this.path, this.nodeType);
                this.path = null;
                this.nodeType = null;
                path2NodeType.put(path, nodeType);
            }
        }

        /**
         * The single pair answers only on an exact path match with a non-null type; otherwise the
         * map is asked, and null comes back when neither holds the path.
         */
        NodeType get(String path) {
            if (path != null && path.equals(this.path) && nodeType != null) {
                return nodeType;
            } else if (path2NodeType != null) {
                return path2NodeType.get(path);
            }
            return null;
        }

        /**
         * Keeps nodeType and any path2NodeType; only the single path string is dropped.
         */
        void compact() {
            // clears the path to save space
            path = null;
        }

        /**
         * Deep copy: every NodeType is copied through its own clone and flagged as a new migration
         * node, which is how lookups copied into the differential table mark their nodes. The path
         * strings are shared.
         */
        @Override
        public Object clone() {
            NodeTypeMap newNodeTypeMap = new NodeTypeMap();
            newNodeTypeMap.path = this.path;
            if (null != this.nodeType) {
                NodeType tmpNodeType = (NodeType)this.nodeType.clone();
                tmpNodeType.setNewMigNode(true);
                newNodeTypeMap.nodeType = tmpNodeType;
            }
            if (null != path2NodeType) {
                newNodeTypeMap.path2NodeType = new HashMap<String, NodeType>();
                final Set<String> paths = path2NodeType.keySet();
                for (String path : paths) {
                    final NodeType nodeType = path2NodeType.get(path);
                    final NodeType tmpNodeType = (NodeType)nodeType.clone();
                    tmpNodeType.setNewMigNode(true);
                    newNodeTypeMap.path2NodeType.put(path, tmpNodeType);
                }
            }
            return newNodeTypeMap;
        }
    } // class NodeTypeMap

    /**
     * Returns the registered lookup or registers a new empty one, so callers passing the same id
     * share one object that stays empty until saveNodeType fills it.
     */
    public static SchemaInfoLookup instance(final String schemaId) {
        SchemaInfoLookup retval = schemaInfoLookups.get(schemaId);
        if (retval == null) {
            retval = new SchemaInfoLookup();
            schemaInfoLookups.put(schemaId, retval);
        }
        return retval;
    }

    /**
     * Same get-or-create behaviour as instance(), but on the previous-release table.
     */
    public static SchemaInfoLookup instanceForPreviousRelease(final String schemaId) {
        SchemaInfoLookup retval = previousReleaseSchemaInfoLookups.get(schemaId);
        if (retval == null) {
            retval = new SchemaInfoLookup();
            previousReleaseSchemaInfoLookups.put(schemaId, retval);
        }
        return retval;
    }

    /**
     * Loads the current-release table once. When the file exists it replaces the table with the
     * file's content. When the file is missing it builds each listed schema from the XML data file
     * and writes the result back. Other I/O and class errors are only logged and leave the table
     * as it was.
     */
    public static void load() {
        // Loop through the list of known schemas
        // In case schemaInfo file does not exist, generate it from schema
        String[] schemaIds = { "junos_10.4R1.9" };
        // The ids listed just above are used only when the serialized file is absent.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        ObjectInputStream in = null;
        ObjectOutputStream out = null;

        try {
            // Any entry already present, including an empty one made by instance(), skips the
            // whole load.
            if(schemaInfoLookups.size() == 0) {
                // schema files exist, no need to regenerate
                fis = new FileInputStream("/tmp/schemaInfo");
                in = new ObjectInputStream(fis) {
                    // Every class descriptor in the stream passes through this check before it is
                    // loaded; a rejected name raises InvalidClassException, an IOException, so it
                    // ends in the IOException handler below with the table unchanged.
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        if (!isSchemaInfoClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(),
                                    "Unexpected class in schema info");
                        }
                        return super.resolveClass(desc);
                    }
                };
                // The file holds the whole Hashtable written below, so the static table reference
                // is replaced rather than merged.
                schemaInfoLookups = (Hashtable) in.readObject();
                logger.warn("Total schemas loaded: " + schemaInfoLookups.size());
                fis.close();
            }
        } catch (FileNotFoundException ex) {
            // Runs only when the file is missing; the table was empty at the guard, so it ends up
            // holding only the schemas built here.
            for (String schemaId : schemaIds) {
                SchemaInfoLookup schemaInfoLookup = new SchemaInfoLookup();
                schemaInfoLookup.populate("/tmp/old.orig.xml", schemaId);
                // Compacting before storing means the single-entry path strings are not written to
                // the file.
                schemaInfoLookup.compact();
                schemaInfoLookups.put(schemaId, schemaInfoLookup);
            }
            try {
                fos = new FileOutputStream("/tmp/schemaInfo");
                out = new ObjectOutputStream(fos);
                // Writes the whole table as one object, matching the single readObject call above.
                out.writeObject(schemaInfoLookups);
                fos.close();
            } catch (Exception e) {
                logger.error(e);
            }
        } catch (ClassNotFoundException ex) {
            logger.error(ex);
        } catch (IOException ex) {
            logger.error(ex);
        } 
    }

    /**
     * Classes that make up the schema info table that load() writes: the tables and sets that
     * hold it, this class, its node type maps and node types, and the preserve type enum.
     */
    private static final Set<String> SCHEMA_INFO_CLASSES = new HashSet<String>(Arrays.asList(
            Hashtable.class.getName(), HashMap.class.getName(), HashSet.class.getName(),
            String.class.getName(), Enum.class.getName(),
            SchemaInfoLookup.class.getName(), NodeTypeMap.class.getName(),
            NodeType.class.getName(), BasicNodeType.class.getName(),
            CollectionNodeType.class.getName(), ListNodeType.class.getName(),
            UnionNodeType.class.getName(), UnknownNodeType.class.getName(),
            SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum.class.getName()));

    /**
     * Lets deserialization accept only the classes in SCHEMA_INFO_CLASSES, and their arrays.
     * Leading '[' marks are stripped, and a single remaining character is a primitive array
     * component. For example, "[[Ljava.util.HashMap;" is reduced to "java.util.HashMap" and
     * accepted.
     */
    private static boolean isSchemaInfoClass(final String className) {
        String name = className;
        while (name.startsWith("[")) {
            name = name.substring(1);
        }
        // A single remaining character is a primitive component code, for example "[B" reduces to
        // "B", and is accepted without checking the set.
        if (name.length() == 1) {
            return true;
        }
        // Non-array names such as "java.util.Hashtable" skip this step; names are compared as
        // exact strings, so unlisted subclasses are rejected.
        if (name.startsWith("L") && name.endsWith(";")) {
            name = name.substring(1, name.length() - 1);
        }
        return SCHEMA_INFO_CLASSES.contains(name);
    }
    
    /**
     * Applies NodeTypeMap.compact to every entry in this lookup.
     */
    private void compact() {
        Collection<NodeTypeMap> values = nodeName2NodeTypeMap.values();
        for (NodeTypeMap entry :  values) {
           entry.compact();
        }
    }

    /**
     * Returns null when the path is not recorded, unlike find, which returns an UnknownNodeType.
     * Both branches need an exact match on the full xpath, not just the node name.
     */
    public NodeType findNode(final String xpath) {
        final String key = getNodeName(xpath);
        final NodeTypeMap node = nodeName2NodeTypeMap.get(key);
        if (node != null && node.path != null && node.path.equals(xpath)) {
            return node.nodeType;
        } else if (node != null && node.path == null && node.get(xpath) != null) {
            return node.get(xpath);
        }
        // node is not in dictionary, may be new node
        return null;
    }

    /**
     * Returns the text after the last '/': "/a/b" gives "b", "a/b/" gives "", and a null path or
     * one without '/' gives "", so all such paths share the "" key.
     */
    private String getNodeName(final String path) {
        String nodeName = "";
        if (path != null) {
            final int i = path.lastIndexOf('/');
            if (i >= 0) {
                nodeName = path.substring(i + 1);
            }
        }
        return nodeName;
    }

    /**
     * Creates the name entry on first use; NodeTypeMap.put then decides between single and map
     * mode.
     */
    public void saveNodeType(final String path, final NodeType nodeType) {
        final String nodeName = getNodeName(path);
        NodeTypeMap nodeTypes = nodeName2NodeTypeMap.get(nodeName);
        if (nodeTypes == null) {
            nodeTypes = new NodeTypeMap();
            nodeName2NodeTypeMap.put(nodeName, nodeTypes);
        }
        nodeTypes.put(path, nodeType);
    }

    /**
     * Never returns null: the UnknownNodeType made first is replaced only by a non-null recorded
     * type.
     */
    public NodeType find(final String path) {
        NodeType retval = new UnknownNodeType();
        final NodeTypeMap nodeTypes = nodeName2NodeTypeMap.get(getNodeName(path));
        if (nodeTypes != null) {
            final NodeType nodeType = nodeTypes.get(path);
            if (nodeType != null) {
                retval = nodeType;
            }
        }
        return retval;
    }

    /**
     * Turns the data path dictionary into node types, one saveNodeType call per entry in HashMap
     * order. Any exception is logged, and types saved before the failure stay in place.
     */
    private void populate(final String dataFile, final String schemaId) {
        try {
            final HashMap<String, XmlDataPath> dictionary = buildDataPathDictionary(dataFile,
                                                                            schemaId);

            final Iterator<Map.Entry<String, XmlDataPath>> itr =
                dictionary.entrySet().iterator();

            while (itr.hasNext()) {
                final Map.Entry<String, XmlDataPath> entry = itr.next();
                final XmlDataPath dp = entry.getValue();
                switch (dp.getDataType()) {
                    // Collection key names come from children flagged as key fields; for example,
                    // children name (key) and value give {"name"}.
                    case COLLECTION: {
                        final Set<String> keyNames = new HashSet<String>();
                        final List<XmlDataPath> childDataPaths = dp.getChildren();
                        if (childDataPaths != null) {
                            for (XmlDataPath childDataPath : childDataPaths) {
                                if (childDataPath.isKeyField()) {
                                    keyNames.add(childDataPath.getName());
                                }
                            }
                        }
                        final CollectionNodeType nodeType = new CollectionNodeType(keyNames);
                        // Entries are saved under the data path's own XPath string, not under the
                        // dictionary key built during traversal.
                        saveNodeType(dp.toXPathStr(), nodeType);
                    }
                    break;
                    // Unions also become CollectionNodeType, with their key names taken from the
                    // union members instead of the children.
                    case UNION: {
                        final Set<String> keyNames = new HashSet<String>();
                        final List<XmlDataPath> childDataPaths = dp.getUnionMembers();
                        if (childDataPaths != null) {
                            for (XmlDataPath childDataPath : childDataPaths) {
                                if (childDataPath.isKeyField()) {
                                    keyNames.add(childDataPath.getName());
                                }
                            }
                        }
                        final CollectionNodeType nodeType = new CollectionNodeType(keyNames);
                        saveNodeType(dp.toXPathStr(), nodeType);
                    }
                    break;
                    case LIST:
                        saveNodeType(dp.toXPathStr(), new ListNodeType());
                        break;
                    // Every other data type is recorded as a BasicNodeType.
                    default:
                        saveNodeType(dp.toXPathStr(), new BasicNodeType());
                }
            }
        } catch (Exception ex) {
            // Needed to catch all SAX exceptions
            logger.error("Found unexpected exception", ex);
        }
    }

    private HashMap<String, XmlDataPath> buildDataPathDictionary(final String dataFileName,
                                        final String schemaId)
            throws Exception {
        // The root data path is built from the schema id with ":configuration" appended; the
        // document element maps to it.
        final XmlDataPath dp = XmlDataPathFactory.createRootPath("ds", "0",
                                new StringBuilder(schemaId).append(":configuration").toString());
        final DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, element names are compared as written, prefixes included.
        domFactory.setNamespaceAware(false);
        // do not resolve external entities
        domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        domFactory.setExpandEntityReferences(false);
        final DocumentBuilder builder = domFactory.newDocumentBuilder();
        final FileInputStream in = new FileInputStream(dataFileName);
        final InputSource docStream = new InputSource(in);
        final Document doc = builder.parse(docStream);
        final NodeList nodes = doc.getChildNodes();
        final HashMap<String, XmlDataPath> dictionary = new HashMap<String, XmlDataPath>();
        // A null parent string marks the top level, where elements map to the root data path under
        // the key "".
        traverse(null, dp, nodes, dictionary);
        in.close();
        return dictionary;
    }

    /**
     * Walks element nodes depth-first and builds keys by appending "/" and the element name to the
     * parent key, for example "" then "/configuration" then "/configuration/system". Text, comment
     * and other non-element nodes are skipped together with their subtrees.
     */
    private void traverse(final String parentDataPathStr,
                            final XmlDataPath parentDataPath,
                            final NodeList nodes,
                            final HashMap<String, XmlDataPath> dictionary) {
        if (nodes == null) {
            return;
        }

        for (int i = 0; i < nodes.getLength(); i++) {
            final Node node = nodes.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            String dpStr = "";
            if (parentDataPathStr != null) {
                dpStr = new StringBuffer(parentDataPathStr).append('/').
                    append(node.getNodeName()).toString();
            }

            // Repeated sibling elements with the same name reuse the entry, so each distinct path
            // is resolved against the data model once.
            XmlDataPath dp = dictionary.get(dpStr);
            if (dp == null) {
                // We may run into locations that are outside of our view
                // of the data
                dp = parentDataPath;
                if (parentDataPathStr != null) {
                    // When getChild throws, the error is logged, nothing is stored for this key,
                    // and the subtree is still walked using the parent's data path.
                    try {
                        dp = parentDataPath.getChild(node.getNodeName());
                        dictionary.put(dpStr, dp);
                    } catch (Exception ex) {
                        logger.error("Invalid data path: " + dpStr);
                    }
                } else {
                    // Only the first top-level element stores the "" entry; any later top-level
                    // element finds it already present.
                    dictionary.put(dpStr, dp);
                }
            }
            final NodeList children = node.getChildNodes();
            traverse(dpStr, dp, children, dictionary);
        }
    }

    @Override
    public String toString() {
        // Writes one line per node name as "name : path : type class"; entries without a single
        // path print the map entry itself, with the type shown as "Empty".
        StringBuffer retVal = new StringBuffer();
        if (nodeName2NodeTypeMap != null) {
            final Set<Map.Entry<String, NodeTypeMap>> nodes = nodeName2NodeTypeMap.entrySet();
            Iterator<Map.Entry<String, NodeTypeMap>> it = nodes.iterator();
            while (it.hasNext()) {
                Map.Entry<String, NodeTypeMap> node = it.next();
                String key = node.getKey();
                String nodeType = "Empty";
                String value = node.getValue().path;
                if (value == null) {
                    value = "multiple keys with same name : " + node.toString();
                } else {
                     nodeType = node.getValue().nodeType.getClass().getName();
                }
                retVal.append(key).append(" : ").append(value).append(" : ")
                        .append(nodeType).append("\n");
            }
        }
        return retVal.toString();
    }

    /**
     * Returns the live table, not a copy.
     */
    public static Hashtable<String, SchemaInfoLookup> getSchemaInfoLookups() {
        return schemaInfoLookups;
    }

    /**
     * Replacing the table also changes what load()'s empty-table check looks at.
     */
    public static void setSchemaInfoLookups(Hashtable<String, SchemaInfoLookup> schemaInfoLookups) {
        SchemaInfoLookup.schemaInfoLookups = schemaInfoLookups;
    }

    public static void setPreviousReleaseSchemaInfoLookups(Hashtable<String, SchemaInfoLookup> schemaInfoLookups) {
        SchemaInfoLookup.previousReleaseSchemaInfoLookups = schemaInfoLookups;
    }
    
    public static Hashtable<String, SchemaInfoLookup> getPreviousReleaseSchemaInfoLookups() {
        return previousReleaseSchemaInfoLookups;
    }

    public static Hashtable<String, SchemaInfoLookup> getDiffSchemaInfoLookups() {
        return diffSchemaInfoLookups;
    }

    /**
     * Tries the exact id in the diff or current table first. Otherwise the id is split on ':' or
     * '_' and the second token is taken as the device family: "configuration:fam_1.0" gives "fam".
     * The lookup stored under "configuration:" plus the family's default registered schema name is
     * used, then the same key built from a fixed family's default. An id with no separator returns
     * null.
     */
    public static SchemaInfoLookup findSchemaInfoLookup(String schemaId, boolean usingDiffSchemaInfoLookup) {
        Hashtable<String, SchemaInfoLookup> mySchemaInfoLookups = null;
        if (usingDiffSchemaInfoLookup) {
            mySchemaInfoLookups = diffSchemaInfoLookups;
        } else {
            mySchemaInfoLookups = schemaInfoLookups;
        }
        SchemaInfoLookup retval = mySchemaInfoLookups.get(schemaId);
        if (retval == null) {
            String[] temp = schemaId.split(":|_");
            if (temp.length > 1) {
                String devFamily = temp[1];
                // The schema manager is fetched by name from the service locator on every fallback
                // lookup.
                SchemaMgrIf schemaMgr = (SchemaMgrIf) JxServiceLocator.lookup("cmp.SchemaMgrEJB");
                DmiSchemaInfo dmiSchemaInfo
                            = schemaMgr.getDefaultSchema(devFamily);
                if (dmiSchemaInfo != null) {
                    String defaultSchemaVersion
                                = schemaMgr.getDefaultSchema(devFamily).getRegisteredSchemaName();
                    String defaultSchemaKey = new StringBuffer("configuration:")
                                .append(defaultSchemaVersion).toString();
                    retval = mySchemaInfoLookups.get(defaultSchemaKey);
                }
                if (retval == null) {
                    // Also used when the family has a default schema but its key is not in the
                    // table.
                    DmiSchemaInfo schemaInfo = schemaMgr.getDefaultSchema("junos");
                    if (schemaInfo == null) {
                        return null;
                    }
                    String defaultSchemaVersion 
                                = schemaInfo.getRegisteredSchemaName();
                    String defaultSchemaKey = new StringBuffer("configuration:")
                                .append(defaultSchemaVersion).toString();
                    retval = mySchemaInfoLookups.get(defaultSchemaKey);
                }
            }
        }
        return retval;
    }

    /**
     * Checks only the current-release table, never the previous or diff tables.
     */
    public static boolean isSchemaReady(final String schemaId) {
        return (schemaInfoLookups.get(schemaId) != null ? true: false);
    }

    public static boolean isPreviousReleaseSchemaInfoLookupExist() {
        return (previousReleaseSchemaInfoLookups != null && !previousReleaseSchemaInfoLookups.isEmpty());
    }

    /**
     * For each current id: with a previous-release lookup, the computed difference is stored when
     * it is non-empty; without one, a full clone, with every type flagged new, is stored. Existing
     * entries for an id are overwritten, except when the difference is empty, which leaves an
     * earlier entry in place. Returns the static diff table itself.
     */
    public static Hashtable<String, SchemaInfoLookup> constructDiffSchemaInfoLookups() {
        SchemaNode.populateSchemaRegistryForDiffRelease();
        final Set<String> schemaInfoLookupsKeys = schemaInfoLookups.keySet();

        for (String schemaInfoLookupsKey : schemaInfoLookupsKeys) {
            SchemaInfoLookup schemaInfoLookup = schemaInfoLookups.get(schemaInfoLookupsKey);
            if (null != schemaInfoLookup) {
                SchemaInfoLookup previousReleaseSchemaInfoLookup = previousReleaseSchemaInfoLookups.get(schemaInfoLookupsKey);
                if (null != previousReleaseSchemaInfoLookup) {
                    // construct the differential schema
                    final SchemaInfoLookup diffSchemaInfoLookup = constructDiffSchemaInfoLookup(previousReleaseSchemaInfoLookup, 
                            schemaInfoLookup);
                    if (null != diffSchemaInfoLookup) {
                        diffSchemaInfoLookups.put(schemaInfoLookupsKey, diffSchemaInfoLookup);
                    }
                } else {
                    // Logs an id already present in the diff table, then overwrites it anyway.
                    if (null != diffSchemaInfoLookups.get(schemaInfoLookupsKey)) {
                        logger.error("New schema info lookups has duplicate schema " + schemaInfoLookupsKey);
                    }
                    final SchemaInfoLookup diffSchemaInfoLookup = (SchemaInfoLookup) schemaInfoLookup.clone();
                    diffSchemaInfoLookups.put(schemaInfoLookupsKey, diffSchemaInfoLookup);
                }
            }
        }
        return diffSchemaInfoLookups;
    }

    /**
     * Only node names present in the new lookup are visited, so names found only in the old one
     * are dropped. Ancestors and keys are added straight into the lookup being built while the
     * loop runs.
     */
    private static SchemaInfoLookup constructDiffSchemaInfoLookup(SchemaInfoLookup oldSchemaInfoLookup,
            SchemaInfoLookup newSchemaInfoLookup) {
        SchemaInfoLookup diffSchemaInfoLookup = new SchemaInfoLookup();
        final HashMap<String, NodeTypeMap> oldNodeName2NodeTypeMap = oldSchemaInfoLookup.nodeName2NodeTypeMap;
        final HashMap<String, NodeTypeMap> newNodeName2NodeTypeMap = newSchemaInfoLookup.nodeName2NodeTypeMap;
        if (null != newNodeName2NodeTypeMap) {
            if (null != oldNodeName2NodeTypeMap) {
                final Set<String> nodeNames = newNodeName2NodeTypeMap.keySet();
                for (String nodeName : nodeNames) {
                    final NodeTypeMap newNodeTypeMap = newNodeName2NodeTypeMap.get(nodeName);
                    final NodeTypeMap oldNodeTypeMap = oldNodeName2NodeTypeMap.get(nodeName);
                    final NodeTypeMap diffNodeTypeMap = constructDiffNodeTypeMap(oldNodeTypeMap, newNodeTypeMap, 
                            newSchemaInfoLookup, diffSchemaInfoLookup);
                    if (null != diffNodeTypeMap) {
                        diffSchemaInfoLookup.nodeName2NodeTypeMap.put(nodeName, diffNodeTypeMap);
                    }
                }
            } else {
                final Set<String> nodeNames = newNodeName2NodeTypeMap.keySet();
                for (String nodeName : nodeNames) {
                    diffSchemaInfoLookup.nodeName2NodeTypeMap.put(nodeName,
                        (NodeTypeMap) newNodeName2NodeTypeMap.get(nodeName).clone());
                }
            }
        }
        // The lookup is never null here; the empty check turns "nothing changed" into a null
        // result.
        return (diffSchemaInfoLookup != null && !diffSchemaInfoLookup.getNodeName2NodeTypeMap().isEmpty() ? diffSchemaInfoLookup : null);
    }

    /**
     * For a name missing from the old lookup, the whole entry is cloned and the ancestors of each
     * of its paths are added. Otherwise each new path is compared with the old type at the same
     * path: single-mode entries fill the result's single slot, map-mode entries fill its map.
     * Returns null when no path yields a difference.
     */
    private static NodeTypeMap constructDiffNodeTypeMap(NodeTypeMap oldNodeTypeMap,
            NodeTypeMap newNodeTypeMap, final SchemaInfoLookup newSchemaInfoLookup,
            final SchemaInfoLookup diffSchemaInfoLookup) {
        NodeTypeMap diffNodeTypeMap = null;

        // ignore the new nodes has been removed from old schema
        if (null != newNodeTypeMap) {
            if (null == oldNodeTypeMap) {
                diffNodeTypeMap = (NodeTypeMap) newNodeTypeMap.clone();
                if (null != newNodeTypeMap.getPath()) {
                    addParentNodes(newSchemaInfoLookup, diffSchemaInfoLookup, newNodeTypeMap.getPath());
                } else {
                    final HashMap<String, NodeType> newPath2NodeType = newNodeTypeMap.getPath2NodeType();
                    for (String newPath : newPath2NodeType.keySet()) {
                        addParentNodes(newSchemaInfoLookup, diffSchemaInfoLookup, newPath);
                    }
                }
            } else {
                // check if need to add parent nodes
                if (null != newNodeTypeMap.path) {
                    // The old type is found by exact path whatever mode the old entry is in; for
                    // example, new single "/a/x" against old map {"/a/x", "/b/x"} finds the old
                    // "/a/x" type.
                    final NodeType foundOldNodeType = foundNodeType(oldNodeTypeMap, newNodeTypeMap.path);
                    final NodeType diffNodeType =  constructDiffNodeType(foundOldNodeType, newNodeTypeMap.nodeType);
                    if (null != diffNodeType) {
                        if (null == diffNodeTypeMap) {
                            diffNodeTypeMap = new NodeTypeMap();
                        }

                        addNodeTypeForNoNameConflict(diffNodeTypeMap, diffNodeType, newNodeTypeMap.path, 
                                newSchemaInfoLookup, diffSchemaInfoLookup);
                    }
                }

                if (null != newNodeTypeMap.path2NodeType) {
                    final Set<String> paths = newNodeTypeMap.path2NodeType.keySet();
                    for (String path : paths) {
                        final NodeType foundOldNodeType = foundNodeType(oldNodeTypeMap, path);
                        final NodeType diffNodeType =  constructDiffNodeType(foundOldNodeType, newNodeTypeMap.path2NodeType.get(path));
                        if (null != diffNodeType) {
                            if (null == diffNodeTypeMap) {
                                diffNodeTypeMap = new NodeTypeMap();
                            }

                            addNodeTypeForNameConflict(diffNodeTypeMap, diffNodeType, path, newSchemaInfoLookup, diffSchemaInfoLookup);
                        }
                    }
                }
            }
        }
        return diffNodeTypeMap;
    }

    /**
     * Like NodeTypeMap.get, but returns the single nodeType on a path match even when that type is
     * null.
     */
    private static NodeType foundNodeType(NodeTypeMap nodeTypeMap, String path) {
        if (nodeTypeMap != null && path != null) {
            if (path.equals(nodeTypeMap.path)) {
                return nodeTypeMap.nodeType;
            } else {
                final Map<String, NodeType> path2NodeType = nodeTypeMap.path2NodeType;
                if (null != path2NodeType) {
                    return path2NodeType.get(path);
                }
            }
        }
        return null;
    }

    /**
     * Overwrites the single pair and then adds the path's ancestors from the new lookup.
     */
    private static void addNodeTypeForNoNameConflict(NodeTypeMap nodeTypeMap, NodeType nodeType,
            final String path, final SchemaInfoLookup newSchemaInfoLookup, final SchemaInfoLookup diffSchemaInfoLookup) {
        if (nodeTypeMap != null && path != null && nodeType != null) {
            nodeTypeMap.path = path;
            nodeTypeMap.nodeType = nodeType;
            addParentNodes(newSchemaInfoLookup, diffSchemaInfoLookup, path);
        }
    }

    /**
     * Creates the path map on first use, so the entry is in map mode, then adds the path's
     * ancestors.
     */
    private static void addNodeTypeForNameConflict(NodeTypeMap nodeTypeMap, NodeType nodeType,
            String path, final SchemaInfoLookup newSchemaInfoLookup, final SchemaInfoLookup diffSchemaInfoLookup) {
        if (nodeTypeMap != null && path != null && nodeType != null) {
            HashMap<String, NodeType> path2NodeType = nodeTypeMap.getPath2NodeType();
            if (null == path2NodeType) {
                path2NodeType = new HashMap<String, NodeType>();
                nodeTypeMap.setPath2NodeType(path2NodeType);
            }
            path2NodeType.put(path, nodeType);
            addParentNodes(newSchemaInfoLookup, diffSchemaInfoLookup, path);
        }
    }

    /**
     * Walks each prefix up to the top segment: "/c/s/h" adds "/c/s", then "/c", and stops there
     * because the next '/' is at index 0. A path with no '/' adds nothing.
     */
    private static void addParentNodes(final SchemaInfoLookup newSchemaInfoLookup,
            final SchemaInfoLookup diffSchemaInfoLookup, final String path) {
        // Add parent node to diffSchemaInfoLookup if not exist
        int index = path.lastIndexOf("/");
        String tmpPath = path;
        while(index > 0) {
            tmpPath = tmpPath.substring(0, index);
            addParentNode(newSchemaInfoLookup, diffSchemaInfoLookup, tmpPath);
            index = tmpPath.lastIndexOf("/");
        }
    }

    /**
     * Copies one ancestor's type from the new lookup into the diff lookup without replacing
     * anything already there, and brings along its collection keys. These copies are not
     * explicitly flagged as new here, unlike NodeTypeMap.clone.
     */
    private static void addParentNode(final SchemaInfoLookup newSchemaInfoLookup,
            final SchemaInfoLookup diffSchemaInfoLookup, final String path) {
        if (null == newSchemaInfoLookup || null == diffSchemaInfoLookup || null == path) {
            return;
        }

        // add node type for parent, need to add parent keys as well.
        final String nodeName = diffSchemaInfoLookup.getNodeName(path);
        if (null == nodeName || nodeName.isEmpty()) {
            return;
        }

        NodeTypeMap diffNodeTypeMap = diffSchemaInfoLookup.getNodeName2NodeTypeMap().get(nodeName);
        NodeTypeMap newNodeTypeMap = newSchemaInfoLookup.getNodeName2NodeTypeMap().get(nodeName);
        if (null != newNodeTypeMap) {
            if (null == diffNodeTypeMap) {
                if (path.equals(newNodeTypeMap.path)) {
                    final NodeType newNodeType = newNodeTypeMap.getNodeType();
                    diffNodeTypeMap = new NodeTypeMap();
                    diffNodeTypeMap.setPath(path);
                    diffNodeTypeMap.setNodeType((NodeType)newNodeType.clone());
                    addKeyNode(newSchemaInfoLookup, diffSchemaInfoLookup, newNodeType, path);
                    diffSchemaInfoLookup.getNodeName2NodeTypeMap().put(nodeName, diffNodeTypeMap);
                } else {
                    final NodeType newNodeType = newNodeTypeMap.getPath2NodeType().get(path);
                    if (null != newNodeType) {
                        diffNodeTypeMap = new NodeTypeMap();
                        final HashMap<String, NodeType> diffPath2NodeType = new HashMap<String, NodeType>();
                        diffPath2NodeType.put(path, (NodeType)newNodeType.clone());
                        addKeyNode(newSchemaInfoLookup, diffSchemaInfoLookup, newNodeType, path);
                        diffNodeTypeMap.setPath2NodeType(diffPath2NodeType);
                        diffSchemaInfoLookup.getNodeName2NodeTypeMap().put(nodeName, diffNodeTypeMap);
                    }
                }
            } else {
                // it is collection node, path and nodeType may be null, path2NodeType is not null
                if (path.equals(newNodeTypeMap.path)) {
                    // Fills the single slot only when it is empty, so a changed type already
                    // placed for this name is kept.
                    if (null == diffNodeTypeMap.getPath() || null == diffNodeTypeMap.getNodeType()) {
                        final NodeType newNodeType = newNodeTypeMap.getNodeType();
                        diffNodeTypeMap.setPath(path);
                        diffNodeTypeMap.setNodeType((NodeType)newNodeType.clone());
                        addKeyNode(newSchemaInfoLookup, diffSchemaInfoLookup, newNodeType, path);
                    }
                } else {
                    final NodeType newNodeType = newNodeTypeMap.getPath2NodeType().get(path);
                    // Added only when the diff entry already has a path map that lacks this path;
                    // an existing type is never replaced.
                    if (null != newNodeType && null != diffNodeTypeMap.getPath2NodeType() 
                            && null == diffNodeTypeMap.getPath2NodeType().get(path)) {
                        diffNodeTypeMap.getPath2NodeType().put(path, (NodeType)newNodeType.clone());
                        addKeyNode(newSchemaInfoLookup, diffSchemaInfoLookup, newNodeType, path);
                    }
                }
            }
        } else {
            logger.error("Can not find new Node Type for " + path);
        }
    }

    /**
     * For a collection type, copies each key child at path + "/" + key from the new lookup into
     * the diff lookup, so a collection with keys {"name"} at "/c/iface" brings "/c/iface/name".
     * Other node types add nothing.
     */
    private static void addKeyNode(final SchemaInfoLookup newSchemaInfoLookup,
            final SchemaInfoLookup diffSchemaInfoLookup,
            final NodeType nodeType, final String path) {
        if (nodeType instanceof CollectionNodeType) {
            final Set<String> keyNames = ((CollectionNodeType)nodeType).getKeyNames();
            for (String keyName : keyNames) {
                String newPath = path + "/" + keyName;
                NodeTypeMap newNodeTypeMap = newSchemaInfoLookup.getNodeName2NodeTypeMap().get(keyName);
                // A single-mode key entry is created only when the diff has no entry under that
                // key name; an existing entry is left as it is.
                if (newPath.equals(newNodeTypeMap.path)) {
                    NodeTypeMap diffNodeTypeMap = diffSchemaInfoLookup.getNodeName2NodeTypeMap().get(keyName);
                    if (null == diffNodeTypeMap) {
                        diffNodeTypeMap = new NodeTypeMap();
                        diffNodeTypeMap.setPath(newPath);
                        diffNodeTypeMap.setNodeType((NodeType)newNodeTypeMap.getNodeType().clone());
                        diffSchemaInfoLookup.getNodeName2NodeTypeMap().put(keyName, diffNodeTypeMap);
                    }
                } else {
                    final NodeType newNodeType = newNodeTypeMap.getPath2NodeType().get(newPath);
                    if (null != newNodeType) {
                        NodeTypeMap diffNodeTypeMap = diffSchemaInfoLookup.getNodeName2NodeTypeMap().get(keyName);
                        if (null == diffNodeTypeMap) {
                            diffNodeTypeMap = new NodeTypeMap();
                            diffSchemaInfoLookup.getNodeName2NodeTypeMap().put(keyName, diffNodeTypeMap);
                        }
                        // An existing single-mode diff entry can end up holding a path map as
                        // well; NodeTypeMap.get checks the single pair first.
                        if (null == diffNodeTypeMap.getPath2NodeType()) {
                            HashMap<String, NodeType> diffPath2NodeType = new HashMap<String, NodeType>();
                            diffNodeTypeMap.setPath2NodeType(diffPath2NodeType);
                        }
                        diffNodeTypeMap.getPath2NodeType().put(newPath, (NodeType)newNodeType.clone());
                    }
                }
            }
        }
    }

    /**
     * With no old type, the result is a copy of the new one. With an old type, it is an empty type
     * carrying only the properties that switched on: blob, blob content, preserve RECURSIVE newly
     * set, or SELF where the old type had no preserve type. Changes that only turn something off,
     * or that touch only interested apps, give null.
     */
    private static NodeType constructDiffNodeType(NodeType oldNodeType, NodeType newNodeType) {
        NodeType diffNodeType = null;
        if (null != newNodeType) {
            if (null != oldNodeType) {
                if (newNodeType.isBlob() && (null == oldNodeType || !oldNodeType.isBlob())) {
                    if (diffNodeType == null) {
                        diffNodeType = NodeType.createEmptyNodeType(newNodeType);
                    }
                    diffNodeType.setBlob(newNodeType.isBlob());
                }
                if (newNodeType.isBlobContent() && (null == oldNodeType || !oldNodeType.isBlobContent())) {
                    if (diffNodeType == null) {
                        diffNodeType = NodeType.createEmptyNodeType(newNodeType);
                    }
                    diffNodeType.setBlobContent(newNodeType.isBlobContent());
                }
                // Groups as (RECURSIVE and old not RECURSIVE) or (SELF and old has none), since &&
                // binds tighter than ||; old SELF to new RECURSIVE qualifies, old RECURSIVE to new
                // SELF does not.
                if (null != newNodeType.getPreserveType() && (newNodeType.getPreserveType() == SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum.RECURSIVE
                          && (null == oldNodeType || oldNodeType.getPreserveType() != SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum.RECURSIVE)
                          || newNodeType.getPreserveType() == SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum.SELF
                          && (null == oldNodeType || null == oldNodeType.getPreserveType()))) {
                    if (diffNodeType == null) {
                        diffNodeType = NodeType.createEmptyNodeType(newNodeType);
                    }
                    diffNodeType.setPreserveType(newNodeType.getPreserveType());
                }
                // Interested apps and the new-migration flag are set only when some property
                // qualified.
                if (null != diffNodeType) {
                    diffNodeType.setInterestedApps(newNodeType.getInterestedApps());
                    diffNodeType.setNewMigNode(true);
                }
            } else {
                diffNodeType = (NodeType)newNodeType.clone();
            }
        }
        return diffNodeType;
    }

    /**
     * Deep copy through NodeTypeMap.clone, so every type in the copy is flagged as a new migration
     * node; null entries are skipped.
     */
    @Override
    public Object clone() {
        SchemaInfoLookup newSchemaInfoLookup = new SchemaInfoLookup();
        if (null != nodeName2NodeTypeMap) {
            final HashMap<String, NodeTypeMap> newNodeName2NodeTypeMap = new HashMap<String, NodeTypeMap>();
            newSchemaInfoLookup.nodeName2NodeTypeMap = newNodeName2NodeTypeMap;
            final Set<String> nodeNames = nodeName2NodeTypeMap.keySet();
            for (String nodeName : nodeNames) {
                final NodeTypeMap nodeTypeMap = nodeName2NodeTypeMap.get(nodeName);
                if (null != nodeTypeMap) {
                   newNodeName2NodeTypeMap.put(nodeName, (NodeTypeMap)nodeTypeMap.clone());
                }
            }
        }
        return newSchemaInfoLookup;
    }

    /**
     * Returns true if specified XPath is registered to the given
     * application.
     *
     * @param path - XPath String
     * @param appName - application name
     * @return - true if specified XPath is registered to the given
     * application, false otherwise.
     */
    public boolean isNodeRegistered( final String path,
                                     final String appName) {
        boolean retVal = false;
        // find never returns null, so checking for UnknownNodeType is enough to rule out
        // unrecorded paths.
        NodeType node = find(path);
        if (node instanceof UnknownNodeType) {
            return retVal;
        }
        
        Set<String> appNames = node.getInterestedApps();
        // The application name must be in the type's interested-apps set exactly.
        if (appNames.contains(appName)) {
            retVal = true;
        }
        return retVal;
    }

}
