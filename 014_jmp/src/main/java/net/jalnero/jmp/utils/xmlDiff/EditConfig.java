package net.jalnero.jmp.utils.xmlDiff;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.attr.XmlAttrUtil;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.ASMCNameType;
import net.jalnero.jmp.apps.datastorage.data.ObjectLevelContext;
import net.jalnero.jmp.apps.datastorage.data.TemplateListKey;
import net.jalnero.jmp.apps.datastorage.data.Templates;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;
import net.jalnero.jmp.apps.utils.LargeBinaryData;
import net.jalnero.jmp.setlist.KeyHolder;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Provide the differences between two XML files.
 */
public class EditConfig {

    /**
     * Class logger; compute() only dumps the full diff result when this logger's own level is
     * exactly DEBUG.
     */
    private static Logger logger = Logger.getLogger(EditConfig.class);

    /**
     * The in start configuration.
     */
    protected ObjectLevelContext startOLC = null;
    /**
     * The in end configuration.
     */
    protected ObjectLevelContext endOLC = null;
    /**
     * The in device family.
     */
    protected String deviceFamily = null;

    /**
     * The osVersion.
     */
    protected String osVersion = null;

    /**
     * The schema name of the device.
     */
    protected String deviceSchemaName = null;

    /**
     * Result indicator.
     */
    protected static final String DIFF_DELETED = "###!!! deleted !!!###";
    /**
     * Result indicator.
     */
    protected static final String DIFF_ADDED = "###!!! added !!!###";
    /**
     * Result indicator.
     */
    protected static final String DIFF_REPLACED = "###!!! replaced !!!###";

    /**
     * Per-entry flags stored with setAttribute on collection children. diffCommonObjects and
     * outputCollection branch on them, so each value must stay distinct from the others.
     */
    protected static final String OBJECT_DELETED_FLAG = "-";
    protected static final String OBJECT_ADDED_FLAG = "a";
    protected static final String OBJECT_INSERTED_AFTER_FLAG = "i";
    protected static final String OBJECT_INSERTED_BEFORE_FLAG = "b";
    protected static final String OBJECT_SAME_FLAG = "s";
    protected static final String OBJECT_MOVED_FLAG = "m";
    protected static final String OBJECT_CHANGED_FLAG = "c";
    protected static final String OBJECT_REPLACED_FLAG = "r";

    /**
     * Values written to the "operation" attribute of the edit-config output.
     */
    protected static final String NETCONF_DELETE_OPERATION = "delete";
    protected static final String NETCONF_CREATE_OPERATION = "create";
    protected static final String NETCONF_REPLACE_OPERATION = "replace";
    protected static final String NETCONF_MERGE_OPERATION = "merge";
    protected static final String NETCONF_INSERT_OPERATION = "insert";

    protected static final String NETCONF_OPERATION = "operation";
    protected static final String NETCONF_INSERT_AFTER = "after";
    protected static final String NETCONF_INSERT_BEFORE = "before";

    /**
     * Set by addXsiNilAttribute. When it is set and a diff was found, compute() declares the xsi
     * namespace on both roots.
     */
    protected boolean xsiNameSpaceUsed = false;


    /**
     * @return The result from <code>diff()</code>.
     */
    public XmlDiffResult getDiffResult() {
        return diffResult;
    }


    /**
     * The caller must set this before compute() if it matters. Only the five-argument constructor
     * sets it itself.
     */
    protected void setOsVersion( String osver ) {
        osVersion = osver;
    }

    /**
     * The result from <code>diff()</code>.
     */
    private XmlDiffResult diffResult = new XmlDiffResult();

    /**
     * Construct the object for the start and end configuration.
     *
     * @param startConfig  In start configuration.
     * @param endConfig    In end configuration.
     * @param deviceFamily In device family
     * @throws IOException
     */
    public EditConfig( String startConfig, String endConfig, String deviceFamily ) throws IOException {
        // The schema name starts out as the device family. Only the osVersion constructor replaces
        // it with the value populateConfig returns.
        this.deviceFamily = deviceFamily;
        this.deviceSchemaName = deviceFamily;
        startOLC = NodeDef.createOLC( deviceFamily );
        endOLC = NodeDef.createOLC( deviceFamily );

        NodeDef.populateConfig( startOLC, startConfig, deviceFamily );
        NodeDef.populateConfig( endOLC, endConfig, deviceFamily );

        // sort the template lists of both configurations
        Templates.sortOLC( startOLC );
        Templates.sortOLC( endOLC );

    }

    public EditConfig( String startConfig, String endConfig, String deviceFamily, List<String> xpaths ) throws IOException {
        this.deviceFamily = deviceFamily;
        this.deviceSchemaName = deviceFamily;
        startOLC = NodeDef.createOLC( deviceFamily );
        endOLC = NodeDef.createOLC( deviceFamily );
        NodeDef.populateConfig( startOLC, startConfig, deviceFamily, xpaths );
        NodeDef.populateConfig( endOLC, endConfig, deviceFamily, xpaths );

        // sort the template lists of both configurations
        Templates.sortOLC( startOLC );
        Templates.sortOLC( endOLC );

    }

    public EditConfig( String startConfig, String endConfig, String deviceFamily, String osVersion, List<String> xpaths ) throws IOException {
        this.deviceFamily = deviceFamily;
        this.osVersion = osVersion;
        this.deviceSchemaName = deviceFamily;
        startOLC = NodeDef.createOLC( deviceFamily );
        endOLC = NodeDef.createOLC( deviceFamily );
        // The schema name comes from the start configuration only. The end configuration is
        // expected to resolve to the same schema.
        this.deviceSchemaName = NodeDef.populateConfig( startOLC, startConfig, deviceFamily, osVersion, xpaths );
        NodeDef.populateConfig( endOLC, endConfig, deviceFamily, osVersion, xpaths );

        // sort the template lists of both configurations
        Templates.sortOLC( startOLC );
        Templates.sortOLC( endOLC );
    }

    /**
     * Construct the object using ASMC
     *
     * @param startOLC     In start configuration.
     * @param endOLC       In end configuration.
     * @param deviceFamily In device family
     */
    public EditConfig( ObjectLevelContext startOLC, ObjectLevelContext endOLC, String deviceFamily ) {
        // The contexts are used as given and are not sorted here. Callers must pass trees that are
        // already prepared.
        this.startOLC = startOLC;
        this.endOLC = endOLC;
        this.deviceFamily = deviceFamily;
        this.deviceSchemaName = deviceFamily;
    }

    /**
     * Perform the diff.
     *
     * @return True if there are differences; otherwise, false.
     */
    public boolean compute() {
        // Both trees are read at the same path. getResult() later resolves the same path again and
        // reads the marks left by diff().
        AttrPath dmiPath = NodeDef.getDmiConfigurationPath( deviceSchemaName );
        ASMC startASMC = (ASMC)startOLC.getChild( dmiPath );
        ASMC endASMC = (ASMC)endOLC.getChild( dmiPath );

        boolean result = diff( startASMC, endASMC );
        // The namespace is only needed when some xsi:nil attribute was written, and only when the
        // output is non-empty.
        if ( result && xsiNameSpaceUsed ) {
            addXSINameSpace( startASMC, endASMC );
        }

        if ( Level.DEBUG.equals( logger.getLevel() ) ) {
            logger.debug( "Detailed diffs are: \n" + diffResult.toString() );
        }
        return result;
    }


    /**
     * Both roots get the declaration, so whichever tree is serialized carries it.
     */
    private void addXSINameSpace( ASMC startASMC, ASMC endASMC ) {
        startASMC.setProperty( "xmlns:xsi", "http://www.w3.org/2000/10/XMLSchema-instance" );
        endASMC.setProperty( "xmlns:xsi", "http://www.w3.org/2000/10/XMLSchema-instance" );
    }


