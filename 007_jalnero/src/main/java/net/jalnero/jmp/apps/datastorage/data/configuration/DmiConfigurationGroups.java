/*
 * Works out which configuration groups apply to a node of a device's object-level configuration,
 * and fills a configuration group template that mirrors that node's subtree. The constructor finds
 * the family's configuration path and builds a name-to-group map once; every later call reads that
 * map. createAppliedList walks a node's ancestors to merge apply and except lists into an ordered
 * list of groups. createRelevantList walks the same ancestors to narrow those groups to the
 * entries at the node's own position. The expand methods then recurse through the node tree,
 * update both lists for each child through getChildListsPair, and write names and list keys into
 * the template.
 */
package net.jalnero.jmp.apps.datastorage.data.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.data.TemplateListKey;

import org.apache.log4j.Logger;
import org.apache.oro.text.GlobCompiler;
import org.apache.oro.text.PatternCache;
import org.apache.oro.text.PatternCacheLRU;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Matcher;

public class DmiConfigurationGroups {
    private static Logger logger = Logger.getLogger(DmiConfigurationGroups.class);
    /**
     * getAncestors is given this as its offset, so applied-group collection starts at context path
     * index 3.
     */
    private static final int CONFIG_DEPTH = 3;
    /**
     * A context path of size 6 is taken as one group entry;
     * getConfigGroupAbstractDmiConfigurationEntry climbs parents until the path is no longer than
     * this.
     */
    private static final int GROUP_DEPTH = 6;
    /**
     * inCGDefinition treats an attribute path as inside a group definition when the attribute at
     * index 4 is the group collection.
     */
    private static final int GROUP_COLL_ATTR_INDEX = 4;

    // JUNOS configuration group related keywords
    // Top-level Group list, each definition is configuration group
    public static final String GROUP_COLLECTION = "collection-of-groups";
    // Applied group list on configuration
    public static final String APPLY = "collection-of-apply-groups";
    // Exception list in wild card application on configuration group
    public static final String EXCEPT = "collection-of-apply-groups-except";

    public static final String JUNOS_DEFAULT_CG = "junos-defaults";

    // attribute of configuration group name
    public static final String GROUP_NAME = "name";

    // Returned instead of null when no inherited apply groups are found
    private static final List<AbstractDmiConfigurationEntry> EMPTY_LIST = new ArrayList<AbstractDmiConfigurationEntry>();

    /**
     * A wildcard key such as "<ge-*>" has its angle brackets stripped, and the remainder "ge-*" is
     * compiled as a glob; compiled patterns are kept in an LRU cache shared by all instances.
     */
    private static final PatternMatcher MATCHER = new Perl5Matcher();
    private static final PatternCache PATTERN_CACHE = new PatternCacheLRU(new GlobCompiler());

    /**
     * Extra map key for cluster members that points at the group "node" plus member-id, so an
     * apply list naming "${node}" resolves to that member's group.
     */
    public static final String CLUSTER_NODE_NAME_KEY = "${node}";

    protected final AttrPath GROUPS;
    protected final AttrPath CONFIG_PATH;
    /**
     * Null when the device defines no active "junos-defaults" group; createAppliedList then seeds
     * nothing.
     */
    protected final AbstractDmiConfigurationEntry junosDefaultCg;
    private final boolean isCentralMgtMode;
    /**
     * When false, expandCGChildren only visits child attributes marked for high-level select
     * loading.
     */
    private final boolean _isOlcLoaded;

    /**
     * Group name to active group entry; filled only while the constructor runs and read by every
     * lookup afterwards.
     */
    private HashMap<String, AbstractDmiConfigurationEntry> groupsMap =
        new HashMap<String, AbstractDmiConfigurationEntry>();

