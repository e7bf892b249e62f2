/*
 * Builds a tree of named key/value nodes and writes chosen nodes as JSON text. Each node links
 * itself into its parent's child list when it is constructed. The static renderer finds the top
 * root of every chosen node and clears those nodes' printChildren flag so they print without their
 * subtrees. It then writes each root recursively and sets the flags back to true.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A data node in the data tree.
 * 
 */
class XmlDataNodeInfo {

    String name;
    String keyName;
    String value;
    OperationEnum operation;
    boolean printChildren = true;

    XmlDataNodeInfo parent = null;
    List<XmlDataNodeInfo> children = null;

    /**
     * A null parent makes this a root; otherwise the parent's child list is created on first use
     * and this node is appended in construction order.
     */
    public XmlDataNodeInfo(XmlDataNodeInfo parent) {
        this.parent = parent;
        if (this.parent != null) {
            if (this.parent.children == null) {
                this.parent.children = new ArrayList<XmlDataNodeInfo>();
            }
            this.parent.children.add(this);
        }
    }

    /**
     * Visualize the specified data nodes collection in JSON format
     * 
     * @param sb
     * @param dataNodes
     * @return
     */
    public static StringBuilder appendJsonString(StringBuilder sb, Collection<XmlDataNodeInfo> dataNodes) {

        // The class defines no equals or hashCode, so the set removes duplicates by identity: two
        // chosen nodes under one root add that root only once, and the order of roots is not
        // fixed.
        Set<XmlDataNodeInfo> rootNodes = new HashSet<XmlDataNodeInfo>();

        for (XmlDataNodeInfo dataNode : dataNodes) {

            dataNode.printChildren = false;

            if (dataNode.parent == null) {
                rootNodes.add(dataNode);
            } else {
                XmlDataNodeInfo rootNode = dataNode.parent;
                while (rootNode.parent != null) {
                    rootNode = rootNode.parent;
                }
                rootNodes.add(rootNode);
            }
        }

        append(sb, rootNodes);

        for (XmlDataNodeInfo dataNode : dataNodes) {

            dataNode.printChildren = true;

        }

        return sb;
    }

    public StringBuilder appendJsonString(StringBuilder sb) {

        sb.append("{\"");
        appendEscaped(sb, keyName).append("\":\"");
        appendEscaped(sb, value).append('"');
        // Only DELETE adds an op member; any other operation is left out of the output.
        if (operation != null && operation.equals(OperationEnum.DELETE)) {
            sb.append(",\"op\":\"").append(operation).append('"');
        }
        if (children != null && children.size() > 0 && printChildren) {
            sb.append(',');
            append(sb, children);
        }

        sb.append('}');

        return sb;
    }

    /**
     * Writes "name":[...] using the first node's name for the whole array, so the nodes passed
     * should share one name; two nodes named port give "port":[{...},{...}].
     */
    private static StringBuilder append(StringBuilder sb, Collection<XmlDataNodeInfo> nodes) {
        boolean first = true;
        for (XmlDataNodeInfo node : nodes) {
            if (first) {
                first = false;
                sb.append('"').append(node.name).append("\":[");
                node.appendJsonString(sb);
            } else {
                sb.append(',');
                node.appendJsonString(sb);
            }
        }
        sb.append(']');

        return sb;
    }

    /**
     * Appends the text with quotes, backslashes and control characters escaped for a JSON string.
     */
    private static StringBuilder appendEscaped(StringBuilder sb, String s) {
        // A null string appends the four letters null, which end up inside the quotes as text.
        if (s == null) {
            return sb.append(s);
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb;
    }
}
