package net.jalnero.jmp.utils.xmlDiff;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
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
import net.jalnero.jmp.cmp.xmlconfig.UpdateCommand;
import net.jalnero.jmp.setlist.KeyHolder;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The class that takes in two XML configurations (before and after), and
 * compute the differences using the information of device schema, and produce a netconf compatible
 * edit-config XML result. 
 *
 */
public class EditConfig
{
    private static Logger logger = Logger.getLogger(EditConfig.class);
    protected ObjectLevelContext startOLC = null;
    protected ObjectLevelContext endOLC = null;
    
    protected String deviceFamily = null;
    protected String osVersion = null;
    protected String platform = null;
    protected String deviceSchemaName = null;
    
    protected static final String DIFF_DELETED = "###!!! deleted !!!###";
    protected static final String DIFF_ADDED = "###!!! added !!!###";
    protected static final String DIFF_REPLACED = "###!!! replaced !!!###";
    
    protected static final String OBJECT_DELETED_FLAG = "-";
    protected static final String OBJECT_ADDED_FLAG = "a";
    protected static final String OBJECT_INSERTED_AFTER_FLAG = "i";
    protected static final String OBJECT_INSERTED_BEFORE_FLAG = "b";
    protected static final String OBJECT_SAME_FLAG = "s";
    protected static final String OBJECT_MOVED_FLAG = "m";
    protected static final String OBJECT_CHANGED_FLAG = "c";
    protected static final String OBJECT_REPLACED_FLAG = "r";

    protected static final String NETCONF_DELETE_OPERATION = "delete";
    protected static final String NETCONF_CREATE_OPERATION = "create";
    protected static final String NETCONF_REPLACE_OPERATION = "replace";
    protected static final String NETCONF_MERGE_OPERATION = "merge";
    protected static final String NETCONF_INSERT_OPERATION = "insert";
    protected static final String NETCONF_OPERATION = "operation";
    protected static final String NETCONF_INSERT_AFTER = "after";
    protected static final String NETCONF_INSERT_BEFORE = "before";
    
    protected static final String INTERNAL_REMOVE_OPERATION = "remove";

    //Set when an xsi:nil attribute is written, so the xsi namespace gets declared on the root.
    protected boolean xsiNameSpaceUsed = false; 
    
    //When supported, the Junos "comment" property is also compared.
    protected boolean supportJunosComment = false;
    
    //When checkAvail is set, available flag will be checked when producing the result.
    protected boolean checkAvail = false; 

    protected boolean partialDiff = false;
    protected boolean opFree = false;
    protected boolean skipSecretNode = false;

    public boolean isSkipSecretNode() {
        return skipSecretNode;
    }

    public void setSkipSecretNode(boolean flag) {
        this.skipSecretNode = flag;
    }

    public void setPartialDiff() {this.partialDiff = true;}
    public void supportJunosComment(boolean v)
    {
        this.supportJunosComment = v;
    }
    
    public void checkAvailability(boolean av)
    {
        this.checkAvail = av;
    }
    
    public XmlDiffResult getDiffResult()
    {
        return this.diffResult;
    }
    
    /**
     * Set the schema OS version.
     */
    protected void setOsVersion(String osver)
    {
        this.osVersion = osver;
    }
    
    //A class hold structured result.
    private XmlDiffResult diffResult = new XmlDiffResult();
    
    /**
     * Constructor
     * @param startConfig
     * @param endConfig
     * @param deviceFamily
     * @throws IOException
     */
    public EditConfig(String startConfig, String endConfig, String deviceFamily) throws IOException
    {
        this.deviceFamily = deviceFamily;
        this.deviceSchemaName = deviceFamily;
        
        startOLC = NodeDef.createOLC(deviceFamily);
        endOLC = NodeDef.createOLC(deviceFamily);
        
        NodeDef.populateConfig(startOLC, startConfig, deviceFamily);
        NodeDef.populateConfig(endOLC, endConfig, deviceFamily);
        
        //sort the start and end OLC.
        Templates.sortOLC(startOLC);
        // Both trees are sorted so that unordered collections can be compared in a fixed order.
        Templates.sortOLC(endOLC);
    }
        
    public EditConfig(String startConfig, String endConfig, String deviceFamily, List<String> xpaths) throws IOException
    {
        this.deviceFamily = deviceFamily;
        this.deviceSchemaName = deviceFamily;
        
        startOLC = NodeDef.createOLC(deviceFamily);
        endOLC = NodeDef.createOLC(deviceFamily);
        
        NodeDef.populateConfig(startOLC, startConfig, deviceFamily, xpaths);
        NodeDef.populateConfig(endOLC, endConfig, deviceFamily, xpaths);
        
        //sort the start and end OLC.
        Templates.sortOLC(startOLC);
        Templates.sortOLC(endOLC);
    }
    
    /**
     * Constructor: can write the XPath based output only for the specified xpaths.
     * @param startConfig : old configuration
     * @param endConfig   : new configuration
     * @param deviceFamily : device family, e.g., junos-ex, ive-sa, base, etc.
     * @param xpaths      : list of xpaths to be update
     * @throws IOException
     */
    public EditConfig(String startConfig, String endConfig, String deviceFamily, String osVersion, List<String> xpaths) throws IOException
    {
        this.deviceFamily = deviceFamily;
        this.osVersion = osVersion;
        this.deviceSchemaName = deviceFamily;
        
        startOLC = NodeDef.createOLC(deviceFamily);
        endOLC = NodeDef.createOLC(deviceFamily);
                
        // Only the start tree's schema name is kept; both configurations are assumed to resolve to
        // the same schema.
        this.deviceSchemaName = NodeDef.populateConfig(startOLC, startConfig, deviceFamily, osVersion, xpaths);
        NodeDef.populateConfig(endOLC, endConfig, deviceFamily, osVersion, xpaths);
        
        //sort the start and end OLC.
        Templates.sortOLC(startOLC);
        Templates.sortOLC(endOLC);
    }
    
    /**
     * Constructor - in case when we have two ObjectLevelContext.
     * @param startOLC
     * @param endOLC
     * @param deviceFamily
     */
    public EditConfig(ObjectLevelContext startOLC, ObjectLevelContext endOLC, String deviceFamily)
    {
        this.startOLC = startOLC;
        this.endOLC = endOLC;
        this.deviceFamily = deviceFamily;
        this.deviceSchemaName = deviceFamily;
    }
    
    /**
     * This is the main function to compute the diff.
     * 
     * The result can be retrieved with several getResult methods.
     *
     */
    public boolean compute()
    {
        // Get the root name space node for device configuration, e.g., configuration, config, etc.
        AttrPath dmiPath = NodeDef.getDmiConfigurationPath(deviceSchemaName);
        
        ASMC startASMC = (ASMC) this.startOLC.getChild(dmiPath);
        ASMC endASMC = (ASMC) this.endOLC.getChild(dmiPath);
        
        // the core diff mechanism
        boolean result = diff(startASMC, endASMC);
        
        // The namespace is added only when the diff succeeded and some field was actually written
        // with xsi:nil.
        if(result && this.xsiNameSpaceUsed)
        {
            addXSINameSpace(startASMC, endASMC);
        }
        
        // This checks the logger's own level, not the effective level, so debug output appears
        // only when this logger's level is set to DEBUG.
        if (Level.DEBUG.equals(logger.getLevel())) {
            logger.debug("Detailed diffs are: \n" + this.diffResult.toString());
        }
         return result;
    }
    
    private void addXSINameSpace(ASMC startASMC, ASMC endASMC)
    {
        // Both trees get the declaration, because output may write the root from either one.
        startASMC.setProperty("xmlns:xsi", "http://www.w3.org/2000/10/XMLSchema-instance");
        endASMC.setProperty("xmlns:xsi", "http://www.w3.org/2000/10/XMLSchema-instance");
    }
    