    /**
     * Throws IllegalArgumentException when no JUNOS family is found for the device.
     */
    public DmiConfigurationGroups(AbstractDmiConfigurationEntry dev) {
        DmiConfigurationEntryObjectLevel olc =
            dev.getDmiObjectLevelEntry(); //object-level-configuration

        String family = DmiConfigurationEntryUtils.getJunosFamily(olc);
        if (family != null) {
            Attribute familyAttr = olc.getAttr().getChild(family);
            Attribute configAttr = familyAttr.getChild("configuration");
            CONFIG_PATH = configAttr.getPath();
            GROUPS = configAttr.getChild(GROUP_COLLECTION).getPath();
            // Must follow the assignment of GROUPS, because populateGroupsMap looks the groups
            // collection up through it.
            populateGroupsMap(olc);
            _isOlcLoaded = olc.hasDetailedData();
            // Read only after the map is filled, so this is null if the defaults group is missing
            // or inactive.
            junosDefaultCg = groupsMap.get(JUNOS_DEFAULT_CG);
            isCentralMgtMode = false;
        } else {
            // this is not Juniper device
            throw new IllegalArgumentException("CG not supported on device.");
        }
    }

    public AbstractDmiConfigurationEntry getConfigGroupByName(String cgName) {
        return groupsMap.get(cgName);
    }

    public Collection<AbstractDmiConfigurationEntry> getAllConfigGroups(boolean includeDefCG) {
        // The map values are copied, so removing the defaults group here leaves the map unchanged.
        Collection<AbstractDmiConfigurationEntry> allCGs =
            new ArrayList<AbstractDmiConfigurationEntry>(groupsMap.values());
        if (!includeDefCG) {
            allCGs.remove(junosDefaultCg);
        }
        return allCGs;
    }

    /** Returns a list of parent-inherited applied configuration groups.
     */
    public List<AbstractDmiConfigurationEntry> getInheritedApplyGroups(AbstractDmiConfigurationEntry node) {
        // Starts from the parent, so apply lists on the node itself are ignored, and
        // junos-defaults is left out.
        List<AbstractDmiConfigurationEntry> inheritedList = createAppliedList(node.getParent(), false);
        return inheritedList != null ? inheritedList : EMPTY_LIST;
    }

    /** Builds the configuration group template for the whole object-level configuration of node.
     *  @param node A node belongs to a configuration group configuration
     *  @param cgTemplateNode A node belongs to the configuration group template
     */
    public void createCGTemplate(AbstractDmiConfigurationEntry node, AbstractDmiConfigurationEntry cgTemplateNode) {
        // Both nodes are reduced to their object-level roots, so the whole configuration is
        // rebuilt with isShared false.
        updateCGTemplate(node.getDmiObjectLevelEntry(), cgTemplateNode.getDmiObjectLevelEntry(), false);
    }

    /** Expands the children as template CG wildcard value.
     *  @param node A node belongs to a configuration group configuration
     *  @param cgOLC The object-level context holding the template CG contexts
     *  @param isShared If it is shared for maintaining sync state for shared node
     */
    public void updateCGTemplate(AbstractDmiConfigurationEntry node,
        DmiConfigurationEntryObjectLevel cgOLC, boolean isShared) {
        Attribute attr = node.getAttr();
        AttrPath path = attr.getPath();
        logger.trace("updateCGTemplate(" + path + ")");
        // If the node sits at or above the configuration node, work moves down to the
        // configuration node; any node outside the configuration subtree is ignored.
        if (CONFIG_PATH.startsWith(path)) {
            node = (AbstractDmiConfigurationEntry) node.getChild(CONFIG_PATH);
            path = CONFIG_PATH;
        } else if (!path.startsWith(CONFIG_PATH)) {
            logger.warn("Can not update CGT for unrelated Path " + path);
            return;
        }

        // This applied list includes junos-defaults; the relevant list then keeps only the group
        // entries at this node's position.
        List<AbstractDmiConfigurationEntry> appList = createAppliedList(node, true);
        List<AbstractDmiConfigurationEntry> relList = createRelevantList(node, appList);

        // The same path keys locate, or build, the matching template position under cgOLC.
        ArrayList pathKeys = DmiConfigurationEntryUtils.createPathKeys(path, node);
        AbstractDmiConfigurationEntry oldEntry =
            DmiConfigurationEntryUtils.findContextWithPathKeys(pathKeys, cgOLC);

        // An empty relevant list means no group contributes here, so any template left from an
        // earlier run is removed.
        if (relList.size() == 0) {
            // Delete old cgt as no configuration group applied on this node
            if (oldEntry != null) {
                oldEntry.getParent().removeChild(oldEntry, this);
            }
        } else {
            // Create a cgt root context
            AbstractDmiConfigurationEntry cgTemplate = oldEntry;
            // An existing template node is reused after its children are cleared; otherwise one is
            // fetched by path keys, and that may still be null.
            if (cgTemplate != null) {
                cleanupCGTNode(cgTemplate);
            } else {
                cgTemplate = DmiConfigurationEntryUtils.getContextWithPathKeys(pathKeys, cgOLC);
            }

            if (cgTemplate != null) {
                expandCGForNode(node, cgTemplate, appList, relList, isShared);
            }
        }
    }

