/*
 * Works out which configuration groups apply to each node of a device's configuration tree and
 * copies their values into a separate template tree. The constructor indexes the active groups by
 * name. createAppliedList walks the node's ancestors and lets each level's apply and except lists
 * reorder and filter the groups inherited from above. createRelevantList then descends into every
 * applied group along the node's own path, keeping only group nodes that exist there and, at list
 * entries, whose keys match literally or by glob. updateCGTemplate drives the recursive expand
 * methods over that pair of lists, and getDataOriginConfigGroup reuses them to find which group
 * supplied a value.
 */
package net.jalnero.jmp.apps.datastorage.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;

import org.apache.log4j.Logger;
import org.apache.oro.text.GlobCompiler;
import org.apache.oro.text.PatternCache;
import org.apache.oro.text.PatternCacheLRU;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Matcher;

public class ConfigGroups
{
	private static Logger logger = Logger.getLogger(ConfigGroups.class);
	/**
	 * Number of leading context-path levels that createAppliedList leaves out when it asks
	 * getAncestors for the nodes to scan for apply-groups.
	 */
	private static final int CONFIG_DEPTH = 3;
	/**
	 * getConfigGroupASMC climbs parents until the context path has this size and treats the node
	 * it reaches as the group entry.
	 */
	private static final int GROUP_DEPTH = 6;
	/**
	 * Position in an AttrPath that inCGDefinition checks for the groups collection.
	 */
	private static final int GROUP_COLL_ATTR_INDEX = 4;

	public static final String GROUP_COLLECTION = "collection-of-groups";
	public static final String APPLY = "collection-of-apply-groups";
	public static final String EXCEPT = "collection-of-apply-groups-except";
	public static final String JUNOS_DEFAULT_CG = "junos-defaults";
	public static final String GROUP_NAME = "name";

	/**
	 * One shared instance that getInheritedApplyGroups returns to every caller with no inherited
	 * groups.
	 */
	private static final List<ASMC> EMPTY_LIST = new ArrayList<ASMC>();
	/**
	 * The matcher and the LRU cache of glob patterns are static, so all instances share them;
	 * isMatch compiles each wildcard key once through the cache.
	 */
	private static final PatternMatcher MATCHER = new Perl5Matcher();
	private static final PatternCache PATTERN_CACHE = new PatternCacheLRU(
			new GlobCompiler());
	/**
	 * Extra groupsMap key that populateGroupsMap binds to a cluster member's own group.
	 */
	public static final String CLUSTER_NODE_NAME_KEY = "${node}";

	protected final AttrPath GROUPS;
	protected final AttrPath CONFIG_PATH;
	protected final ASMC junosDefaultCg;
	private final boolean isCentralMgtMode;
	/**
	 * Captured at construction; when false, expandCGChildren only visits attributes flagged for
	 * high-level select loading.
	 */
	private final boolean _isOlcLoaded;

	/**
	 * Holds active groups only, plus the cluster alias; with two groups of the same name, the
	 * later one iterated wins.
	 */
	private HashMap<String, ASMC> groupsMap = new HashMap<String, ASMC>();

	/**
	 * Throws IllegalArgumentException when the device has no family. The map must be filled before
	 * the default group is looked up from it.
	 */
	public ConfigGroups(ASMC dev)
	{
		ObjectLevelContext olc = dev.getObjectLevelContext();
		String family = Templates.getJunosFamily(olc);
		if (family != null)
		{
			Attribute familyAttr = olc.getAttr().getChild(family);
			Attribute configAttr = familyAttr.getChild("configuration");
			CONFIG_PATH = configAttr.getPath();
			GROUPS = configAttr.getChild(GROUP_COLLECTION).getPath();

			populateGroupsMap(olc);

			_isOlcLoaded = olc.hasDetailedData();
			junosDefaultCg = groupsMap.get(JUNOS_DEFAULT_CG);
			isCentralMgtMode = false;
		}
		else
		{
			throw new IllegalArgumentException(
					"CG not supported on device.");
		}
	}

	public ASMC getConfigGroupByName(String cgName)
	{
		return groupsMap.get(cgName);
	}

	public Collection<ASMC> getAllConfigGroups(boolean includeDefCG)
	{
		// copy so that removing the default group leaves the map intact
		Collection<ASMC> allCGs = new ArrayList<ASMC>(groupsMap.values());
		if (!includeDefCG)
			allCGs.remove(junosDefaultCg);
		return allCGs;
	}

