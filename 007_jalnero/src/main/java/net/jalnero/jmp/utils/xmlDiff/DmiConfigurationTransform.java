/*
 * Computes the difference between a start and an end device configuration, each held in a tree of
 * configuration entries, and writes it out as a NETCONF edit-config XML fragment. A constructor or
 * PreBuilder fills the two trees (startOLE and endOLE) through DmiConfigTransformNode, and
 * compute() must run before getResult(). compute() walks both trees together and rewrites the
 * start tree in place: it gives entries sentinel names, puts one-letter flags on collection
 * members, and uninitializes entries that need no change, while logging each change into an
 * XmlDiffResult. getResult() then walks the start tree as control and the end tree as data,
 * turning those marks into operation and insert attributes.
 */
package net.jalnero.jmp.utils.xmlDiff;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.attr.XmlAttrUtil;
import net.jalnero.jmp.apps.datastorage.data.ASMCNameType;
import net.jalnero.jmp.apps.datastorage.data.TemplateListKey;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;
import net.jalnero.jmp.apps.datastorage.data.configuration.AbstractDmiConfigurationEntry;
import net.jalnero.jmp.apps.datastorage.data.configuration.DmiConfigurationEntryObjectLevel;
import net.jalnero.jmp.apps.datastorage.data.configuration.DmiConfigurationEntryUtils;
import net.jalnero.jmp.apps.utils.LargeBinaryData;
import net.jalnero.jmp.setlist.KeyHolder;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Super class for edit configuration modules Generate transformation about the
 * difference of old and new configuration (both in XML (DOM) format). These
 * differences are described in <edit-config> structure as request parameter of
 * NETCONF requests
 */
public class DmiConfigurationTransform {
    /**
     * compute() dumps the full diff only when this logger's own level is DEBUG, because log4j's
     * getLevel returns null for a level inherited from a parent logger.
     */
    private static Logger logger = Logger.getLogger(DmiConfigurationTransform.class);
    /**
     * Root of the start tree; compute() changes it in place, and it then serves as the control
     * tree that decides what output() writes.
     */
    protected DmiConfigurationEntryObjectLevel startOLE = null;
    /**
     * Root of the end tree; output() takes element values from it, and the diff also writes into
     * it (names, properties, removed empty children).
     */
    protected DmiConfigurationEntryObjectLevel endOLE = null;
    /**
     * Selects the schema and the family-specific branches, such as those behind isIveDeviceFamily.
     */
    protected String deviceFamily = null;
    protected String osVersion = null;
    /**
     * Key passed to getDmiConfigurationPath to find the configuration root in both trees. It
     * equals deviceFamily unless the osVersion constructor replaces it with the value
     * populateConfig returns.
     */
    protected String deviceSchemaName = null;
    /**
     * Sentinel names set with setName on start entries only. output() compares the entry name
     * against them and writes a delete, create or replace element instead of the entry's own
     * value.
     */
    protected static final String DIFF_DELETED = "###!!! deleted !!!###";
    protected static final String DIFF_ADDED = "###!!! added !!!###";
    protected static final String DIFF_REPLACED = "###!!! replaced !!!###";
    /**
     * One-letter flags stored with setAttribute on collection members. diffCommonObjects skips
     * members that already carry one of the add, delete, replace, insert or same flags, and
     * outputCollection chooses the output form from the flag.
     */
    protected static final String OBJECT_DELETED_FLAG = "-"; // match JUNOS:
                                                             // operation="delete"
    protected static final String OBJECT_ADDED_FLAG = "a"; // match JUNOS:
                                                           // operation="create"
    protected static final String OBJECT_INSERTED_AFTER_FLAG = "i"; // match
                                                                    // JUNOS:
                                                                    // insert=after
    protected static final String OBJECT_INSERTED_BEFORE_FLAG = "b"; // match
                                                                     // JUNOS:
                                                                     // insert=before
    protected static final String OBJECT_SAME_FLAG = "s"; // object need no
                                                          // change in new
                                                          // configuration
    protected static final String OBJECT_MOVED_FLAG = "m";
    /**
     * Set by diffCommonObjects when the member's own diff returned true;
     * outputChangedOrDeletedObject then writes the member's keys plus its changed non-key
     * children.
     */
    protected static final String OBJECT_CHANGED_FLAG = "c"; // object may be
                                                             // changed in new
                                                             // configuration
    protected static final String OBJECT_REPLACED_FLAG = "r";
    /**
     * Values written as entry properties, which end up as attributes on the serialized elements;
     * the insert constants go under the "insert" property name rather than "operation".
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
     * Set by addXsiNilAttribute whenever an xsi:nil attribute is placed. compute() reads it after
     * the diff to decide whether the xsi prefix must be declared on the root entries.
     */
    protected boolean xsiNameSpaceUsed = false;

    /**
     * Holds the records gathered by addDiffRecord and addInsertBeforeDiff; it stays empty until
     * compute() has run.
     */
    public XmlDiffResult getDiffResult() {
        return diffResult;
    }

    /**
     * Only stores the value; deviceSchemaName is not recomputed from it.
     */
    protected void setOsVersion(String osver) {
        osVersion = osver;
    }

    private XmlDiffResult diffResult;

    /**
     * Parses both configuration strings into fresh trees with no xpath filter. Unlike the xpaths
     * constructors, it does not sort the trees afterwards.
     */
    public DmiConfigurationTransform(String startConfig, String endConfig, String deviceFamily) throws IOException {
        diffResult = new XmlDiffResult();
        this.deviceFamily = deviceFamily;
        deviceSchemaName = deviceFamily;

        startOLE = DmiConfigTransformNode.createOLC(deviceFamily);
        endOLE = DmiConfigTransformNode.createOLC(deviceFamily);
        DmiConfigTransformNode.populateConfig(startOLE, startConfig, deviceFamily);
        DmiConfigTransformNode.populateConfig(endOLE, endConfig, deviceFamily);
    }

    /**
     * Creates two empty trees. Content is added later with addStartConfig and addEndConfig, which
     * is how PreBuilder uses this constructor.
     */
    public DmiConfigurationTransform(String deviceFamily) {
        diffResult = new XmlDiffResult();
        this.deviceFamily = deviceFamily;
        deviceSchemaName = deviceFamily;

        startOLE = DmiConfigTransformNode.createOLC(deviceFamily);
        endOLE = DmiConfigTransformNode.createOLC(deviceFamily);
    }

    /**
     * Loads startConfig into the existing start tree. The end tree is loaded separately by
     * addEndConfig, and both must be loaded before compute().
     */
    public void addStartConfig(String startConfig) {
        DmiConfigTransformNode.populateConfig(startOLE, startConfig, deviceFamily);
    }

    /**
     * Loads endConfig into the existing end tree, using the same device family as the start tree.
     */
    public void addEndConfig(String endConfig) {
        DmiConfigTransformNode.populateConfig(endOLE, endConfig, deviceFamily);
    }

    public DmiConfigurationTransform(String startConfig, String endConfig, String deviceFamily, List<String> xpaths)
            throws IOException {
        // The xpaths restrict what populateConfig loads into each tree. Both trees are then
        // ordered with sortOLC, which only this constructor and the osVersion one do.
        diffResult = new XmlDiffResult();
        this.deviceFamily = deviceFamily;
        deviceSchemaName = deviceFamily; // for now deviceSchemaName is
                                         // deviceFamily

        startOLE = DmiConfigTransformNode.createOLC(deviceFamily);
        endOLE = DmiConfigTransformNode.createOLC(deviceFamily);
        DmiConfigTransformNode.populateConfig(startOLE, startConfig, deviceFamily, xpaths);
        DmiConfigTransformNode.populateConfig(endOLE, endConfig, deviceFamily, xpaths);
        DmiConfigurationEntryUtils.sortOLC(startOLE);
        DmiConfigurationEntryUtils.sortOLC(endOLE);
    }

    /*
     * use to find specific deviceSchemaName: will call populateConfig with
     * osVersion as parameter
     */
    public DmiConfigurationTransform(String startConfig, String endConfig, String deviceFamily, String osVersion,
            List<String> xpaths) throws IOException {
        // Same as the xpaths constructor, except that the schema name comes from loading the start
        // tree. The value returned when loading the end tree is ignored, so both trees are looked
        // up with the start tree's schema name.
        diffResult = new XmlDiffResult();
        this.deviceFamily = deviceFamily;
        this.osVersion = osVersion;
        deviceSchemaName = deviceFamily; // deviceSchemaName will be first set
                                         // to deviceFamily, but in populate
                                         // config it will set to a specific
                                         // deviceSchemaName

        startOLE = DmiConfigTransformNode.createOLC(deviceFamily);
        endOLE = DmiConfigTransformNode.createOLC(deviceFamily);
        deviceSchemaName = DmiConfigTransformNode.populateConfig(startOLE, startConfig, deviceFamily, osVersion,
                xpaths);
        DmiConfigTransformNode.populateConfig(endOLE, endConfig, deviceFamily, osVersion, xpaths);
        DmiConfigurationEntryUtils.sortOLC(startOLE);
        DmiConfigurationEntryUtils.sortOLC(endOLE);
    }

