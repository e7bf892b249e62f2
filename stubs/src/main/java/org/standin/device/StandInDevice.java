/*
 * Plain stand-in for a managed network device (the routers and switches the platform discovers and manages), which
 * these machines lack. One instance is one device: its record (host name, serial, model, OS version, committed and
 * candidate configuration, files, commit history, syslog lines in the RFC 5424 form) held in memory. StandInNetconf
 * answers the RPCs the platform sends against this record; StandInSnmpAgent answers the discovery GET.
 */
package org.standin.device;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class StandInDevice {

    public final String address;
    public final String serial;
    public final String model;
    public final String user;
    public final String password;
    public final String community;
    volatile String osVersion;

    private Document committed;
    private Document candidate;
    private String commitTime;
    private final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    private final List<String> commitHistory = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> syslog = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> rpcsSeen = Collections.synchronizedList(new ArrayList<String>());
    /** The stand-in devices started with this one (StandInDevices), whose configurations its routes come from. */
    volatile List<StandInDevice> network = Collections.emptyList();
    private volatile long downUntil;
    private volatile int reboots;
    /** The enterprise number of the structured-data ID: 32473, the one reserved for examples (RFC 5612). */
    private static final String SD_ENTERPRISE = "32473";
    /** The configuration statements that are lists of values (each value its own element of the same name). */
    private static final List<String> LEAF_LISTS = Collections.singletonList("apply-groups");
    private static final Pattern TEXT_TOKEN = Pattern.compile("/\\*.*?\\*/|#[^\\n]*|\"[^\"]*\"|[{};]|[^\\s{};\"]+",
            Pattern.DOTALL);

    /** One line of the device list: address host-name serial model os-version user password community. */
    public StandInDevice(String line) {
        String[] f = line.trim().split("\\s+");
        if (f.length < 8) {
            throw new IllegalArgumentException("device line needs 8 fields: " + line);
        }
        address = f[0];
        serial = f[2];
        model = f[3];
        osVersion = f[4];
        user = f[5];
        password = f[6];
        community = f[7];
        committed = parse("<configuration><version>" + f[4] + "</version><system><host-name>" + f[1]
                + "</host-name><services><netconf><ssh/></netconf></services></system><interfaces><interface><name>"
                + "ge-0/0/0</name><unit><name>0</name></unit></interface></interfaces></configuration>");
        candidate = copy(committed);
        commitTime = now();
        commitHistory.add(commitTime + " initial");
    }

    public synchronized String hostName() {
        Element sys = child(committed.getDocumentElement(), "system", null);
        Element hn = sys == null ? null : child(sys, "host-name", null);
        return hn == null ? "" : hn.getTextContent();
    }

    public synchronized String committedXml() {
        return write(committed.getDocumentElement());
    }

    public synchronized String candidateXml() {
        return write(candidate.getDocumentElement());
    }

    public synchronized boolean candidateChanged() {
        return !committedXml().equals(candidateXml());
    }

    public synchronized String commitTime() {
        return commitTime;
    }

    /** Merges a configuration element (edit-config or load-configuration) into the candidate. */
    public synchronized void mergeCandidate(Element config, boolean replace) {
        if (replace) {
            candidate = parse("<configuration/>");
        }
        merge(candidate.getDocumentElement(), config);
    }

    /** Merges configuration text in curly-brace form (load-configuration format="text") into the candidate. */
    public synchronized void mergeCandidateText(String text, boolean replace) {
        mergeCandidate(textConfiguration(text), replace);
    }

    public synchronized void discardCandidate() {
        candidate = copy(committed);
    }

    /** The commit logs its request (who, the command, the comment) and its completion as structured data. */
    public synchronized void commit(String comment) {
        Date at = new Date();
        committed = copy(candidate);
        commitTime = format("yyyy-MM-dd HH:mm:ss z", at);
        commitHistory.add(commitTime + " " + (comment == null ? "" : comment));
        log(at, "UI_COMMIT", "[commit@" + SD_ENTERPRISE + " username=\"" + param(user) + "\" command=\"commit\" message=\""
                + param(comment == null ? "" : comment) + "\"]", "User '" + user + "' requested 'commit' operation");
        log(at, "UI_COMMIT_COMPLETED", "[commit@" + SD_ENTERPRISE + " message=\"commit complete\"]", null);
    }

    /** A log line without structured data: MSGID, then the text. */
    public void log(String msgId, String message) {
        log(new Date(), msgId, "-", message);
    }

    /*
     * A syslog line as RFC 5424 writes it: <PRI>VERSION TIMESTAMP HOSTNAME APP-NAME PROCID MSGID STRUCTURED-DATA [MSG],
     * facility user (1), severity notice (5), the timestamp in UTC, APP-NAME and PROCID nil.
     */
    private void log(Date at, String msgId, String structuredData, String message) {
        syslog.add("<13>1 " + format("yyyy-MM-dd'T'HH:mm:ss'Z'", at) + " " + hostName() + " - - " + msgId + " "
                + structuredData + (message == null ? "" : " " + message));
    }

    /* An SD-PARAM value: '"', '\\' and ']' escaped with a backslash (RFC 5424, 6.3.3). */
    private static String param(String value) {
        return value.replaceAll("([\"\\\\\\]])", "\\\\$1");
    }

    public List<String> syslog() {
        synchronized (syslog) {
            return new ArrayList<String>(syslog);
        }
    }

    public List<String> commitHistory() {
        synchronized (commitHistory) {
            return new ArrayList<String>(commitHistory);
        }
    }

    public Map<String, byte[]> files() {
        return files;
    }

    public void sawRpc(String name) {
        rpcsSeen.add(name);
    }

    public List<String> rpcsSeen() {
        synchronized (rpcsSeen) {
            return new ArrayList<String>(rpcsSeen);
        }
    }

    /** A reboot: sessions are dropped and connections refused for the given time. */
    public void reboot(long downMillis) {
        reboots++;
        log("SYSTEM_OPERATIONAL", "reboot requested by " + user);
        System.out.println("stand-in device " + hostName() + " (" + address + "): reboot requested");
        downUntil = System.currentTimeMillis() + downMillis;
    }

    public boolean isDown() {
        return System.currentTimeMillis() < downUntil;
    }

    public int reboots() {
        return reboots;
    }

    static String now() {
        return format("yyyy-MM-dd HH:mm:ss z", new Date());
    }

    private static String format(String pattern, Date at) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(at);
    }

    /* Children are matched by name and, where they have one, by their <name> key; leaves are replaced, values of a
     * leaf-list kept beside each other. */
    private static void merge(Element target, Element source) {
        for (Node n = source.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element s = (Element) n;
            if (LEAF_LISTS.contains(s.getLocalName() == null ? s.getNodeName() : s.getLocalName())) {
                mergeListValue(target, s);
                continue;
            }
            Element key = child(s, "name", null);
            Element t = child(target, s.getLocalName() == null ? s.getNodeName() : s.getLocalName(),
                    key == null ? null : key.getTextContent());
            String op = s.getAttribute("operation");
            if ("delete".equals(op) || "remove".equals(op) || "true".equals(s.getAttribute("delete"))
                    || "delete".equals(s.getAttribute("delete"))) {
                // Deleting an element that is absent is skipped silently here, unlike NETCONF,
                // which answers data-missing and is silent only for remove.
                if (t != null) {
                    target.removeChild(t);
                }
                continue;
            }
            boolean leaf = child(s, null, null) == null;
            // An operation of create is merged like any other here, unlike NETCONF, which fails
            // with data-exists when the element is already present.
            if (t == null || leaf || "replace".equals(op)) {
                Node copy = target.getOwnerDocument().importNode(s, true);
                if (copy instanceof Element) {
                    ((Element) copy).removeAttribute("operation");
                }
                if (t != null) {
                    target.replaceChild(copy, t);
                } else {
                    target.appendChild(copy);
                }
            } else {
                merge(t, s);
            }
        }
    }

    /*
     * A value of a leaf-list (apply-groups) is kept beside the other values of its name: merged, it is added once;
     * deleted, that value goes; with operation="replace" it is the only value left.
     */
    private static void mergeListValue(Element target, Element s) {
        String name = s.getLocalName() == null ? s.getNodeName() : s.getLocalName();
        String op = s.getAttribute("operation");
        boolean delete = "delete".equals(op) || "remove".equals(op) || "true".equals(s.getAttribute("delete"))
                || "delete".equals(s.getAttribute("delete"));
        boolean present = false;
        for (Node n = target.getFirstChild(); n != null;) {
            Node next = n.getNextSibling();
            if (n instanceof Element && name.equals(n.getLocalName() == null ? n.getNodeName() : n.getLocalName())) {
                boolean same = n.getTextContent().trim().equals(s.getTextContent().trim());
                if (same && delete || "replace".equals(op)) {
                    target.removeChild(n);
                } else {
                    present |= same;
                }
            }
            n = next;
        }
        if (!delete && !present) {
            Element copy = (Element) target.getOwnerDocument().importNode(s, true);
            copy.removeAttribute("operation");
            target.appendChild(copy);
        }
    }

    /*
     * Curly-brace text as a <configuration> element: "a { b c; d; }" is <a><b>c</b><d/></a>; a word between a block's
     * name and its brace is the block's <name> key ("unit 0 {" is <unit><name>0</name>), the value of
     * "autonomous-system" its <as-number>, as a device answers it.
     */
    static Element textConfiguration(String text) {
        Document doc = parse("<configuration/>");
        Element root = doc.getDocumentElement();
        Element current = root;
        List<String> words = new ArrayList<String>();
        Matcher m = TEXT_TOKEN.matcher(text);
        try {
            while (m.find()) {
                String token = m.group();
                if (token.startsWith("/*") || token.startsWith("#")) {
                    continue;
                } else if ("{".equals(token) || ";".equals(token)) {
                    if (words.isEmpty()) {
                        throw new IllegalArgumentException("syntax error, expecting a statement before '" + token + "'");
                    }
                    Element e = doc.createElement(words.get(0));
                    String value = String.join(" ", words.subList(1, words.size()));
                    current.appendChild(e);
                    if ("{".equals(token)) {
                        if (!value.isEmpty()) {
                            e.appendChild(doc.createElement("name")).setTextContent(value);
                        }
                        current = e;
                    } else if ("autonomous-system".equals(words.get(0)) && !value.isEmpty()) {
                        e.appendChild(doc.createElement("as-number")).setTextContent(value);
                    } else if (!value.isEmpty()) {
                        e.setTextContent(value);
                    }
                    words.clear();
                } else if ("}".equals(token)) {
                    if (!words.isEmpty() || current == root) {
                        throw new IllegalArgumentException("syntax error, unexpected '}'");
                    }
                    current = (Element) current.getParentNode();
                } else {
                    words.add(token.startsWith("\"") ? token.substring(1, token.length() - 1) : token);
                }
            }
        } catch (DOMException e) {
            throw new IllegalArgumentException("syntax error: " + words.get(0), e);
        }
        if (!words.isEmpty() || current != root) {
            throw new IllegalArgumentException("syntax error, missing ';' or '}'");
        }
        return root;
    }

    /** The first child element with this name (any name when null) and, when given, this <name> key. */
    static Element child(Element parent, String name, String key) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            String local = n.getLocalName() == null ? n.getNodeName() : n.getLocalName();
            if (name != null && !name.equals(local)) {
                continue;
            }
            if (key != null) {
                Element k = child((Element) n, "name", null);
                if (k == null || !key.equals(k.getTextContent())) {
                    continue;
                }
            }
            return (Element) n;
        }
        return null;
    }

    static Document parse(String xml) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new IllegalArgumentException("not XML: " + e.getMessage(), e);
        }
    }

    static String write(Node node) {
        try {
            StringWriter w = new StringWriter();
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(node), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Document copy(Document d) {
        return parse(write(d.getDocumentElement()));
    }
}
