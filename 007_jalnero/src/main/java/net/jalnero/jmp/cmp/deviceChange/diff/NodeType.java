package net.jalnero.jmp.cmp.deviceChange.diff;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Node type describing how a schema node is handled.
 *
 */
class NodeType implements Serializable, Cloneable {

    /**
     * Generated serial ver uid
     */
    private static final long serialVersionUID = -4213744633103615846L;

    /**
     * Whether the node should be treated like a blob
     */
    private boolean isBlob = false;

    /**
     * Whether the node should be a blob content
     */

    private boolean isBlobContent = false;

    /**
     * Node preserve type
     */
    private SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum preserveType;

    /**
     * Nodes to exclude
     */
    private Set<String> exclude;

    /**
     * Apps that is interested in sync this node.
     */

    private Set<String> interestedApps = new HashSet<>();

    /**
     * Whether this node type was added by automigration
     */
    private boolean newMigNode = false;

    /**
     * Whether this node is ordered
     */
    private boolean ordered = false;

    public boolean isOrdered() {
        return ordered;
    }

    public void setOrdered(boolean ordered) {
        this.ordered = ordered;
    }

    /**
     * @return the isBlob
     */
    public boolean isBlob() {
        return isBlob;
    }

    public void setBlob(boolean blob) {
        isBlob = blob;
    }

    /**
     * @return the isBlobContent
     */
    public boolean isBlobContent() {
        return isBlobContent;
    }

    /**
     * @param blobContent the isBlobContent to set
     */
    public void setBlobContent(boolean blobContent) {
        isBlobContent = blobContent;
    }

    /**
     * @return the preserveType
     */
    public SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum getPreserveType() {
        return preserveType;
    }

    /**
     * @param preserveType the preserveType to set
     */
    public void setPreserveType(SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum preserveType) {
        // Once RECURSIVE is set, every later call is ignored, including calls that would clear it
        // to null.
        if (this.preserveType == SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum.RECURSIVE)
            return; // RECURSIVE type of preserve overrides other preserve type and can't be overriden
        this.preserveType = preserveType;
    }

    /**
     * @return the exclude
     */
    public Set<String> getExclude() {
        return exclude;
    }

    /**
     * @param exclude the exclude to set
     */
    public void setExclude(Set<String> exclude) {
        this.exclude = exclude;
    }

    /**
     * Keeps only the excludes common to the current and the new list;
     * a null list clears the excludes.
     */
    public void updateExcludeList(List<String> newExcludes) {
        // A null list clears the excludes completely, even if some were set before.
        if (newExcludes == null) {
            this.exclude = null;
            return;
        }
        Set<String> newList = new HashSet<>(newExcludes);
        // The first list becomes the set as given. After that, each call keeps only the names
        // shared with it. For example, {a,b} followed by [b,c] leaves {b}.
        if (this.exclude == null) {
            this.exclude = newList;
        } else {
            // This changes the current set in place, so anyone who passed it to setExclude sees
            // the change.
            this.exclude.retainAll(newList);
        }
    }

    /**
     * @return the interestedApps
     */
    public Set<String> getInterestedApps() {
        return interestedApps;
    }

    /**
     * @param interestedApps the interestedApps to set
     */
    public void setInterestedApps(Set<String> interestedApps) {
        // Stores a copy, so later changes to the caller's set do not show up here. A null argument
        // throws.
        this.interestedApps = new HashSet<String>(interestedApps);
    }

    /**
     * Check if the node is of interest to an app
     * 
     * @param appName App name
     * @return True if the app is interested, false otherwise
     */
    public boolean isInterestedApp(String appName) {
        return this.interestedApps.contains(appName);
    }

    /**
     * Add an app to interested app list
     *
     * @param appName App name of interest
     */
    public void addInterestedApp(String appName) {
        this.interestedApps.add(appName);
    }

    /**
     * Remove an app from the interested app list
     * 
     * @param appName App name to remove
     */
    public void removeInterestedApp(String appName) {
        this.interestedApps.remove(appName);
    }

    public boolean isNewMigNode() {
        return newMigNode;
    }

    public void setNewMigNode(boolean newMigNode) {
        this.newMigNode = newMigNode;
    }

    /**
     * Builds a fresh instance of the same subclass. The ordered and newMigNode flags are
     * copied as well. If the subclass is not listed in createEmptyNodeType, this
     * throws NullPointerException.
     */
    public Object clone() {
        NodeType newNodeType = createEmptyNodeType(this);
        newNodeType.isBlob = this.isBlob;
        newNodeType.isBlobContent = this.isBlobContent;
        newNodeType.preserveType = this.preserveType;
        newNodeType.ordered = this.ordered;
        newNodeType.newMigNode = this.newMigNode;
        if (null != this.exclude)
            newNodeType.exclude = new HashSet<String>(this.exclude);
        if (null != this.interestedApps)
            newNodeType.interestedApps = new HashSet<String>(interestedApps);
        return newNodeType;
    }

    /**
     * Returns null for a plain NodeType or any subclass that is not listed. A CollectionNodeType
     * shares its key-name set with the source.
     */
    public static NodeType createEmptyNodeType(NodeType nodeType) {
        NodeType retNodeType = null;
        if (nodeType instanceof CollectionNodeType)
            retNodeType = new CollectionNodeType(((CollectionNodeType) nodeType).getKeyNames());
        else if (nodeType instanceof ListNodeType)
            retNodeType = new ListNodeType();
        else if (nodeType instanceof UnionNodeType)
            retNodeType = new UnionNodeType();
        else if (nodeType instanceof BasicNodeType)
            retNodeType = new BasicNodeType();
        else if (nodeType instanceof UnknownNodeType)
            retNodeType = new UnknownNodeType();
        return retNodeType;
    }
}
