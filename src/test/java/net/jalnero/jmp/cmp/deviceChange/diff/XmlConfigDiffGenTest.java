/*
 * Checks XmlConfigDiffGen.diff, which compares two parsed configurations under a schema registered
 * by name with SchemaInfoLookup. It returns a diff document whose elements carry an op attribute.
 * Each test registers a BasicNodeType or CollectionNodeType for every element path it uses, parses
 * both XML strings with parseXml and reads the ops back from the diff. Collections are matched by
 * their name child. An ordered collection must not turn one insertion or removal into a change of
 * every later entry. Apps registered on a node type show up in the result's interested apps once
 * that node changes.
 */
package net.jalnero.jmp.cmp.deviceChange.diff;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Diffs two small device configurations against a hand-built schema lookup.
 */
public class XmlConfigDiffGenTest {

    /**
     * OLD and NEW keep the first interface the same, differ in host name, and replace the second
     * interface with a different one.
     */
    private static final String OLD = "<configuration><system><host-name>r1</host-name></system><interfaces>"
            + "<interface><name>ge-0/0/0</name><description>uplink</description></interface>"
            + "<interface><name>ge-0/0/1</name><description>spare</description></interface>"
            + "</interfaces></configuration>";
    private static final String NEW = "<configuration><system><host-name>r2</host-name></system><interfaces>"
            + "<interface><name>ge-0/0/0</name><description>uplink</description></interface>"
            + "<interface><name>ge-0/0/2</name><description>new</description></interface>"
            + "</interfaces></configuration>";

    @Test
    public void marksUpdatedDeletedAndCreatedNodesAndTrimsUnchanged() throws Exception {
        // The registrations are made under the same schema name that diff is given below.
        SchemaInfoLookup lookup = SchemaInfoLookup.instance("configuration:difftest");
        for (String p : new String[] {"/configuration", "/configuration/system", "/configuration/interfaces",
                "/configuration/interfaces/interface/name", "/configuration/interfaces/interface/description"}) {
            // Every path that occurs in the documents gets a type, and plain containers and leaves
            // use BasicNodeType.
            lookup.saveNodeType(p, new BasicNodeType());
        }
        NodeType hostNameType = new BasicNodeType();
        // Only the host-name type names an interested app, so the result's app set is compared
        // with that single name.
        hostNameType.addInterestedApp("inventory");
        lookup.saveNodeType("/configuration/system/host-name", hostNameType);
        // Interfaces form a collection keyed by their name child, so old and new entries are
        // paired by name.
        lookup.saveNodeType("/configuration/interfaces/interface", new CollectionNodeType("name"));

        Document oldDoc = XmlConfigDiffGen.parseXml(new StringReader(OLD));
        Document newDoc = XmlConfigDiffGen.parseXml(new StringReader(NEW));
        // The last argument is false here and in every other diff call of this class.
        XmlConfigDiffResult result = new XmlConfigDiffGen().diff(oldDoc, newDoc, "configuration:difftest", false);

        Document diff = result.getDiff();
        // The root is marked U, as is the changed host-name leaf, which holds the new value r2.
        assertEquals("U", diff.getDocumentElement().getAttribute("op"));
        Element hostName = (Element) diff.getElementsByTagName("host-name").item(0);
        assertEquals("U", hostName.getAttribute("op"));
        assertEquals("r2", hostName.getTextContent());
        // the unchanged interface is trimmed, the removed one marked D and the added one C
        NodeList interfaces = diff.getElementsByTagName("interface");
        // The map is keyed by interface name, so an extra entry for ge-0/0/0 would make it unequal
        // to expected.
        Map<String, String> opByName = new HashMap<String, String>();
        for (int i = 0; i < interfaces.getLength(); i++) {
            Element e = (Element) interfaces.item(i);
            opByName.put(e.getElementsByTagName("name").item(0).getTextContent(), e.getAttribute("op"));
        }
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("ge-0/0/1", "D");
        expected.put("ge-0/0/2", "C");
        assertEquals(expected, opByName);
        // Only the app registered on host-name is reported, because none of the other types names
        // one.
        assertEquals(Collections.singleton("inventory"), result.getInterestedApps());
    }