    /** Clean old children configuration of cgTemplate node.
     */
    private void cleanupCGTNode(AbstractDmiConfigurationEntry node) {
        // A list entry loses its key fields along with its other children, so the key is captured
        // first and written back afterwards.
        if (!node.getAttr().isStar()) {
            node.removeAllChildren(ContextInterface.NO_NOTIFICATION_MODIFIER);
        } else {
            TemplateListKey key = DmiConfigurationEntryUtils.createListKey(node, false);
            node.removeAllChildren(ContextInterface.NO_NOTIFICATION_MODIFIER);
            DmiConfigurationEntryUtils.setKeyValues(node, key);
        }
    }

    /**
     * Climbs from a matched group sub-entry up to the group entry that holds it.
     */
    private AbstractDmiConfigurationEntry getConfigGroupAbstractDmiConfigurationEntry(AbstractDmiConfigurationEntry cgNode) {
        int pathSize = cgNode.getContextPath().size();
        while (pathSize > GROUP_DEPTH) {
            pathSize--;
            cgNode = cgNode.getParent();
        }
        return cgNode;
    }

    /** Returns data origin configuration group.
     *  @param node A node currently
     *  @return configuration group or null if no data origin cg found.
     */
    public AbstractDmiConfigurationEntry getDataOriginConfigGroup(AbstractDmiConfigurationEntry node) {
        Attribute attr = node.getAttr();
        // A collection could match entries from several groups, so no single origin group is
        // given.
        if (attr.isCollection()) {
            // Results one single cg node, no collection context can be returned
            return null;
        }

        logger.trace("getDataOriginConfigGroup(" + attr + ")");

        List<AbstractDmiConfigurationEntry> relevantList =
            createRelevantList(node, createAppliedList(node, true));

        AbstractDmiConfigurationEntry cgNode = null;
        AbstractDmiConfigurationEntry cgDataOriginNode = null;
        Iterator<AbstractDmiConfigurationEntry> cgIter = relevantList.iterator();

        // The relevant list follows applied order, with the nearest apply list first and
        // junos-defaults last, so the first group that sets a name is the origin.
        if (!attr.isStar()) {
            while (cgIter.hasNext()) {
                cgNode = cgIter.next();
                if (cgNode.getName() != null) {
                    cgDataOriginNode = cgNode;
                    break;
                }
            }
        } else {
            // For a list entry, the origin is the first group entry whose key has no wildcard and
            // equals the node's own key.
            TemplateListKey nodeKey =
                DmiConfigurationEntryUtils.createListKey(node, false);
            while (cgIter.hasNext()) {
                cgNode = cgIter.next();
                TemplateListKey key =
                    DmiConfigurationEntryUtils.createListKey(cgNode, false);
                if (!isWildCardListKey(key) && nodeKey.equals(key)) {
                    cgDataOriginNode = cgNode;
                    break;
                }
            }
        }

        if (cgDataOriginNode != null) {
            return getConfigGroupAbstractDmiConfigurationEntry(cgDataOriginNode);
        } else {
            logger.warn("Unexpected, Data-Origin config group can not be null.");
            return null;
        }
    }