    /**
     * The main diff function.
     * @param startASMC
     * @param endASMC
     * @return true if there are diff, false otherwise.
     */
    protected boolean diff(ASMC startASMC, ASMC endASMC)
    {
        boolean result = false;
        Attribute attr = startASMC.getAttr();
         
        // The attribute is cast to XMLAttribute before any instanceof check, so a schema attribute
        // of another type throws ClassCastException here.
        String xmlImmutableAttr = ((XMLAttribute)attr).getElementInfoFieldSingleValue("immutable");
        String xmlPermanentAttr = ((XMLAttribute)attr).getElementInfoFieldSingleValue("permanent");

        //Immutable and permanent fields take no part in the configuration diff.
        if(xmlImmutableAttr == null && xmlPermanentAttr == null)
        {
            //if the node is undocumented and the schema does not support it, 
            //we will ignore the diff.
            if("undocumented".equals(attr.getName()) && (attr instanceof XMLAttribute))
            {
                if(!XmlAttrUtil.isUndocumentSupported((XMLAttribute)attr))
                {
                    // Both sides are uninitialized, so the undocumented subtree is left out of the
                    // output entirely.
                    startASMC.uninitializeContext(this);
                    endASMC.uninitializeContext(this);
                    return false;
                }
            }
             
            if (isLeafNode(attr)) {
                return diffLeafNode(startASMC, endASMC);
            }

            // Neither side present means there is nothing to compare, and the caller's result is
            // not changed.
            if (!startASMC.isInitialized() && !endASMC.isInitialized()) {
                // nothing to do
                return false;
            }

            // This branch handles a node that is present at the start and gone at the end. In a
            // partial diff, a "set" that still has children is not purged and falls through to the
            // normal diff.
            if (startASMC.isInitialized() && !endASMC.isInitialized() && purgeIfCollection(startASMC, endASMC))
            {
                //if a node is union branch, and when that branch is
                //deleted, we delete the leaf node in it as a result.
                if(isUnionBranch(attr))
                {
                    addDiffRecord(startASMC, null);
                    startASMC.setName(DIFF_DELETED, null);
                    return true;
                }
                
                if (!NodeDef.isArtificialNode(startASMC)) {
                    // Outside ive, and when remove-if-empty is supported, a vanished container is
                    // deleted as a whole without diffing its children.
                    if (!isIveDeviceFamily() && ASMCNameType.isRemoveIfEmptyFeautureSupported()) {
                        //an empty remove-if-empty container returned by the device is kept.
                        if(startASMC.getInitializedChildEntryCount() == 0)
                        {
                            XMLAttribute XMLAttr = (XMLAttribute)attr;
                            boolean isRemoveIfEmpty = XMLAttr.getElementInfoFlag("remove-if-empty");
                            if(isRemoveIfEmpty)
                            {
                                logger.warn("Node of path " + attr.getPath().toString() +
                                        " is a remove-if-empty node, but device returns this empty " +
                                        "container node. Please check if this is due to merged schema is not ready.");
                                logger.warn("For now we will keep this node and do not try to delete it.");
                                // Uninitializing keeps this container out of the output, so no
                                // delete is sent for a node the device itself reports as empty.
                                startASMC.uninitializeContext(this);
                                return false;
                            }
                        }
                        addDiffRecord(startASMC, null);
                        startASMC.setName(DIFF_DELETED, this);
                        return true;
                    }
                    
                    //children without any diff leave the container uninitialized.
                    result = diffDescendants(startASMC, endASMC);
                    if(!result)
                    {
                        startASMC.uninitializeContext(this);
                        return result;
                    }

                    if (!isIveDeviceFamily() && !ASMCNameType.isRemoveIfEmptyFeautureSupported()) {
                        startASMC.setName(DIFF_DELETED, this);
                        return true;
                    }
                    return result;
                }
            }
            
            // A collection appearing for the first time is not treated as one added node, because
            // its entries go through findCreateAddedObjects, which flags each one.
            if (!startASMC.isInitialized() && endASMC.isInitialized() && !isCollectionNode(attr)) {
                return diffForAdding(startASMC, endASMC);
            }

            result = diffDescendants(startASMC, endASMC);
            
            //Handle the diff in XML attributes, like "active" vs "inactive".
            result |= handleXMLAttributeDiff(startASMC, endASMC);
            
            //Handle the diff in junos-comment if needed.
            if(this.supportJunosComment)
                result |= handleJunosCommentDiff(startASMC, endASMC);
            
            // Objects and keys stay initialized even when unchanged, because they identify their
            // entries in the output; other unchanged nodes are freed.
            if (!result && !isObject(startASMC) && !isKey(startASMC)) {
                // free resources down the hierarchy if no modifications were detected
                startASMC.uninitializeContext(this);
            }
            return result;
        }

        
        return false;
    }

    protected boolean purgeIfCollection(ASMC start, ASMC end) {
        if (this.partialDiff && "set".equals(end.getAttr().getType())) {
           boolean hasChildren = false;
           List children = start.getChildContextList();
           if (children != null && children.size() > 0)
              hasChildren = true;
           if (hasChildren)
              return false;
        }
        return true;
    }

    /**
     * Perform the diff for newly added object.
     * @param startASMC
     * @param endASMC
     * @return
     */
    protected boolean diffForAdding(ASMC startASMC, ASMC endASMC)
    {
        //the whole node is treated as one added node, marked with DIFF_ADDED.
        addDiffRecord(null, endASMC);
        startASMC.setName(DIFF_ADDED, this);
        return true;
    }
    
    /**
     * Perform the node replacement case, in this case, we just compare the config difference and if there is diff, we just completely
     * replace the old with new.
     * @param startASMC
     * @param endASMC
     * @return
     */
    protected boolean diffForReplacement(ASMC startASMC, ASMC endASMC)
    {
        //the whole node is treated as one replaced node, marked with DIFF_REPLACED.
        addDiffRecord(null, endASMC);
        startASMC.setName(DIFF_REPLACED, this);
        return true;
    }
    
    protected boolean isUnionBranch(Attribute attr)
    {
        Attribute parentAttr = attr.getParent();
        if(parentAttr == null)
            return false;
        
        return parentAttr.isUnion();
    }
    
    /**
     * Perform difference calculation for a non-leaf node.
     * @param startASMC
     * @param endASMC
     * @return
     */
    protected boolean diffDescendants(ASMC startASMC, ASMC endASMC)
    {
        
        boolean result = false;
        
        Attribute attr = startASMC.getAttr();
        if (isCollectionNode(attr)) {
            if (attr.isOrdered()) {
                result = diffCollectionOrdered(startASMC, endASMC);
            } else {
                result = diffCollection(startASMC, endASMC);
            }
        } else {
            result = diffChildren(startASMC, endASMC);
        }
        return result;
    }
    
    protected boolean isIveDeviceFamily()
    {
        return ("ive-sa".equals(this.deviceFamily)) || "ive-ic".equals(this.deviceFamily);
    }
    private boolean isVoyagerDeviceFamily() {
        return "junos-es".equals(this.deviceFamily) || "junos-es".equals(this.deviceFamily);
    }
    
    private boolean handleXMLAttributeDiff(ASMC startASMC, ASMC endASMC)
    {
        if(startASMC.isInitialized() && endASMC.isInitialized())
        {
            boolean isStartActive = isActive(startASMC);
            boolean isEndActive = isActive(endASMC);
            if(isStartActive != isEndActive)
            {
                // The active change is recorded, and both trees are set to the end state, so that
                // output from either tree carries the new flag.
                addDiffRecord(startASMC, getActiveString(isStartActive), getActiveString(isEndActive));
                setActive(endASMC, isEndActive);
                setActive(startASMC, isEndActive);
                
                return true;
            }
        }
        
        return false;
    }
    
    private String getActiveString(boolean isActive)
    {
        if(isActive)
           return "/* active */";
        else
           return "/* inactive */";
    }

    private void setActive(ASMC asmc, boolean active)
    {
        if(active)
        {
            asmc.setProperty("active", "active");
            asmc.removeProperty("inactive");
        }
        else
        {
            asmc.setProperty("inactive", "inactive");
            asmc.removeProperty("active");
        }
    }

    private boolean isActive(ASMC asmc)
    {
        String value = asmc.getProperty("inactive");
        // Only the exact value "inactive" means inactive; a missing or other value counts as
        // active.
        return (value == null) || (!value.equals("inactive"));
    }
    