    @Test
    public void removingTheFirstEntryOfAnOrderedListDeletesOnlyThatEntry() throws Exception {
        // A separate schema name keeps these registrations apart from those of the previous test.
        SchemaInfoLookup lookup = SchemaInfoLookup.instance("configuration:orderedtest");
        for (String p : new String[] {"/configuration", "/configuration/policy-options",
                "/configuration/policy-options/term/name", "/configuration/policy-options/term/action"}) {
            lookup.saveNodeType(p, new BasicNodeType());
        }
        NodeType termType = new CollectionNodeType("name");
        // Marking the collection ordered makes position matter: removing t1 moves t2 from second
        // to first place, and that move must not count as a change of t2.
        termType.setOrdered(true);
        lookup.saveNodeType("/configuration/policy-options/term", termType);

        Document oldDoc = XmlConfigDiffGen.parseXml(new StringReader("<configuration><policy-options>"
                + "<term><name>t1</name><action>accept</action></term>"
                + "<term><name>t2</name><action>reject</action></term>"
                + "</policy-options></configuration>"));
        Document newDoc = XmlConfigDiffGen.parseXml(new StringReader("<configuration><policy-options>"
                + "<term><name>t2</name><action>reject</action></term>"
                + "</policy-options></configuration>"));
        Document diff = new XmlConfigDiffGen().diff(oldDoc, newDoc, "configuration:orderedtest", false).getDiff();

        // t2 is still there: only t1 is deleted
        NodeList terms = diff.getElementsByTagName("term");
        Map<String, String> opByName = new HashMap<String, String>();
        for (int i = 0; i < terms.getLength(); i++) {
            Element e = (Element) terms.item(i);
            // getAttribute returns an empty string for a missing attribute, so terms that are
            // present in the diff without an op are skipped.
            if (e.getAttribute("op").length() > 0) {
                opByName.put(e.getElementsByTagName("name").item(0).getTextContent(), e.getAttribute("op"));
            }
        }
        assertEquals(Collections.singletonMap("t1", "D"), opByName);
    }

    /**
     * Builds a configuration whose policy-options hold one term per name, in the given order, each
     * with the same accept action, so terms differ only by name and position.
     */
    private static String terms(String... names) {
        StringBuilder xml = new StringBuilder("<configuration><policy-options>");
        for (String name : names) {
            xml.append("<term><name>").append(name).append("</name><action>accept</action></term>");
        }
        return xml.append("</policy-options></configuration>").toString();
    }

    /** Each term of the diff that carries an operation, as "name op". */
    private static List<String> orderedDiff(String oldXml, String newXml) throws Exception {
        // The schema name is shared by every call, and each call saves the same types under it
        // again.
        SchemaInfoLookup lookup = SchemaInfoLookup.instance("configuration:orderedshift");
        for (String p : new String[] {"/configuration", "/configuration/policy-options",
                "/configuration/policy-options/term/name", "/configuration/policy-options/term/action"}) {
            lookup.saveNodeType(p, new BasicNodeType());
        }
        NodeType termType = new CollectionNodeType("name");
        termType.setOrdered(true);
        lookup.saveNodeType("/configuration/policy-options/term", termType);
        // Parses both strings and diffs them in one step, under the schema name registered above.
        Document diff = new XmlConfigDiffGen().diff(XmlConfigDiffGen.parseXml(new StringReader(oldXml)),
                XmlConfigDiffGen.parseXml(new StringReader(newXml)), "configuration:orderedshift", false).getDiff();
        List<String> ops = new ArrayList<String>();
        NodeList terms = diff.getElementsByTagName("term");
        for (int i = 0; i < terms.getLength(); i++) {
            Element e = (Element) terms.item(i);
            // Uses the same filter as the test above, so only terms that carry an op are listed.
            if (e.getAttribute("op").length() > 0) {
                ops.add(e.getElementsByTagName("name").item(0).getTextContent() + " " + e.getAttribute("op"));
            }
        }
        return ops;
    }

    @Test
    public void insertingOrRemovingOneEntryNearTheFrontOfAnOrderedListLeavesTheLaterEntriesUnmoved() throws Exception {
        // With old t1 to t4 and new t0 then t1 to t4, every old term moves down one place, yet
        // only t0 is reported, as C.
        assertEquals(Collections.singletonList("t0 C"),
                orderedDiff(terms("t1", "t2", "t3", "t4"), terms("t0", "t1", "t2", "t3", "t4")));
        // Removing the head moves t2, t3 and t4 up one place each, and only t1 is reported, as D.
        assertEquals(Collections.singletonList("t1 D"),
                orderedDiff(terms("t1", "t2", "t3", "t4"), terms("t2", "t3", "t4")));
        // Removing from the middle moves t3 and t4 up while t1 stays put, and only t2 is reported,
        // as D.
        assertEquals(Collections.singletonList("t2 D"),
                orderedDiff(terms("t1", "t2", "t3", "t4"), terms("t1", "t3", "t4")));
    }
}