    /** Creates template context Map of top-level configuration group
     */
    private void populateGroupsMap(DmiConfigurationEntryObjectLevel olc) {
        // isNodeActive also covers a missing groups collection, which leaves the map empty.
        AbstractDmiConfigurationEntry groups =
            (AbstractDmiConfigurationEntry) olc.findChild(GROUPS);

        if (isNodeActive(groups)) {
            Iterator<? extends ElementContextInterface> grpIter = groups.iterator();
            while (grpIter.hasNext()) {
                AbstractDmiConfigurationEntry group = (AbstractDmiConfigurationEntry) grpIter.next();
                if (isNodeActive(group)) {
                    // Entries are keyed by their "name" value; inactive groups never enter the
                    // map, so they are never applied.
                    groupsMap.put(group.getValueAsString(GROUP_NAME), group);
                }
            }

            String deviceType = olc.findValueAsString("type");
            if ("clustermember".equals(deviceType)) {
                String memberId = olc.getValueAsString("member-id");
                if (memberId != null) {
                    String resolvedCgName = "node" + memberId;
                    AbstractDmiConfigurationEntry resolvedCgNodeAbstractDmiConfigurationEntry = groupsMap.get(resolvedCgName);
                    if (resolvedCgNodeAbstractDmiConfigurationEntry != null) {
                        groupsMap.put(CLUSTER_NODE_NAME_KEY, resolvedCgNodeAbstractDmiConfigurationEntry);
                    }
                }
            }
        }        
    }

    /**
     * Returns the last (path size minus offset) nodes of the path, from root side to node, with
     * the node itself last. For example, a path of size 6 with offset 3 gives the nodes at indexes
     * 3, 4 and 5. A node shallower than offset gives a negative size, and the array creation
     * throws NegativeArraySizeException.
     */
    private AbstractDmiConfigurationEntry[] getAncestors(AbstractDmiConfigurationEntry node, int offset) {
        int size = node.getContextPath().size() - offset;
        AbstractDmiConfigurationEntry[] ancestors = new AbstractDmiConfigurationEntry[size];
        for (int i = size - 1; i >= 0; i--) {
          ancestors[i] = node;
          node = node.getParent();
        }
        return ancestors;
    }

    /**
     * True for "<x>" and also for "<>", since lastIndex is 1; a single "<" has lastIndex 0 and is
     * false.
     */
    private static boolean isWildCardKey(String key) {
        int lastIndex = key.length() - 1;
        return lastIndex > 0 && key.charAt(0) == '<' && key.charAt(lastIndex) == '>';
    }

    /**
     * True inside a group definition, or when the last attribute is an apply or except collection,
     * or an entry of one.
     */
    public static boolean isCGSpecialPath(AttrPath path) {
        boolean inCgSpecial = false;
        if (inCGDefinition(path)) {
            inCgSpecial = true;
        } else {
            Attribute attr = path.getLastAttribute();
            String name = null;
            if (attr.isCollection()) {
                name = attr.getName();
            }
            if (attr.isStar()) {
                name = attr.getParent().getName();
            }
            inCgSpecial = APPLY.equals(name) || EXCEPT.equals(name);
        }
        return inCgSpecial;
    }

    public static boolean inCGDefinition(AttrPath path) {
        return path.size() > GROUP_COLL_ATTR_INDEX &&
            GROUP_COLLECTION.equals(path.getAttribute(GROUP_COLL_ATTR_INDEX).getName());
    }

    /**
     * True if any non-null component of the key is a wildcard.
     */
    private static boolean isWildCardListKey(TemplateListKey listKey) {
        String[] keys = listKey.getKeys();        
        for (int i = 0; i < keys.length; i++)
            if (keys[i] != null && isWildCardKey(keys[i]))
                return true;
        return false;
    }

    /** Returns true if the provided cgNode matches the nodeKey.
     */
    private boolean isMatch(AbstractDmiConfigurationEntry cgNode, String[] nodeKey) {
        // Every component of the group key must be non-null and either equal the node's component
        // or glob-match it as a whole. For example, "<ge-*>" matches "ge-0/0/0". nodeKey must be
        // at least as long as the group key.
        String[] cgKey =
            DmiConfigurationEntryUtils.createListKey(cgNode, false).getKeys();

        for (int i = 0; i < cgKey.length; i++) {
            if (cgKey[i] == null) {
                return false;
            }

            boolean match;
            if (!isWildCardKey(cgKey[i])) {
                match = cgKey[i].equals(nodeKey[i]);
            } else {
                match =
                    MATCHER.matches(nodeKey[i], PATTERN_CACHE.getPattern(
                        cgKey[i].substring(1, cgKey[i].length() - 1)));
            }
            
            if (!match) {
                return false;
            }
        }

        return true;
    }

