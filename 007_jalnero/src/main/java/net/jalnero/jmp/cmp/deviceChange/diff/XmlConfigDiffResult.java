package net.jalnero.jmp.cmp.deviceChange.diff;

import java.util.Set;

import org.w3c.dom.Document;

/**
 * XmlConfigDiffResult is the result of XmlConfigDiffGen.
 * diff contains the Xml diff between two Xml configurations.
 * interestedApps contains the application IDs which should be
 * notified of this diff.
*/

public class XmlConfigDiffResult {
    /**
     * The diff document is one of the input documents, changed in place, not a copy.
     */
    private Document diff;
    /**
     * Application IDs gathered while marking; empty when no marked node has registered apps.
     */
    private Set<String> interestedApps;

    public XmlConfigDiffResult(Document diff, Set<String> interestedApps) {
        this.diff = diff;
        this.interestedApps = interestedApps;
    }

    public Document getDiff() {
        return diff;
    }

    public Set<String> getInterestedApps() {
        return interestedApps;
    }
}