    /**
     * Stores the caller's trees by reference, without reloading or sorting them, so compute()
     * changes the given startOLC directly.
     */
    public DmiConfigurationTransform(DmiConfigurationEntryObjectLevel startOLC, DmiConfigurationEntryObjectLevel endOLC,
            String deviceFamily) {
        diffResult = new XmlDiffResult();
        startOLE = startOLC;
        endOLE = endOLC;
        this.deviceFamily = deviceFamily;
        deviceSchemaName = deviceFamily;
    }

    public boolean compute() {
        // Finds the configuration root in each tree by the schema path and diffs them. The result
        // is true when at least one edit must be sent; false means getResult() will produce
        // nothing for the root.
        AttrPath dmiPath = DmiConfigTransformNode.getDmiConfigurationPath(deviceSchemaName);
        AbstractDmiConfigurationEntry startASMC = (AbstractDmiConfigurationEntry) startOLE.getChild(dmiPath);
        AbstractDmiConfigurationEntry endASMC = (AbstractDmiConfigurationEntry) endOLE.getChild(dmiPath);

        boolean result = diff(startASMC, endASMC);
        // The namespace declaration is added only when there is a diff and at least one integer
        // field was given xsi:nil.
        if (result && xsiNameSpaceUsed) {
            addXSINameSpace(startASMC, endASMC);
        }
        if (Level.DEBUG.equals(logger.getLevel())) {
            logger.debug("Detailed diffs are: \n" + diffResult.toString());
        }
        return result;
    }

    /**
     * Declares the xsi prefix on both root entries, so that xsi:nil attributes lower in either
     * tree are bound when the tree is serialized.
     */
    private void addXSINameSpace(AbstractDmiConfigurationEntry startASMC, AbstractDmiConfigurationEntry endASMC) {
        startASMC.setProperty("xmlns:xsi", "http://www.w3.org/2000/10/XMLSchema-instance");
        endASMC.setProperty("xmlns:xsi", "http://www.w3.org/2000/10/XMLSchema-instance");
    }

    protected boolean diff(AbstractDmiConfigurationEntry startASMC, AbstractDmiConfigurationEntry endASMC) {
        // Recursive core of the diff. It returns true when the start entry now describes something
        // to send. On return, the start entry is either uninitialized (nothing to send), named
        // with a sentinel, or initialized with children marked the same way. Dispatch: immutable
        // or permanent nodes return false untouched; unsupported undocumented nodes are dropped
        // from both trees; leaves go to diffLeafNode; containers are decided by which side is
        // initialized.
        Attribute attr = startASMC.getAttr();

        // immutable and permanent nodes get no edit config snippets
        String xmlImmutableAttr = ((XMLAttribute) attr).getElementInfoFieldSingleValue("immutable");
        String xmlPermanentAttr = ((XMLAttribute) attr).getElementInfoFieldSingleValue("permanent");
        // A non-null immutable or permanent element-info field on this node skips the whole
        // subtree, and neither entry is changed.
        if (xmlImmutableAttr == null && xmlPermanentAttr == null) {
            // undocumented data
            if ("undocumented".equals(attr.getName()) && (attr instanceof XMLAttribute)
                    && !XmlAttrUtil.isUndocumentSupported((XMLAttribute) attr)) {
                // Uninitializing both entries keeps the node out of the edit-config and out of
                // later comparisons.
                startASMC.uninitializeContext(this);
                endASMC.uninitializeContext(this);
                return false;
            } else if (this.isLeafNode(attr)) // leaf node
            {
                return diffLeafNode(startASMC, endASMC);
            }

            // container node
            if (!startASMC.isInitialized() && !endASMC.isInitialized()) // both
                                                                        // are
                                                                        // not
                                                                        // set
            {
                // The node exists in neither configuration, so there is nothing to emit.
                return false;
            } else if (startASMC.isInitialized() && !endASMC.isInitialized() // only
                                                                             // the
                                                                             // start
                                                                             // one
                                                                             // is
                                                                             // set
                    && !DmiConfigTransformNode.isArtificialNode(startASMC)) {
                // This branch covers a node present only at the start; artificial nodes are
                // excluded here and fall to the last branch. A union branch is deleted outright,
                // and outputUnion later collects it as a deleted branch.
                if (isUnionBranch(attr)) {
                    addDiffRecord(startASMC, (AbstractDmiConfigurationEntry) null);
                    startASMC.setName(DIFF_DELETED, null);
                    return true;
                } else if (!this.isIveDeviceFamily() && ASMCNameType.isRemoveIfEmptyFeautureSupported()) {

                    // check if this node is a remove-if-empty node, if so, and it is just
                    // container node with no initialized child, then treat it as remove-if-empty.
                    // otherwise, delete it anyway.
                    if (startASMC.getInitializedChildEntryCount() == 0) {
                        // An empty container that is flagged remove-if-empty is kept rather than
                        // deleted, and only logged. Any other container present only at the start
                        // is deleted below.
                        XMLAttribute XMLAttr = (XMLAttribute) attr;
                        boolean isRemoveIfEmpty = XMLAttr.getElementInfoFlag("remove-if-empty");
                        if (isRemoveIfEmpty) { // so this node is remove-if-empty
                                               // one. as it might be caused
                                               // by schema out of sync, let's
                                               // just keep it.
                            logger.warn("Node of path " + attr.getPath().toString()
                                    + " is a remove-if-empty node, but device returns this empty container node. Please check if this is due to merged schema is not ready.");
                            logger.warn("For now we will keep this node and do not try to delete it.");
                            // Only the start entry is uninitialized; since it was the side holding
                            // the node, nothing is written for it.
                            startASMC.uninitializeContext(this); // remove
                                                                 // from
                                                                 // response
                            return false;
                        }
                    }
                    // Deletes the whole container: DIFF_DELETED makes output() write an empty
                    // element with operation="delete" and no children.
                    addDiffRecord(startASMC, (AbstractDmiConfigurationEntry) null);
                    startASMC.setName(DIFF_DELETED, this);
                    return true;
                } else {
                    // Reached for the ive families, or when the remove-if-empty feature is off.
                    // The children are diffed against the uninitialized end side, so removals are
                    // expressed member by member.
                    boolean result = diffDescendants(startASMC, endASMC); // handling
                                                                          // children/collection
                    if (!result) {
                        // nothing happened, uninitialize it
                        startASMC.uninitializeContext(this);
                        return result;
                    } else if (!this.isIveDeviceFamily() && !ASMCNameType.isRemoveIfEmptyFeautureSupported()) {
                        // without remove-if-empty support, delete the whole container
                        startASMC.setName(DIFF_DELETED, this);
                    }
                    return result;
                }
            } else // remaining cases
            {
                // A non-collection node present only at the end is sent whole with
                // operation="create". Collections instead fall through, so each new member gets
                // its own add flag.
                if (!startASMC.isInitialized() && endASMC.isInitialized() && !this.isCollectionNode(attr)) {
                    return diffForAdding(startASMC, endASMC);
                }

                // The three checks are joined with |= rather than ||, so all of them run even
                // after one finds a change, and each may modify the start entry.
                boolean result = false;
                result = diffDescendants(startASMC, endASMC);
                result |= handleXMLAttributeDiff(startASMC, endASMC);
                result |= handleJunosCommentDiff(startASMC, endASMC);

                // If no diff and this is not related to a key, we don't need to
                // output anything.
                if (!result && !isObject(startASMC) && !isKey(startASMC))
                    startASMC.uninitializeContext(this);
                // When nothing changed, the entry was uninitialized above unless it is an object
                // or a key. Those must stay initialized because output needs them to identify the
                // enclosing collection member.
                return result;
            }
        } else {
            return false;
        }
    }

    /**
     * Records the end entry as new. DIFF_ADDED tells output() to write the whole end subtree with
     * operation="create".
     */
    protected boolean diffForAdding(AbstractDmiConfigurationEntry startASMC, AbstractDmiConfigurationEntry endASMC) {
        addDiffRecord((AbstractDmiConfigurationEntry) null, endASMC);
        startASMC.setName(DIFF_ADDED, this);
        return true;
    }

    /**
     * Recorded like an addition, with no start side. DIFF_REPLACED makes output() write the whole
     * end subtree with operation="replace".
     */
    protected boolean diffForReplacement(AbstractDmiConfigurationEntry startASMC, AbstractDmiConfigurationEntry endASMC) {
        addDiffRecord((AbstractDmiConfigurationEntry) null, endASMC);
        startASMC.setName(DIFF_REPLACED, this);
        return true;
    }

    protected boolean isUnionBranch(Attribute attr) {
        // An attribute with no parent, such as a schema root, is never treated as a union branch.
        Attribute parentAttr = attr.getParent();
        if (parentAttr == null) {
            return false;
        } else {
            return parentAttr.isUnion();
        }
    }

