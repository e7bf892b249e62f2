/*
 * XML form of a NodeType: the concrete subclass is recorded as a NodeTypeEnum value, and the blob
 * flags, preserve type, exclude set and interested-app set are held as plain properties.
 * populateNodeTypeElement and populateNodeType convert in each direction, first building an empty
 * object of the matching kind, then copying the properties across. The map adapters call these two
 * methods for every node type they write or read.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class NodeTypeElement {
    private boolean isBlob;
    private boolean isBlobContent;
    private SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum preserveType;
    private Set<String> exclude;
    private Set<String> interestedApps = new HashSet<String>();

    /**
     * Names the NodeType subclass an element stands for; each value maps to one subclass in both
     * conversion directions.
     */
    public enum NodeTypeEnum { COLLECTION, LIST, UNION, BASIC, UNKNOWN };

    private NodeTypeEnum type;

    public NodeTypeEnum getType() {
        return type;
    }

    public void setType(NodeTypeEnum type) {
        this.type = type;
    }

    public boolean isBlob() {
        return isBlob;
    }

    public void setBlob(boolean blob) {
        isBlob = blob;
    }

    public boolean isBlobContent() {
        return isBlobContent;
    }

    public void setBlobContent(boolean blobContent) {
        isBlobContent = blobContent;
    }

    public SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum getPreserveType() {
        return preserveType;
    }

    public void setPreserveType(SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum preserveType) {
        this.preserveType = preserveType;
    }

    public void setExclude(Set<String> exclude) {
        this.exclude = exclude;
    }

    /**
     * JAXB converts this set through StringSetAdapter when marshalling and unmarshalling.
     */
    @XmlJavaTypeAdapter(StringSetAdapter.class)
    public Set<String> getExclude() {
        return exclude;
    }

    public void setInterestedApps(Set<String> interestedApps) {
        this.interestedApps = interestedApps;
    }

    @XmlJavaTypeAdapter(StringSetAdapter.class)
    public Set<String> getInterestedApps() {
        return interestedApps;
    }

    public static NodeTypeElement populateNodeTypeElement(NodeType nodeType) {
        if (null == nodeType)
            return null;
        NodeTypeElement nte = createEmptyNodeTypeElement(nodeType);
        nte.setBlob(nodeType.isBlob());
        nte.setBlobContent(nodeType.isBlobContent());
        nte.setPreserveType(nodeType.getPreserveType());
        // The exclude and interested-app sets are assigned, not copied, so the element shares them
        // with the NodeType it came from.
        nte.setExclude(nodeType.getExclude());
        nte.setInterestedApps(nodeType.getInterestedApps());
        return nte;
    }

    public static NodeType populateNodeType(NodeTypeElement nodeTypeElement) {
        if (null == nodeTypeElement)
            return null;
        NodeType nt = createEmptyNodeType(nodeTypeElement);
        nt.setBlob(nodeTypeElement.isBlob());
        nt.setBlobContent(nodeTypeElement.isBlobContent());
        // The new NodeType has no preserve type yet, so the RECURSIVE check in
        // NodeType.setPreserveType cannot block this assignment.
        nt.setPreserveType(nodeTypeElement.getPreserveType());
        nt.setExclude(nodeTypeElement.getExclude());
        // NodeType.setInterestedApps copies the set, whereas setExclude above keeps the element's
        // set itself.
        nt.setInterestedApps(nodeTypeElement.getInterestedApps());
        return nt;
    }

    /**
     * Builds an empty NodeType from the recorded enum; a COLLECTION gets the given key names, and
     * with none passed its key-name set starts empty.
     */
    private static NodeType createEmptyNodeType(NodeTypeElement nodeTypeElement, String... keyNames) {
        switch (nodeTypeElement.getType()) {
            case COLLECTION:
                return new CollectionNodeType(keyNames);
            case LIST:
                return new ListNodeType();
            case UNION:
                return new UnionNodeType();
            case BASIC:
                return new BasicNodeType();
            case UNKNOWN:
                return new UnknownNodeType();
        }
        return null;
    }

    /**
     * Picks the enum by instanceof, testing CollectionNodeType first; any other subclass yields
     * null instead of an element.
     */
    private static NodeTypeElement createEmptyNodeTypeElement(NodeType nodeType) {
        NodeTypeElement nte = new NodeTypeElement();
        if (nodeType instanceof CollectionNodeType)
            nte.setType(NodeTypeEnum.COLLECTION);
        else if (nodeType instanceof ListNodeType)
            nte.setType(NodeTypeEnum.LIST);
        else if (nodeType instanceof UnionNodeType)
            nte.setType(NodeTypeEnum.UNION);
        else if (nodeType instanceof BasicNodeType)
            nte.setType(NodeTypeEnum.BASIC);
        else if (nodeType instanceof UnknownNodeType)
            nte.setType(NodeTypeEnum.UNKNOWN);
        else
            nte = null;
        return nte;
    }
}