    /** Parses the applied configuration group names of the given type under node.
     *  @param node Node holding the apply list
     *  @param type Apply list attribute name
     *  @return names of non-deleted entries, or null if no such list exists
     */
    private List<String> parseApplyGroup(AbstractDmiConfigurationEntry node, String type) {
        // Returning null rather than an empty list tells callers that the node has no such list,
        // so the parent's applied list passes through unchanged.
        Attribute chAttr = node.getAttr().getChild(type);
        AbstractDmiConfigurationEntry applyNode; 
        if (null != chAttr) {
            applyNode = (AbstractDmiConfigurationEntry)node.findChild(chAttr.getPath());
        }
        else {
            applyNode = null;
        }

        List<String> result = null;
        if (applyNode != null) {
            int length = applyNode.size();

            result = new ArrayList<String>(length);
            for (int i = 0; i < length; i++) {
                AbstractDmiConfigurationEntry applyChildAbstractDmiConfigurationEntry = (AbstractDmiConfigurationEntry) applyNode.getChild(i);
                String attrFlag = applyChildAbstractDmiConfigurationEntry.getAttribute();
                // Entries flagged as deleted list entries are left out of the names.
                if (!DmiConfigurationEntryUtils.hasDeletedListEntryFlag(attrFlag))
                    result.add(applyChildAbstractDmiConfigurationEntry.getName());
            }
        }

        return result;
    }

    private List<AbstractDmiConfigurationEntry> createAppliedList(AbstractDmiConfigurationEntry node,
        boolean includeDefCG) {
        // Each ancestor below the skipped depth may replace the running list, so deeper apply
        // lists take precedence over shallower ones.
        AbstractDmiConfigurationEntry[] ancestors = getAncestors(node, CONFIG_DEPTH);
        List<AbstractDmiConfigurationEntry> appliedList = new ArrayList<AbstractDmiConfigurationEntry>();

        // junos-defaults seeds the list, so the merge in getChildAppliedList always keeps it
        // behind any explicitly applied group.
        if (includeDefCG && junosDefaultCg != null) {
            appliedList.add(junosDefaultCg);
        }

        for (int i = 0; i < ancestors.length; i++) {
            List<AbstractDmiConfigurationEntry> childAppliedList =
                getChildAppliedList(ancestors[i], appliedList);
            // Null means this level has neither an apply list nor an except list, so the inherited
            // list is kept.
            if (childAppliedList != null) {
                appliedList = childAppliedList;
            }
        }

        return appliedList;
    }

    private List<AbstractDmiConfigurationEntry> getChildAppliedList(
        AbstractDmiConfigurationEntry node, List<AbstractDmiConfigurationEntry> parentAppliedList) {

        // The node's own applies come first in listed order, then inherited groups; skipSet
        // enforces except and removes duplicates. For example, with parent [A, D], apply [B, A]
        // and except [D], the result is [B, A]. An except name also blocks an explicit apply of
        // the same name.
        List<String> applyNames = parseApplyGroup(node, APPLY); 
        List<String> exceptNames = parseApplyGroup(node, EXCEPT);
        if (applyNames == null && exceptNames == null) {
            return null;
        }

        List<AbstractDmiConfigurationEntry> newList = new ArrayList<AbstractDmiConfigurationEntry>();
        HashSet<String> skipSet = new HashSet<String>();

        if (exceptNames != null) {
            skipSet.addAll(exceptNames);
        }

        if (applyNames != null) {
            for (String name : applyNames) {
                AbstractDmiConfigurationEntry cgTop = groupsMap.get(name);
                // Names not in the map are dropped without entering skipSet.
                if (cgTop != null && skipSet.add(name)) {
                    newList.add(cgTop);
                }
            }
        }

        if (parentAppliedList != null) {
            for (AbstractDmiConfigurationEntry inherited : parentAppliedList) {
                // Inherited groups are matched by their "name" value.
                if (skipSet.add(inherited.getValueAsString(GROUP_NAME))) {
                    newList.add(inherited);
                }
            }
        }

        return newList;
    }

