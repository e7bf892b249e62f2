package net.jalnero.jmp.cmp.deviceChange.diff.spec;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cmp.deviceChange.diff.SchemaInfoLookupLoaderUtil;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPath;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPathFactory;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataType;

import org.apache.log4j.Logger;

public class DMINode {
    private static final Logger logger = Logger.getLogger(DMINode.class);

    private String xpath;
    private SchemaInfoLookupLoaderUtil.OverrideDmiNodeEnum override;
    private String nodeType;
    private List<String> nodeKey;

    private boolean isBlob;
    private List<String> exclude;
    private boolean isBlobContent;
    private List<String> excludeFrom;

    private SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum preserve;

    @XmlAttribute(name = "xpath",required = true)
    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    @XmlAttribute(name="override")
    public SchemaInfoLookupLoaderUtil.OverrideDmiNodeEnum getOverride() {
        return override;
    }

    public void setOverride(SchemaInfoLookupLoaderUtil.OverrideDmiNodeEnum override) {
        this.override = override;
    }

    @XmlAttribute(name="type")
    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * Bound as an attribute even though it is a list of strings.
     */
    @XmlAttribute(name="key")
    public List<String> getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(List<String> nodeKey) {
        this.nodeKey = nodeKey;
    }

    @XmlAttribute(name="blob",required = false)
    public boolean isBlob() {
        return isBlob;
    }

    public void setBlob(boolean blob) {
        isBlob = blob;
    }

    /**
     * Bound to "exclude" child elements, while getExcludeFrom binds an attribute of the same name.
     */
    @XmlElement(name="exclude")
    public List<String> getExclude() {
        return exclude;
    }

    public void setExclude(List<String> exclude) {
        this.exclude = exclude;
    }

    /**
     * Not bound to XML, so it is only set in code.
     */
    @XmlTransient
    public boolean isBlobContent() {
        return isBlobContent;
    }

    public void setBlobContent(boolean blobContent) {
        isBlobContent = blobContent;
    }

    @XmlAttribute(name="exclude")
    public List<String> getExcludeFrom() {
        return excludeFrom;
    }

    public void setExcludeFrom(List<String> excludeFrom) {
        this.excludeFrom = excludeFrom;
    }

    public SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum getPreserve() {
        return preserve;
    }

    /**
     * Here the binding annotation sits on the setter, not on the getter as with the other
     * properties.
     */
    @XmlAttribute(name="preserve")
    public void setPreserve(SchemaInfoLookupLoaderUtil.PreserveDmiNodeEnum preserve) {
        this.preserve = preserve;
    }

    /**
     * Returns a new list that may be empty but is never null. Each built node carries only the
     * resolved xpath and this node's override; type, key, blob, exclude and preserve are not
     * copied.
     */
    public List<DMINode> resolveXpath(String version) {
        List<DMINode> newNodes = new ArrayList<DMINode>();
        String[] tempXpaths = this.getXpath().split("/\\*");
        String parentXpath = tempXpaths[0];
        String leafXpath = tempXpaths[1];
        // For version "V" this yields "V:configuration".
        String schemaId = version + ":" + "configuration";

        try {
            // Every "/configuration" in the parent path is removed, so "/configuration/a" becomes
            // "/a".
            XmlDataPath dp = XmlDataPathFactory.constructDataPath("ds", "0", schemaId, parentXpath.replace("/configuration", ""));
            List<XmlDataPath> children = dp.getChildren();

            for (XmlDataPath child : children) {
                // List-typed children are skipped, so no node is produced beneath them.
                if(!child.getDataType().equals(XmlDataType.LIST)){
                    StringBuffer xpath = new StringBuffer(child.toXPathStr());
                    // Drops the first 14 characters, the length of "/configuration", before the
                    // leaf path is appended.
                    xpath = xpath.delete(0, 14);
                    xpath.append(leafXpath);
                    try {
                        // A combined path that the schema rejects throws, and the catch below
                        // skips it silently. Only paths that exist produce nodes.
                        XmlDataPath dataPath = XmlDataPathFactory.constructDataPath("ds", "0", schemaId, xpath.toString());
                        DMINode newNode = new DMINode();
                        // Stores the path as the factory renders it, not the string assembled
                        // above.
                        newNode.setXpath(dataPath.toXPathStr());
                        newNode.setOverride(this.getOverride());
                        newNodes.add(newNode);
                    } catch (Exception ex) {
                    }
                }
            }

            //For a union, also resolve against its members
            if(dp.getDataType()== XmlDataType.UNION) {
                // For a union, its members go through the same expansion as the children.
                children = dp.getUnionMembers();
                for (XmlDataPath child : children) {
                    if(!child.getDataType().equals(XmlDataType.LIST)){
                        StringBuffer xpath = new StringBuffer(child.toXPathStr());
                        xpath = xpath.delete(0, 14);
                        xpath.append(leafXpath);
                        try {
                            XmlDataPath dataPath = XmlDataPathFactory.constructDataPath("ds", "0", schemaId, xpath.toString());
                            DMINode newNode = new DMINode();
                            newNode.setXpath(dataPath.toXPathStr());
                            newNode.setOverride(this.getOverride());
                            newNodes.add(newNode);
                        } catch (Exception ex) {
                        }
                    }
                }

            }


        } catch (Exception ex) {
            // On failure only the message is logged, and any nodes already built are still
            // returned.
            logger.error(ex.getMessage());
        }
        return newNodes;
    }
}