    /**
     * This method is the heart of the diff algorithm.
     *
     * @param startASMC The working (top) node in the start configuration.
     * @param endASMC   The working (top) node in the end configuration.
     * @return True if there are differences; otherwise, false.
     */
    protected boolean diff( ASMC startASMC, ASMC endASMC ) {
        // The tree is walked by the start node's schema attribute. The end node is assumed to be
        // its peer at the same path. The cast below assumes every attribute here is an
        // XMLAttribute.
        Attribute attr = startASMC.getAttr();

        // xml schema immutable descendants and permanent elements are NOT displayed in Edit-config
        //
        String xmlImmutableAttr = ( (XMLAttribute)attr ).getElementInfoFieldSingleValue( "immutable" );
        String xmlPermanentAttr = ( (XMLAttribute)attr ).getElementInfoFieldSingleValue( "permanent" );
        if ( xmlImmutableAttr != null || xmlPermanentAttr != null ) {
            // The subtree is excluded entirely and nothing is uninitialized. Any content it has
            // stays as it is.
            return false;
        }
        // 'undocumented' container node is NOT supported
        //
        if ( "undocumented".equals( attr.getName() ) && attr instanceof XMLAttribute
            && !XmlAttrUtil.isUndocumentSupported( (XMLAttribute)attr ) ) {
            // Clears both sides so output() skips the unsupported container.
            startASMC.uninitializeContext( this );
            endASMC.uninitializeContext( this );
            return false;
        }

        // Leaves are compared by value. The initialization checks below apply to containers only.
        if ( isLeafNode( attr ) ) {
            return diffLeafNode( startASMC, endASMC );
        }

        // Uninitialized node means no config, ignore
        if ( ! ( startASMC.isInitialized() || endASMC.isInitialized() ) ) {
            return false;
        }
        // EndASMC is without this node. Remove startASMC from OLC
        if ( startASMC.isInitialized() && !endASMC.isInitialized() && !NodeDef.isArtificialNode( startASMC ) ) {
            // handle the node under union specially: the branch is deleted
            if ( isUnionBranch( attr ) ) {
                // A union branch is marked deleted without the flag this; the other deletions pass
                // this.
                addDiffRecord( startASMC, null );
                startASMC.setName( DIFF_DELETED, null );
                return true;
            }

            // When the remove-if-empty feature is on, a container missing from the end
            // configuration is deleted as a whole. Its children are not compared.
            if ( !isIveDeviceFamily() && ASMCNameType.isRemoveIfEmptyFeautureSupported() ) {
                // The node is not in end config. Need to find out whether the
                // node is an empty container.
                if ( startASMC.getInitializedChildEntryCount() == 0 ) {
                    XMLAttribute XMLAttr = (XMLAttribute)attr;
                    boolean isRemoveIfEmpty = XMLAttr.getElementInfoFlag( "remove-if-empty" );
                    if ( isRemoveIfEmpty ) {
                        // The node is a remove-if-empty node, but the device
                        // still returns it as an empty container.
                        // Keep it for now instead of deleting it.
                        logger.warn( "Node of path " + attr.getPath().toString()
                            + " is a remove-if-empty node, but device returns this empty container node. Please check if this is due to merged schema is not ready." );
                        logger.warn( "For now we will keep this node and do not try to delete it." );
                        // Uninitializing drops the node from the output, so no delete operation is
                        // produced.
                        startASMC.uninitializeContext( this );
                        return false;
                    }
                }
                // The node needs to be removed from the device
                addDiffRecord( startASMC, null );
                startASMC.setName( DIFF_DELETED, this );
                return true;
            }

            // With the feature off, or on IVE devices, the children are diffed first. This decides
            // whether anything changed underneath.
            boolean result = diffDescendants( startASMC, endASMC );
            if ( !result ) {
                startASMC.uninitializeContext( this );
                return result;
            }
            // With the feature off, a changed subtree on a non-IVE device is still deleted as a
            // whole. IVE keeps the per-child result.
            if ( !isIveDeviceFamily() && !ASMCNameType.isRemoveIfEmptyFeautureSupported() ) {
                startASMC.setName( DIFF_DELETED, this );
                return true;
            }
            return result;
        }

        boolean result = false;
        // The node is not in start config
        if ( !startASMC.isInitialized() && endASMC.isInitialized() ) {
            // A collection that is new still goes through diffDescendants, so each entry is
            // flagged individually.
            if ( !isCollectionNode( attr ) ) {
                // all in the endASMC node should be included in the diff.
                result = diffForAdding( startASMC, endASMC );
                return result;
            }
        }

        // The node is in both configurations
        result = diffDescendants( startASMC, endASMC );

        // Active/inactive state is checked even when the children match, so a pure deactivation
        // still counts as a diff.
        result |= handleXMLAttributeDiff( startASMC, endASMC );

        // if there is no difference
        if ( result == false ) {
            // and node is NOT 'Object' or 'Key', uninitialize the subtree
            if ( !isObject( startASMC ) && !isKey( startASMC ) ) {
                startASMC.uninitializeContext( this );
            }
        }

        return result;
    }

    /**
     * Find the differences for an end node, which need to be added.
     *
     * @param startASMC The start working (top) node.
     * @param endASMC   The end working (top) node.
     * @return True if there are differences; otherwise, false.
     */
    protected boolean diffForAdding( ASMC startASMC, ASMC endASMC ) {
        // add the created node and all its children to the diff
        // list
        addDiffRecord( null, endASMC );
        // output() checks the marker name and then serializes the end node with
        // operation="create".
        startASMC.setName( DIFF_ADDED, this );
        return true;
    }

    /**
     * Find the differences for a node, which need to be replaced.
     *
     * @param startASMC The start working (top) node.
     * @param endASMC   The end working (top) node.
     * @return True if there are differences; otherwise, false.
     */
    protected boolean diffForReplacement( ASMC startASMC, ASMC endASMC ) {
        // add the replaced node and all its children to the diff
        // list
        addDiffRecord( null, endASMC );
        startASMC.setName( DIFF_REPLACED, this );
        return true;
    }

    /**
     * A node counts as a union branch when its parent attribute is a union. A root, which has no
     * parent, never is.
     */
    protected boolean isUnionBranch( Attribute attr ) {
        Attribute parentAttr = attr.getParent();
        if ( parentAttr == null ) {
            return false;
        } else {
            return parentAttr.isUnion();
        }
    }

    /**
     * Find the differences for the descendants of a node. The differences
     * include the differences for the node.
     *
     * @param startASMC The start working (top) node.
     * @param endASMC   The end working (top) node.
     * @return True if there are differences; otherwise, false.
     */
    protected boolean diffDescendants( ASMC startASMC, ASMC endASMC ) {
        // Only the start node's attribute is consulted. Both nodes are assumed to share the same
        // schema.
        Attribute attr = startASMC.getAttr();

        boolean result = false;
        if ( isCollectionNode( attr ) ) {
            // Ordered collections get the normal entry diff first and then an order check.
            if ( attr.isOrdered() ) {
                result = diffCollectionOrdered( startASMC, endASMC );
            } else {
                result = diffCollection( startASMC, endASMC );
            }
        } else {
            result = diffChildren( startASMC, endASMC );
        }
        return result;

    }

    /**
     * IVE families change several rules: leaf deletion, node-specific entries, unkeyed lists and
     * nil integers.
     */
    protected boolean isIveDeviceFamily() {
        return "ive-sa".equals( deviceFamily )
            || "ive-ic".equals( deviceFamily );
    }

    @SuppressWarnings( "unused" )
    private boolean isVoyagerDeviceFamily() {
        return "junos-es".equals( deviceFamily ) || "junos-es".equals( deviceFamily );
    }

    /**
     * Compare and handle XML Attribute
     *
     * @param startASMC
     * @param endASMC
     * @return true, if there are diff (which is diff flag). Otherwise, false.
     */
    private boolean handleXMLAttributeDiff( ASMC startASMC, ASMC endASMC ) {
        // Handle active/inactive properties
        if ( !startASMC.isInitialized() || !endASMC.isInitialized() ) {
            return false;
        }
        boolean isStartActive = isActive( startASMC );
        boolean isEndActive = isActive( endASMC );

        if ( isStartActive != isEndActive ) {
            // Records the change as text markers and then copies the end state onto both trees, so
            // both serialize the same way.
            addDiffRecord( startASMC, getActiveString( isStartActive ), getActiveString( isEndActive ) );
            setActive( endASMC, isEndActive );
            setActive( startASMC, isEndActive );
            return true;
        }

        return false;
    }

