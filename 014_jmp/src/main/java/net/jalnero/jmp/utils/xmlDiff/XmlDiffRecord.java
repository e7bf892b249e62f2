/*
 * Builds one readable diff entry as an ordered list of text lines. The first line is the
 * slash-separated path of the configuration node. After it come lines prefixed "  - " for the
 * device side and "  + " for the other side. One constructor takes two leaf values and masks any
 * present value of a secret node as asterisks. The other serializes whole subtrees to XML with
 * secrets hidden, keeping ten lines per side at most. getPath walks parent links, skips artificial
 * nodes and renders star (list-entry) nodes with a predicate built from their key children.
 */
package net.jalnero.jmp.utils.xmlDiff;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.StringTokenizer;
import java.util.Vector;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.SchemaRootInterface;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.data.ASMC;
import net.jalnero.jmp.apps.datastorage.data.StorageManager;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;

public class XmlDiffRecord {
    public static final String DEVICE_VALUE_PREFIX = "  - ";
    public static final String NSM_VALUE_PREFIX = "  + ";
    public static final String PATH_PREFIX = "";

    /**
     * Holds the record's lines in order. toString joins them, and getDiffDataVector returns this
     * same vector, so a caller that changes it changes the record.
     */
    Vector<String> diffOutput = new Vector<String>();
    private static final int MAX_LINES_FOR_XML = 10;

    /** Creating diff record for simple nodes */
    public XmlDiffRecord(ASMC context, String deviceValue, String nsmValue) {
        // Insert path of the context
        String path = getPath(context);
        diffOutput.add(PATH_PREFIX + path);

        if (deviceValue != null) {
            // A side whose value is null adds no line at all, so a record built with two null
            // values holds only the path line.
            if (context.isSecretType()) {
                deviceValue = "****";
            }

            diffOutput.add(DEVICE_VALUE_PREFIX + deviceValue);
        }

        if (nsmValue != null) {
            if (context.isSecretType()) {
                nsmValue = "****";
            }

            diffOutput.add(NSM_VALUE_PREFIX + nsmValue);
        }
    }

    /** Creating diff record for complex nodes */
    public XmlDiffRecord(ASMC deviceASMC, ASMC nsmASMC) {
        // Insert path of the context
        String path = (deviceASMC != null) ? getPath(deviceASMC) : getPath(nsmASMC);
        // The path comes from the device node when it exists, else from the other node. If both
        // are null, getPath(null) gives an empty path line.
        diffOutput.add(PATH_PREFIX + path);

        if (deviceASMC != null) {
            String deviceXML = getXML(deviceASMC);
            addXML(DEVICE_VALUE_PREFIX, deviceXML);
        }

        if (nsmASMC != null) {
            String nsmXML = getXML(nsmASMC);
            addXML(NSM_VALUE_PREFIX, nsmXML);
        }
    }

    /**
     * StringTokenizer drops empty lines. At most MAX_LINES_FOR_XML lines are kept, and "..." is
     * added only if tokens remain. For example, 14 lines give 10 prefixed lines plus one "..."
     * line, while exactly 10 lines give no "..." line.
     */
    private void addXML(String prefix, String deviceXML) {
        StringTokenizer st = new StringTokenizer(deviceXML, "\n");
        int count = 0;

        while (st.hasMoreTokens() && count < MAX_LINES_FOR_XML) {
            String line = st.nextToken();
            diffOutput.add(prefix + line);
            count++;
        }

        if (st.hasMoreTokens()) {
            diffOutput.add(prefix + "...");
        }
    }

    /**
     * Renders the subtree in device-config mode with secrets hidden, so the diff text never shows
     * secret values in clear.
     */
    private String getXML(ASMC context) {
        StringWriter sWriter = new StringWriter();
        Writer writer = new BufferedWriter(sWriter);
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(writer);
        xmlWriter.setIsDeviceConfig(true);
        xmlWriter.setIsShowSecret(false);
        context.toXml(xmlWriter);

        // The BufferedWriter is flushed before the StringWriter buffer is read.
        try {
            writer.flush();
        } catch (IOException e) {
            // BufferedWriter.flush declares IOException, so it is rethrown unchecked and callers
            // of the constructors need not handle it.
            throw new IllegalStateException(e);
        }
        return sWriter.getBuffer().toString();
    }

    /**
     * The walk recurses up to a StorageManager, a null parent or a node without an XMLAttribute,
     * each of which yields "". Every other node prepends its parent's path plus '/', so a path
     * such as "/system/hostname" always starts with a slash.
     */
    public static String getPath(ASMC context) {
        if (context == null || (context instanceof StorageManager)) {
            return "";
        }

        Attribute attr = context.getAttr();
        if (!(attr instanceof XMLAttribute)) {
            return "";
        }

        // Artificial nodes add no segment; the walk goes straight to their parent.
        if (NodeDef.isArtificialNode(context)) {
            return getPath(context.getParent());
        } else {
            String componentPath = getComponentPath(context);

            String parentPath = getPath(context.getParent());
            return parentPath + '/' + componentPath;
        }
    }

    /**
     * A star attribute stands for a list entry whose own name is not a schema name, so it is
     * rendered from its parent collection and its keys.
     */
    private static String getComponentPath(ASMC context) {
        Attribute attr = context.getAttr();
        if (attr.isStar()) {
            return getStarPath(context);
        } else {
            return attr.getName();
        }
    }

    /**
     * If the parent's name lacks "collection-of-", the result is that name when the parent is the
     * schema root, and the literal "Not Found!" otherwise. Otherwise the prefix length is cut from
     * the front of the name, and key predicates are appended. For example,
     * "collection-of-interface" with key name set to eth0 gives interface[name="eth0"].
     */
    private static String getStarPath(ASMC context) {
        Attribute attr = context.getAttr();

        String tag = attr.getParent().getName();

        if (tag.indexOf("collection-of-") < 0) {
            if (attr.getParent() instanceof SchemaRootInterface) {
                return tag;
            } else {
                return "Not Found!";
            }
        }

        tag = tag.substring("collection-of-".length());

        String qualifers = "";
        for (int i = 0; i < attr.size(); i++) {
            Attribute childAttr = attr.getChild(i);
            if (childAttr.isKeyField()) {
                String keyName = childAttr.getName();
                // The key's value is the name of the child context named after the key field. Null
                // or empty values are skipped, so an entry with no set keys yields the bare tag.
                String keyValue = context.getChild(keyName).getName();
                if (keyValue != null && keyValue.length() > 0) {
                    String qualifer = keyName + "=\"" + keyValue + '"';
                    if (qualifers.length() > 0) {
                        qualifers += " and " + qualifer;
                    } else {
                        qualifers = qualifer;
                    }
                }
            }
        }
        if (qualifers.length() > 0) {
            tag += "[" + qualifers + "]";
        }
        return tag;
    }

    @Override
    public String toString() {
        // Every line, including the last, ends in "\n". XmlDiffResult then adds its own newline,
        // which leaves a blank line between records.
        StringBuffer result = new StringBuffer("");
        for (int i = 0; i < diffOutput.size(); i++) {
            result.append(diffOutput.get(i) + "\n");
        }

        return result.toString();
    }

    public Vector<String> getDiffDataVector() {
        return diffOutput;
    }
}