	/**
	 * Lists the groups in force at the node's parent, so statements on the node itself are
	 * ignored, and the default group is left out.
	 */
	public List<ASMC> getInheritedApplyGroups(ASMC node)
	{
		List<ASMC> inheritedList = createAppliedList(node.getParent(), false);
		return (inheritedList != null) ? inheritedList : EMPTY_LIST;
	}

	public void createCGTemplate(ASMC node, ASMC cgTemplateNode)
	{
		updateCGTemplate(node.getObjectLevelContext(), cgTemplateNode
				.getObjectLevelContext(), false);
	}

	/**
	 * The node is normalised first: an ancestor of the configuration node is replaced by that
	 * node, and a node outside the configuration subtree is rejected with a warning. With no
	 * relevant groups, any existing template entry is removed; otherwise an existing entry is
	 * cleared and reused, or a new one is created, before expansion.
	 */
	public void updateCGTemplate(ASMC node, ObjectLevelContext cgOLC,
			boolean isShared)
	{
		Attribute attr = node.getAttr();
		AttrPath path = attr.getPath();

		logger.trace("updateCGTemplate(" + path + ")");

		if (CONFIG_PATH.startsWith(path))
		{
			node = (ASMC) node.getChild(CONFIG_PATH);
			path = CONFIG_PATH;
		}
		else if (!path.startsWith(CONFIG_PATH))
		{
			logger.warn("Can not update CGT for unrelated Path " + path);
			return;
		}
		List<ASMC> appList = createAppliedList(node, true);
		List<ASMC> relList = createRelevantList(node, appList);
		ArrayList pathKeys = Templates.createPathKeys(path, node);
		ASMC cgTemplate = null;

		ASMC oldEntry = Templates.findContextWithPathKeys(pathKeys, cgOLC);
		if (relList.size() == 0)
		{
			if (oldEntry != null)
				oldEntry.getParent().removeChild(oldEntry, this);
			return;
		}
		else if (oldEntry != null)
		{
			cgTemplate = oldEntry;
			// Clearing before re-expansion drops values copied earlier from groups that no longer
			// apply.
			cleanupCGTNode(cgTemplate);
		}
		else
		{
			cgTemplate = Templates.getContextWithPathKeys(pathKeys, cgOLC);
		}
		if (cgTemplate != null)
			expandCGForNode(node, cgTemplate, appList, relList, isShared);
	}

	/**
	 * For list entries the key is read before the children are removed and written back
	 * afterwards, so the cleared entry keeps its identity.
	 */
	private void cleanupCGTNode(ASMC node)
	{
		if (!node.getAttr().isStar())
			node.removeAllChildren(ASMC.NO_NOTIFICATION_MODIFIER);
		else
		{
			TemplateListKey key = Templates.createListKey(node, false);
			node.removeAllChildren(ASMC.NO_NOTIFICATION_MODIFIER);
			Templates.setKeyValues(node, key);
		}
	}

	/**
	 * Example: a node with context path size 9 is walked up three parents; a node at size 6 or
	 * less comes back unchanged.
	 */
	private ASMC getConfigGroupASMC(ASMC cgNode)
	{
		int pathSize = cgNode.getContextPath().size();
		while (pathSize > GROUP_DEPTH)
		{
			pathSize--;
			cgNode = cgNode.getParent();
		}
		return cgNode;
	}

	/**
	 * The relevant list is in precedence order. A non-list node takes the first group node with a
	 * name, and a list entry takes the first group entry whose key is free of wildcards and equal
	 * to its own. The result is that node's enclosing group entry; collections and nodes with no
	 * match give null.
	 */
	public ASMC getDataOriginConfigGroup(ASMC node)
	{
		Attribute attr = node.getAttr();

		// We are dealing with a collection node, return null;
		if (attr.isCollection())
			return null;

		logger.trace("getDataOriginConfigGroup(" + attr + ")");
		List<ASMC> relevantList = createRelevantList(node, createAppliedList(
				node, true));
		ASMC cgDataOriginNode = null;
		Iterator<ASMC> cgIter = relevantList.iterator();
		if (!attr.isStar())
		{
			while (cgIter.hasNext())
			{
				ASMC cgNode = cgIter.next();
				if (cgNode.getName() != null)
				{
					cgDataOriginNode = cgNode;
					break;
				}
			}
		}
		else
		{
			TemplateListKey nodeKey = Templates.createListKey(node, false);
			while (cgIter.hasNext())
			{
				ASMC cgNode = cgIter.next();

				TemplateListKey key = Templates.createListKey(cgNode, false);
				if (!isWildCardListKey(key) && nodeKey.equals(key))
				{
					cgDataOriginNode = cgNode;
					break;
				}
			}
		}
		if (cgDataOriginNode != null)
		{
			return getConfigGroupASMC(cgDataOriginNode);
		}
		else
		{
			logger
					.warn("Unexpected, Data-Origin config group can not be null.");
			return null;
		}
	}