    private String getActiveString( boolean isActive ) {
        if ( isActive ) {
            return "/* active */";
        } else {
            return "/* inactive */";
        }
    }


    /**
     * Exactly one of "active" and "inactive" is left set after this call.
     */
    private void setActive( ASMC asmc, boolean active ) {
        if ( active ) {
            asmc.setProperty( "active", "active" );
            asmc.removeProperty( "inactive" );
        } else {
            asmc.setProperty( "inactive", "inactive" );
            asmc.removeProperty( "active" );
        }
    }

    /**
     * Anything other than an "inactive" property set to "inactive" counts as active, including a
     * missing property.
     */
    private boolean isActive( ASMC asmc ) {
        String value = asmc.getProperty( "inactive" );
        return ( ( value == null ) || ( ! ( value.equals( "inactive" ) ) ) );
    }

    /**
     * Handle the difference between two tables.
     *
     * @param startASMC The start table.
     * @param endASMC   The end table.
     * @return True if there are differences; otherwise, false.
     */
    private boolean diffCollection( ASMC startASMC, ASMC endASMC ) {
        // simple unkeyed list handling
        if ( isSimpleUnkeyedList( startASMC ) ) {
            return diffSimpleUnkeyedList( startASMC, endASMC );
        }

        // unkeyed list contains '*': replace the whole parent if the content differs
        if ( containsUnkeyedStarElement( startASMC ) ) {
            // Compares the serialized XML text, so formatting and order differences also count as
            // changes.
            if ( sameContent( startASMC, endASMC ) ) {
                startASMC.uninitializeContext( null );
                return false;
            }
            // The parent of the start collection is flagged and marked replaced. Both collections
            // must therefore have parents.
            ASMC toReplace = startASMC.getParent();
            toReplace.setAttribute( OBJECT_REPLACED_FLAG );
            diffForReplacement( toReplace, endASMC.getParent() );
            return true;
        }

        boolean result = false;
        // Order matters. Deleted and added entries get their flags first, so diffCommonObjects
        // skips them and compares only the matched entries.
        result |= findMarkDeletedObjects( startASMC, endASMC );
        result |= findCreateAddedObjects( startASMC, endASMC );
        result |= diffCommonObjects( startASMC, endASMC );

        return result;
    }


