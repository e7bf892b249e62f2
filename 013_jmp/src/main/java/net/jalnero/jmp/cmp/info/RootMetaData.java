/*
 * Resolves a request path against a tree of resource metadata nodes and returns the method
 * metadata of the node where the path ends. Each node first tries a child keyed by the exact next
 * segment, then its path-parameter children, then its locator children, and the first match wins.
 * Failures from the branches it tried are gathered, and the most telling one is thrown when
 * nothing matches.
 */
package net.jalnero.jmp.cmp.info;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jboss.resteasy.spi.Failure;
import org.jboss.resteasy.spi.NotFoundException;

public class RootMetaData extends MediaTypeMetaData {

    private static final long serialVersionUID = 1L;

    /**
     * Children keyed by their literal segment text; a path that ends in a slash looks up the key
     * "".
     */
    private Map<String, SimpleMetaData> simpleMetaData = new HashMap<String, SimpleMetaData>();

    private List<PathParamMetaData> pathParamMetaData = new ArrayList<PathParamMetaData>();

    private List<PathParamMetaData> pathParamLocatorMetaData = new ArrayList<PathParamMetaData>();

    public Map<String, SimpleMetaData> getSimpleMetaData() {
        return simpleMetaData;
    }

    public void setSimpleMetaData(Map<String, SimpleMetaData> simpleMetaData) {
        this.simpleMetaData = simpleMetaData;
    }

    public List<PathParamMetaData> getPathParamMetaData() {
        return pathParamMetaData;
    }

    public void setPathParamMetaData(List<PathParamMetaData> pathParamMetaData) {
        this.pathParamMetaData = pathParamMetaData;
    }

    public List<PathParamMetaData> getPathParamLocatorMetaData() {
        return pathParamLocatorMetaData;
    }

    public void setPathParamLocatorMetaData(List<PathParamMetaData> pathParamLocatorMetaData) {
        this.pathParamLocatorMetaData = pathParamLocatorMetaData;
    }

    /**
     * Skips at most one leading slash, so "/a/b" and "a/b" both start matching at segment "a".
     */
    public Collection<MethodMetaData> matchRoot(String path, int start) {
        if (start < path.length() && path.charAt(start) == '/')
            start++;
        return matchChildren(path, start);
    }

    public Collection<MethodMetaData> matchRoot(String path) {
        return matchRoot(path, 0);
    }

    /**
     * start must point at the beginning of a segment and must not exceed path.length(); for "a/b"
     * with start 2, the segment is "b".
     */
    public Collection<MethodMetaData> matchChildren(String path, int start) {
        String simpleSegment = null;
        if (start == path.length()) {
            simpleSegment = "";
        } else {
            int endOfSegmentIndex = path.indexOf('/', start);
            if (endOfSegmentIndex > -1)
                simpleSegment = path.substring(start, endOfSegmentIndex);
            else
                simpleSegment = path.substring(start);
        }
        Failure lastFailure = null;
        SimpleMetaData segment = simpleMetaData.get(simpleSegment);
        if (segment != null) {
            try {
                return segment.matchSimple(path, start);
            } catch (Failure f) {
                lastFailure = f;
            }
        }
        // a more specific failure is kept over a "not found" one
        for (PathParamMetaData pathParamSegment : pathParamMetaData) {
            try {
                return pathParamSegment.matchPattern(path, start);
            } catch (Failure f) {
                if (lastFailure == null || lastFailure instanceof NotFoundException)
                    lastFailure = f;
            }
        }
        // Locator patterns are tried only after every plain path-parameter pattern has failed.
        for (PathParamMetaData pathParamSegment : pathParamLocatorMetaData) {
            try {
                return pathParamSegment.matchPattern(path, start);
            } catch (Failure f) {
                if (lastFailure == null || lastFailure instanceof NotFoundException)
                    lastFailure = f;
            }
        }
        if (lastFailure != null)
            throw lastFailure;
        // Reached only when this node has no literal child for the segment and no pattern children
        // at all.
        throw new NotFoundException("Could not find resource for relative : " + path + " of full path: ");
    }

}