    private List<AbstractDmiConfigurationEntry> createRelevantList(AbstractDmiConfigurationEntry node,
        List<AbstractDmiConfigurationEntry> appliedList) {
        // Starts from whole group entries and maps them one ancestor level at a time to the
        // entries at the node's position, stopping early once nothing is left. The walk starts one
        // level deeper than createAppliedList.
        List<AbstractDmiConfigurationEntry> relList = new ArrayList<AbstractDmiConfigurationEntry>();

        if (null != appliedList) {
            AbstractDmiConfigurationEntry[] ancestors = getAncestors(node, CONFIG_DEPTH + 1);  

            relList.addAll(appliedList);

            for (int i = 0; i < ancestors.length  && !relList.isEmpty(); i++) {
                relList = getChildRelevantList(ancestors[i], relList);
            }      
        }

        return relList;
    }

    private final boolean isNodeActive(AbstractDmiConfigurationEntry node) {
        // Null counts as inactive, as does an "inactive" property set to "inactive".
        return node != null && !"inactive".equals(node.getProperty("inactive"));
    }

    /** Creates a relevant cg child list from parent list.
     */
    private List<AbstractDmiConfigurationEntry> getChildRelevantList(
        AbstractDmiConfigurationEntry node, List<AbstractDmiConfigurationEntry> parentRelevantList) {
        Attribute attr = node.getAttr();
        List<AbstractDmiConfigurationEntry> relevantList = new ArrayList<AbstractDmiConfigurationEntry>();

        // A list entry narrows the parent's group list entries to those whose keys match its own
        // key, wildcards included.
        if (attr.isStar()) {
            String[] key =
                DmiConfigurationEntryUtils.createListKey(node, false).getKeys();
            for (AbstractDmiConfigurationEntry parent : parentRelevantList) {
                if (isMatch(parent, key)) {
                    relevantList.add(parent);
                }
            }
        } else {
            // All children of parentAppliedList have the same child attribute
            AttrPath childPath = null;
            for (AbstractDmiConfigurationEntry parent : parentRelevantList) {
                if (childPath == null) {
                    String name = attr.getName();
                    Attribute chAttr = parent.getAttr().getChild(name);
                    // If the group tree has no attribute of this name, nothing can be relevant
                    // below it.
                    if (chAttr == null) {
                        return relevantList;
                    }
                    childPath = chAttr.getPath();
                }

                AbstractDmiConfigurationEntry child =
                    (AbstractDmiConfigurationEntry) parent.findChild(childPath);
                // When a group lacks this child, a template context is requested for that path;
                // the activity check below still applies to it.
                if (child == null) {
                    child = DmiConfigurationEntryUtils.getTemplateContext(childPath, parent, parent,
                        DmiConfigurationEntryUtils.getEnclosingTemplateFlag(parent));
                }

                if (isNodeActive(child)) { 
                    // For a collection, its active list entries are passed on, so the next,
                    // starred level can filter them by key.
                    if (!attr.isCollection()) {
                        relevantList.add(child);
                    } else if (child.size() > 0) {
                        Iterator<? extends ElementContextInterface> chIter = child.iterator();
                        while (chIter.hasNext()) {
                            AbstractDmiConfigurationEntry childListEntry =
                                (AbstractDmiConfigurationEntry) chIter.next();
                            if (isNodeActive(childListEntry)) {
                                relevantList.add(childListEntry);
                            }
                        }
                    }
                }
            }
        }

        return relevantList;
    }

