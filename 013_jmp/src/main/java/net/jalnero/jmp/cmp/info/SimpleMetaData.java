/*
 * Tree node matched by one fixed path segment that either ends the path or passes the rest to its
 * children.
 */
package net.jalnero.jmp.cmp.info;

import java.util.Collection;

import org.jboss.resteasy.spi.Failure;

public class SimpleMetaData extends RootMetaData {

    private static final long serialVersionUID = 1L;

    private String segment;

    public SimpleMetaData(String segment) {
        this.segment = segment;
    }

    public String getSegment() {
        return segment;
    }

    /**
     * For "a/b" with start 0 and segment "a", 1 is not 3, so the children match from index 2.
     */
    public Collection<MethodMetaData> matchSimple(String path, int start) {
        if (start + segment.length() == path.length())
            return methodMetaData;
        try {
            return matchChildren(path, start + segment.length() + 1);
        } catch (Failure f) {
            throw f;
        }
    }
}