    protected boolean diffDescendants(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endASMC) {
        // Ordered collections also get ordering adjustments after the membership diff. Plain
        // containers are walked along their schema children.
        Attribute attr = startASMC.getAttr();
        boolean result;

        if (isCollectionNode(attr)) {
            if (attr.isOrdered()) {
                result = diffCollectionOrdered(startASMC, endASMC);
            } else {
                result = diffCollection(startASMC, endASMC);
            }
        } else // DME = container
        {
            result = diffChildren(startASMC, endASMC);
        }

        return result;
    }

    protected boolean isIveDeviceFamily() {
        // Only the two family strings "ive-sa" and "ive-ic" count; every other family takes the
        // general paths.
        return "ive-sa".equals(deviceFamily) || "ive-ic".equals(deviceFamily);
    }

    private boolean isVoyagerDeviceFamily() {
        return "junos-es".equals(deviceFamily) || "junos-es".equals(deviceFamily);
    }

    private boolean handleXMLAttributeDiff(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endASMC) {
        // Compares only the active state, and only when both entries exist. On a mismatch, the end
        // entry's state is written onto both entries so the edit-config carries it.
        if (startASMC.isInitialized() && endASMC.isInitialized()) {
            boolean isStartActive = isActive(startASMC);
            boolean isEndActive = isActive(endASMC);

            if (isStartActive != isEndActive) {
                addDiffRecord(startASMC, getActiveString(isStartActive), getActiveString(isEndActive));

                setActive(endASMC, isEndActive);
                setActive(startASMC, isEndActive);

                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * These marker strings appear only in the diff records, not in the XML output.
     */
    private String getActiveString(boolean isActive) {
        if (isActive) {
            return "/* active */";
        } else {
            return "/* inactive */";
        }
    }

    /**
     * Keeps the two properties mutually exclusive, so an entry never carries both active and
     * inactive.
     */
    private void setActive(AbstractDmiConfigurationEntry asmc, boolean active) {
        if (active) {
            asmc.setProperty("active", "active");
            asmc.removeProperty("inactive");
        } else {
            asmc.setProperty("inactive", "inactive");
            asmc.removeProperty("active");
        }
    }

    private boolean handleJunosCommentDiff(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endASMC) {
        // Compares the "comment" properties of two existing entries and makes the start entry
        // carry the end comment. The literal string "null" stands for the missing side in the diff
        // record.
        if (startASMC.isInitialized() && endASMC.isInitialized()) {
            String sComment = startASMC.getProperty("comment");
            String eComment = endASMC.getProperty("comment");
            // no comment in both
            if (sComment == null && eComment == null)
                return false;
            // new comment
            else if (sComment == null && eComment != null) {
                addDiffRecord(startASMC, "null", eComment);
                startASMC.setProperty("comment", eComment);
                return true;
            }
            // comment delete
            else if (sComment != null && eComment == null) {
                // A comment present only at the start is dropped from the start entry, and the
                // record shows "null" as the new value.
                startASMC.removeProperty("comment");
                addDiffRecord(startASMC, sComment, "null");
                return true;
            } else {
                // comment replace
                if (sComment.equals(eComment))
                    return false;
                else {
                    startASMC.setProperty("comment", eComment);
                    addDiffRecord(startASMC, sComment, eComment);
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    private boolean isActive(AbstractDmiConfigurationEntry asmc) {
        String value = asmc.getProperty("inactive");

        // An entry counts as active unless its inactive property is exactly "inactive"; a missing
        // property means active.
        return value == null || !value.equals("inactive");
    }

    private boolean diffCollection(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endASMC) {
        // Three strategies in order: ive lists whose members are leaves are compared by
        // member-name counts. Unkeyed container members are compared as whole serialized text.
        // Anything else is matched member by member through keys.
        if (isSimpleUnkeyedList(startASMC))
            return diffSimpleUnkeyedList(startASMC, endASMC);

        if (containsUnkeyedStarElement(startASMC)) {
            if (sameContent(startASMC, endASMC)) {
                startASMC.uninitializeContext(null);
                return false;
            }

            // When unkeyed members differ, the parent of the collection is replaced as a whole. It
            // is flagged 'r' and named DIFF_REPLACED, so the enclosing diffCommonObjects keeps
            // that flag and output writes the end parent with operation="replace".
            AbstractDmiConfigurationEntry toReplace = startASMC.getParent();
            toReplace.setAttribute(OBJECT_REPLACED_FLAG);
            diffForReplacement(toReplace, endASMC.getParent());
            return true;
        }

        boolean result = false;

        // The order matters: members missing at the end are flagged '-', then new start members
        // are created with 'a'. diffCommonObjects skips both, so each member is diffed once, and
        // |= lets all three steps run.
        result |= findMarkDeletedObjects(startASMC, endASMC);
        result |= findCreateAddedObjects(startASMC, endASMC);
        result |= diffCommonObjects(startASMC, endASMC);

        return result;
    }

    private boolean containsUnkeyedStarElement(AbstractDmiConfigurationEntry collectionASMC) {
        Attribute attr = collectionASMC.getAttr();

        if (!attr.hasStarChild())
            return false;

        // The collection counts as unkeyed only when its "*" child is neither a leaf nor has a
        // unique key, so its members cannot be matched one by one.
        Attribute starChild = attr.getChild("*");
        if (starChild.isLeaf() || starChild.getFirstUniqueKey() != null)
            return false;

        return true;
    }

    private boolean diffSimpleUnkeyedList(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endASMC) {
        // Compares the members as multisets of names, ignoring order. For example, start [a, a, b]
        // gives {a=2, b=1} and end [a, b] gives {a=1, b=1}; the counts differ, so this is a diff.
        Hashtable<String, Integer> startHashTable = buildHashTable(startASMC);
        Hashtable<String, Integer> endHashTable = buildHashTable(endASMC);

        // buildHashTable skips null and empty names, so a list holding only empty names counts as
        // empty here.
        if (startHashTable.size() == 0 && endHashTable.size() == 0) {
            startASMC.uninitializeContext(null);
            return false;
        }

        // An end list with no named members deletes the whole list; outputSimpleUnkeyedList then
        // writes it as an empty element.
        if (startHashTable.size() > 0 && endHashTable.size() == 0) {
            addDiffRecord(startASMC, (AbstractDmiConfigurationEntry) null);
            startASMC.setName(DIFF_DELETED, null);
            return true;
        }

        boolean diff = compareHashtable(startHashTable, endHashTable);
        if (diff) {
            // An empty start list is recorded as a pure addition of the end list.
            if (startHashTable.size() == 0)
                addDiffRecord((AbstractDmiConfigurationEntry) null, endASMC);
            else
                addDiffRecord(startASMC, endASMC);

            // The entry is marked initialized so output() reaches outputSimpleUnkeyedList, which
            // writes the entire end list rather than individual changes.
            startASMC.initializeContext(null);
            return true;
        } else {
            startASMC.uninitializeContext(null);
            return false;
        }
    }

    private boolean sameContent(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endASMC) {
        // Serializes both subtrees in device-config mode and compares the text. Because the start
        // text is always a string, a null end entry always yields false.
        XmlPrettyPrintWriter outStart = new XmlPrettyPrintWriter(new StringWriter());
        outStart.setIsDeviceConfig(true);
        startASMC.toXml(outStart);

        String startASMCStr = outStart.getWriter().toString();

        XmlPrettyPrintWriter outEnd = new XmlPrettyPrintWriter(new StringWriter());
        outEnd.setIsDeviceConfig(true);
        String endASMCStr = null;
        if (endASMC != null) {
            endASMC.toXml(outEnd);
            endASMCStr = outEnd.getWriter().toString();
        }

        return (startASMCStr == null && endASMCStr == null) || (startASMCStr != null && startASMCStr.equals(endASMCStr));
    }

    private boolean compareHashtable(Hashtable<String, Integer> startHashTable,
            Hashtable<String, Integer> endHashTable) {
        // Different numbers of distinct names mean a difference. With equal sizes, every start
        // name must also appear at the end with the same count, which makes the two key sets
        // equal.
        if (startHashTable.size() != endHashTable.size())
            return true;

        Iterator iter = startHashTable.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Integer startCount = startHashTable.get(key);
            Integer endCount = endHashTable.get(key);

            if (endCount == null)
                return true;
            if (!startCount.equals(endCount))
                return true;
        }

        return false;
    }

    private Hashtable<String, Integer> buildHashTable(AbstractDmiConfigurationEntry asmc) {
        // Counts children by getName, so members with the same name add up: for example, names [x,
        // x, y] give {x=2, y=1}.
        Hashtable<String, Integer> result = new Hashtable<String, Integer>();

        Iterator iter = asmc.iterator();
        while (iter.hasNext()) {
            AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry) iter.next();
            String key = child.getName();

            if (key == null || key.length() == 0)
                continue;

            Integer count = result.get(key);
            if (count == null) {
                // not present
                result.put(key, new Integer(1));
            } else {
                result.put(key, new Integer(count.intValue() + 1));
            }
        }

        return result;
    }

    // an IVE collection whose star child is a leaf
    protected boolean isSimpleUnkeyedList(AbstractDmiConfigurationEntry asmc) {
        // Applies only to the ive families. It is true when the collection's "*" child is a leaf,
        // and a missing star child gives false.
        if (!isIveDeviceFamily())
            return false;

        Attribute starAttr = asmc.getAttr().getChild("*");
        if (starAttr == null)
            return false;
        return isLeafNode(starAttr);
    }

    private boolean diffCollectionOrdered(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endASMC) {
        // The membership diff runs first, so members flagged '-' can be left out of the order
        // comparison. When neither step found anything, both collections are uninitialized.
        boolean result = diffCollection(startASMC, endASMC);

        result |= adjustOrder(startASMC, endASMC);
        if (!result) { // nothing happened, worth cleaning up
            startASMC.uninitializeContext(null);
            endASMC.uninitializeContext(null);
        }

        return result;
    }

    /**
     * Diffs the members that are present on both sides. Members that already carry an add, delete,
     * replace, insert or same flag are skipped, so each member is processed only once. Every other
     * member ends up flagged changed, same or replaced, and outputCollection uses that flag.
     */
    protected boolean diffCommonObjects(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endASMC) {
        boolean result = false;

        // Iterates the start members, which by now include the add entries created by
        // findCreateAddedObjects; the flag check below skips those.
        for (ElementContextInterface startChild : startASMC.getChildren()) {
            String flag = startChild.getAttribute();
            if (OBJECT_ADDED_FLAG.equals(flag) || OBJECT_DELETED_FLAG.equals(flag)
                    || OBJECT_REPLACED_FLAG.equals(flag) || OBJECT_INSERTED_AFTER_FLAG.equals(flag)
                    || OBJECT_INSERTED_BEFORE_FLAG.equals(flag) || OBJECT_SAME_FLAG.equals(flag))
                continue;

            AbstractDmiConfigurationEntry endChild = getCorrespondingChild((AbstractDmiConfigurationEntry) startChild,
                    endASMC);

            boolean childResult = diff((AbstractDmiConfigurationEntry) startChild, endChild);
            // The active and comment differences are checked at member level as well, so a change
            // to either one alone marks the member changed.
            childResult |= handleXMLAttributeDiff((AbstractDmiConfigurationEntry) startChild, endChild);
            childResult |= handleJunosCommentDiff((AbstractDmiConfigurationEntry) startChild, endChild);

            // A member whose own diff set the replace flag keeps it, so outputCollection writes
            // that member whole with operation="replace" instead of as changed.
            if (OBJECT_REPLACED_FLAG.equals(startChild.getAttribute())) {
                // keep the replaced flag set during the member's diff
            } else if (childResult) {
                startChild.setAttribute(OBJECT_CHANGED_FLAG);
            } else {
                startChild.setAttribute(OBJECT_SAME_FLAG);
            }

            result |= childResult;
        }

        return result;
    }

    private boolean isASMCObjectFlagged(AbstractDmiConfigurationEntry obj) {
        // Counts only add, delete, insert-after and insert-before as flagged; same, changed and
        // replaced members are not.
        String flag = obj.getAttribute();
        if (OBJECT_ADDED_FLAG.equals(flag) || OBJECT_DELETED_FLAG.equals(flag)
                || OBJECT_INSERTED_AFTER_FLAG.equals(flag) || OBJECT_INSERTED_BEFORE_FLAG.equals(flag))
            return true;

        return false;
    }

    private boolean isASMCObjectFlagged(AbstractDmiConfigurationEntry obj, String filter) {
        String flag = obj.getAttribute();
        // True only when the member's flag is exactly the given one; a member with no flag never
        // matches.
        if (filter.equals(flag))
            return true;

        return false;
    }

    private List<Integer> getCollectionIndexInArrayList(AbstractDmiConfigurationEntry collectionASMC, boolean skipFlagged) {
        // Returns child positions 0 to n-1 in order. With skipFlagged set, members flagged deleted
        // are left out; for example, flags [s, -, c] give [0, 2].
        List<Integer> retList = new ArrayList<Integer>(collectionASMC.getEntryCount());

        for (int j = 0; j < collectionASMC.getEntryCount(); j++) {
            AbstractDmiConfigurationEntry endChild = (AbstractDmiConfigurationEntry) collectionASMC.getChild(j);
            if (skipFlagged && isASMCObjectFlagged(endChild, OBJECT_DELETED_FLAG))
                continue;

            retList.add(new Integer(j));
        }

        return retList;
    }

    // Compare the ordering of device content (devASMC) and db content (dbASMC)
    // to decide if we need to do any adjustments.
    protected boolean adjustOrder(AbstractDmiConfigurationEntry devASMC, AbstractDmiConfigurationEntry dbASMC) {
        // Walks the target (db) order, comparing the heads of both position lists by their
        // concatenated keys. On a match both heads are dropped. On a mismatch the db member is
        // inserted before the current device head, and that member is removed from the device
        // list. For example, device [A, B, C] and db [B, A, C] give one insert of B before A,
        // after which A and C match.
        boolean result = false;

        // With zero or one target member, the order cannot be wrong.
        if (dbASMC.getEntryCount() <= 1)
            return result;

        // list of keys
        List<Integer> dbList = getCollectionIndexInArrayList(dbASMC, false);
        List<Integer> deviceList = getCollectionIndexInArrayList(devASMC, true);

        int size = dbList.size();
        for (int i = 0; i < size; i++) {
            // Stops once every remaining device member has been consumed, so there is nothing left
            // to insert before.
            if (deviceList.size() == 0)
                return result;
            // Verify first element from each keylist
            String dbKey = getASMCKey(dbList.get(0), dbASMC);
            String deviceKey = getASMCKey(deviceList.get(0), devASMC);
            if (dbKey.equals(deviceKey)) {
                // Element is OK, therefore remove from both lists
                dbList.remove(0);
                deviceList.remove(0);
            } else {
                // Each pass removes exactly one db head from a list that started as 0 to n-1, so
                // in pass i the db head is position i and getChild(i) is that same member.
                AbstractDmiConfigurationEntry dbChild = (AbstractDmiConfigurationEntry) dbASMC.getChild(i);

                int pos = deviceList.get(0).intValue();
                AbstractDmiConfigurationEntry refObj = (AbstractDmiConfigurationEntry) devASMC.getChild(pos);
                createInsertBeforeCmd(devASMC, dbChild, refObj);
                addInsertBeforeDiff(dbChild, refObj);
                result = true;

                // Element is not okay, therefore step is removed
                dbList.remove(0);

                // search for the current element in device list based on key
                int j = findIndexOf(dbKey, deviceList, devASMC);
                // The db member is searched for by key among the device members not yet placed; -1
                // means it is not there, and the device list is left unchanged.
                if (j != -1) {
                    // the element is handled, drop it from the device list
                    deviceList.remove(j);
                }
            }
        }

        return result;
    }

    /**
     * Returns the position within aList, not the child index, of the first entry whose member key
     * equals aKey, or -1 when none matches. The entries of aList are child indices of aASMC.
     */
    private int findIndexOf(String aKey, List aList, AbstractDmiConfigurationEntry aASMC) {
        int ind = -1;
        ind = aList.indexOf(aKey);
        for (int i = 0; i < aList.size(); i++) {
            int objInd = ((Integer) aList.get(i)).intValue();
            String objKey = getASMCKey(objInd, aASMC);
            if (aKey.equals(objKey)) {
                ind = i;
                break;
            }
        }
        return ind;
    }

    private String getASMCKey(int ind, AbstractDmiConfigurationEntry asmcObj) {
        // Builds the comparison key by joining the member's key values with no separator; for
        // example, key values ["a", "1"] give "a1".
        AbstractDmiConfigurationEntry childObj = (AbstractDmiConfigurationEntry) asmcObj.getChild(ind);
        String[] keys = getRefPointKeyVal(childObj);
        String aKey = new String();
        for (int k = 0; k < keys.length; k++) {
            aKey += keys[k];
        }
        return aKey;
    }

    private void createInsertBeforeCmd(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endChild, AbstractDmiConfigurationEntry refObj) {
        // Creates a new member in the device collection through getAddContext and gives it the
        // target member's keys. insertCmd then attaches the reference member's key values and the
        // insert-before flag.
        AbstractDmiConfigurationEntry insObject = startASMC.getAddContext();

        ArrayList pathKeys = DmiConfigurationEntryUtils.createPathKeys(endChild.getContextPath(), endChild);
        int lastPathKeyNum = pathKeys.size() - 1;
        TemplateListKey lastKey = (TemplateListKey) pathKeys.get(lastPathKeyNum);
        DmiConfigurationEntryUtils.setKeyValues(insObject, lastKey);

        // Passing 0 selects the insert-before flag in insertCmd.
        insertCmd(insObject, refObj, 0);
    }

    private void createInsertCmd(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endChild, AbstractDmiConfigurationEntry refObj, int before) {
        // Any non-zero before value makes insertCmd flag the member as insert-after.
        AbstractDmiConfigurationEntry insObj = createCmd(startASMC, endChild);
        insertCmd(insObj, refObj, before);
    }

    private AbstractDmiConfigurationEntry createCmd(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endChild) {
        // Creates two separate members with the same key: one flagged as an addition, and a second
        // one returned to carry the insert flag, so the addition and the placement are distinct
        // entries.
        AbstractDmiConfigurationEntry newObject = startASMC.getAddContext();

        ArrayList pathKeys = DmiConfigurationEntryUtils.createPathKeys(endChild.getContextPath(), endChild);
        int lastPathKeyNum = pathKeys.size() - 1;
        TemplateListKey lastKey = (TemplateListKey) pathKeys.get(lastPathKeyNum);
        DmiConfigurationEntryUtils.setKeyValues(newObject, lastKey);
        newObject.setAttribute(OBJECT_ADDED_FLAG);
        newObject.saveChanges(null, false);

        // Make sure that the insert object is a new object.
        AbstractDmiConfigurationEntry insObject = startASMC.getAddContext();
        DmiConfigurationEntryUtils.setKeyValues(insObject, lastKey);
        insObject.saveChanges(null, false);

        return insObject;
    }

    private void insertCmd(AbstractDmiConfigurationEntry insObject, AbstractDmiConfigurationEntry refObj,
            int before) {
        // Stores the reference member's key values as properties on the insert member, named after
        // the unique key fields. When no unique key is defined, a single "name" key is assumed.
        KeyHolder[] keyHold = new KeyHolder[0];
        String[] ref_point_key_val = getRefPointKeyVal(refObj);
        Attribute attr = insObject.getAttr();
        SetList uniqKeySetList = attr.getUniqueKey();
        if (uniqKeySetList != null) {
            keyHold = uniqKeySetList.getKeys();
        } else {
            // no unique key: ref point key = name
            keyHold = new KeyHolder[1];
            keyHold[0] = new KeyHolder("name", true);
        }
        // On a count mismatch, a message is printed to standard output and only the shorter count
        // is used; for example, two key fields with one reference value set only the first field.
        if (ref_point_key_val.length != keyHold.length) {
            System.out.println("EditConfig : MISSMATCH of the pairs of Keys and RefPointValues");
        }
        int keySize = Math.min(ref_point_key_val.length, keyHold.length);
        for (int i = 0; i < keySize; i++) {
            String uniqKey = keyHold[i].getKey();

            // An empty or missing key name falls back to "name".
            if (uniqKey == null || uniqKey.length() == 0) {
                uniqKey = "name";
            }
            insObject.setProperty(uniqKey, ref_point_key_val[i]);
        }
        // The literals "b" and "i" equal OBJECT_INSERTED_BEFORE_FLAG and
        // OBJECT_INSERTED_AFTER_FLAG, which outputCollection turns into insert="before" or
        // insert="after".
        if (before == 0) {
            insObject.setAttribute("b");
        } else {
            insObject.setAttribute("i");
        }

        insObject.saveChanges(null, false);
    }

    protected boolean findMarkDeletedObjects(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endASMC) {
        // Flags each start member with no end counterpart as deleted and records it. For the ive
        // families, a collection whose element info has node-specific is an exception: its
        // unmatched members are flagged same, so they are neither deleted nor diffed.
        boolean result = false;

        for (ElementContextInterface beforeChild : startASMC.getChildren()) {
            AbstractDmiConfigurationEntry afterChild = getCorrespondingChild((AbstractDmiConfigurationEntry) beforeChild,
                    endASMC);

            Attribute attr = startASMC.getAttr();
            String xmlNodeSpecificAttr = ((XMLAttribute) attr).getElementInfoFieldSingleValue("node-specific");

            if (afterChild == null && xmlNodeSpecificAttr != null && isIveDeviceFamily()) {
                // The attribute (beforeChild) shouldn't be marked as deleted
                beforeChild.setAttribute(OBJECT_SAME_FLAG);
            } else if (afterChild == null) {
                addDiffRecord((AbstractDmiConfigurationEntry) beforeChild, (AbstractDmiConfigurationEntry) null);
                beforeChild.setAttribute(OBJECT_DELETED_FLAG);
                result = true;
            }
        }

        return result;
    }

    protected AbstractDmiConfigurationEntry getCorrespondingChild(AbstractDmiConfigurationEntry childObject,
            AbstractDmiConfigurationEntry peerParent) {
        // Matches members across trees by the last path key built from the child's context path.
        // When that key is not a TemplateListKey, null is returned, and callers treat null as "no
        // counterpart".
        ArrayList pathKeys = DmiConfigurationEntryUtils.createPathKeys(childObject.getContextPath(), childObject);
        Object listKey = pathKeys.get(pathKeys.size() - 1);

        if (listKey instanceof TemplateListKey)
            return peerParent.getChildByListKey((TemplateListKey) listKey);
        else
            return null;
    }

    protected boolean findCreateAddedObjects(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endASMC) {
        // Collects end members missing from the start, then changes the trees after the loop, so
        // neither child list is modified while it is being iterated.
        boolean result = false;

        Vector emptyChildToBedeleted = new Vector();
        Vector childrenToAdd = new Vector();

        for (ElementContextInterface endChild : endASMC.getChildren()) {
            AbstractDmiConfigurationEntry startChild = getCorrespondingChild(
                    (AbstractDmiConfigurationEntry) endChild, startASMC);
            if (startChild == null) {
                // An end-only member that is an empty remove-if-empty container is not created. It
                // is removed from the end tree instead and does not count as a change.
                if (isStarNodeEmptyAndNeedRemove((AbstractDmiConfigurationEntry) endChild)) {
                    // the empty <remove-if-empty> node is dropped from the
                    // end configuration
                    emptyChildToBedeleted.add(endChild);
                } else {
                    childrenToAdd.add(endChild);
                    result = true;
                }
            }
        }

        for (int i = 0; i < emptyChildToBedeleted.size(); i++) {
            endASMC.removeChild((AbstractDmiConfigurationEntry) emptyChildToBedeleted.get(i), null);
        }

        if (childrenToAdd.size() > 0) {
            for (int i = 0; i < childrenToAdd.size(); i++) {
                createDiffAddChild(startASMC, (AbstractDmiConfigurationEntry) childrenToAdd.get(i));
            }
            // Re-sort the list if we added children to a non-ordered list
            if (!startASMC.getAttr().isOrdered()) {
                // Unordered collections are re-sorted so new members take their sorted place.
                // Ordered ones keep the append position, and adjustOrder decides where new members
                // go.
                DmiConfigurationEntryUtils.sortList(startASMC);
            }
        }
        return result;
    }

    private void createDiffAddChild(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endChild) {
        // Create add command
        AbstractDmiConfigurationEntry newObject = startASMC.getAddContext();
        // Creates a start member keyed like the end member and flags it 'a'. outputCollection
        // later finds the end member by that key and writes it whole, adding operation="create"
        // when it is not a leaf.
        ArrayList pathKeys = DmiConfigurationEntryUtils.createPathKeys(endChild.getContextPath(), endChild);
        int lastPathKeyNum = pathKeys.size() - 1;
        TemplateListKey lastKey = (TemplateListKey) pathKeys.get(lastPathKeyNum);
        DmiConfigurationEntryUtils.setKeyValues(newObject, lastKey);
        addDiffRecord((AbstractDmiConfigurationEntry) null, endChild);
        newObject.setAttribute(OBJECT_ADDED_FLAG);
        newObject.saveChanges(null, false);
    }

    private boolean isStarNodeEmptyAndNeedRemove(AbstractDmiConfigurationEntry node) {
        // True only for a non-leaf XMLAttribute node flagged remove-if-empty whose initialized
        // children are all key fields; for example, a member with only its key set counts as
        // empty.
        Attribute attr = node.getAttr();
        if (!(attr instanceof XMLAttribute))
            return false;

        if (!((XMLAttribute) attr).getElementInfoFlag("remove-if-empty")) {
            return false;
        }

        if (isLeafNode(attr)) {
            // It should be a container node though
            return false;
        }

        Iterator i = node.getChildren().iterator();
        while (i.hasNext()) {
            AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry) i.next();

            if (child.isInitialized() && !child.getAttr().isKeyField()) { // keys
                // do not
                // matter here
                return false;
            }
        }

        return true;
    }

    private String[] getRefPointKeyVal(AbstractDmiConfigurationEntry asmsObj) {
        // Returns the key values of the entry's last path key. The cast assumes the entry sits in
        // a keyed list.
        ArrayList pathKeys_before = DmiConfigurationEntryUtils.createPathKeys(asmsObj.getContextPath(), asmsObj);
        int lastPathKeyNum_before = pathKeys_before.size() - 1;
        TemplateListKey lastKey_before = (TemplateListKey) pathKeys_before.get(lastPathKeyNum_before);
        return lastKey_before.getKeys();
    }

    private boolean diffChildren(AbstractDmiConfigurationEntry startDCE, AbstractDmiConfigurationEntry endDCE) {
        // Walks the schema children rather than the entries present, so children are visited in
        // schema order. When only one side exists, the other is fetched with getChild so diff
        // receives an entry for both sides.
        Attribute attr = startDCE.getAttr();
        boolean result = false;

        for (int i = 0; i < attr.size(); i++) {
            Attribute childAttr = attr.getChild(i);
            AttrPath childPath = childAttr.getPath();
            AbstractDmiConfigurationEntry beforeChild = startDCE.getExistingChild(childPath);
            AbstractDmiConfigurationEntry endChild = endDCE.getExistingChild(childPath);

            if (beforeChild != null && endChild == null)
                endChild = (AbstractDmiConfigurationEntry) endDCE.getChild(childPath);
            if (endChild != null && beforeChild == null)
                beforeChild = (AbstractDmiConfigurationEntry) startDCE.getChild(childPath);

            // A child absent from both trees is skipped and leaves the result unchanged.
            if (beforeChild == null && endChild == null) {
                result |= false;
                continue;
            }

            result |= diff(beforeChild, endChild);
        }

        return result;
    }

    protected boolean isCollectionNode(Attribute attr) {
        // Kept as an overridable hook, so subclasses can change what counts as a collection for
        // both diff and output.
        return attr.isCollection();
    }

    protected boolean isLeafNode(Attribute attr) {
        // Overridable hook that decides leaf handling in diff, in outputCollection and in the
        // remove-if-empty checks.
        return attr.isLeaf();
    }

    // Return type:
    // false - nothing is added in the xml output. No edit config is generated
    // for this leaf node.
    // true - something is added in the xml output. Edit config is generated for
    // this leaf node.
    protected boolean diffLeafNode(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endASMC) {
        // Large binary fields are handled first by their own comparison. A leaf present only at
        // the start is deleted, except in the ive families, which reset it to its default or clear
        // it. Otherwise the values are compared, and the start entry takes the end value.
        if (!startASMC.isInitialized() && !endASMC.isInitialized()) {
            return false;
        }

        // handle binary large object: LargeBinaryData
        if (LargeBinaryData.isLargeBinaryDataField(startASMC.getAttr())) {
            return diffLargeBinaryData(startASMC, endASMC);
        }

        // handle leaf node of data
        if (startASMC.isInitialized() && !endASMC.isInitialized()) {
            // For ive, a removed leaf is expressed as a change back to the schema default; only
            // union branches are deleted outright.
            if (this.isIveDeviceFamily()) {
                if (startASMC.getParent().isUnion()) { // here it is
                                                       // supposed
                                                       // that the
                                                       // union has
                                                       // only leaf
                                                       // nodes as
                                                       // branches
                    addDiffRecord(startASMC, (AbstractDmiConfigurationEntry) null);
                    startASMC.setName(DIFF_DELETED, this);
                    return true;
                } else {
                    // The schema default is looked up through the end entry, because the end entry
                    // is the side without a value.
                    String devVal = startASMC.getName();
                    SetList defValueSetList = endASMC.getAttr().getDefaultValue(endASMC);
                    if (defValueSetList == null) {
                        // When there is no default and no device value, there is nothing to send.
                        if (devVal == null || devVal.length() == 0) {
                            // not value assigned before, and no default value, then no need
                            // to
                            // change it.
                            startASMC.uninitializeContext(null);
                            return false;
                        }

                        // For a leaf with no default value,
                        // Clean up the value so that XML doesn't include this
                        // leaf.
                        String deviceValue = startASMC.getName(); // save for
                                                                  // logging
                        if ("".equals(deviceValue)) {
                            startASMC.uninitializeContext(null);
                            return false;
                        } else {
                            // For now just set the value to null.
                            endASMC.setName("", null);
                            // Both names are cleared so the element is written empty. Integer
                            // fields also get xsi:nil on both entries, and the record shows "nil
                            // (integer)".
                            startASMC.setName("", null);
                            if (isIntegerField(startASMC)) {
                                addDiffRecord(startASMC, deviceValue, "nil (integer)");
                                addXsiNilAttribute(startASMC, endASMC);
                            } else {
                                addDiffRecord(startASMC, deviceValue, endASMC.getName());
                            }
                            return true;
                        }

                    } else { // get and compare with device info
                        String defVal = defValueSetList.getName();
                        // For example, with default "10": a device value of "10" is already the
                        // reset state and gives false. A device value of "20" is recorded and
                        // replaced with the end entry's name.
                        if (defVal.equals(devVal)) // restore to default value
                        {
                            // no need to keep it
                            if (!isObject(startASMC) && !isKey(startASMC)) // object/key can't be uninitialized
                                startASMC.uninitializeContext(this);
                            return false;
                        } else {
                            addDiffRecord(startASMC, startASMC.getName(), endASMC.getName());
                            startASMC.setName(endASMC.getName(), this);
                            return true;
                        }
                    }
                }
            } else {
                // delete the leaf
                addDiffRecord(startASMC, (AbstractDmiConfigurationEntry) null);
                startASMC.setName(DIFF_DELETED, this);
                return true;
            }
        } // leaf node handling finished

        String endValueShownInDiff = null;
        // For ive the empty string value is used to delete the integer field.
        if (isIveEmptyIntegerField(endASMC)) {
            // For ive, an empty end value on an integer field is sent as xsi:nil, and the record
            // shows "nil (integer)" instead of the empty string.
            addXsiNilAttribute(startASMC, endASMC);
            endValueShownInDiff = "nil (integer)";
        }

        if (startASMC.isInitialized()) {
            boolean diff = handleXMLAttributeDiff(startASMC, endASMC);
            diff |= handleJunosCommentDiff(startASMC, endASMC);
            // An unchanged value with no active or comment change sends nothing; objects and keys
            // stay initialized because output needs them to identify their parent.
            if (!diff && startASMC.getName().equals(endASMC.getName())) {
                if (!isObject(startASMC) && !isKey(startASMC)) // object/key can't be uninitialized
                    startASMC.uninitializeContext(this);
                return false;
            }

            addDiffRecord(startASMC, startASMC.getName(),
                    endValueShownInDiff == null ? endASMC.getName() : endValueShownInDiff);

            // Adjust the NSM Node, if the diff occured because of a key
            // change.
            if (isKey(startASMC)) {
                // A changed key on a member whose parent is not a star node stores the old value
                // and the key's name on the end parent. For example, key "name" changing from "x"
                // to "y" gives changedfrom="x" and deletekey="name".
                AbstractDmiConfigurationEntry parentASMC = startASMC.getParent();
                if (!(parentASMC == null || isObject(parentASMC))) {
                    endASMC.getParent().setProperty("changedfrom",
                            startASMC.getName());

                    // set key of the block
                    endASMC.getParent().setProperty("deletekey",
                            startASMC.getAttr().getName());
                }
            }
            // The start entry takes the new value, because output() writes the value from the data
            // entry and the start entry decides whether it is written.
            startASMC.setName(endASMC.getName(), this);
        } else { // add new value
            // The leaf did not exist at the start, so it is recorded with a null old value and
            // sent as a new value.
            addDiffRecord(startASMC, null, endValueShownInDiff == null ? endASMC.getName() : endValueShownInDiff);
            startASMC.setName(endASMC.getName(), this);
        }
        return true;
    }

    /**
     * @pre startASMC.getAttr().isLargeBinaryDataField() endASMC.getAttr()
     *      .isLargeBinaryDataField()
     */
    private boolean diffLargeBinaryData(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endASMC) {
        // Compares the parsed high-level data of both values, not the raw strings. A change is
        // only sent when the end value's binary payload is available.
        if (!startASMC.isInitialized() && !endASMC.isInitialized()) {
            return false;
        }

        LargeBinaryData lbdStart = new LargeBinaryData();
        lbdStart.initWithString(startASMC.getName());
        LargeBinaryData lbdEnd = new LargeBinaryData();
        lbdEnd.initWithString(endASMC.getName());

        // no change or still no value
        if (!lbdStart.hasHighlevelData() && !lbdEnd.hasHighlevelData()) {
            startASMC.uninitializeContext(null);
            return false;
        }

        // del value
        if (!lbdEnd.hasHighlevelData()) {
            // A cleared value sets both names to the empty string, so the edit-config carries an
            // empty element for the field.
            addDiffRecord(startASMC, lbdStart.toString(), null);
            // it will get empty value in xml
            startASMC.setName("", null);
            endASMC.setName("", null);
            return true;
        } else {
            // no change
            if (lbdEnd.isEqual(lbdStart)) {
                startASMC.uninitializeContext(null);
                return false;
            }
        }

        // need to get data to create binary_data
        String binaryData = lbdEnd.getBinaryData();
        // When the payload is not available, the change is only recorded, and the field is left
        // out of the edit-config.
        if (binaryData == null) {
            // can't get binary_data now, do not run edit config for the field
            addDiffRecord(startASMC, lbdStart.toString(), lbdEnd.toString() + " (binary data not available)");
            startASMC.uninitializeContext(null);
            return false;
        } else {
            // binary data available, run edit config to write out this change
            addDiffRecord(startASMC, lbdStart.toString(), lbdEnd.toString() + "(binary data ready)");
            // Both names are set to the payload so that output writes it as the element value.
            startASMC.setName(binaryData, null);
            endASMC.setName(binaryData, null);
            return true;
        }
    }

    private void addXsiNilAttribute(AbstractDmiConfigurationEntry startASMC,
            AbstractDmiConfigurationEntry endASMC) {
        // Marks both entries so either tree serializes as nil, and sets the flag that makes
        // compute() declare the xsi prefix.
        startASMC.setProperty("xsi:nil", "true");
        endASMC.setProperty("xsi:nil", "true");
        xsiNameSpaceUsed = true;
    }

    private boolean isIveEmptyIntegerField(AbstractDmiConfigurationEntry asmc) {
        // Applies only to the ive families, only for an end value that is exactly the empty
        // string, and only on integer or long fields.
        return isIveDeviceFamily() && "".equals(asmc.getName()) && isIntegerField(asmc);
    }

    public boolean isIntegerField(AbstractDmiConfigurationEntry asmc) {
        // Only the schema types "integer" and "long" count as integer fields.
        String attrType = asmc.getAttr().getType();
        return "integer".equals(attrType) || "long".equals(attrType);
    }

    protected void addDiffRecord(AbstractDmiConfigurationEntry context, String deviceValue, String nsmValue) {
        // Records a value change on one entry, with the old value first; callers pass null or the
        // string "null" for a missing side.
        diffResult.addDiffRecord(context, deviceValue, nsmValue);
    }

    protected void addDiffRecord(AbstractDmiConfigurationEntry deviceASMC,
            AbstractDmiConfigurationEntry nsmASMC) {
        // Exceptions from the result store are printed and swallowed, so one bad record does not
        // stop the diff.
        try {
            diffResult.addDiffRecord(deviceASMC, nsmASMC);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void addInsertBeforeDiff(ElementContextInterface asmc, ElementContextInterface refAsmc) {
        // Records an order change, shown with the "<--" marker between the moved member and its
        // reference member.
        diffResult.addOrderAdjustDiffRecord(asmc, refAsmc, "<--");
    }

    protected boolean isKey(AbstractDmiConfigurationEntry asmc) {
        // A union counts as a key when its first branch is a key field, so unions used as keys are
        // never uninitialized by the leaf and container paths.
        boolean isKey = false;
        isKey = asmc.getAttr().isKeyField();

        if (!isKey && asmc.getAttr().isUnion()) {
            // a union is a key if its first branch is a key field
            isKey = asmc.getAttr().getChildren() != null && asmc.getAttr().getChildren()[0].isKeyField();
        }

        return isKey;
    }

    protected boolean isObject(AbstractDmiConfigurationEntry asmc) {
        // Star entries are the members of collections; diff and diffLeafNode never uninitialize
        // them.
        return asmc.getAttr().isStar();
    }

    public String getResult() {
        // Defaults to showing secrets in the generated XML.
        return getResult(true);
    }

    public String getResult(boolean isShowSecret) {
        // Uses the start tree, as changed by compute(), as the control tree and the end tree as
        // the data tree. The writer is set up for device config in edit-config mode, with comment
        // conversion and the chosen secret visibility.
        AttrPath dmiPath = DmiConfigTransformNode.getDmiConfigurationPath(deviceSchemaName);
        AbstractDmiConfigurationEntry controlASMC = (AbstractDmiConfigurationEntry) startOLE.getChild(dmiPath);
        AbstractDmiConfigurationEntry dataASMC = (AbstractDmiConfigurationEntry) endOLE.getChild(dmiPath);

        Writer w = new StringWriter();
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(w);
        xmlWriter.setIsDeviceConfig(true);
        xmlWriter.setInEditConfig(true);
        xmlWriter.setIsShowSecret(isShowSecret);
        xmlWriter.convertComment(true);

        output(controlASMC, dataASMC, xmlWriter);

        return w.toString();
    }

    protected void output(AbstractDmiConfigurationEntry controlASMC,
            AbstractDmiConfigurationEntry dataASMC, XmlPrettyPrintWriter xmlWriter) {
        // An uninitialized control entry means no edit is needed, so nothing is written for it or
        // its subtree. The simple-unkeyed check comes before the sentinel checks, so a deleted ive
        // simple list is written by outputSimpleUnkeyedList as an empty element.
        if (!controlASMC.isInitialized()) // no edit-config generated
        {
            return;
        }

        String tag = DmiConfigTransformNode.getTag(controlASMC);
        if (isSimpleUnkeyedList(controlASMC)) {
            outputSimpleUnkeyedList(controlASMC, dataASMC, xmlWriter);
        } else if (DIFF_DELETED.equals(controlASMC.getName())) {
            // A deleted node is written as a bare element with operation="delete", with no value
            // and no children.
            xmlWriter.startNode(tag);
            xmlWriter.addAttribute("operation", "delete");
            xmlWriter.endNode();
        } else if (DIFF_ADDED.equals(controlASMC.getName())) {
            // An added or replaced node writes the whole end subtree, with the operation property
            // set on the data entry.
            dataASMC.setProperty(NETCONF_OPERATION, NETCONF_CREATE_OPERATION);
            dataASMC.toXml(xmlWriter);
        } else if (DIFF_REPLACED.equals(controlASMC.getName())) {
            dataASMC.setProperty(NETCONF_OPERATION, NETCONF_REPLACE_OPERATION);
            dataASMC.toXml(xmlWriter);
        } else {
            // artificial nodes are not written out themselves, only their children
            boolean skipNode = DmiConfigTransformNode.isArtificialNode(controlASMC);
            // For a changed node, its element is opened with the data value, the content is
            // written according to the node's kind, and the element is closed. Artificial nodes
            // write only their content.
            if (!skipNode) {
                // add the Junos comment before this node
                if (xmlWriter.needToConvertComment()) {
                    dataASMC.outputJunosComment(xmlWriter);
                }

                dataASMC.writeXmlNode(xmlWriter, tag, dataASMC.getName());
            }

            // Collections write per-member flags, unions drop deleted branches, and containers
            // recurse into their initialized children.
            Attribute attr = controlASMC.getAttr();
            if (isCollectionNode(attr)) {
                outputCollection(controlASMC, dataASMC, xmlWriter);
            } else if (attr.isUnion()) {
                outputUnion(controlASMC, dataASMC, xmlWriter);
            } else {
                outputChildren(controlASMC, dataASMC, xmlWriter, null);
            }

            if (!skipNode) {
                xmlWriter.endNode();
            }
        }
    }

    protected void outputSimpleUnkeyedList(AbstractDmiConfigurationEntry controlASMC,
            AbstractDmiConfigurationEntry dataASMC, XmlPrettyPrintWriter xmlWriter) {
        // A deleted list is written as an empty element whose tag drops the "collection-of-"
        // prefix; for example, "collection-of-servers" is written as "servers". Otherwise the
        // whole end list is written.
        if (DIFF_DELETED.equals(controlASMC.getName())) {
            String tag = DmiConfigTransformNode.getTag(controlASMC);
            if (tag.startsWith("collection-of-")) // FIXME - should check if array of simple type
            {
                tag = tag.substring("collection-of-".length());
            }

            xmlWriter.startNode(tag);
            xmlWriter.endNode();
        } else {
            dataASMC.toXml(xmlWriter);
        }
    }

    protected void outputUnion(AbstractDmiConfigurationEntry controlASMC,
            AbstractDmiConfigurationEntry dataASMC, XmlPrettyPrintWriter xmlWriter) {
        List<Attribute> deletedBranches = null;
        boolean hasNonDeleteBranch = false;

        deletedBranches = new ArrayList<Attribute>();
        Attribute attr = controlASMC.getAttr();
        for (int i = 0; i < attr.size(); i++) {
            Attribute childAttr = attr.getChild(i);
            AttrPath childPath = childAttr.getPath();
            AbstractDmiConfigurationEntry controlChild =
                    (AbstractDmiConfigurationEntry) controlASMC.getChild(childPath);

            // Sorts the union's branches into deleted and live ones. Uninitialized branches count
            // as neither.
            if (controlChild.isInitialized() && DIFF_DELETED.equals(controlChild.getName())) {
                deletedBranches.add(childAttr);
            } else if (controlChild.isInitialized()) { // not delete or unmodified branch
                hasNonDeleteBranch = true;
            }
        }

        // When any live branch exists, writing it replaces the old branch, so the deleted branches
        // are left out rather than sent as deletes.
        if (hasNonDeleteBranch) {
            outputChildren(controlASMC, dataASMC, xmlWriter, deletedBranches);
        } else // only deleted branches, if any
        {
            // With only deletions, a single deleted leaf is skipped with a warning for the ive
            // families. Every other case writes the deletions.
            if (this.isIveDeviceFamily() && deletedBranches.size() == 1 && (isLeafNode(deletedBranches.get(0)))) {
                // For IVE, don't allow to delete the only leaf node by edit-config.
                String nodeName = deletedBranches.get(0).getName();
                logger.warn("Cannot delete the only leaf node: " + nodeName
                        + " from context of path: " + controlASMC.getContextPath().toString());
                logger.warn("Skipped the deletion");
            } else {
                outputChildren(controlASMC, dataASMC, xmlWriter, null);
            }
        }
    }

    protected void outputCollection(AbstractDmiConfigurationEntry controlASMC,
            AbstractDmiConfigurationEntry dataASMC, XmlPrettyPrintWriter xmlWriter) {
        for (int j = 0; j < controlASMC.getEntryCount(); j++) {
            // Walks the control members by position; members flagged same are skipped, and the
            // others are paired with the end member that has the same key.
            AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry) controlASMC.getChild(j);
            String flag = child.getAttribute();

            if (OBJECT_SAME_FLAG.equals(flag))
                continue;

            AbstractDmiConfigurationEntry dataChild = getCorrespondingChild(child, dataASMC);

            // An added member was created from an end member, so its key always finds that end
            // member, which is written whole. Leaves get no operation attribute.
            if (OBJECT_ADDED_FLAG.equals(flag)) {
                boolean isLeaf = isLeafNode(child.getAttr());
                if (!isLeaf) {
                    // new element added in a collection
                    dataChild.setProperty(NETCONF_OPERATION, NETCONF_CREATE_OPERATION);
                } // leaf nodes get no operation attribute
                dataChild.toXml(xmlWriter);
            }

            else if (OBJECT_DELETED_FLAG.equals(flag)) {
                // The delete operation goes on the control member, which is written with its keys
                // only.
                child.setProperty(NETCONF_OPERATION, NETCONF_DELETE_OPERATION);
                outputChangedOrDeletedObject(child, dataChild, xmlWriter, flag);
            }

            else if (OBJECT_CHANGED_FLAG.equals(flag)) {
                outputChangedOrDeletedObject(child, dataChild, xmlWriter, flag);
            }

            else if (OBJECT_REPLACED_FLAG.equals(flag)) {
                // A replaced member writes the whole end member with operation="replace".
                dataChild.setProperty(NETCONF_OPERATION, NETCONF_REPLACE_OPERATION);
                dataChild.toXml(xmlWriter);
            }

            else if (OBJECT_INSERTED_AFTER_FLAG.equals(flag) || OBJECT_INSERTED_BEFORE_FLAG.equals(flag)) {
                // The insert property is set on the control member before writing. For
                // insert-before, the end member's children are also written.
                if (OBJECT_INSERTED_AFTER_FLAG.equals(flag)) {
                    child.setProperty(NETCONF_INSERT_OPERATION, NETCONF_INSERT_AFTER);
                } else if (OBJECT_INSERTED_BEFORE_FLAG.equals(flag)) {
                    child.setProperty(NETCONF_INSERT_OPERATION, NETCONF_INSERT_BEFORE);
                }

                outputChangedOrDeletedObject(child, dataChild, xmlWriter, flag);
            }
        }
    }

    private boolean isApplyGroup(AbstractDmiConfigurationEntry child) {
        // True only for a star member whose parent schema node is named
        // "collection-of-apply-groups", ignoring case.
        Attribute attr = child.getAttr();
        if (attr.isStar()) { // Handling for Junos: apply-group as key
            Attribute parentAttr = attr.getParent();
            if ("collection-of-apply-groups".equalsIgnoreCase(parentAttr.getName())) {
                return true;
            }
        }
        return false;
    }

    // it only generates nodes of changed keys and changed non-key fields
    protected void outputChangedOrDeletedObject(AbstractDmiConfigurationEntry startObject,
            AbstractDmiConfigurationEntry endObject, XmlPrettyPrintWriter xmlWriter, String flag) {
        // use the raw content of name for the node
        String tag = DmiConfigTransformNode.getTag(startObject);
        // Writes only the nodes needed to identify and change a member: the element is opened with
        // the start member's raw name. Insert-before writes all of the end member's children.
        // Every other flag writes the key children from the start member, and a changed member
        // adds its changed non-key children.
        startObject.writeXmlNode(xmlWriter, tag, startObject.getNameRaw());

        if (OBJECT_INSERTED_BEFORE_FLAG.equals(flag)) {
            // insert=before, use everything (key & non-key) here
            endObject.writeChildrenXmlNodeForDelete(xmlWriter);
        } else {
            // add keys
            Vector keyAttributes = getKeyAttributes(startObject);
            // Key children are taken from the start member, which keeps its keys initialized
            // because diff never uninitializes keys.
            for (int i = 0; i < keyAttributes.size(); i++) {
                Attribute childAttr = (Attribute) keyAttributes.get(i);
                AttrPath childPath = childAttr.getPath();
                AbstractDmiConfigurationEntry key =
                        (AbstractDmiConfigurationEntry) startObject.getChild(childPath);
                key.toXml(xmlWriter);
            }

            // add changed fields (non-key)
            if (OBJECT_CHANGED_FLAG.equals(flag)) {
                // Key attributes are excluded here because they were already written just above.
                outputChildren(startObject, endObject, xmlWriter, keyAttributes);
            }
        }

        xmlWriter.endNode();
    }

    // key attributes of a star node, or null for other nodes
    protected Vector getKeyAttributes(AbstractDmiConfigurationEntry asmc) {
        // Returns the key fields of a star node in schema order, and null for any other node.
        Attribute attr = asmc.getAttr();
        if (!attr.isStar()) {
            return null;
        }

        Vector result = new Vector();
        for (int i = 0; i < attr.size(); i++) {
            Attribute childAttr = attr.getChild(i);
            if (childAttr.isKeyField())
                result.add(childAttr);
        }

        return result;
    }

    protected void outputChildren(AbstractDmiConfigurationEntry controlASMC,
            AbstractDmiConfigurationEntry dataASMC, XmlPrettyPrintWriter xmlWriter, List<Attribute> excludedChilds) {
        // Walks the schema children in order, skipping excluded attributes, and recurses only into
        // control children that diff left initialized.
        Attribute attr = controlASMC.getAttr();

        for (int i = 0; i < attr.size(); i++) {
            Attribute childAttr = attr.getChild(i);
            if (excludedChilds != null && excludedChilds.contains(childAttr))
                continue;

            AttrPath childPath = childAttr.getPath();
            AbstractDmiConfigurationEntry controlChild =
                    (AbstractDmiConfigurationEntry) controlASMC.getChild(childPath);
            if (controlChild.isInitialized()) {
                AbstractDmiConfigurationEntry dataChild =
                        (AbstractDmiConfigurationEntry) dataASMC.getChild(childPath);
                output(controlChild, dataChild, xmlWriter);
            }
        }
    }

    // @param osversion - device OS version string
    public static DmiConfigurationTransform generateEditConfig(String startXml, String endXml,
            String deviceFamily, String osversion, String platform, List<String> xpaths) {
        // Builds a transform with the osVersion constructor and runs compute(). A failure while
        // loading the configurations is logged and gives null. The compute() result is not
        // returned, so callers use getDiffResult or getResult.
        DmiConfigurationTransform editConfig = null;

        try {
            editConfig = new DmiConfigurationTransform(startXml, endXml, deviceFamily, osversion, xpaths);
        } catch (Exception ex) {
            logger.error("Encountered exception. Return null as result. Exception is: ", ex);
            return null;
        }

        editConfig.compute();
        return editConfig;
    }

    /**
     * Logs the start and end configurations.
     */
    public void debug() {
        // Serializes both trees without device-config or edit-config settings. Called after
        // compute(), it shows the start tree already rewritten with sentinels and flags.
        AttrPath dmiPath = DmiConfigTransformNode.getDmiConfigurationPath(deviceSchemaName);
        AbstractDmiConfigurationEntry startASMC = (AbstractDmiConfigurationEntry) startOLE.getChild(dmiPath);
        AbstractDmiConfigurationEntry endASMC = (AbstractDmiConfigurationEntry) endOLE.getChild(dmiPath);

        StringWriter xmlWriter = new StringWriter();
        startASMC.toXml(new XmlPrettyPrintWriter(xmlWriter));
        logger.debug("start configuration is:");
        logger.debug(xmlWriter.toString());

        xmlWriter = new StringWriter();
        endASMC.toXml(new XmlPrettyPrintWriter(xmlWriter));
        logger.debug("end configuration is:");
        logger.debug(xmlWriter.toString());
    }

    /**
     * Staged construction: both startConfig and endConfig must be called before build(), which
     * returns the transform without running compute().
     */
    public static final class PreBuilder {
        DmiConfigurationTransform inst;
        boolean hasStartConfig = false;
        boolean hasEndConfig = false;

        public PreBuilder(String deviceFamily) {
            this.inst = new DmiConfigurationTransform(deviceFamily);
        }

        public PreBuilder startConfig(String startConfig) {
            this.inst.addStartConfig(startConfig);
            this.hasStartConfig = true;
            return this;
        }

        public PreBuilder endConfig(String endConfig) {
            this.inst.addEndConfig(endConfig);
            this.hasEndConfig = true;
            return this;
        }

        public DmiConfigurationTransform build() {
            // A missing start or end configuration fails here with IllegalStateException instead
            // of later during the diff.
            if (this.hasStartConfig && this.hasEndConfig) {
                return this.inst;
            } else {
                throw new IllegalStateException("Must have both start and end configurations");
            }
        }
    }
}