	/**
	 * Inactive groups and an inactive groups collection are skipped. For a cluster member with
	 * member-id "1", the group "node1" is also stored under the alias key.
	 */
	private void populateGroupsMap(ObjectLevelContext olc)
	{
		ASMC groups = (ASMC) olc.findChild(GROUPS);
		if (isNodeActive(groups))
		{
			Iterator<? extends ASMC> grpIter = groups.iterator();
			while (grpIter.hasNext())
			{
				ASMC group = grpIter.next();
				if (isNodeActive(group))
					groupsMap.put(group.getValueAsString(GROUP_NAME), group);
			}

			// Resolve <node0> or <node1> ref for cluster node
			String deviceType = olc.findValueAsString("type");
			if ("clustermember".equals(deviceType))
			{
				String memberId = olc.getValueAsString("member-id");
				if (memberId != null)
				{
					String resolvedCgName = "node" + memberId;
					ASMC resolvedCgNodeASMC = groupsMap.get(resolvedCgName);
					if (resolvedCgNodeASMC != null)
						groupsMap.put(CLUSTER_NODE_NAME_KEY,
								resolvedCgNodeASMC);
				}
			}
		}
	}

	/**
	 * Returns the deepest (path size − offset) nodes of the chain ending at the node, ordered
	 * top-down, with the node last. Example: path size 7 and offset 3 give four entries, with
	 * ancestors[3] being the node. The node must be at least offset levels deep, because a
	 * negative size makes the array allocation throw.
	 */
	private ASMC[] getAncestors(ASMC node, int offset)
	{
		int size = node.getContextPath().size() - offset;
		ASMC[] ancestors = new ASMC[size];
		for (int i = size - 1; i >= 0; i--)
		{
			ancestors[i] = node;
			node = node.getParent();
		}
		return ancestors;
	}

	/**
	 * A key counts as a wildcard when it begins with '<', ends with '>' and is at least two
	 * characters long: "<>" qualifies, "<" does not.
	 */
	private static boolean isWildCardKey(String key)
	{
		int lastIndex = key.length() - 1;
		return (lastIndex > 0 && key.charAt(0) == '<' && key.charAt(lastIndex) == '>');
	}

	/**
	 * True inside a group definition, and for apply or except collections and their entries, where
	 * the parent collection's name is the one checked.
	 */
	public static boolean isCGSpecialPath(AttrPath path)
	{
		boolean inCgSpecial = false;
		if (inCGDefinition(path))
		{
			inCgSpecial = true;
		}
		else
		{
			Attribute attr = path.getLastAttribute();
			String name = null;
			if (attr.isCollection())
				name = attr.getName();
			if (attr.isStar())
				name = attr.getParent().getName();
			inCgSpecial = APPLY.equals(name) || EXCEPT.equals(name);
		}
		return inCgSpecial;
	}

	public static boolean inCGDefinition(AttrPath path)
	{
		return ((path.size() > GROUP_COLL_ATTR_INDEX) && (GROUP_COLLECTION
				.equals(path.getAttribute(GROUP_COLL_ATTR_INDEX).getName())));
	}

