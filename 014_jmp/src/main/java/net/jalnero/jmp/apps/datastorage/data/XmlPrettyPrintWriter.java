/*
 * Writes indented XML to one Writer through nested calls. openNodes is a stack of open element
 * names, and its size is the indent depth. tagOpen and hasValue tell the next call whether to end
 * a start tag with '>', close an empty element as '/>', or keep an end tag on the line of its
 * text. Each startNode needs a later endNode, and addAttribute only belongs between startNode and
 * the first setValue or child. The flags are only stored here for callers to read.
 */
package net.jalnero.jmp.apps.datastorage.data;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes an XML tree node by node with indentation: startNode opens an element, addAttribute adds
 * to the open start tag, setValue writes the element text and endNode closes the element. The
 * flags tell the contexts writing themselves what kind of output is wanted.
 */
public class XmlPrettyPrintWriter {

    private static final String INDENT = "  ";

    private final Writer writer;
    private final List<String> openNodes = new ArrayList<String>();
    /** the start tag of the innermost node is not closed with '>' yet */
    private boolean tagOpen;
    /** the innermost node holds text, so its end tag stays on the same line */
    private boolean hasValue;

    private boolean deviceConfig;
    private boolean inEditConfig;
    /**
     * Starts true; each other flag starts false.
     */
    private boolean showSecret = true;
    private boolean truncateBinaryData;
    private boolean fromConfigEditor;
    private boolean fromTransformer;
    private boolean outputCC;
    private boolean convertComment;

    public XmlPrettyPrintWriter(Writer writer) {
        this.writer = writer;
    }

    public Writer getWriter() {
        return writer;
    }

    /**
     * For example startNode("a"), startNode("b"), setValue("x<y"), endNode(), endNode() writes
     * "<a>", then "  <b>x&lt;y</b>", then "</a>", each on its own line.
     */
    public void startNode(String name) {
        // A child ends its parent's start tag, and the newline puts the child on a line of its
        // own.
        if (tagOpen) {
            write(">\n");
        }
        indent(openNodes.size());
        write("<" + name);
        openNodes.add(name);
        tagOpen = true;
        hasValue = false;
    }

    /**
     * Lands inside the open start tag. The value must not be null, since escape reads its length.
     */
    public void addAttribute(String name, String value) {
        write(" " + name + "=\"" + escape(value, true) + "\"");
    }

    public void setValue(String value) {
        // A null value writes nothing and leaves the start tag open, so startNode("a"),
        // setValue(null), endNode() still gives "<a/>". An empty string gives "<a></a>".
        if (value == null) {
            return;
        }
        if (tagOpen) {
            write(">");
            tagOpen = false;
        }
        write(escape(value, false));
        hasValue = true;
    }

    public void endNode() {
        // Needs a matching startNode: with no open node, remove(-1) throws
        // IndexOutOfBoundsException.
        String name = openNodes.remove(openNodes.size() - 1);
        if (tagOpen) {
            write("/>\n");
        } else {
            // After text the end tag stays on the same line. After children it is indented to the
            // parent's depth, which is the stack size after the pop.
            if (!hasValue) {
                indent(openNodes.size());
            }
            write("</" + name + ">\n");
        }
        tagOpen = false;
        hasValue = false;
        try {
            writer.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void indent(int depth) {
        for (int i = 0; i < depth; i++) {
            write(INDENT);
        }
    }

    /**
     * Each IOException becomes an unchecked IllegalStateException, so the public methods declare
     * no checked exceptions.
     */
    private void write(String s) {
        try {
            writer.write(s);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s, boolean attr) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            // Quotes are escaped only in attributes, whose values sit in double quotes: a"<b
            // becomes a&quot;&lt;b in an attribute and a"&lt;b in text.
            case '"': sb.append(attr ? "&quot;" : "\""); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public boolean isDeviceConfig() { return deviceConfig; }
    public void setIsDeviceConfig(boolean b) { deviceConfig = b; }
    public boolean isInEditConfig() { return inEditConfig; }
    public void setInEditConfig(boolean b) { inEditConfig = b; }
    public boolean isShowSecret() { return showSecret; }
    public void setIsShowSecret(boolean b) { showSecret = b; }
    public boolean getTruncateBinaryData() { return truncateBinaryData; }
    public boolean isFromConfigEditor() { return fromConfigEditor; }
    public void setFromConfigEditor(boolean b) { fromConfigEditor = b; }
    public boolean isFromTransformer() { return fromTransformer; }
    public void setIsFromTransFormer(boolean b) { fromTransformer = b; }
    public boolean isOutputCC() { return outputCC; }
    public void setOutputCC(boolean b) { outputCC = b; }
    public boolean needToConvertComment() { return convertComment; }
    public void convertComment(boolean b) { convertComment = b; }
}