    /**
     * Handle diff for the "comment" property.
     * No end comment means no diff. An empty end comment clears a non-empty start comment.
     * Otherwise a missing or different start comment is replaced with the end comment.
     * @param startASMC
     * @param endASMC
     * @return true if there is diff, false if not.
     */
    private boolean handleJunosCommentDiff(ASMC startASMC, ASMC endASMC)
    {
        if(startASMC.isInitialized() && endASMC.isInitialized())
        {
            String sComment = startASMC.getProperty("comment");
            String eComment = endASMC.getProperty("comment");
            
            if (eComment == null)
                return false;
            
            if (eComment.isEmpty()) {
                if (sComment ==null || sComment.isEmpty()) {//both are empty
                    return false;
                } else { //DO A remove
                    // An empty end comment clears the comment by setting the start comment to "",
                    // which is written out as an empty comment.
                    startASMC.setProperty("comment", "");
                    addDiffRecord(startASMC, sComment, eComment);
                    return true;
                }
            }
                
            if (sComment == null) {
                // A missing start comment is shown as the text "null" in the diff record.
                addDiffRecord(startASMC, "null", eComment);
                startASMC.setProperty("comment", eComment);
                return true;
            }
            if(sComment.equals(eComment))
            {
                //identical comments are no diff.
                return false;
            }
            else
            {
                startASMC.setProperty("comment", eComment);
                addDiffRecord(startASMC, sComment, eComment);
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Diff a collection node.
     * @param startASMC
     * @param endASMC
     * @return
     */
    private boolean diffCollection(ASMC startASMC, ASMC endASMC) {
        if (isSimpleUnkeyedList(startASMC))
            return diffSimpleUnkeyedList(startASMC, endASMC);

        //have a star unkeyed node, then  do the "whole node replacement".
        if (containsUnkeyedStarElement(startASMC)) {
            if (sameContent(startASMC, endASMC)) {
                startASMC.uninitializeContext(null);
                return false;
            }
            // The replacement is marked on the parent of the collection, not on the collection
            // itself, so the output writes the parent with a replace operation.
            ASMC toReplace = startASMC.getParent(); //do the whole replace.
            toReplace.setAttribute(OBJECT_REPLACED_FLAG);
            diffForReplacement(toReplace, endASMC.getParent());
            return true;
        }

        boolean result = false;
        // The order matters. Deletions and additions are flagged first, so that diffCommonObjects
        // skips those objects and compares only entries that exist on both sides.
        result |= findMarkDeletedObjects(startASMC, endASMC);
        result |= findCreateAddedObjects(startASMC, endASMC);
        result |= diffCommonObjects(startASMC, endASMC);
        
        return result;
    }
        
    private boolean containsUnkeyedStarElement(ASMC collectionASMC) {
        Attribute attr = collectionASMC.getAttr();
        if (attr.hasStarChild()) {
            Attribute starChild = attr.getChild("*");
            if (!starChild.isLeaf()
                    && (starChild.getFirstUniqueKey()) == null)
                return true;
            
        }
        return false;
    }

    private boolean diffSimpleUnkeyedList(ASMC startASMC, ASMC endASMC) {
        Hashtable<String, Integer> startHashTable = buildHashTable(startASMC);
        Hashtable<String, Integer> endHashTable = buildHashTable(endASMC);
        // The two hashtables count how often each non-empty value occurs, so order does not matter
        // but duplicates do. For example, [a,a,b] and [a,b,b] differ.
        if (startHashTable.size() == 0 && endHashTable.size() == 0) {
            startASMC.uninitializeContext(null); // no changes
            return false;
        }
        // When all values are removed, the whole list is marked deleted and not emptied entry by
        // entry.
        if(startHashTable.size()>0 && endHashTable.size()==0) {
            addDiffRecord(startASMC, null);
            startASMC.setName(DIFF_DELETED, null);
            return true;
        }
        boolean diff = compareHashtable(startHashTable, endHashTable);
        if (diff) {
            if (startHashTable.size() == 0)
                addDiffRecord(null, endASMC);
            else
                addDiffRecord(startASMC, endASMC);
            // Any difference re-sends the whole list from the end side; outputSimpleUnkeyedList
            // writes dataASMC as a whole.
            startASMC.initializeContext(null);
            return true;
        }
        startASMC.uninitializeContext(null);
        return false;
    }

    // Compares the XML output of both nodes as strings.
    private boolean sameContent(ASMC startASMC, ASMC endASMC) {
        XmlPrettyPrintWriter outStart = new XmlPrettyPrintWriter(new StringWriter());;
        outStart.setIsDeviceConfig(true);
        startASMC.toXml(outStart);
        String startASMCStr = outStart.getWriter().toString();
        
        XmlPrettyPrintWriter outEnd = new XmlPrettyPrintWriter(new StringWriter());
        outEnd.setIsDeviceConfig(true);
        endASMC.toXml(outEnd);
        String endASMCStr = outEnd.getWriter().toString();
        
        return (startASMCStr == null  && endASMCStr == null) || (startASMCStr != null && startASMCStr.equals(endASMCStr));
    }

    private boolean compareHashtable(Hashtable<String, Integer> startHashTable, Hashtable<String, Integer> endHashTable) {
        // Equal sizes plus equal counts for every start key prove the tables match, because any
        // end-only key would make the sizes differ.
        if (startHashTable.size() != endHashTable.size())
            return true;
        Iterator iter = startHashTable.keySet().iterator();
        while(iter.hasNext()) {
            String key = (String)iter.next();
            Integer startCount = startHashTable.get(key);
            Integer endCount = endHashTable.get(key);
            if (endCount == null)
                return true;
            if (startCount.equals(endCount) == false)
                return true;
        }
        return false;
    }
    
    private Hashtable<String, Integer> buildHashTable(ASMC asmc) {
        Hashtable<String, Integer> result = new Hashtable<String, Integer>();        
        Iterator iter = asmc.iterator();
        while (iter.hasNext()) {
            ASMC child = (ASMC)iter.next();
            String key = child.getName();
            // Null or empty names are not counted, so blank entries never produce a diff.
            if (key == null || key.length() == 0)
                continue;
            Integer count = result.get(key);
            if (count == null) {             
                result.put(key, new Integer(1));
            } else {
                result.put(key, new Integer(count.intValue() + 1));
            }
        }
        return result;
    }

    //Check for simple unkeyed list: an ive collection whose
    //star child is a leaf.
    protected boolean isSimpleUnkeyedList(ASMC asmc) {
        if(!isIveDeviceFamily())
            return false;
        Attribute starAttr = asmc.getAttr().getChild("*");
        if (starAttr == null)
            return false;
        
        return isLeafNode(starAttr);
    }
    
    private boolean diffCollectionOrdered(ASMC startASMC, ASMC endASMC)
    {
        boolean result = diffCollection(startASMC, endASMC);
        result |= adjustOrder(startASMC, endASMC);
        return result;
    }
    
    /**
     * Diff common objects.
     * @param startASMC
     * @param endASMC
     * @return
     */
    protected boolean diffCommonObjects(ASMC startASMC, ASMC endASMC)
    {
        boolean result = false;
        
        for (int j=0; j<startASMC.getEntryCount(); j++) {
            ASMC startChild = (ASMC)startASMC.getChild(j);
            
            //skip objects that are already flagged.
            String flag = startChild.getAttribute();
            // Objects that an earlier pass already flagged as added, deleted, replaced, inserted
            // or same are skipped, so each object is diffed at most once. This depends on
            // findMarkDeletedObjects and findCreateAddedObjects running before this method.
            if(OBJECT_ADDED_FLAG.equals(flag) || OBJECT_DELETED_FLAG.equals(flag)
                    || OBJECT_REPLACED_FLAG.equals(flag)
                    || OBJECT_INSERTED_AFTER_FLAG.equals(flag)
                    || OBJECT_INSERTED_BEFORE_FLAG.equals(flag) 
                    || OBJECT_SAME_FLAG.equals(flag))
                continue;
            
            ASMC endChild = getCorrespondingChild(startChild, endASMC);
            boolean childResult = diff(startChild, endChild);
            
            //Handle the XML attribute diff, like "active" vs "inactive".
            childResult |= handleXMLAttributeDiff(startChild, endChild);
            
            //Handle the junos-comment diff.
            if(this.supportJunosComment)
                childResult |= handleJunosCommentDiff(startChild, endChild);
                        
            if(childResult)
            {
                startChild.setAttribute(OBJECT_CHANGED_FLAG);
            }
            else
            {
                //Mark all the non changed objects as OBJECT_SAME_FLAG.
                startChild.setAttribute(OBJECT_SAME_FLAG);
            }
            result |= childResult;
        }
        
        return result;
    }
    
    private boolean isASMCObjectFlagged(ASMC obj) {
        String flag = obj.getAttribute();
          if(OBJECT_ADDED_FLAG.equals(flag) || OBJECT_DELETED_FLAG.equals(flag)
            || OBJECT_INSERTED_AFTER_FLAG.equals(flag)
            || OBJECT_INSERTED_BEFORE_FLAG.equals(flag)
            )
            return true;
        // return false if object is NOT of the target flag type
        return false;
    }
    private boolean isASMCObjectFlagged(ASMC obj, String filter) {
        String flag = obj.getAttribute();
        if(filter.equals(flag))
            return true;
        return false;
    }
    // Return list with the indexes of the objects in the collection.
    // skipFlagged - leave out the indexes of objects marked for deletion
    private List getCollectionIndexInArrayList(ASMC collectionASMC, boolean skipFlagged) {
        List retList = new ArrayList();
        for (int j = 0; j < collectionASMC.getEntryCount(); j++) {
            ASMC endChild = (ASMC)collectionASMC.getChild(j);
            if (skipFlagged != true || (skipFlagged == true && isASMCObjectFlagged(endChild, "-") != true))
                retList.add(new Integer(j));
        }
        return retList;
    }

    protected boolean adjustOrder(ASMC devASMC, ASMC dbASMC) {
        boolean result = false;
        // compute order changes based on ASMC of NSM and device side
        if (dbASMC.getEntryCount() <= 1)    // at most one object in list
            return result;

        List dbList = getCollectionIndexInArrayList(dbASMC, false);
        // Objects already flagged for deletion are left out of the device-side list, so they are
        // never used as a reference point for an insert.
        List deviceList = getCollectionIndexInArrayList(devASMC, true);
    
        int size = dbList.size();
        
        // Both lists are consumed from the head. Equal head keys mean the object is already in
        // place, so both heads are dropped. Otherwise an insert-before command is made that puts
        // the end-side object ahead of the current device-side head. For example, with device
        // order A,B,C and end order B,A,C, the first pass sees B against A and emits "insert B
        // before A", then drops B from both lists. A then matches A, and C matches C.
        for (int i = 0; i < size ; i++) {    
            if (deviceList.size() == 0)
                break;
            
            String dbKey = getASMCKey((Integer)dbList.get(0), dbASMC);
            String deviceKey = getASMCKey((Integer)deviceList.get(0), devASMC);

            if (dbKey.equals(deviceKey)) {
                dbList.remove(0);
                deviceList.remove(0);
            } else {
                // This reads the end-side child at the loop counter i, which tracks the head of
                // dbList because exactly one dbList entry is removed per pass.
                ASMC dbChild = (ASMC) dbASMC.getChild(i); // get candidate object to move
                //Find the element before current obj
                int pos = (Integer)deviceList.get(0);
                ASMC refObj = (ASMC) devASMC.getChild(pos);
                                
                createInsertBeforeCmd(devASMC, dbChild, refObj);
                result = true;
                // adjust list for next one
                dbList.remove(0);
                int index = findIndexOf(dbKey, deviceList, devASMC);
                if (index != -1)
                    deviceList.remove(index);
            }
        }
        return result;
    }

    private int findIndexOf(String aKey, List aList, ASMC aASMC) {
        int ind = -1;
        // This indexOf result is always overwritten or left at -1, because the list holds Integer
        // indexes and never the String key; the loop below does the real search.
        ind = aList.indexOf(aKey);
        for (int i= 0; i<aList.size(); i++) {
            int objInd = (Integer)aList.get(i);
            String objKey = getASMCKey(objInd, aASMC);
            if (aKey.equals(objKey)) {
                ind = i;
                break;
            }    
        }
        return ind;
    }
    /**
     * The key is every unique-key value joined with no separator. For example, keys {"ge-0","1"}
     * give "ge-01".
     */
    private String getASMCKey(int ind, ASMC asmcObj) {
        ASMC childObj = (ASMC)asmcObj.getChild(ind);
        String[] keys = getRefPointKeyVal(childObj);
        String aKey = new String();
        
        for (int k = 0; k < keys.length; k++) {
            aKey = aKey + keys[k];
        }
        
        return aKey;
    }
    private void createInsertBeforeCmd(ASMC startASMC, ASMC endChild, ASMC refObj) {
        // create the object to be inserted
        ASMC insObject = startASMC.getAddContext();
        ArrayList pathKeys = Templates.createPathKeys(endChild.getContextPath(),
                endChild);
        int lastPathKeyNum = pathKeys.size() - 1;
        // The last path key is the one that identifies this list entry within its own collection;
        // the earlier keys belong to the ancestors.
        TemplateListKey lastKey = (TemplateListKey)pathKeys.get(lastPathKeyNum);
        Templates.setKeyValues(insObject, lastKey);

        insertCmd(insObject, refObj, 0);
    }

    private void createInsertCmd(ASMC startASMC, ASMC endChild, ASMC refObj, int before)
    {
        ASMC insObj = createCmd(startASMC, endChild);
        insertCmd(insObj, refObj, before);
    }

    private ASMC createCmd(ASMC startASMC, ASMC endChild)
    {
        // Two contexts are created. The first is flagged added so that the object itself gets
        // created; the second, with the same keys, carries the insert flag that insertCmd sets.
        ASMC newObject = startASMC.getAddContext();
        ArrayList pathKeys = Templates.createPathKeys(endChild.getContextPath(),
                endChild);
        int lastPathKeyNum = pathKeys.size() - 1;
        TemplateListKey lastKey = (TemplateListKey)pathKeys.get(lastPathKeyNum);
        Templates.setKeyValues(newObject, lastKey);
        newObject.setAttribute(OBJECT_ADDED_FLAG);
        newObject.saveChanges(null, false);
        
        ASMC insObject = startASMC.getAddContext();
        Templates.setKeyValues(insObject, lastKey);
        insObject.saveChanges(null, false);
        return insObject;
    }

    private void insertCmd(ASMC insObject, ASMC refObj, int before)
    {
        KeyHolder      keyHold[] = new KeyHolder[0];
        String[] ref_point_key_val = getRefPointKeyVal(refObj);
        Attribute attr = insObject.getAttr();
        SetList uniqKeySetList = attr.getUniqueKey();
        
        if(uniqKeySetList != null)
            keyHold = uniqKeySetList.getKeys();
        else
        {
            keyHold = new KeyHolder[1];
            keyHold[0] = new KeyHolder("name", true);
        }
        
        // Keys are paired by position, and only the shorter count is used, so a mismatch never
        // reads past either array.
        if(ref_point_key_val.length != keyHold.length) 
        {
           System.out.println("EditConfig : MISSMATCH of the pairs of Keys and RefPointValues");
        }
        
        int keySize = Math.min(ref_point_key_val.length, keyHold.length);
        for(int i=0; i < keySize; i++) 
        {
           String uniqKey = keyHold[i].getKey();
           // An empty key name falls back to "name", the same default used when the schema defines
           // no unique key.
           if(uniqKey == null || uniqKey.length() == 0)
               uniqKey = "name";
           insObject.setProperty(uniqKey, ref_point_key_val[i]);
        }
        
        // A value of 0 means insert-before; any other value means insert-after.
        if(before == 0)
            insObject.setAttribute(OBJECT_INSERTED_BEFORE_FLAG);
        else //else just a normal insert.
            insObject.setAttribute(OBJECT_INSERTED_AFTER_FLAG);
        insObject.saveChanges(null, false);
    }
    
    /**
     * Find node that need to be deleted.
     * @param startASMC
     * @param endASMC
     * @return true if there are any difference, false if not.
     */
	protected boolean findMarkDeletedObjects(ASMC startASMC, ASMC endASMC)
    {
	    boolean result = false;
	    
        for (int j=0; j<startASMC.getEntryCount(); j++) {
            ASMC beforeChild = (ASMC)startASMC.getChild(j);
            ASMC afterChild = getCorrespondingChild(beforeChild, endASMC);

            Attribute attr = startASMC.getAttr();
            String xmlNodeSpecificAttr = ((XMLAttribute)attr).getElementInfoFieldSingleValue("node-specific");
            
             // The node-specific flag is read from the collection's own attribute, so it applies
             // to every child of this collection.
             if(afterChild == null && (xmlNodeSpecificAttr != null) && isIveDeviceFamily())
            {
                //Missing node-specific children on ive devices are not marked deleted,
                //they are kept as same.
                beforeChild.setAttribute(OBJECT_SAME_FLAG);
            }
            else if (afterChild == null) 
            {
                    addDiffRecord(beforeChild, null);
                    beforeChild.setAttribute(OBJECT_DELETED_FLAG);
                    result = true;
            }
        }
        return result;
    }
    
    /**
     * Remove the insert command of an object, if exists, the flag "insert" is removed, and
     * all those key-values are removed.
     * @param asmc
     */
    protected void removeInsertCommand(ASMC asmc)
    {
        String insertOp = asmc.getProperty(NETCONF_INSERT_OPERATION);
        if(insertOp == null)
            return;
        else
        {
            asmc.removeProperty(NETCONF_INSERT_OPERATION);
            
            //remove all the key-values
            SetList keys = asmc.getAttr().getUniqueKey();
            if(keys == null)
                return;
            for(KeyHolder keyHolder : keys.getKeys())
            {
                String keyName = keyHolder.getKey();
                asmc.removeProperty(keyName);
            }
        }
    }
    
    protected ASMC getCorrespondingChild(ASMC childObject, ASMC peerParent)
    {
        ArrayList pathKeys = Templates.createPathKeys(childObject.getContextPath(), childObject);
        // Only a TemplateListKey can identify an entry in the peer collection; any other last path
        // key yields null, which callers treat as "no match".
        Object listKey = pathKeys.get(pathKeys.size() - 1);
        if (listKey instanceof TemplateListKey) {
            return Templates.findByListKey(peerParent, (TemplateListKey)listKey);
        }
        return null;
    }
    
    /**
     * Find the node that need to add.
     * @param startASMC
     * @param endASMC
     * @return true if difference found, flase otherwise.
     */
    protected boolean findCreateAddedObjects(ASMC startASMC, ASMC endASMC)
    {
        boolean result = false;
        Vector emptyChildToBedeleted = new Vector();
        Vector childrenToAdd = new Vector();
        
        for (int j=0; j<endASMC.getEntryCount(); j++) {
            ASMC endChild = (ASMC)endASMC.getChild(j);
            ASMC startChild = getCorrespondingChild(endChild, startASMC);
            if (startChild == null) 
            {
                if(isStarNodeEmptyAndNeedRemove(endChild))
                {
                    emptyChildToBedeleted.add(endChild);
                }
                else
                {
                     childrenToAdd.add(endChild);
                     result = true;
                }
            }
        }
        
        // Empty nodes are removed after the scan ends, because removing them inside the loop would
        // shift the indexes that getChild(j) walks.
        for(int i=0; i<emptyChildToBedeleted.size(); i++)
        {
            endASMC.removeChild((ASMC)emptyChildToBedeleted.get(i), null);
        }
        
        if(childrenToAdd.size() > 0)
        {
            for(int i=0; i<childrenToAdd.size(); i++)
            {
                this.createDiffAddChild(startASMC, (ASMC)childrenToAdd.get(i));
            }
            
            //sort the list only when some children are added.
            //For ordered list, the order of list need to be adjusted
            if(!startASMC.getAttr().isOrdered())
                Templates.sortList(startASMC);
        }
        
         return result;
    }
    
    protected void createDiffAddChild(ASMC startASMC, ASMC endChild)
    {
        ASMC newObject = startASMC.getAddContext();
        ArrayList pathKeys = Templates.createPathKeys(
                endChild.getContextPath(), endChild);
        int lastPathKeyNum = pathKeys.size() - 1;
        TemplateListKey lastKey = (TemplateListKey) pathKeys
                .get(lastPathKeyNum);
        Templates.setKeyValues(newObject, lastKey);
        addDiffRecord(null, endChild);
        newObject.setAttribute(OBJECT_ADDED_FLAG);
        newObject.saveChanges(null, false);
    }
    
    private boolean isStarNodeEmptyAndNeedRemove(ASMC node)
    {
        Attribute attr = node.getAttr();
        
        if(!(attr instanceof XMLAttribute))
            return false;
        
        if(!((XMLAttribute)attr).getElementInfoFlag("remove-if-empty"))
            return false;
        
        if(isLeafNode(attr))
            return false;
            
        // A remove-if-empty node whose only initialized children are key fields counts as empty,
        // so it is dropped from the end tree instead of being sent as an added object.
        for(java.util.Iterator i = node.getChildren().iterator(); i.hasNext(); )
        {
            ASMC child = (ASMC) i.next();
            if(child.isInitialized() && !(child.getAttr().isKeyField()))
                return false;
        }
        
        return true;
    }
    
    private String[] getRefPointKeyVal(ASMC asmsObj) {
        ArrayList pathKeys_before = Templates.createPathKeys(
                asmsObj.getContextPath(), asmsObj);
        int lastPathKeyNum_before = pathKeys_before.size() - 1;
        TemplateListKey lastKey_before = (TemplateListKey) pathKeys_before
                .get(lastPathKeyNum_before);

        return lastKey_before.getKeys();
    }

    private boolean diffChildren(ASMC startASMC, ASMC endASMC) {
        Attribute attr = startASMC.getAttr();
        boolean result = false;
        for (int i = 0; i < attr.size(); i ++) {
            Attribute childAttr = attr.getChild(i);
            AttrPath childPath = childAttr.getPath();
            ASMC beforeChild = (ASMC) startASMC.getChild(childPath);
            ASMC endChild = (ASMC) endASMC.getChild(childPath);
            result |= diff(beforeChild, endChild);
        }
        return result;
    }

    /**
     * Check if this node is a collection node.
     * @param attr
     * @return
     */
    protected boolean isCollectionNode(Attribute attr)
    {
        return attr.isCollection();
    }
       
    /**
     * Check if the attribute is a leaf node.
     * @param attr
     * @return
     */
    protected boolean isLeafNode(Attribute attr)
    {
        return attr.isLeaf();
    }

    /**
     * Perform difference for leaf node.
     * @param startASMC
     * @param endASMC
     * @return
     */
    protected boolean diffLeafNode(ASMC startASMC, ASMC endASMC) {
        if (!startASMC.isInitialized() && !endASMC.isInitialized())
            return false;

        if (LargeBinaryData.isLargeBinaryDataField(startASMC.getAttr()))
            return diffLargeBinaryData(startASMC, endASMC);

        String endValueShownInDiff = null;        
        if (startASMC.isInitialized() && !endASMC.isInitialized()) {
            if(isIveDeviceFamily())
            {
                if(startASMC.getParent().isUnion())
                {
                    //if a node is union branch, and when that branch is
                    //deleted, we delete the leaf node in it as a result.
                    addDiffRecord(startASMC, null);
                    startASMC.setName(DIFF_DELETED, this);
                    return true;
                }
                // On ive, a leaf that disappears is not deleted. A leaf with no default is cleared
                // to empty, one equal to its default is dropped as unchanged, and one with a
                // different default is set to that default value taken from the end node.
                String devVal = startASMC.getName();
                // check for default value. If the default value is same as dev value, then we will not send it out.
                SetList defValueSetList = endASMC.getAttr().getDefaultValue(endASMC);
                if(defValueSetList == null)
                {
                    if(devVal == null || devVal.length() == 0)
                    {
                        startASMC.uninitializeContext(null);
                        return false;
                    }
                    //The value was cleared: both sides are reset to empty,
                    //integer fields are sent as nil.
                    String deviceValue = startASMC.getName();
                    if(!"".equals(deviceValue))
                    {
                        // Both sides are set to "" so that the output writes an empty element, or
                        // xsi:nil for integer fields, and not a delete.
                        endASMC.setName("", null);
                        startASMC.setName("", null);
                        if (isIntegerField(startASMC))
                           {
                            addDiffRecord(startASMC, deviceValue, "nil (integer)");
                            addXsiNilAttribute(startASMC, endASMC);
                         }
                        else
                            addDiffRecord(startASMC, deviceValue, endASMC.getName());
                        return true;
                    }
                    // This point is reached only when the device value is empty, which the check
                    // above already returned for, so in practice it is not reached.
                    startASMC.uninitializeContext(null);
                    return false;
                }
                else
                {
                    String defVal = defValueSetList.getName();
                    if(defVal.equals(devVal))
                    {
                        //the device value is the default, so it is no diff;
                        //uninit it unless it is an object or key.
                        if ( ! isObject(startASMC) && ! isKey(startASMC) ) 
                            startASMC.uninitializeContext(this);
                        return false;
                    }
                    else
                    {
                        addDiffRecord(startASMC, startASMC.getName(), endASMC.getName());
                        startASMC.setName(endASMC.getName(), this);
                        return true;
                    }
                }
            } else {
                       addDiffRecord(startASMC, null);
                       markNodeForDeletion(startASMC);
                       return true;
            }
        }

        // An empty integer on ive cannot be written as "", so both sides get xsi:nil and the diff
        // record shows "nil (integer)".
        if (isIveEmptyIntegerField(endASMC)) {
            addXsiNilAttribute(startASMC, endASMC);
            endValueShownInDiff = "nil (integer)";
        }
        if (startASMC.isInitialized()) {
            boolean diff = handleXMLAttributeDiff(startASMC, endASMC);

            if(supportJunosComment)
                diff |= handleJunosCommentDiff(startASMC, endASMC); //junos comment diff.
                
            // The value comparison runs only when the active state and comment did not change; any
            // attribute change alone is enough to count as a diff.
            if (!diff && startASMC.getName().equals(endASMC.getName())) {
                // unchanged value: clear the INITIALIZED flag unless it is
                // an object or key
                if ( ! isObject(startASMC) && ! isKey(startASMC) ) 
                    startASMC.uninitializeContext(this);
                return false;
            }
            addDiffRecord(
                    startASMC,
                    startASMC.getName(),
                    (endValueShownInDiff == null) ? endASMC.getName()
                            : endValueShownInDiff);
            // When a key of a non-object parent changes, the parent records the old value and the
            // key name in changedfrom and deletekey, so the old entry can be identified.
            if (isKey(startASMC)) {
                ASMC parentASMC = startASMC.getParent();
                if (parentASMC != null && ! isObject(parentASMC)) {
                    endASMC.getParent().setProperty("changedfrom", startASMC.getName());
                    endASMC.getParent().setProperty("deletekey", startASMC.getAttr().getName());
                }
            }

            // The start node takes the end value because output is written from the control
            // (start) tree.
            startASMC.setName(endASMC.getName(), this);
            
        } else {
            addDiffRecord(startASMC, null,
                    (endValueShownInDiff == null) ? endASMC.getName()
                            : endValueShownInDiff);
            startASMC.setName(endASMC.getName(), this);
        }
        return true;
    }
    
    /**
     * Mark a node be deleted.
     * @param startASMC
     */
    protected void markNodeForDeletion(ASMC startASMC)
    {
         startASMC.setName(DIFF_DELETED, this);
    }

    /**
     * Perform the difference calculation for a large binary data.
     * 
     * @param startASMC
     * @param endASMC
     * @return
     */
    private boolean diffLargeBinaryData(ASMC startASMC, ASMC endASMC) {
        if (!startASMC.isInitialized() && !endASMC.isInitialized())
            return false;

        LargeBinaryData lbdStart = new LargeBinaryData();
        lbdStart.initWithString(startASMC.getName());
        LargeBinaryData lbdEnd = new LargeBinaryData();
        lbdEnd.initWithString(endASMC.getName());

        if (!lbdStart.hasHighlevelData() && !lbdEnd.hasHighlevelData()) {
            startASMC.uninitializeContext(null); // no changes
            return false;
        }
        // When the end side has no binary content, both sides are set to "" and the change is
        // reported as a diff.
        if (!lbdEnd.hasHighlevelData()) {
            addDiffRecord(startASMC, lbdStart.toString(), null);
            startASMC.setName("", null);
            endASMC.setName("", null);
            return true;
        }
        if (lbdEnd.isEqual(lbdStart)) {
            startASMC.uninitializeContext(null); // no changes
            return false;
        }
        String binaryData = lbdEnd.getBinaryData();
        // A changed payload that has no binary data is only recorded. The node is uninitialized,
        // so nothing is sent and the method returns false even though a diff record exists.
        if (binaryData == null) {
            addDiffRecord(startASMC, lbdStart.toString(), lbdEnd.toString()
                            + " (binary data not available)");
            startASMC.uninitializeContext(null);
            return false;
        } else {
            addDiffRecord(startASMC, lbdStart.toString(), lbdEnd.toString()
                            + "(binary data ready)");
            startASMC.setName(binaryData, null);
            endASMC.setName(binaryData, null);
        }
        return true;
    }
    
    /**
     * The xsi:nil="true" attribute in the XML denote that this field is empty.
     * 
     * @param startASMC
     * @param endASMC
     */
    private void addXsiNilAttribute(ASMC startASMC, ASMC endASMC) {
        startASMC.setProperty("xsi:nil", "true");
        endASMC.setProperty("xsi:nil", "true");
        this.xsiNameSpaceUsed = true;
    }

    /**
     * Check if the output field is an empty integer field for IVE configuration generation.
     * @param asmc
     * @return
     */
    private boolean isIveEmptyIntegerField(ASMC asmc)
    {
        return isIveDeviceFamily() && "".equals(asmc.getName()) && isIntegerField(asmc);
    }
    
    public boolean isIntegerField(ASMC asmc)
    {
        String attrType = asmc.getAttr().getType();
        return "integer".equals(attrType) || "long".equals(attrType);
    }
    
    /**
     * Store the difference detail information.
     * @param context
     * @param deviceValue
     * @param nsmValue
     */
    protected void addDiffRecord(ASMC context, String deviceValue, String nsmValue)
    {
	     	try {
                // Secret nodes are left out of the diff records only when skipSecretNode is set.
                // Any exception thrown while recording is printed and ignored, so recording never
                // stops the diff.
                if (isSkipSecretNode() && context != null && context.isSecretType()) {
                    return; //skip this node.
                }

	    	    diffResult.addDiffRecord(context, deviceValue, nsmValue);
	    	}catch(Exception ex) {
				ex.printStackTrace();
	    	}
    }
    
    /**
     * Store the difference detail information.
     * @param deviceASMC
     * @param nsmASMC
     */
    protected void addDiffRecord(ASMC deviceASMC, ASMC nsmASMC)
    {
	     	try {
                if (isSkipSecretNode() && deviceASMC != null && deviceASMC.isSecretType()) {
                    return; //skip this node.
                }

                diffResult.addDiffRecord(deviceASMC, nsmASMC);
	    	}catch(Exception ex) {
				ex.printStackTrace();
	    	}
    }
    
    protected boolean isKey(ASMC asmc ) {
        boolean isKey = false;
        isKey = asmc.getAttr().isKeyField();
        // Added for cases where we have choice of attributes that
        // are keys in this case they belong to the union
        if (isKey == false && asmc.getAttr().isUnion() ) {
            // A union counts as a key when its first branch is a key field. This assumes the union
            // has at least one child.
            isKey = (asmc.getAttr().getChildren()!=null)&&asmc.getAttr().getChildren()[0].isKeyField();
        }
        return isKey;
    }
    
    protected boolean isObject(ASMC asmc) {
        return asmc.getAttr().isStar();
    }
    
    // Result output
    
    /**
     * Get the result - with secret node included.
     * @return
     */
    public String getResult() 
    {
        return getResult(true, false);
    }

    /**
     * Get the to user visible diff output.
     * @param isShowSecret
     * @return
     */
    public String getResult(boolean isShowSecret) {
        return getResult(isShowSecret, false);
    }
    
    /**
     * Get the result as a string.
     * @param isShowSecret - whether to show the secret node.
     * @param opFree - write "remove" instead of netconf operations.
     * @return
     */
    public String getResult(boolean isShowSecret, boolean opFree) 
    {
        this.opFree = opFree;
        // Get the root name space node for device configuration, e.g., configuration, config, etc.
        AttrPath dmiPath = NodeDef.getDmiConfigurationPath(deviceSchemaName);
        
        ASMC controlASMC = (ASMC) this.startOLC.getChild(dmiPath);
        ASMC dataASMC = (ASMC) this.endOLC.getChild(dmiPath);
        
        Writer w = new StringWriter();
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(w);
        xmlWriter.setIsDeviceConfig(true); //set as device config since it is about to be sent to device.
        xmlWriter.setInEditConfig(true);   //set as edit-config case.
        xmlWriter.setIsShowSecret(isShowSecret);
        
        output(controlASMC, dataASMC, xmlWriter);
        return w.toString();
    }
    
    protected void output(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter) 
    {
        // Uninitialized nodes carry no change, so they are never written.
        if (!controlASMC.isInitialized()) {
            return;
        }
        
        String tag = NodeDef.getTag(controlASMC);
        
        if(isSimpleUnkeyedList(controlASMC)) {
            outputSimpleUnkeyedList(controlASMC, dataASMC, xmlWriter);
            return;
        }
        
        // The DIFF_ marker names take precedence over normal output and stop recursion below that
        // node.
        if (DIFF_DELETED.equals(controlASMC.getName())) {
            Attribute attr = controlASMC.getAttr();
            if (isCollectionNode(attr)) {
                outputAllDeletedCollectionEntries(controlASMC, dataASMC, xmlWriter);
            } else {
                xmlWriter.startNode(tag);
                
                if(opFree)
                    xmlWriter.addAttribute(NETCONF_OPERATION, INTERNAL_REMOVE_OPERATION);
                else
                    xmlWriter.addAttribute(NETCONF_OPERATION, NETCONF_DELETE_OPERATION);
                
                xmlWriter.endNode();
            }
            return;
        } else if (DIFF_ADDED.equals(controlASMC.getName())) {
             // In a partial diff, a "set" container that is not marked not-remove-if-empty gets no
             // create operation, so it is merged into an existing container.
             boolean addCreateOp = shouldCreateContainer(controlASMC);
             if (!opFree && addCreateOp) 
                dataASMC.setProperty(NETCONF_OPERATION,NETCONF_CREATE_OPERATION);
            dataASMC.toXml(xmlWriter);
            return;
        } else if (DIFF_REPLACED.equals(controlASMC.getName())) {
            if(! opFree) {
                dataASMC.setProperty(NETCONF_OPERATION, NETCONF_REPLACE_OPERATION);
            }
            dataASMC.toXml(xmlWriter);
            return;
        }
        
        boolean skipNode = NodeDef.isArtificialNode(controlASMC);
        if (!skipNode) {
            // In a partial diff, a "set" node is opened by its tag only, without the data node's
            // value or properties.
            if (partialDiff && "set".equals(controlASMC.getAttr().getType())) {
                xmlWriter.startNode(tag);
            } else {
                dataASMC.writeXmlNode(xmlWriter, tag, dataASMC.getName());
            }
        }
        
        Attribute attr = controlASMC.getAttr();
        if (isCollectionNode(attr)) {
            outputCollection(controlASMC, dataASMC, xmlWriter);
        } else if(attr.isUnion()) {
            //Control node may contain more than one branch, deleted branches are handled separately.
            outputUnion(controlASMC, dataASMC, xmlWriter);
        } else {
            outputChildren(controlASMC, dataASMC, xmlWriter, null);
        }
        if (!skipNode) {
            xmlWriter.endNode();
            
        }
        return;
    }
    
    private boolean shouldCreateContainer(ASMC dataASMC) {
        boolean addCreateop = true;
        if (this.partialDiff && dataASMC.getAttr() != null && dataASMC.getAttr().getType().equals("set") && !dataASMC.isNotRemoveIfEmpty()) {
           addCreateop = false;
        }
        return addCreateop;
    }
    
    /**
     * Output a simple-unkeyed-list entry.
     * @param controlASMC
     * @param dataASMC
     * @param xmlWriter
     */
    protected void outputSimpleUnkeyedList(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter) 
    {
     if (DIFF_DELETED.equals(controlASMC.getName())) {            
            String tag = NodeDef.getTag(controlASMC);
            if(tag.startsWith("collection-of-"))
            {
                tag = tag.substring("collection-of-".length());
            }
            
            xmlWriter.startNode(tag);
            xmlWriter.endNode();
        } else {            
            dataASMC.toXml(xmlWriter);
        }
    }
    
    protected void outputUnion(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter)
    {
        Vector deletedBranches = null;
        boolean hasNonDeleteBranch = false;
        deletedBranches = new Vector();
        
        Attribute attr = controlASMC.getAttr();
        for (int i = 0; i < attr.size(); i++) {
            Attribute childAttr = attr.getChild(i);
            AttrPath childPath = childAttr.getPath();
            ASMC controlChild = (ASMC)controlASMC.getChild(childPath);
            
            //if branch is deleted.
            if (controlChild.isInitialized()  && DIFF_DELETED.equals(controlChild.getName())) 
            {
               deletedBranches.add(childAttr);
            }
            else if(controlChild.isInitialized())
            {
                if(this.partialDiff) {
                    ASMC dataChild = (ASMC) dataASMC.getChild(childPath);
                    // In a partial diff, a branch that the data tree lacks is treated like a
                    // deleted branch.
                    if (!dataChild.isInitialized()) { //branch missing in the data is treated as deleted.
                        deletedBranches.add(childAttr);
                    } else 
                        hasNonDeleteBranch = true;
                } else
                    hasNonDeleteBranch = true;
            }
        }
        
        //if there is a non-deleted branch, output the children without the deleted branches.
       if(hasNonDeleteBranch)       
            outputChildren(controlASMC, dataASMC, xmlWriter, deletedBranches);
        else
        {
            //For ive, if the only deleted branch is a single leaf node, the deletion is skipped.
            if(isIveDeviceFamily() && (deletedBranches.size() == 1) && isLeafNode((Attribute)deletedBranches.get(0)) )
            {
                String nodeName = ((Attribute)deletedBranches.get(0)).getName();
                logger.warn("Cannot delete the only leaf node: " + nodeName + " from context of path: " + controlASMC.getContextPath().toString());
                logger.warn("Skipped the deletion");
                return;
            }
            
            outputChildren(controlASMC, dataASMC, xmlWriter, null);
        }
    }
    
    protected void outputAllDeletedCollectionEntries(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter)
    {     
        for (int j=0; j<controlASMC.getEntryCount(); j++) 
        {
                ASMC child = (ASMC)controlASMC.getChild(j);
                String flag = child.getAttribute();
                
                // Every entry of a deleted collection is output as deleted,
                // whatever its own flag is.
                if(opFree)
                    child.setProperty(NETCONF_OPERATION, INTERNAL_REMOVE_OPERATION);
                else
                    child.setProperty(NETCONF_OPERATION, NETCONF_DELETE_OPERATION);
                
                //remove the insert command for such element if needed.
                removeInsertCommand(child);
                
                ASMC dataChild = getCorrespondingChild(child, dataASMC);
                
                outputChangedOrDeletedObject(child, dataChild, xmlWriter, flag);
        }
    }

    protected void outputCollection(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter) 
    {
        Set<TemplateListKey> deletedKeys = null;
        if (controlASMC.getAttr().isOrdered()) {
            // Only ordered lists need the deleted keys, to drop insert commands that point at
            // entries being deleted; unordered lists produce no inserts.
            deletedKeys  = getKeysOfMarkedForDelete(controlASMC);
        } else {
            deletedKeys = Collections.EMPTY_SET; //for unordered lists
        }
        
        for (int j=0; j<controlASMC.getEntryCount(); j++) {
                ASMC child = (ASMC)controlASMC.getChild(j);
                
                String flag = child.getAttribute();
                
                if (OBJECT_SAME_FLAG.equals(flag))
                    continue;
                
        
                ASMC dataChild = getCorrespondingChild(child, dataASMC);
                
                if(OBJECT_ADDED_FLAG.equals(flag))
                {
                    boolean isLeaf = isLeafNode(child.getAttr());
                    // cases where we only have a ref pointer but not interested in object so don't do operation
                    if ( isLeaf != true && opFree != true) {
                        dataChild.setProperty(NETCONF_OPERATION,NETCONF_CREATE_OPERATION);
                    }
                    dataChild.toXml(xmlWriter);
                }
                else if ( OBJECT_DELETED_FLAG.equals(flag))
                    {
                        if(opFree)
                            child.setProperty(NETCONF_OPERATION, INTERNAL_REMOVE_OPERATION);
                        else
                            child.setProperty(NETCONF_OPERATION, NETCONF_DELETE_OPERATION);
                        
                        //remove the insert command for such element if needed.
                        removeInsertCommand(child);

                       outputChangedOrDeletedObject(child, dataChild, xmlWriter, flag);
                    }
                else if(OBJECT_CHANGED_FLAG.equals(flag))
                {
                    outputChangedOrDeletedObject(child, dataChild, xmlWriter, flag);
                }
                else if (OBJECT_INSERTED_AFTER_FLAG.equals(flag) ||
                    OBJECT_INSERTED_BEFORE_FLAG.equals(flag))
                    {
                        // An insert whose reference entry is being deleted in the same edit is
                        // left out.
                        if(! referencesMarkDeleted(child, deletedKeys)) {

                          if ( OBJECT_INSERTED_AFTER_FLAG.equals(flag))
                            child.setProperty(NETCONF_INSERT_OPERATION,NETCONF_INSERT_AFTER);
                           else if (OBJECT_INSERTED_BEFORE_FLAG.equals(flag))
                                   child.setProperty(NETCONF_INSERT_OPERATION,NETCONF_INSERT_BEFORE);
                           outputChangedOrDeletedObject(child, dataChild, xmlWriter, flag);
                        }
                    }
        }
    }

    private boolean referencesMarkDeleted(ASMC child, Set<TemplateListKey> deletedKeys) {
        Attribute attr = child.getAttr();
        SetList keys = attr.getUniqueKey();
        if (keys == null)
            return false;
        List<String> keysLst = new ArrayList<String>(2);
        for(KeyHolder keyHolder : keys.getKeys())
        {
            String keyName = keyHolder.getKey();
            keysLst.add(child.getProperty(keyName));
        }
        if (keysLst.size() > 0) {
            TemplateListKey listKey = new TemplateListKey(keysLst.toArray(new String[keysLst.size()]));
            // Matching relies on TemplateListKey equality with a key built by
            // Templates.createListKey, and the key values must be in unique-key order.
            return (deletedKeys != null && deletedKeys.contains(listKey)) ? true : false;
        } else {
            return false;
        }
    }
    private Set<TemplateListKey> getKeysOfMarkedForDelete(ASMC controlASMC) {
        Set<TemplateListKey> keysToBeDeleted = new HashSet<TemplateListKey> ();
        
        for (Object obj : controlASMC.getChildren()) {
            ASMC child = (ASMC) obj;
            String flag = child.getAttribute();
            if (ASMC.class.isAssignableFrom(child.getClass()) && OBJECT_DELETED_FLAG.equals(flag)) {
                    keysToBeDeleted.add(Templates.createListKey(child, false));
            }
        }

        return keysToBeDeleted; 
    }
    
    private boolean isApplyGroup(ASMC child) {
        Attribute attr = child.getAttr();
        if (attr.isStar()) {
            Attribute parentAttr = attr.getParent();
            if ("collection-of-apply-groups".equalsIgnoreCase(parentAttr.getName())) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Output the deleted or changed object.
     * 
     * if it is delete, just need to print the property part like
     * <interfaces operation="delete">
     * </interfaces>
     * if it is change, we need to print out all the properties and the children.
     * @param startObject
     * @param endObject
     * @param xmlWriter
     * @param flag type of object action
     */
    protected void outputChangedOrDeletedObject(ASMC startObject, ASMC endObject, XmlPrettyPrintWriter xmlWriter, String flag)
    {
        String tag = NodeDef.getTag(startObject);
        startObject.writeXmlNode(xmlWriter, tag, startObject.getNameRaw());
        
        Vector keyAttributes = getKeyAttributes(startObject);
         
        //write all the primary keys
        if(! startObject.getAttr().isLeaf() )
        {
            SetList uniqueKeySet = startObject.getAttr().getUniqueKey();
            // This assumes every non-leaf object here has a unique key set; a null key set throws
            // an exception.
            int numValues = uniqueKeySet.getNumAttributes();
            for (int j=0; j< numValues ; j++) 
            {
                ASMC child = (ASMC) startObject.findChildWorkaround(uniqueKeySet.getString(j));
                if (child != null)
                    child.toXml(xmlWriter);
            }
        }
        if(OBJECT_CHANGED_FLAG.equals(flag))
             outputChildren(startObject, endObject, xmlWriter, keyAttributes);
        xmlWriter.endNode();
    }
    
    /**
     * For a list item to output, get the collection of key attributes in it.
     * @param asmc
     * @return a collection of keys, null if it is not a star attribute.
     */
    protected Vector getKeyAttributes(ASMC asmc)
    {
        Attribute attr = asmc.getAttr();
        if(! attr.isStar())
            return null;
        
        Vector result = new Vector();
        for(int i=0; i<attr.size(); i++)
        {
            Attribute childAttr = attr.getChild(i);
            if(childAttr.isKeyField())
                result.add(childAttr);
        }
        
        return result;
    }

    protected void outputChildren(ASMC controlASMC, ASMC dataASMC, XmlPrettyPrintWriter xmlWriter, Vector excludedChilds) 
    {
        Attribute attr = controlASMC.getAttr();
        for (int i = 0; i < attr.size(); i ++) {
            Attribute childAttr = attr.getChild(i);
            if(excludedChilds != null && excludedChilds.contains(childAttr))
                continue;
            
            // When availability is checked, only output children that are available.
            if ( this.checkAvail != true || childAttr.isAvailable(dataASMC) ) {
                AttrPath childPath = childAttr.getPath();
                ASMC controlChild = (ASMC)controlASMC.getChild(childPath);
                if (controlChild.isInitialized()) {
                    ASMC dataChild = (ASMC)dataASMC.getChild(childPath);
                    output(controlChild, dataChild, xmlWriter);
                }            
            }
        }
    }
    
    public static EditConfig generateEditConfig(String startXml, String endXml, String deviceFamily, 
            String osversion, String platform, List<String> xpaths)
    {
        EditConfig editConfig = null;
        try {
            editConfig = new EditConfig(startXml, endXml, deviceFamily, osversion, xpaths);
        } catch (Exception ex) {
            logger.error("Encountered exception. Return null as result. Exception is: ", ex);
            return null;
        }
        // The compute result is not returned here; callers read the diff from the returned
        // instance.
        editConfig.compute();
        return editConfig;
    }

    public static EditConfig generateEditConfig(String startXml, String endXml, String deviceFamily, 
            String osversion, String platform, List<String> xpaths, boolean supportJunosComment)
    {
        return generateEditConfig(startXml, endXml, deviceFamily, osversion, platform, xpaths, supportJunosComment, false);
    }
        
    public static EditConfig generateEditConfig(String startXml, String endXml, String deviceFamily, 
            String osversion, String platform, List<String> xpaths, boolean supportJunosComment, boolean checkAvail) {
        return generateEditConfig(startXml, endXml, deviceFamily, osversion, platform, xpaths, supportJunosComment, checkAvail, false);
    }

    public static EditConfig generateEditConfig(String startXml, String endXml, String deviceFamily, 
            String osversion, String platform, List<String> xpaths, boolean supportJunosComment, boolean checkAvail, boolean partialDiff ) {
        return generateEditConfig (startXml, endXml, deviceFamily, osversion, platform, xpaths, supportJunosComment, checkAvail, partialDiff, null);
    }

    public static EditConfig generateEditConfig(String startXml, String endXml, String deviceFamily, 
            String osversion, String platform, List<String> xpaths, boolean supportJunosComment, boolean checkAvail,
            boolean partialDiff, List<UpdateCommand> opNodeCmds )
    {
        EditConfig editConfig = null;
        try {
            editConfig = new EditConfig(startXml, endXml, deviceFamily, osversion, xpaths);            
            editConfig.supportJunosComment(supportJunosComment);
            editConfig.checkAvailability(checkAvail);
            // These settings are applied before compute, which is called only once the constructor
            // has succeeded.
            editConfig.partialDiff = partialDiff;
            editConfig.platform = platform;
            editConfig.startOLC.setPlatform(platform);
            editConfig.endOLC.setPlatform(platform);
        } catch (Exception ex) {
            logger.error("Encountered exception. Return null as result. Exception is: ", ex);
            return null;        
        }
        if (opNodeCmds != null ) {
            // Iterate over the end tree looking for
            // nodes marked with a "?delete?" operation
            ASMC startNode = editConfig.endOLC;
            ArrayList<ASMC> opNodes = new ArrayList<ASMC>();
            startNode.getAllNodeWithOp(opNodes);
            if (opNodes.size() > 0) {
                for (ASMC aOpNode : opNodes) {
                    StringBuffer xpathBuf = new StringBuffer();
                    ASMC currentNode = aOpNode;
                    String opValue = currentNode.getProperty("operation");
                    UpdateCommand aUC = new UpdateCommand();

                    // Only "?delete?" operations become commands. The xpath is built from the leaf
                    // upward and stops at "configuration". Star nodes add a key predicate, for
                    // example [name='ge-0/0/0'], collections drop the "collection-of-" prefix, and
                    // union levels are skipped.
                    if (opValue.equals("?delete?")) {
                        aUC.setCmd(UpdateCommand.CommandEnum.DELETE);
                        opNodeCmds.add(aUC);
                        // The command is added to opNodeCmds before its data path is set, so the
                        // path is filled in on the same object later.
                        while (currentNode != null ) {
                            // Build the xpath from the node up to the root
                            String nodeName = currentNode.getAttr().getName();
                            if (currentNode.getAttr().isStar()) {
                                // List of ref values
                                SetList uniqueKeySet = currentNode.getAttr().getUniqueKey();
                                int numKeyFields = uniqueKeySet.getNumAttributes();
                                String keyStr = "[";
                                for (int j=0; j < numKeyFields; j++)
                                {
                                    String nextKey = uniqueKeySet.getString(j);
                                    ASMC keyChild = currentNode.findChildByAttrName(nextKey);
                                    if (keyChild != null)
                                    {
                                        // The " and " separator is decided by the key index, so if
                                        // the first key is missing the predicate starts with " and
                                        // ".
                                        if (j!=0)
                                          keyStr += " and ";
                                        keyStr += nextKey+"='"+keyChild.getNameRaw() + "'";
                                    }
                                }
                                keyStr+="]";
                                xpathBuf.insert(0, keyStr);
                            } else if (currentNode.isCollection()) {
                                // being collection we remove that word
                                // and insert / as a prepend 
                                nodeName=nodeName.substring("collection-of-".length());
                                xpathBuf.insert(0, "/" + nodeName);
                            } else if (!currentNode.isUnion()) {
                                // is container style node
                                if (nodeName.equals("configuration"))
                                    break;
                                xpathBuf.insert(0, "/" + nodeName);
                            }
                            currentNode = currentNode.getParent();
                        }
                        aUC.setDataPath(xpathBuf.toString());
                    }
                }
            }
        }
        editConfig.compute();
        return editConfig;
    }
    

    public void debug()
    {
        AttrPath dmiPath = NodeDef.getDmiConfigurationPath(deviceSchemaName);
        ASMC startASMC = (ASMC) this.startOLC.getChild(dmiPath);
        ASMC endASMC = (ASMC) this.endOLC.getChild(dmiPath);
        
        StringWriter xmlWriter = new StringWriter();
        startASMC.toXml(new XmlPrettyPrintWriter(xmlWriter));
        logger.debug("start configuration is:");
        logger.debug(xmlWriter.toString());
        
        xmlWriter = new StringWriter();
        endASMC.toXml(new XmlPrettyPrintWriter(xmlWriter));
        logger.debug("end configuration is:");
        logger.debug(xmlWriter.toString());
    }
}