	/**
	 * A single wildcard component makes the whole key a wildcard; null components are ignored.
	 */
	private static boolean isWildCardListKey(TemplateListKey listKey)
	{
		String keys[] = listKey.getKeys();
		for (int i = 0; i < keys.length; i++)
		{
			if (keys[i] != null && isWildCardKey(keys[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Every component of the group key must match: literal components by equals, wildcard ones by
	 * glob on the text between the brackets, so "<ge-*>" matches "ge-0/0/0". A null group
	 * component fails the match, and nodeKey must be at least as long as the group key.
	 */
	private boolean isMatch(ASMC cgNode, String nodeKey[])
	{
		String cgKey[] = Templates.createListKey(cgNode, false).getKeys();
		for (int i = 0; i < cgKey.length; i++)
		{
			if (cgKey[i] == null)
				return false;

			boolean match = (!isWildCardKey(cgKey[i])) ? cgKey[i]
					.equals(nodeKey[i]) : MATCHER.matches(nodeKey[i],
					PATTERN_CACHE.getPattern(cgKey[i].substring(1,
							cgKey[i].length() - 1)));

			if (!match)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null when the node has no such child and a list, possibly empty, when it has one.
	 * Entries flagged as deleted are left out, and order is preserved.
	 */
	private List<String> parseApplyGroup(ASMC node, String type)
	{
		Attribute chAttr = node.getAttr().getChild(type);
		ASMC applyNode = (chAttr != null) ? (ASMC) node.findChild(chAttr
				.getPath()) : null;
		List<String> result = null;
		if (applyNode != null)
		{
			int length = applyNode.size();
			result = new ArrayList<String>(length);
			for (int i = 0; i < length; i++)
			{
				ASMC applyChildASMC = (ASMC) applyNode.getChild(i);
				String attrFlag = applyChildASMC.getAttribute();
				if (!(Templates.hasDeletedListEntryFlag(attrFlag)))
				{
					result.add(applyChildASMC.getName());
				}
			}
		}
		return result;
	}

	/**
	 * Example: starting from [default], an ancestor applying [A,B] gives [A,B,default], and a
	 * deeper one applying [C] gives [C,A,B,default]. Nearer, deeper statements therefore take
	 * precedence, and the default group comes last.
	 */
	private List<ASMC> createAppliedList(ASMC node, boolean includeDefCG)
	{
		ASMC[] ancestors = getAncestors(node, CONFIG_DEPTH);
		List<ASMC> appliedList = new ArrayList<ASMC>();
		if (includeDefCG && junosDefaultCg != null)
			appliedList.add(junosDefaultCg);
		for (int i = 0; i < ancestors.length; i++)
		{
			List<ASMC> childAppliedList = getChildAppliedList(ancestors[i],
					appliedList);
			if (childAppliedList != null)
				appliedList = childAppliedList;
		}
		return appliedList;
	}

	/**
	 * Null means the node states neither list, so the caller keeps the parent's list. Except names
	 * go into skipSet first, which bars them from both new and inherited groups. skipSet also
	 * removes duplicates and unknown names are dropped. Example: parent [A,B], apply [C,A], except
	 * [B] gives [C,A].
	 */
	private List<ASMC> getChildAppliedList(ASMC node,
			List<ASMC> parentAppliedList)
	{
		List<String> applyNames = parseApplyGroup(node, APPLY);
		List<String> exceptNames = parseApplyGroup(node, EXCEPT);

		if (applyNames == null && exceptNames == null)
			return null;

		List<ASMC> newList = new ArrayList<ASMC>();
		HashSet<String> skipSet = new HashSet<String>();
		if (exceptNames != null)
			skipSet.addAll(exceptNames);
		if (applyNames != null)
		{
			for (String name : applyNames)
			{

				ASMC cgTop = groupsMap.get(name);
				if (cgTop != null && skipSet.add(name))
				{
					newList.add(cgTop);
				}
			}
		}
		if (parentAppliedList != null)
		{
			for (ASMC inherited : parentAppliedList)
			{
				if (skipSet.add(inherited.getValueAsString(GROUP_NAME)))
				{ // throw into skip set before checking for inclusion
					newList.add(inherited);
				}
			}
		}
		return newList;
	}

	/**
	 * The list starts at the group entries and is narrowed one ancestor at a time, stopping early
	 * once it is empty. A null applied list yields an empty list.
	 */
	private List<ASMC> createRelevantList(ASMC node, List<ASMC> appliedList)
	{
		List<ASMC> relList = new ArrayList<ASMC>();
		if (null != appliedList)
		{
			ASMC[] ancestors = getAncestors(node, CONFIG_DEPTH + 1);
			relList.addAll(appliedList);
			for (int i = 0; i < ancestors.length && !relList.isEmpty(); i++)
			{
				relList = getChildRelevantList(ancestors[i], relList);
			}
		}
		return relList;
	}

	private final boolean isNodeActive(ASMC node)
	{
		return (node != null && !"inactive".equals(node
				.getProperty("inactive")));
	}

	/**
	 * At a list entry, the parent's group entries are kept only when their keys match the node's
	 * key. Elsewhere, the child attribute is resolved once, from the first group's schema, and
	 * each group's child is taken or created as a template context. Collections are flattened into
	 * their active entries so the next step can match keys.
	 */
	private List<ASMC> getChildRelevantList(ASMC node,
			List<ASMC> parentRelevantList)
	{
		Attribute attr = node.getAttr();
		List<ASMC> relevantList = new ArrayList<ASMC>();

		if (attr.isStar())
		{
			String key[] = Templates.createListKey(node, false).getKeys();
			for (ASMC parent : parentRelevantList)
			{
				if (isMatch(parent, key))
				{
					relevantList.add(parent);
				}
			}
		}
		else
		{
			AttrPath childPath = null;
			for (ASMC parent : parentRelevantList)
			{
				if (childPath == null)
				{
					String name = attr.getName();
					Attribute chAttr = parent.getAttr().getChild(name);
					// This can only happen on the first iteration, so the list returned is empty.
					if (chAttr == null)
						return relevantList;
					childPath = chAttr.getPath();
				}
				ASMC child = (ASMC) parent.findChild(childPath);
				if (child == null)
					child = Templates.getTemplateContext(childPath, parent,
							parent, Templates.getEnclosingTemplateFlag(parent));
				if (isNodeActive(child))
				{
					if (!attr.isCollection())
					{
						relevantList.add(child);
					}
					else if (child.size() > 0)
					{
						Iterator<? extends ASMC> chIter = child.iterator();
						while (chIter.hasNext())
						{
							ASMC childListEntry = chIter.next();
							if (isNodeActive(childListEntry))
								relevantList.add(childListEntry);
						}
					}
				}
			}
		}
		return relevantList;
	}

	/**
	 * When the child states no apply or except lists, the parent's groups are kept and the
	 * relevant list is narrowed by one step. Otherwise the relevant list is rebuilt from the new
	 * groups down the whole path. Returns the applied list and the relevant list, in that order.
	 */
	private List<ASMC>[] getChildListsPair(ASMC child,
			List<ASMC> appliedList, List<ASMC> relevantList)
	{
		List<ASMC> childRelList = null;
		List<ASMC> childAppList = getChildAppliedList(child, appliedList);
		if (childAppList == null)
		{
			childAppList = appliedList;
			childRelList = getChildRelevantList(child, relevantList);
		}
		else
		{
			childRelList = createRelevantList(child, childAppList);
		}
		return new List[]
		{ childAppList, childRelList };
	}

	private void expandCGForNode(ASMC node, ASMC cgTemplateNode,
			List<ASMC> appList, List<ASMC> relList, boolean isShared)
	{
		Attribute attr = node.getAttr();
		if (isCentralMgtMode && !isShared
				&& ("true".equals(attr.getOverlayFieldValue(
						"isSharedObject"))))
		{
			return;
		}
		else if (attr.isCollection())
		{
			expandCGList(node, cgTemplateNode, appList, relList, isShared);
		}
		else
		{
			expandCGNonList(node, cgTemplateNode, appList, relList, isShared);
		}
	}

	private void expandCGList(ASMC node, ASMC cgTemplateNode,
			List<ASMC> appList, List<ASMC> relList, boolean isShared)
	{
		logger.trace("expandCGList(" + node.getAttr() + ")");

		Iterator<ASMC> cgIter = relList.iterator();
		// Insertion order follows relList precedence, and keys that repeat across groups collapse
		// into one through TemplateListKey equality.
		LinkedHashSet<TemplateListKey> keySet = new LinkedHashSet<TemplateListKey>();
		while (cgIter.hasNext())
		{
			ASMC cgNode = cgIter.next();

			TemplateListKey key = Templates.createListKey(cgNode, false);
			// ignore wildcard cg list node
			if (!isWildCardListKey(key))
			{
				keySet.add(key);
			}
		}
		Collection<ASMC> listEntries = node.getChildren();
		for (ASMC entry : listEntries)
		{
			String attrFlag = entry.getAttribute();
			// Entries flagged as deleted or maybe-deleted get no template row.
			if (attrFlag != null && (Templates.hasDeletedListEntryFlag(attrFlag)
					|| Templates.hasMaybeDeleteFlag(attrFlag)))
				continue;
			List<ASMC>[] nextListPair = getChildListsPair(entry, appList,
					relList);
			List<ASMC> chAppList = nextListPair[0];
			List<ASMC> chRelList = nextListPair[1];
			if (chRelList.size() > 0)
			{
				ASMC tNode = cgTemplateNode.getAddContext();
				TemplateListKey key = Templates.createListKey(entry, false);
				// After this loop, the set holds only keys that groups define and the device does
				// not.
				keySet.remove(key);
				Templates.setKeyValues(tNode, key);
				tNode.saveChanges(ASMC.NO_NOTIFICATION_MODIFIER, false, false);
				expandCGNonList(entry, tNode, chAppList, chRelList, isShared);
			}
		}
		if (isShared && isCentralMgtMode)
		{
			for (TemplateListKey key : keySet)
			{
				ASMC cgAdded = node.getAddContext();
				Templates.setKeyValues(cgAdded, key);
				cgAdded.setProperty("inactive", "inactive");
				cgAdded.saveChanges(ASMC.NO_NOTIFICATION_MODIFIER, false,
						false);
			}
		}
		else
		{
			for (TemplateListKey key : keySet)
			{
				ASMC newRow = cgTemplateNode.getAddContext();
				Templates.setKeyValues(newRow, key);
				List<ASMC>[] nextListPair = getChildListsPair(newRow, appList,
						relList);
				List<ASMC> chAppList = nextListPair[0];
				List<ASMC> chRelList = nextListPair[1];
				newRow.setAttribute("a");
				newRow.saveChanges(ASMC.NO_NOTIFICATION_MODIFIER, false, false);
				// There is no device entry for these keys, so the new row serves as both the
				// source and the target of expansion.
				expandCGNonList(newRow, newRow, chAppList, chRelList, isShared);
			}
		}
	}

	/**
	 * For leaf, union and feature-enable nodes, the first relevant group with a non-default value
	 * sets the template value, which by list order is the highest-precedence group. Nodes that are
	 * not leaves then recurse into their children.
	 */
	private void expandCGNonList(ASMC node, ASMC cgTemplateNode,
			List<ASMC> appList, List<ASMC> relList, boolean isShared)
	{
		Attribute attr = node.getAttr();
		logger.trace("expandCGNonList(" + attr + ", " + isShared + ")");
		Iterator<ASMC> cgIter = relList.iterator();

		// A schema attribute with no child attributes counts as a leaf.
		boolean isLeaf = attr.size() == 0;
		// leaf, union and feature-enable nodes take the first non-default group value
		if (isLeaf || attr.isUnion() || attr.getParent().isUnion()
				|| ASMCNameType.isFeatureEnableContainerNode(node))
		{
			while (cgIter.hasNext())
			{
				ASMC cgNode = cgIter.next();
				String cgValue = Templates.getNameNonDefault(cgNode);
				if (cgValue != null)
				{
					cgTemplateNode.setName(cgValue,
							ASMC.NO_NOTIFICATION_MODIFIER);
					break;
				}
			}
		}
		if (!isLeaf)
		{
			expandCGChildren(node, cgTemplateNode, appList,
					relList, isShared);
		}
	}

	/**
	 * Key fields are skipped because they were already written as list keys. A child is expanded
	 * only when at least one group supplies it.
	 */
	private void expandCGChildren(ASMC node, ASMC cgTemplateNode,
			List<ASMC> appList, List<ASMC> relList, boolean isShared)
	{
		boolean isChildExpandNeeded = true;
		while (isChildExpandNeeded)
		{
			isChildExpandNeeded = false;
			for (Attribute chAttr : node.getAttr().getChildren())
			{
				if (!chAttr.isKeyField() &&
						(_isOlcLoaded || chAttr.isHighLevelSelectLoadingAttr()))
				{
					AttrPath path = chAttr.getPath();
					ASMC child = (ASMC) node.getChild(path);
					List<ASMC>[] nextListPair = getChildListsPair(child,
							appList, relList);
					List<ASMC> chAppList = nextListPair[0];
					List<ASMC> chRelList = nextListPair[1];
					if (chRelList.size() > 0)
					{
						ASMC cgtNode = (ASMC) cgTemplateNode.getChild(path);
						expandCGForNode(child, cgtNode, chAppList, chRelList,
								isShared);
					}
				}
			}
		}
	}
}