    /**
     * Returns {applied, relevant} for a child. If the child has its own apply or except list, the
     * relevant list is rebuilt from scratch against the new applied list; otherwise the parent's
     * relevant list is narrowed by one level.
     */
    private List<AbstractDmiConfigurationEntry>[] getChildListsPair(
        AbstractDmiConfigurationEntry child, List<AbstractDmiConfigurationEntry> appliedList,
        List<AbstractDmiConfigurationEntry> relevantList) {
        List<AbstractDmiConfigurationEntry> childRelList = null;
        List<AbstractDmiConfigurationEntry> childAppList =
            getChildAppliedList(child, appliedList); 

        if (childAppList == null) {
            childAppList = appliedList;
            childRelList = getChildRelevantList(child, relevantList); 
        } else {
            childRelList = createRelevantList(child, childAppList); 
        }

        return (List<AbstractDmiConfigurationEntry>[]) new List[]{childAppList, childRelList};
    }

    private void expandCGForNode(AbstractDmiConfigurationEntry node,
        AbstractDmiConfigurationEntry cgTemplateNode,
        List<AbstractDmiConfigurationEntry> appList,
        List<AbstractDmiConfigurationEntry> relList, boolean isShared) {
        Attribute attr = node.getAttr();
        if (isCentralMgtMode && !isShared &&
            "true".equals(attr.getOverlayFieldValue("isSharedObject"))) {
            return;
        }

        // Collections get rows keyed per entry; everything else is expanded in place.
        if (attr.isCollection()) {
            expandCGList(node, cgTemplateNode, appList, relList, isShared);
        } else {
            expandCGNonList(node, cgTemplateNode, appList, relList, isShared);
        }
    }

    /** Generate node with actual key value using cg data origin cg entry.
     */
    private void expandCGList(AbstractDmiConfigurationEntry node,
        AbstractDmiConfigurationEntry cgTemplateNode,
        List<AbstractDmiConfigurationEntry> appList,
        List<AbstractDmiConfigurationEntry> relList, boolean isShared) {
        logger.trace("expandCGList(" + node.getAttr() + ")");

        // Collects literal keys from group entries in relevance order; the LinkedHashSet keeps the
        // first-seen order and drops repeats.
        Iterator<AbstractDmiConfigurationEntry> cgIter = relList.iterator();
        LinkedHashSet<TemplateListKey> keySet = new LinkedHashSet<TemplateListKey>();

        while (cgIter.hasNext()) {
            AbstractDmiConfigurationEntry cgNode = cgIter.next();
            TemplateListKey key =
                DmiConfigurationEntryUtils.createListKey(cgNode, false);
            if (!isWildCardListKey(key)) {
                keySet.add(key);
            }
        }

        Collection<ElementContextInterface> listEntries = node.getChildren();
        // Entries flagged as deleted or maybe-deleted are skipped. Each remaining entry with
        // relevant groups gets a template row under its own key, and that key is removed from
        // keySet.
        for (ElementContextInterface entry : listEntries) {
            String attrFlag = entry.getAttribute();
            if (attrFlag != null) {
                if (DmiConfigurationEntryUtils.hasDeletedListEntryFlag(attrFlag) ||
                    DmiConfigurationEntryUtils.hasMaybeDeleteFlag(attrFlag)) {
                    continue;
                }
            }

            List<AbstractDmiConfigurationEntry>[] nextListPair =
                getChildListsPair((AbstractDmiConfigurationEntry)entry, appList, relList); 
            List<AbstractDmiConfigurationEntry> chAppList = nextListPair[0];
            List<AbstractDmiConfigurationEntry> chRelList = nextListPair[1];
            if (chRelList.size() > 0) {
                AbstractDmiConfigurationEntry tNode = cgTemplateNode.getAddContext();

                TemplateListKey key =
                    DmiConfigurationEntryUtils.createListKey((AbstractDmiConfigurationEntry)entry, false);
                keySet.remove(key);
                DmiConfigurationEntryUtils.setKeyValues(tNode, key);
                // The row is saved before recursion fills its children.
                tNode.saveChanges(ContextInterface.NO_NOTIFICATION_MODIFIER, false, false);

                expandCGNonList((AbstractDmiConfigurationEntry)entry, tNode, chAppList, chRelList, isShared);
            }
        }

        if (isShared && isCentralMgtMode) {
            for (TemplateListKey key : keySet) {
                AbstractDmiConfigurationEntry cgAdded = node.getAddContext();
                DmiConfigurationEntryUtils.setKeyValues(cgAdded, key);
                cgAdded.setProperty("inactive", "inactive");
                cgAdded.saveChanges(ContextInterface.NO_NOTIFICATION_MODIFIER, false, false);
            }            
        } else {
            // Keys left in keySet come only from groups. Each gets a new row flagged "a", which
            // serves as both the node and the template in the recursion.
            for (TemplateListKey key : keySet) {
                AbstractDmiConfigurationEntry newRow = cgTemplateNode.getAddContext();
                DmiConfigurationEntryUtils.setKeyValues(newRow, key);

                List<AbstractDmiConfigurationEntry>[] nextListPair =
                    getChildListsPair(newRow, appList, relList); 
                List<AbstractDmiConfigurationEntry> chAppList = nextListPair[0];
                List<AbstractDmiConfigurationEntry> chRelList = nextListPair[1];

                newRow.setAttribute("a");
                newRow.saveChanges(ContextInterface.NO_NOTIFICATION_MODIFIER, false, false);

                expandCGNonList(newRow, newRow, chAppList, chRelList, isShared);
            }    
        }
    }

