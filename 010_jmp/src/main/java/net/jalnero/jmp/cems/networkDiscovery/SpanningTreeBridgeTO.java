/*
 * Holds one bridge's spanning tree protocol specification and version codes, each with a display
 * string, and the set of its spanning tree ports. getSpanningTreePortTO searches that set by port
 * number.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;
import java.util.HashSet;

/*
dot1dStpProtocolSpecification: 3 = ieee8021d
dot1dStpVersion: 0 = stpCompatible, 2 = rstp, 3 = mstp
 */
public class SpanningTreeBridgeTO implements Serializable {

    private int id = 0;

    /**
     * Both codes start at -1, a value that none of the codes listed above uses, and both display
     * strings stay null until set.
     */
    private int dot1dStpProtocolSpecification = -1;
    private String dot1dStpProtocolSpecificationDisplayString = null;
    private int dot1dStpVersion = -1;
    private String dot1dStpVersionDisplayString = null;

    /**
     * The getter hands out this same set, so ports added through it change the bridge directly.
     * SpanningTreePortTO does not override equals or hashCode, so the set keeps ports by identity
     * and two ports with the same number can both be present.
     */
    private HashSet<SpanningTreePortTO> spanningTreePortTOs = new HashSet<SpanningTreePortTO>();

    public SpanningTreeBridgeTO() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDot1dStpProtocolSpecification() {
        return dot1dStpProtocolSpecification;
    }

    public void setDot1dStpProtocolSpecification(int dot1dStpProtocolSpecification) {
        this.dot1dStpProtocolSpecification = dot1dStpProtocolSpecification;
    }

    public String getDot1dStpProtocolSpecificationDisplayString() {
        return dot1dStpProtocolSpecificationDisplayString;
    }

    public void setDot1dStpProtocolSpecificationDisplayString(String dot1dStpProtocolSpecificationDisplayString) {
        this.dot1dStpProtocolSpecificationDisplayString = dot1dStpProtocolSpecificationDisplayString;
    }

    public int getDot1dStpVersion() {
        return dot1dStpVersion;
    }

    public void setDot1dStpVersion(int dot1dStpVersion) {
        this.dot1dStpVersion = dot1dStpVersion;
    }

    public String getDot1dStpVersionDisplayString() {
        return dot1dStpVersionDisplayString;
    }

    public void setDot1dStpVersionDisplayString(String dot1dStpVersionDisplayString) {
        this.dot1dStpVersionDisplayString = dot1dStpVersionDisplayString;
    }

    public HashSet<SpanningTreePortTO> getSpanningTreePortTOs() {
        return spanningTreePortTOs;
    }

    public void setSpanningTreePortTOs(HashSet<SpanningTreePortTO> spanningTreePortTOs) {
        this.spanningTreePortTOs = spanningTreePortTOs;
    }

    public SpanningTreePortTO getSpanningTreePortTO(int dot1dStpPort) {
        // Linear scan that returns the first port whose number matches. It returns null when the
        // set is null, empty or has no match: with ports 1 and 2, asking for 3 gives null. If two
        // ports share a number, HashSet iteration order decides which one is returned.
        SpanningTreePortTO spanningTreePortTO = null;
        if (null != spanningTreePortTOs && !spanningTreePortTOs.isEmpty()) {
            for (SpanningTreePortTO candidate : spanningTreePortTOs) {
                if (candidate.getDot1dStpPort() == dot1dStpPort) {
                    spanningTreePortTO = candidate;
                    break;
                }
            }
        }
        return spanningTreePortTO;
    }
}
