// Stands in for org.apache.commons.jrcs.rcs.Archive of the JRCS library (not served by any registry):
// a file holding the revisions of one text. It is written in its own RCS-like text form (each revision
// with its full text, strings between '@' with "@@" for '@'), not in the RCS delta format.
package org.apache.commons.jrcs.rcs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.jrcs.diff.Diff;

public class Archive {
    private String desc;
    private final List<Node> nodes = new ArrayList<Node>();

    /** A new archive whose first revision, vernum, holds text. */
    public Archive(Object[] text, String desc, Version vernum) {
        this.desc = desc;
        nodes.add(new Node(vernum, new Date(), "", text));
    }

    /** Reads the archive saved at path. */
    public Archive(String path) throws IOException, InvalidFileFormatException {
        File f = new File(path);
        if (!f.exists())
            throw new FileNotFoundException(path);
        List<String> tokens = tokens(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        if (tokens.size() < 6 || tokens.size() % 4 != 2 || !"desc".equals(tokens.get(0)))
            throw new InvalidFileFormatException("Not an archive: " + path);
        desc = tokens.get(1);
        try {
            for (int i = 2; i < tokens.size(); i += 4)
                nodes.add(new Node(new Version(tokens.get(i)), new Date(Long.parseLong(tokens.get(i + 1))),
                        tokens.get(i + 2), Diff.stringToArray(tokens.get(i + 3))));
        } catch (NumberFormatException e) {
            throw new InvalidFileFormatException("Bad revision in " + path + ": " + e.getMessage());
        }
    }

    public static String[] stringToArray(String s) {
        return Diff.stringToArray(s);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** The text of the latest revision. */
    public Object[] getRevision() {
        return head().text;
    }

    public Object[] getRevision(Version vernum) {
        for (Node n : nodes)
            if (n.getVersion().compareVersions(vernum) == 0)
                return n.text;
        throw new IllegalArgumentException("No revision " + vernum + " in the archive");
    }

    public Version getRevisionVersion() {
        return head().getVersion();
    }

    /** Adds text as the revision after the latest one. */
    public Version addRevision(Object[] text, String log) {
        Version v = getRevisionVersion().next();
        nodes.add(new Node(v, new Date(), log, text));
        return v;
    }

    /** The revisions, oldest first. */
    public Node[] changeLog() {
        return nodes.toArray(new Node[nodes.size()]);
    }

    public void save(String path) throws IOException {
        Writer w = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
        try {
            w.write("desc " + quote(desc) + "\n");
            for (Node n : nodes)
                w.write(n.getVersion() + " " + n.getDate().getTime() + " " + quote(n.getLog()) + "\n"
                        + quote(Diff.arrayToString(n.text)) + "\n");
        } finally {
            w.close();
        }
    }

    private Node head() {
        return nodes.get(nodes.size() - 1);
    }

    private static String quote(String s) {
        return "@" + (s == null ? "" : s.replace("@", "@@")) + "@";
    }

    /** Words separated by white space, and '@' strings. */
    private static List<String> tokens(String s) throws InvalidFileFormatException {
        List<String> tokens = new ArrayList<String>();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '@') {
                StringBuilder sb = new StringBuilder();
                for (i++;; i++) {
                    if (i >= s.length())
                        throw new InvalidFileFormatException("Unterminated string");
                    if (s.charAt(i) == '@' && (i + 1 >= s.length() || s.charAt(i + 1) != '@'))
                        break;
                    if (s.charAt(i) == '@')
                        i++;
                    sb.append(s.charAt(i));
                }
                tokens.add(sb.toString());
                i++;
            } else {
                int start = i;
                while (i < s.length() && !Character.isWhitespace(s.charAt(i)))
                    i++;
                tokens.add(s.substring(start, i));
            }
        }
        return tokens;
    }
}