    private boolean containsUnkeyedStarElement( ASMC collectionASMC ) {
        Attribute attr = collectionASMC.getAttr();
        if ( attr.hasStarChild() ) {
            Attribute starChild = attr.getChild( "*" );
            if ( !starChild.isLeaf() && starChild.getFirstUniqueKey() == null ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handle the difference between two simple unkeyed lists.
     *
     * @param startASMC The start table.
     * @param endASMC   The end table.
     * @return True if there are differences; otherwise, false.
     */
    private boolean diffSimpleUnkeyedList( ASMC startASMC, ASMC endASMC ) {
        // Each name maps to its occurrence count. For example, rows 15, 15 and 17 give {15=2,
        // 17=1}.
        Hashtable<String, Integer> startHashTable = buildHashTable( startASMC );
        Hashtable<String, Integer> endHashTable = buildHashTable( endASMC );

        // If none from the start hashtable and the end hashtable then not change
        if ( startHashTable.size() == 0 && endHashTable.size() == 0 ) {
            startASMC.uninitializeContext( null );
            return false;
        } else if ( startHashTable.size() > 0 && endHashTable.size() == 0 ) {
            // If none from the end hashtable then delete all the value in startASMC
            addDiffRecord( startASMC, null );
            startASMC.setName( DIFF_DELETED, null );
            return true;
        }

        // If one or more objects were either added / removed, then log the
        // difference for the whole list.

        boolean diff = compareHashtable( startHashTable, endHashTable );
        if ( diff ) {
            // An empty start list is recorded as a pure addition, with no device value.
            if ( startHashTable.size() == 0 ) {
                addDiffRecord( null, endASMC );
            } else {
                addDiffRecord( startASMC, endASMC );
            }
            // keep the start list initialized so that it is written out
            startASMC.initializeContext( null );
            return true;
        } else {
            startASMC.uninitializeContext( null );
            return false;
        }
    }

    /**
     * Both sides are rendered in device-config mode, so only what would be sent to the device is
     * compared.
     */
    private boolean sameContent( ASMC startASMC, ASMC endASMC ) {
        XmlPrettyPrintWriter outStart = new XmlPrettyPrintWriter( new StringWriter() );
        outStart.setIsDeviceConfig( true );
        startASMC.toXml( outStart );
        String startASMCStr = outStart.getWriter().toString();

        XmlPrettyPrintWriter outEnd = new XmlPrettyPrintWriter( new StringWriter() );
        outEnd.setIsDeviceConfig( true );
        endASMC.toXml( outEnd );
        String endASMCStr = outEnd.getWriter().toString();

        // Two null strings count as equal. A null on one side only counts as different.
        return ( startASMCStr == null && endASMCStr == null )
            || ( startASMCStr != null && startASMCStr.equals( endASMCStr ) );
    }

    /**
     * Compare the difference between two hashtables.
     *
     * @param startHashTable The first hashtable to compare.
     * @param endHashTable   The second hashtable to compare.
     * @return True if there are differences; otherwise, false.
     */
    private boolean compareHashtable( Hashtable<String, Integer> startHashTable, Hashtable<String, Integer> endHashTable ) {
        // If the hash tables do not have the same number of entries then true
        if ( startHashTable.size() != endHashTable.size() ) {
            return true;
        }

        Integer startCount, endCount;
        Iterator iter = startHashTable.keySet().iterator();
        while ( iter.hasNext() ) {
            String key = (String)iter.next();
            startCount = (Integer)startHashTable.get( key );
            endCount = (Integer)endHashTable.get( key );

            // Verify that the hashTables contain the same object names.
            if ( endCount == null ) {
                return true;
            }
            // Verify that lists contain the same number of objects.
            if ( !startCount.equals( endCount ) ) {
                return true;
            }
        }
        // If we get here then the objects are the same.
        return false;
    }

    /**
     * Place all name children objects of a given asmc object into a hashtable.
     *
     * @param asmc objects to place in hashtable.
     * @return Hashtable containing all name children objects
     */
    private Hashtable<String, Integer> buildHashTable( ASMC asmc ) {
        Hashtable<String, Integer> result = new Hashtable<String, Integer>();

        Iterator iter = asmc.iterator();
        while ( iter.hasNext() ) {
            ASMC child = (ASMC)iter.next();
            // Child names are cast to String. Non-string names would throw ClassCastException
            // here.
            String key = (String)child.getName();

            // blank keys should not be considered
            if ( key == null || key.length() == 0 ) {
                continue;
            }

            Integer count = (Integer)result.get( key );
            if ( count == null ) {
                // Counts duplicates, so repeating a value is a detectable change.
                result.put( key, new Integer( 1 ) );
            } else {
                result.put( key, new Integer( count.intValue() + 1 ) );
            }
        }

        return result;
    }


    /**
     * Simple unkeyed list refers to a list whose star child is a leaf node.
     * For example,
     * <p/>
     * <pre>
     * &lt;start-end-row&gt;15&lt;/start-end-row&gt;
     * &lt;start-end-row&gt;17&lt;/start-end-row&gt;
     * </pre>
     * <p/>
     * can be referred to a list of &lt;start-end-row&gt;
     * <p/>
     * Current support of such node applies to IVE devices only.
     *
     * @param asmc start node
     * @return true if it is simple unkeyed list
     */
    protected boolean isSimpleUnkeyedList( ASMC asmc ) {
        // Outside IVE, every list takes the keyed path, even when its star child is a leaf.
        if ( !isIveDeviceFamily() ) {
            return false;
        }

        Attribute starAttr = asmc.getAttr().getChild( "*" );
        if ( starAttr == null ) {
            return false;
        }

        return isLeafNode( starAttr );
    }


    /**
     * Handle the difference between two ordered tables.
     *
     * @param startASMC The start table.
     * @param endASMC   The end table.
     * @return True if there are differences; otherwise, false.
     */
    private boolean diffCollectionOrdered( ASMC startASMC, ASMC endASMC ) {
        // Membership and content are flagged first. adjustOrder then skips entries flagged deleted
        // when it walks the start list.
        boolean result = diffCollection( startASMC, endASMC );
        result |= adjustOrder( startASMC, endASMC );
        return result;
    }

    /**
     * Find all the differences between start list and end list
     *
     * @param startASMC The start list.
     * @param endASMC   The end list.
     * @return True if there are differences; otherwise, false.
     */
    protected boolean diffCommonObjects( ASMC startASMC, ASMC endASMC ) {
        boolean result = false;
        // If there is a common object found then it will recursively find any
        // subtree differences
        for ( int j = 0; j < startASMC.getEntryCount(); j++ ) {
            ASMC startChild = (ASMC)startASMC.getChild( j );
            String flag = startChild.getAttribute();
            if ( OBJECT_ADDED_FLAG.equals( flag ) ) {
                continue;
            } else if ( OBJECT_DELETED_FLAG.equals( flag ) ) {
                continue;
            } else if ( OBJECT_REPLACED_FLAG.equals( flag ) ) {
                continue;
            } else if ( OBJECT_INSERTED_AFTER_FLAG.equals( flag ) ) {
                continue;
            } else if ( OBJECT_INSERTED_BEFORE_FLAG.equals( flag ) ) {
                continue;
            } else if ( OBJECT_SAME_FLAG.equals( flag ) ) {
                // node-specific entries missing in the end list are marked
                // as same in findMarkDeletedObjects() and are ignored here
                continue;
            }
            // Entries reaching this point were matched by findMarkDeletedObjects, so endChild
            // should be non-null.
            ASMC endChild = getCorrespondingChild( startChild, endASMC );
            // Make a recursive call to further determine if this list
            // has any differences at it lowest node levels
            boolean childResult = diff( startChild, endChild );
            // Adds the entry's own active state on top of the subtree diff.
            childResult |= handleXMLAttributeDiff( startChild, endChild );

            // OBJECT_SAME_FLAG makes outputCollection skip the entry. OBJECT_CHANGED_FLAG makes it
            // write the entry and recurse.
            if ( childResult ) {
                startChild.setAttribute( OBJECT_CHANGED_FLAG );
            } else {
                startChild.setAttribute( OBJECT_SAME_FLAG );
            }
            result |= childResult;

        }
        return result;
    }

    /**
     * Replaced and same flags do not count here. Only added, deleted and the two insert flags do.
     */
    private boolean isASMCObjectFlagged( ASMC obj ) {
        String flag = obj.getAttribute();
        if ( OBJECT_ADDED_FLAG.equals( flag ) ) {
            return true;
        } else if ( OBJECT_DELETED_FLAG.equals( flag ) ) {
            return true;
        } else if ( OBJECT_INSERTED_AFTER_FLAG.equals( flag ) ) {
            return true;
        } else if ( OBJECT_INSERTED_BEFORE_FLAG.equals( flag ) ) {
            return true;
        }

        return false;
    }

    private boolean isASMCObjectFlagged( ASMC obj, String filter ) {
        String flag = obj.getAttribute();
        if ( filter.equals( flag ) ) {
            return true;
        }
        return false;
    }


    /**
     * Returns child positions in order. With skipFlagged, entries already marked deleted are left
     * out, so those deletions do not distort the ordering walk.
     */
    private List getCollectionIndexInArrayList( ASMC collectionASMC, boolean skipFlagged ) {
        List retList = new ArrayList();
        for ( int j = 0; j < collectionASMC.getEntryCount(); j++ ) {
            ASMC endChild = (ASMC)collectionASMC.getChild( j );
            if ( skipFlagged && isASMCObjectFlagged( endChild, OBJECT_DELETED_FLAG ) ) {
                continue;
            }
            retList.add( new Integer( j ) );
        }
        return retList;
    }

    /**
     * compare start list of config from DB with end list of config returned from device
     * then order changes of collection catch up with device
     *
     * @param devASMC
     * @param dbASMC
     * @return true, if insert commands were created. Otherwise, false.
     */
    protected boolean adjustOrder( ASMC devASMC, ASMC dbASMC ) {
        // Parameters are the start (device) list and the end (db) list. Only entries of the end
        // list are moved, each one in front of the current head of the device list.
        boolean result = false;
        // With zero or one entries there is no order to enforce.
        if ( dbASMC.getEntryCount() <= 1 ) {
            // less than 2 objects in original list, don't check the order
            return result;
        }

        List dbList = getCollectionIndexInArrayList( dbASMC, false );
        List deviceList = getCollectionIndexInArrayList( devASMC, true );

        int size = dbList.size();
        // Both lists are consumed from the front. The end entry at position i is always compared
        // against the current device head.
        for ( int i = 0; i < size; i++ ) {
            if ( deviceList.size() == 0 ) { // device list is blank
                return result;
            }
            // Keys are concatenated key values, so multi-key entries compare as one string. For
            // example, keys "a" and "b" give "ab".
            String dbKey = getASMCKey( (Integer)dbList.get( 0 ), dbASMC );
            String deviceKey = getASMCKey( (Integer)deviceList.get( 0 ), devASMC );
            if ( dbKey.equals( deviceKey ) ) {
                // it's in the right place
                dbList.remove( 0 );
                deviceList.remove( 0 );
            } else {
                // insert into the right place
                ASMC dbChild = (ASMC)dbASMC.getChild( i );
                int pos = ( (Integer)deviceList.get( 0 ) ).intValue();
                ASMC refObj = (ASMC)devASMC.getChild( pos );
                // Emits an insert="before" entry whose reference is the device entry currently in
                // that position.
                createInsertBeforeCmd( devASMC, dbChild, refObj );
                result = true;
                // a) In deviceList : find the same key position
                // b) dbList : remove the 0
                // c) deviceList : remove the found index and the object
                dbList.remove( 0 );
                // The moved entry is removed from its old device position, so later comparisons
                // see the reordered sequence.
                int j = findIndexOf( dbKey, deviceList, devASMC );
                if ( j != -1 ) {
                    deviceList.remove( j );
                }
            }
        }
        return result;
    }

    private int findIndexOf( String aKey, List aList, ASMC aASMC ) {
        int ind = -1;
        // This lookup compares a String against a list of Integers and never matches. The loop
        // below decides the result.
        ind = aList.indexOf( aKey );
        objAlgorithm:
        {
            // Returns the first list position whose child key equals aKey, or -1 when there is
            // none.
            for ( int i = 0; i < aList.size(); i++ ) {
                int objInd = (Integer)aList.get( i );
                String objKey = getASMCKey( objInd, aASMC );
                if ( aKey.equals( objKey ) ) {
                    ind = i;
                    break objAlgorithm;
                }
            }
        }
        return ind; // Not found or no elements
    }

    private String getASMCKey( int ind, ASMC asmcObj ) {
        ASMC childObj = (ASMC)asmcObj.getChild( ind );
        String[] keys = getRefPointKeyVal( childObj );
        // Keys are joined with no separator. For example, "1"+"23" and "12"+"3" produce the same
        // string.
        String aKey = new String();
        for ( int k = 0; k < keys.length; k++ ) {
            aKey = aKey + keys[k];
        }
        return aKey;
    }

    private void createInsertBeforeCmd( ASMC startASMC, ASMC endChild, ASMC refObj ) {
        // The insert entry is a new child of the start list, keyed like the moved end entry. The
        // insert flag is set by insertCmd.
        ASMC insObject = startASMC.getAddContext();
        // The last path key identifies this entry within its list. Earlier keys belong to
        // ancestors.
        ArrayList pathKeys = Templates.createPathKeys( endChild.getContextPath(), endChild );
        int lastPathKeyNum = pathKeys.size() - 1;
        TemplateListKey lastKey = (TemplateListKey)pathKeys.get( lastPathKeyNum );
        Templates.setKeyValues( insObject, lastKey );
        insertCmd( insObject, refObj, 0 );
    }

    @SuppressWarnings( "unused" )
    private void createInsertCmd( ASMC startASMC, ASMC endChild, ASMC refObj, int before ) {
        ASMC insObj = createCmd( startASMC, endChild );
        insertCmd( insObj, refObj, before );
    }

    /**
     * Creates two entries with the same key: one flagged added and a second returned for the
     * insert flag.
     */
    private ASMC createCmd( ASMC startASMC, ASMC endChild ) {
        ASMC newObject = startASMC.getAddContext();
        ArrayList pathKeys = Templates.createPathKeys( endChild.getContextPath(), endChild );
        int lastPathKeyNum = pathKeys.size() - 1;
        TemplateListKey lastKey = (TemplateListKey)pathKeys.get( lastPathKeyNum );
        Templates.setKeyValues( newObject, lastKey );
        newObject.setAttribute( OBJECT_ADDED_FLAG );
        newObject.saveChanges( null, false );
        // second context that receives the insert flag
        ASMC insObject = startASMC.getAddContext();
        Templates.setKeyValues( insObject, lastKey );
        insObject.saveChanges( null, false );
        return insObject;
    }

    @SuppressWarnings( "rawtypes" )
    private void insertCmd( ASMC insObject, ASMC refObj, int before ) {
        // The reference entry's key values are written as properties named after the unique key
        // fields. A list without unique keys falls back to "name".
        KeyHolder[] keyHold = new KeyHolder[0];
        String[] ref_point_key_val = getRefPointKeyVal( refObj );

        Attribute attr = insObject.getAttr();
        net.jalnero.jmp.setlist.SetList uniqKeySetList = attr.getUniqueKey();
        if ( uniqKeySetList != null ) {
            keyHold = uniqKeySetList.getKeys();
        } else {
            keyHold = new KeyHolder[1];
            keyHold[0] = new KeyHolder( "name", true );
        }
        if ( ref_point_key_val.length != keyHold.length ) {
            System.out
                .println( "EditConfig : MISSMATCH of the pairs of Keys and RefPointValues" );
        }
        // On a count mismatch, only the leading pairs are written.
        int keySize = Math.min( ref_point_key_val.length, keyHold.length );
        for ( int i = 0; i < keySize; i++ ) {
            String uniqKey = keyHold[i].getKey();
            if ( uniqKey == null || uniqKey.length() == 0 ) {
                uniqKey = "name";
            }
            insObject.setProperty( uniqKey, ref_point_key_val[i] );
        }

        // before == 0 selects insert="before". Any other value selects insert="after".
        if ( before == 0 ) {
            insObject.setAttribute( OBJECT_INSERTED_BEFORE_FLAG ); // "before"
        } else {
            insObject.setAttribute( OBJECT_INSERTED_AFTER_FLAG ); // "after"
        }
        // Stored as a start-list entry, so outputCollection writes it with its insert attribute.
        insObject.saveChanges( null, false );
    }

    /**
     * Find objects that only exist in the first (before) data structure
     *
     * @param startASMC
     * @param endASMC
     * @return true, if there are differences. Otherwise, false.
     */
    protected boolean findMarkDeletedObjects( ASMC startASMC, ASMC endASMC ) {
        boolean result = false;

        // Mark items that are missing in the second (after) data structure
        // with the deleted flag.
        for ( int j = 0; j < startASMC.getEntryCount(); j++ ) {
            ASMC beforeChild = (ASMC)startASMC.getChild( j );
            ASMC afterChild = getCorrespondingChild( beforeChild, endASMC );

            // the node-specific attribute is set on the parent
            Attribute attr = startASMC.getAttr();
            String xmlNodeSpecificAttr = ( (XMLAttribute)attr ).getElementInfoFieldSingleValue( "node-specific" );
            // On IVE, entries of a node-specific list that are missing from the end list are kept,
            // never deleted.
            if ( afterChild == null && xmlNodeSpecificAttr != null && isIveDeviceFamily() ) {
                // node-specific entries of IVE devices are not deleted
                beforeChild.setAttribute( OBJECT_SAME_FLAG );
            } else if ( ( ( afterChild == null ) ) ) {
                // mark as deleted
                addDiffRecord( beforeChild, null );
                beforeChild.setAttribute( OBJECT_DELETED_FLAG );
                result = true;
            }
        }

        return result;
    }

    /**
     * Find the corresponding peer node of a child node.
     *
     * @param peerParent The peer parent node.
     * @param childObject The child node to find the peer.
     * @return The peer node.
     */
    protected ASMC getCorrespondingChild( ASMC childObject, ASMC peerParent ) {
        // A peer is found by the child's own list key. A node whose last path key is not a list
        // key has no peer and gets null.
        ArrayList pathKeys = Templates.createPathKeys( childObject.getContextPath(), childObject );
        Object listKey = pathKeys.get( pathKeys.size() - 1 );
        if ( listKey instanceof TemplateListKey ) {
            return Templates.findByListKey( peerParent, (TemplateListKey)listKey );
        } else {
            return null;
        }
    }

    /**
     * Finds any objects that only exist in the second (after) data
     * structure and marks that object with a flag indicating it was created
     *
     * @param startASMC
     * @param endASMC
     * @return true, if there are differences. Otherwise, false.
     */
    protected boolean findCreateAddedObjects( ASMC startASMC, ASMC endASMC ) {
        boolean result = false;

        // New end entries are gathered first and applied after the loop. Removing or adding during
        // the indexed loop would shift positions.
        Vector emptyChildToBedeleted = new Vector();
        Vector childrenToAdd = new Vector();
        // Look for any items in the after data structure that are missing
        // in the before data structure.
        for ( int j = 0; j < endASMC.getEntryCount(); j++ ) {
            ASMC endChild = (ASMC)endASMC.getChild( j );
            ASMC startChild = getCorrespondingChild( endChild, startASMC );
            if ( startChild != null ) {
                // this is a common child
            } else {
                // empty remove-if-empty entries are dropped from the end config
                if ( isStarNodeEmptyAndNeedRemove( endChild ) ) {
                    emptyChildToBedeleted.add( endChild );
                } else {
                    childrenToAdd.add( endChild );
                    result = true;
                }
            }
        }

        for ( int i = 0; i < emptyChildToBedeleted.size(); i++ ) {
            endASMC.removeChild( (ASMC)emptyChildToBedeleted.get( i ), null );
        }

        if ( childrenToAdd.size() > 0 ) {
            for ( int i = 0; i < childrenToAdd.size(); i++ ) {
                createDiffAddChild( startASMC, (ASMC)childrenToAdd.get( i ) );
            }
            // Re-order items
            if ( !startASMC.getAttr().isOrdered() ) {
                Templates.sortList( startASMC );
            }
        }

        return result;
    }

    private void createDiffAddChild( ASMC startASMC, ASMC endChild ) {
        // Only the key is copied to the start side. output() serializes the matching end child for
        // the full content.
        ASMC newObject = startASMC.getAddContext();
        ArrayList pathKeys = Templates.createPathKeys( endChild.getContextPath(), endChild );
        int lastPathKeyNum = pathKeys.size() - 1;
        TemplateListKey lastKey = (TemplateListKey)pathKeys.get( lastPathKeyNum );
        Templates.setKeyValues( newObject, lastKey );
        // add the created node and all its children to the diff
        // list
        addDiffRecord( null, endChild );
        newObject.setAttribute( OBJECT_ADDED_FLAG );
        newObject.saveChanges( null, false );
    }


    /**
     * An entry counts as empty when every initialized child is a key field. Leaves, and non-XML or
     * non-remove-if-empty nodes, never qualify.
     */
    private boolean isStarNodeEmptyAndNeedRemove( ASMC node ) {
        Attribute attr = node.getAttr();
        if ( !( attr instanceof XMLAttribute ) ) {
            return false;
        }
        if ( !( (XMLAttribute)attr ).getElementInfoFlag( "remove-if-empty" ) ) {
            return false;
        }
        if ( isLeafNode( attr ) ) {
            return false;
        }

        Iterator i = node.getChildren().iterator();
        while ( i.hasNext() ) {
            ASMC child = (ASMC)i.next();
            if ( !child.isInitialized() ) {
                continue;
            }
            if ( child.getAttr().isKeyField() ) {
                continue;
            }
            return false;
        }
        return true;
    }


    /**
     * Returns the key values of the node's last path key, assuming that key is a list key.
     */
    private String[] getRefPointKeyVal( ASMC asmsObj ) {
        ArrayList pathKeys_before = Templates.createPathKeys( asmsObj.getContextPath(), asmsObj );
        int lastPathKeyNum_before = pathKeys_before.size() - 1;
        TemplateListKey lastKey_before = (TemplateListKey)pathKeys_before.get( lastPathKeyNum_before );
        return lastKey_before.getKeys();
    }


    /**
     * Find the differences for the children of a node.
     *
     * @param startASMC The start working (top) node.
     * @param endASMC   The end working (top) node.
     * @return True if there are differences; otherwise, false.
     */
    private boolean diffChildren( ASMC startASMC, ASMC endASMC ) {
        Attribute attr = startASMC.getAttr();

        boolean result = false;
        // Walks the schema children rather than the data, so both sides are visited at the same
        // paths even when one side lacks content.
        for ( int i = 0; i < attr.size(); i++ ) {
            Attribute childAttr = attr.getChild( i );
            AttrPath childPath = childAttr.getPath();
            ASMC beforeChild = (ASMC)startASMC.getChild( childPath );
            ASMC endChild = (ASMC)endASMC.getChild( childPath );

            result |= diff( beforeChild, endChild );
        }
        return result;
    }

    /**
     * Get whether a node is a collection node.
     *
     * @param attr attribute of the node.
     * @return True is it is collection node.
     */
    protected boolean isCollectionNode( Attribute attr ) {
        return attr.isCollection();
    }

    /**
     * Get whether a node is a leaf node.
     *
     * @param attr attribute of the node.
     * @return True is it is leaf node.
     */
    protected boolean isLeafNode( Attribute attr ) {
        return attr.isLeaf();
    }

    /**
     * Compare two leaf nodes.
     *
     * @param startASMC The first leaf node to compare.
     * @param endASMC   The second leaf node to compare.
     * @return Boolean value of 'true' indicates a difference was found between
     *         the two nodes.
     */
    protected boolean diffLeafNode( ASMC startASMC, ASMC endASMC ) {
        // A leaf set on neither side is no change.
        if ( !startASMC.isInitialized() && !endASMC.isInitialized() ) {
            return false;
        }

        // Large binary fields are compared by their decoded content, not by the raw string.
        if ( LargeBinaryData.isLargeBinaryDataField( startASMC.getAttr() ) ) {
            return diffLargeBinaryData( startASMC, endASMC );
        }
        // Left only
        if ( startASMC.isInitialized() && !endASMC.isInitialized() ) {
            // On IVE, a leaf missing from the end configuration is reset to its default or blank
            // instead of being deleted.
            if ( isIveDeviceFamily() ) {
                // if the node under union is deleted,
                // we shall delete the whole union node instead of
                // marking it as blank
                if ( startASMC.getParent().isUnion() ) {
                    addDiffRecord( startASMC, null );
                    startASMC.setName( DIFF_DELETED, this );
                    return true;
                }
                String devVal = startASMC.getName(); // device's value
                // The default value is looked up on the end node's attribute.
                SetList defValueSetList = endASMC.getAttr().getDefaultValue( endASMC );
                if ( defValueSetList == null ) {
                    // for missing leaf node values, do nothing if it's unset anyway
                    if ( devVal == null || devVal.length() == 0 ) {
                        startASMC.uninitializeContext( null );
                        return false;
                    }

                    // there is no default
                    // set in endASMC. Set endASMC to empty as well
                    // device's value
                    String deviceValue = startASMC.getName();

                    // if nsm value and device values are both "", we should regard nsm value the same with
                    // device value
                    if ( "".equals( deviceValue ) ) {
                        startASMC.uninitializeContext( null );
                        return false;
                    }
                    // Both sides are set to empty, so output writes an empty element that clears
                    // the value on the device.
                    endASMC.setName( "", null );
                    startASMC.setName( "", null );
                    //For empty integer field, generate nil element
                    if ( isIntegerField( startASMC ) ) {
                        addDiffRecord( startASMC, deviceValue, "nil (integer)" );
                        addXsiNilAttribute( startASMC, endASMC );
                    } else {
                        addDiffRecord( startASMC, deviceValue, endASMC.getName() );
                    }
                    return true;
                } else {
                    String defVal = (String)defValueSetList.getName();
                    // Already at the default, so no change. This is not a deletion.
                    if ( defVal.equals( devVal ) ) {
                        // If node is 'Object' or 'Key', retain it in ASMC structure.
                        if ( !isObject( startASMC ) && !isKey( startASMC ) ) {
                            startASMC.uninitializeContext( this );
                        }
                        return false;
                    }
                    addDiffRecord( startASMC, (String)startASMC.getName(), (String)endASMC.getName() );
                    // The end side has no value here, so the start leaf receives the end node's
                    // name.
                    startASMC.setName( endASMC.getName(), this );
                    return true;
                }
            } else {
                // other device families: delete the leaf
                addDiffRecord( startASMC, null );
                startASMC.setName( DIFF_DELETED, this );
                return true;
            }
        }

        String endValueShownInDiff = null;
        // For IVE, for int type we need handle nil value as "nil(integer)"
        if ( isIveEmptyIntegerField( endASMC ) ) {
            // add xsi:nil Attribute to startASMC and endASMC
            addXsiNilAttribute( startASMC, endASMC );
            endValueShownInDiff = "nil (integer)";
        }
        {
            // Leaf present only in the end configuration. The start leaf takes the end value and
            // is output as set.
            if ( !startASMC.isInitialized() )             // Added only
            {
                //If it is edit add and in xml string it has value for child node, then we show diff here
                addDiffRecord( startASMC, ( null ),
                    ( endValueShownInDiff == null ? endASMC.getName() : endValueShownInDiff ) );
                startASMC.setName( endASMC.getName(), this );
                return true;
            } else {
                boolean diff = handleXMLAttributeDiff( startASMC, endASMC );

                // Names are cast and compared directly, so a null start name would throw here.
                if ( diff == false && ( (String)startASMC.getName() ).equals( (String)endASMC.getName() ) ) {
                    if ( !isObject( startASMC ) && !isKey( startASMC ) ) {
                        startASMC.uninitializeContext( this );
                    }
                    return false;
                }
                addDiffRecord( startASMC, (String)startASMC.getName(),
                    ( endValueShownInDiff == null ? endASMC.getName() : endValueShownInDiff ) );

                // a changed key: annotate the parent with the old key value
                // so that the old entry can be deleted

                if ( isKey( startASMC ) ) {
                    ASMC parentASMC = startASMC.getParent();
                    if ( parentASMC != null && !isObject( parentASMC ) ) {
                        endASMC.getParent().setProperty( "changedfrom", (String)startASMC.getName() );
                        endASMC.getParent().setProperty( "deletekey", startASMC.getAttr().getName() );
                    }
                }
                startASMC.setName( endASMC.getName(), this );
                return true;
            }
        }
    }

    /**
     * Compare two large binary data node.
     *
     * @param startASMC The first large binary data node to compare.
     * @param endASMC   The second large binary data node to compare.
     * @return Boolean value of 'true' indicates a difference was found between
     *         the two nodes.
     */
    private boolean diffLargeBinaryData( ASMC startASMC, ASMC endASMC ) {
        // Same rule as for ordinary leaves: absent on both sides means no change.
        if ( !startASMC.isInitialized() && !endASMC.isInitialized() ) {
            return false;
        }

        LargeBinaryData lbdStart = new LargeBinaryData();
        lbdStart.initWithString( startASMC.getName() );

        LargeBinaryData lbdEnd = new LargeBinaryData();
        lbdEnd.initWithString( endASMC.getName() );

        if ( !lbdStart.hasHighlevelData() && !lbdEnd.hasHighlevelData() ) {
            startASMC.uninitializeContext( null );
            return false;
        }

        // The end has no content but the start does, so both are set to empty and the field is
        // cleared on the device.
        if ( !lbdEnd.hasHighlevelData() ) {
            addDiffRecord( startASMC, lbdStart.toString(), null );
            startASMC.setName( "", null );
            endASMC.setName( "", null );
            return true;
        }

        if ( lbdEnd.isEqual( lbdStart ) ) {
            startASMC.uninitializeContext( null );
            return false;
        }

        String binaryData = lbdEnd.getBinaryData();
        // Without the binary payload the change cannot be sent. It is recorded for display only
        // and returns false, so it is not applied.
        if ( binaryData == null ) {
            addDiffRecord( startASMC, lbdStart.toString(), ( lbdEnd.toString() + " (binary data not available)" ) );
            startASMC.uninitializeContext( null );
            return false;
        } else {
            addDiffRecord( startASMC, lbdStart.toString(), ( lbdEnd.toString() + "(binary data ready)" ) );
            // Both sides carry the payload, so output writes the actual binary data.
            startASMC.setName( binaryData, null );
            endASMC.setName( binaryData, null );
            return true;
        }
    }

    /**
     * Side effect: marks the whole result as needing the xsi namespace declaration in compute().
     */
    private void addXsiNilAttribute( ASMC startASMC, ASMC endASMC ) {
        startASMC.setProperty( "xsi:nil", "true" );
        endASMC.setProperty( "xsi:nil", "true" );
        xsiNameSpaceUsed = true;
    }

    /**
     * Only IVE devices use nil for empty integers. Elsewhere an empty string is an ordinary value.
     */
    private boolean isIveEmptyIntegerField( ASMC asmc ) {
        return isIveDeviceFamily() && "".equals( asmc.getName() ) && isIntegerField( asmc );
    }

    public boolean isIntegerField( ASMC asmc ) {
        String attrType = asmc.getAttr().getType();
        return "integer".equals( attrType ) || "long".equals( attrType );
    }

    /**
     * Add an item to the diff result list.
     *
     * @param context     The ASMC node where the difference is.
     * @param deviceValue The value in the device.
     * @param nsmValue    The value in end configuration.
     */
    protected void addDiffRecord( ASMC context, String deviceValue, String nsmValue ) {
        // Failures while recording are printed and swallowed, so a recording error never stops the
        // diff.
        try {
            diffResult.addDiffRecord( context, deviceValue, nsmValue );
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Add an item to the diff result list.
     *
     * @param deviceASMC The node in device configuration.
     * @param nsmASMC    The node in end configuration.
     */
    protected void addDiffRecord( ASMC deviceASMC, ASMC nsmASMC ) {
        try {
            diffResult.addDiffRecord( deviceASMC, nsmASMC );
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }


    /**
     * Get whether the node is a key of table.
     *
     * @param asmc The node to compare.
     * @return Boolean value of 'true' indicates the node is a key of table.
     */
    protected boolean isKey( ASMC asmc ) {
        boolean isKey = false;
        isKey = asmc.getAttr().isKeyField();
        // A union counts as a key when its first branch is a key field. An empty children array
        // would throw here.
        if ( ! isKey && asmc.getAttr().isUnion() ) {
            isKey = asmc.getAttr().getChildren() != null && asmc.getAttr().getChildren()[0].isKeyField();
        }
        return isKey;
    }

    /**
     * Get whether the node is a table.
     *
     * @param asmc The node to compare.
     * @return Boolean value of 'true' indicates the node is a table.
     */
    protected boolean isObject( ASMC asmc ) {
        // An object is a star (list entry) node.
        return asmc.getAttr().isStar();
    }

    /**
     * Get the diff result between start configuration and end configuration.
     *
     * @return The "edit-config" formated difference in String.
     */
    public String getResult() {
        // Includes secret values by default.
        return getResult( true );
    }

    /**
     * Get the diff result between start configuration and end configuration.
     *
     * @param isShowSecret
     * @return The "edit-config" formated difference in String.
     */
    public String getResult( boolean isShowSecret ) {

        AttrPath dmiPath = NodeDef.getDmiConfigurationPath( deviceSchemaName );

        // The start tree carries the markers and flags set by compute(). The end tree supplies the
        // values to write. compute() must run first.
        ASMC controlASMC = (ASMC)startOLC.getChild( dmiPath );
        ASMC dataASMC = (ASMC)endOLC.getChild( dmiPath );
        Writer w = new StringWriter();
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter( w );
        xmlWriter.setIsDeviceConfig( true );
        xmlWriter.setInEditConfig( true );
        xmlWriter.setIsShowSecret( isShowSecret );
        output( controlASMC, dataASMC, xmlWriter );
        return w.toString();
    }

    /**
     * Get the diff result between start configuration and end configuration.
     *
     * @param controlASMC The working (top) node in the start configuration.
     * @param dataASMC    The working (top) node in the end configuration.
     * @param xmlWriter   Writer the result will be written into.
     */
    protected void output( ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter ) {

        // uninitiailized means no configuration
        if ( !( controlASMC.isInitialized() ) ) {
            return;
        }

        String tag = NodeDef.getTag( controlASMC );

        // For unkeyed list
        if ( isSimpleUnkeyedList( controlASMC ) ) {
            outputSimpleUnkeyedList( controlASMC, dataASMC, xmlWriter );
            return;
        }

        // For deleted node
        if ( DIFF_DELETED.equals( controlASMC.getName() ) ) {
            xmlWriter.startNode( tag );
            xmlWriter.addAttribute( NETCONF_OPERATION, NETCONF_DELETE_OPERATION );
            xmlWriter.endNode();
            return;
        }

        if ( DIFF_ADDED.equals( controlASMC.getName() ) ) {
            // For added node
            dataASMC.setProperty( NETCONF_OPERATION, NETCONF_CREATE_OPERATION );
            dataASMC.toXml( xmlWriter );
            return;
        }

        if ( DIFF_REPLACED.equals( controlASMC.getName() ) ) {
            // For replaced node
            dataASMC.setProperty( NETCONF_OPERATION, NETCONF_REPLACE_OPERATION );
            dataASMC.toXml( xmlWriter );
            return;
        }

        // Artificial nodes, e.g., "*", are not written themselves
        boolean skipNode = NodeDef.isArtificialNode( controlASMC );

        // write begin tag
        if ( !skipNode ) {
            // The begin tag is written from the end node, so end-side properties such as
            // changedfrom appear on it.
            dataASMC.writeXmlNode( xmlWriter, tag, dataASMC.getName() );
        }

        Attribute attr = controlASMC.getAttr();
        if ( isCollectionNode( attr ) ) {
            outputCollection( controlASMC, dataASMC, xmlWriter );
        } else if ( attr.isUnion() ) {
            // deleted branches of a union are handled separately
            outputUnion( controlASMC, dataASMC, xmlWriter );
        } else {
            outputChildren( controlASMC, dataASMC, xmlWriter, null );
        }

        // write end tag
        if ( !skipNode ) {
            xmlWriter.endNode();
        }
    }

    protected void outputSimpleUnkeyedList( ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter ) {
        // A deleted list is written as a single empty element with the "collection-of-" prefix
        // stripped from the tag.
        if ( DIFF_DELETED.equals( controlASMC.getName() ) ) {

            String tag = NodeDef.getTag( controlASMC );
            if ( tag.startsWith( "collection-of-" ) ) {
                tag = tag.substring( "collection-of-".length() );
            }
            xmlWriter.startNode( tag );
            xmlWriter.endNode();
        } else {
            // Otherwise the whole end list is resent.
            dataASMC.toXml( xmlWriter );
        }
    }

    protected void outputUnion( ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter ) {
        Vector deletedBranches = null;
        boolean hasNonDeleteBranch = false;

        deletedBranches = new Vector();

        Attribute attr = controlASMC.getAttr();

        // Union branches are split into deleted branches and branches that are still present.
        for ( int i = 0; i < attr.size(); i++ ) {
            Attribute childAttr = attr.getChild( i );
            AttrPath childPath = childAttr.getPath();
            ASMC controlChild = (ASMC)controlASMC.getChild( childPath );
            if ( controlChild.isInitialized() && DIFF_DELETED.equals( controlChild.getName() ) ) {
                deletedBranches.add( childAttr );
            } else if ( controlChild.isInitialized() ) {
                hasNonDeleteBranch = true;
            }
        }

        // When another branch is present, sending it replaces the union, so deleted branches are
        // left out of the output.
        if ( hasNonDeleteBranch ) {
            // output the remaining branches without the deleted ones
            outputChildren( controlASMC, dataASMC, xmlWriter, deletedBranches );
        } else {
            // IVE devices cannot delete the only leaf branch of a union,
            // so this change is skipped and left to the user.
            if ( isIveDeviceFamily() && deletedBranches.size() == 1 && isLeafNode( (Attribute)deletedBranches.get( 0 ) ) ) {
                String nodeName = ( (Attribute)deletedBranches.get( 0 ) ).getName();
                logger.warn( "Cannot delete the only leaf node: " + nodeName + " from context of path: "
                    + controlASMC.getContextPath().toString() );
                logger.warn( "Skipped the deletion" );
                return;
            } else {
                outputChildren( controlASMC, dataASMC, xmlWriter, null );
            }
        }
    }

    protected void outputCollection( ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter ) {
        // Entries flagged same are skipped. Entries with no flag produce no output.
        for ( int j = 0; j < controlASMC.getEntryCount(); j++ ) {
            ASMC child = (ASMC)controlASMC.getChild( j );
            String flag = child.getAttribute();
            if ( OBJECT_SAME_FLAG.equals( flag ) ) {// Do nothing
                continue;
            } else {
                // Added and changed entries need their end peer. Deleted and insert entries are
                // written from the start node.
                ASMC dataChild = getCorrespondingChild( child, dataASMC );
                // Start tag
                if ( OBJECT_ADDED_FLAG.equals( flag ) ) {
                    boolean isLeaf = isLeafNode( child.getAttr() );
                    // Leaf entries are written plainly. Non-leaf entries get operation="create".
                    if ( !isLeaf ) {
                        // create operation is unnecessary for leaf node
                        dataChild.setProperty( NETCONF_OPERATION, NETCONF_CREATE_OPERATION );
                    }
                    dataChild.toXml( xmlWriter );
                } else if ( OBJECT_DELETED_FLAG.equals( flag ) ) {
                    // The delete operation is set on the start entry itself, which is then written
                    // with its keys only.
                    child.setProperty( NETCONF_OPERATION, NETCONF_DELETE_OPERATION );
                    outputChangedOrDeletedObject( child, dataChild, xmlWriter, flag );
                } else if ( OBJECT_CHANGED_FLAG.equals( flag ) ) {
                    outputChangedOrDeletedObject( child, dataChild, xmlWriter, flag );
                } else if ( OBJECT_INSERTED_AFTER_FLAG.equals( flag ) || OBJECT_INSERTED_BEFORE_FLAG.equals( flag ) ) {
                    if ( OBJECT_INSERTED_AFTER_FLAG.equals( flag ) ) {
                        child.setProperty( NETCONF_INSERT_OPERATION, NETCONF_INSERT_AFTER );
                    } else if ( OBJECT_INSERTED_BEFORE_FLAG.equals( flag ) ) {
                        child.setProperty( NETCONF_INSERT_OPERATION, NETCONF_INSERT_BEFORE );
                    }
                    outputChangedOrDeletedObject( child, dataChild, xmlWriter, flag );
                }
            }
        }
    }

    private boolean isApplyGroup( ASMC child ) {
        Attribute attr = child.getAttr();
        if ( attr.isStar() ) {
            Attribute parentAttr = attr.getParent();
            if ( "collection-of-apply-groups".equalsIgnoreCase( parentAttr.getName() ) ) {
                return true;
            }
        }

        return false;
    }

    protected void outputChangedOrDeletedObject( ASMC startObject, ASMC endObject, XmlPrettyPrintWriter xmlWriter, String flag ) {
        //    Write start tag
        String tag = NodeDef.getTag( startObject );
        // Writes the start tag with the raw name. The key children follow, so the device can
        // identify the entry.
        startObject.writeXmlNode( xmlWriter, tag, startObject.getNameRaw() );

        // Write key tags
        Vector keyAttributes = getKeyAttributes( startObject );
        for ( int i = 0; i < keyAttributes.size(); i++ ) {
            Attribute childAttr = (Attribute)keyAttributes.get( i );
            AttrPath childPath = childAttr.getPath();
            ASMC key = (ASMC)startObject.getChild( childPath );
            key.toXml( xmlWriter );
        }

        //    For changed object, we need to find the changes for each individual child
        // in it.

        if ( OBJECT_INSERTED_AFTER_FLAG.equals( flag ) || OBJECT_INSERTED_BEFORE_FLAG.equals( flag ) ) {
            xmlWriter.endNode();
            return;
        }
        if ( OBJECT_CHANGED_FLAG.equals( flag ) ) {
            // Key fields are excluded here because they were already written above.
            outputChildren( startObject, endObject, xmlWriter, keyAttributes );
        }

        //    Write end tag
        xmlWriter.endNode();
    }

    /**
     * Get the key attributes of asmc.
     *
     * @param asmc The ASMC to query.
     * @return The vector containing all the key attributes.
     */
    protected Vector getKeyAttributes( ASMC asmc ) {
        Attribute attr = asmc.getAttr();
        // Returns null for non-star nodes. outputChangedOrDeletedObject then fails on
        // keyAttributes.size(), so it must only be called for list entries.
        if ( !attr.isStar() ) {
            return null;
        }

        Vector result = new Vector();
        for ( int i = 0; i < attr.size(); i++ ) {
            Attribute childAttr = attr.getChild( i );
            if ( childAttr.isKeyField() ) {
                result.add( childAttr );
            }
        }

        return result;
    }

    /**
     * Visits schema children in order. Excluded attributes, such as deleted union branches or keys
     * already written, are skipped.
     */
    protected void outputChildren( ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter, Vector excludedChilds ) {
        Attribute attr = controlASMC.getAttr();

        for ( int i = 0; i < attr.size(); i++ ) {
            Attribute childAttr = attr.getChild( i );
            if ( excludedChilds != null && excludedChilds.contains( childAttr ) ) {
                continue;
            }

            AttrPath childPath = childAttr.getPath();
            ASMC controlChild = (ASMC)controlASMC.getChild( childPath );
            if ( controlChild.isInitialized() ) {
                ASMC dataChild = (ASMC)dataASMC.getChild( childPath );
                output( controlChild, dataChild, xmlWriter );
            }
        }
    }

    /**
     * A construction failure is logged and returns null. When construction succeeds, compute() has
     * already run on the returned object.
     */
    public static EditConfig generateEditConfig( String startXml, String endXml, String deviceFamily, String osversion, String platform, List<String> xpaths ) {
        EditConfig editConfig = null;
        try {
            editConfig = new EditConfig( startXml, endXml, deviceFamily, osversion, xpaths );
        } catch ( Exception ex ) {
            logger.error( "Encountered exception. Return null as result. Exception is: ", ex );
            return null;
        }
        editConfig.compute();
        return editConfig;
    }


    public void debug() {
        AttrPath dmiPath = NodeDef.getDmiConfigurationPath( deviceSchemaName );
        ASMC startASMC = (ASMC)startOLC.getChild( dmiPath );
        ASMC endASMC = (ASMC)endOLC.getChild( dmiPath );

        StringWriter xmlWriter = new StringWriter();
        startASMC.toXml( new XmlPrettyPrintWriter( xmlWriter ) );
        logger.debug( "start configuration is:" );
        logger.debug( xmlWriter.toString() );

        xmlWriter = new StringWriter();
        endASMC.toXml( new XmlPrettyPrintWriter( xmlWriter ) );
        logger.debug( "end configuration is:" );
        logger.debug( xmlWriter.toString() );

    }

}