    private void expandCGNonList(AbstractDmiConfigurationEntry node,
        AbstractDmiConfigurationEntry cgTemplateNode,
        List<AbstractDmiConfigurationEntry> appList,
        List<AbstractDmiConfigurationEntry> relList, boolean isShared) {
        Attribute attr = node.getAttr();
        logger.trace("expandCGNonList(" + attr + ", " + isShared + ")");

        Iterator<AbstractDmiConfigurationEntry> cgIter = relList.iterator();
        // An attribute with no children is a leaf, and the recursion stops there.
        boolean isLeaf = attr.size() == 0;

        // Leaves, unions, children of unions and feature-enable containers take the first
        // non-default value in relevance order. For example, with entries [B: null, A: "100"], the
        // template gets "100".
        if (isLeaf || attr.isUnion() || attr.getParent().isUnion() || DmiConfigurationEntryNameType.isFeatureEnableContainerNode(node)) {
            // Set wildcardValue to the node in configuration template
            while (cgIter.hasNext()) {
                AbstractDmiConfigurationEntry cgNode = cgIter.next();
                String cgValue = DmiConfigurationEntryUtils.getNameNonDefault(cgNode);
                if (cgValue != null) {
                   cgTemplateNode.setName(cgValue, ContextInterface.NO_NOTIFICATION_MODIFIER);
                   break;
                }
            }
        }

        if (!isLeaf) {
            expandCGChildren(node, cgTemplateNode, appList, relList, isShared);
        }
    }

    private void expandCGChildren(AbstractDmiConfigurationEntry node,
        AbstractDmiConfigurationEntry cgTemplateNode,
        List<AbstractDmiConfigurationEntry> appList,
        List<AbstractDmiConfigurationEntry> relList, boolean isShared) {
        // The loop runs once unless the flag is set again within the body.
        boolean isChildExpandNeeded = true;

        while (isChildExpandNeeded) {
            isChildExpandNeeded = false;

            for (Attribute chAttr : node.getAttr().getChildren()) {
                // Key fields are skipped because setKeyValues has already written them into the
                // template row.
                if (chAttr.isKeyField()) {
                    continue;
                }

                if (!_isOlcLoaded && !chAttr.isHighLevelSelectLoadingAttr()) {
                    continue;
                }

                AttrPath path = chAttr.getPath();
                // Child contexts are taken for every remaining attribute; only those with at least
                // one relevant group entry reach the template.
                AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry) node.getChild(path);

                List<AbstractDmiConfigurationEntry>[] nextListPair =
                    getChildListsPair(child, appList, relList); 
                List<AbstractDmiConfigurationEntry> chAppList = nextListPair[0];
                List<AbstractDmiConfigurationEntry> chRelList = nextListPair[1];

                if (chRelList.size() > 0) {
                    AbstractDmiConfigurationEntry cgtNode =
                        (AbstractDmiConfigurationEntry) cgTemplateNode.getChild(path);
                    expandCGForNode(child, cgtNode, chAppList, chRelList, isShared);
                }            
            }
        }
    } 
}
