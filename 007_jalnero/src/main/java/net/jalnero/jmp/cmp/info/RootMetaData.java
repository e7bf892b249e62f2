/*
 * Root of a metadata tree that resolves a request path to method metadata. Callers start with
 * matchRoot, which skips one leading slash. Each segment is tried first as an exact simple-segment
 * key, then against every path-param pattern and every locator pattern. Matches from the two
 * pattern lists are merged, and a complete miss raises NotFoundException.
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
	private Map<String, SimpleMetaData> simpleMetaData = new HashMap<String, SimpleMetaData>();

	private List<PathParamMetaData> pathParamMetaData = new ArrayList<PathParamMetaData>();
	private List<PathParamMetaData> pathParamLocatorMetaData = new ArrayList<PathParamMetaData>();

	public Map<String, SimpleMetaData> getSimpleMetaData() {
		return simpleMetaData;
	}
	public void setSimpleMetaData(
			Map<String, SimpleMetaData> simpleMetaData) {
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
	public void setPathParamLocatorMetaData(
			List<PathParamMetaData> pathParamLocatorMetaData) {
		this.pathParamLocatorMetaData = pathParamLocatorMetaData;
	}

	public Collection<MethodMetaData> matchRoot(String path, int start) {
		// Skips one leading slash, so for "/orders/5" matching starts at index 1; the length check
		// keeps an empty path from failing in charAt.
		if (start<path.length() && path.charAt(start) == '/') {
			start++;
		}
		return matchChildren(path, start);

	}

	public Collection<MethodMetaData> matchRoot(String path) {
		return matchRoot(path, 0);
	}
	/**
	 * Matches the segment of path starting at start against the simple segments first,
	 * then against the path param patterns, collecting their method metadata.
	 * Throws NotFoundException when no pattern matches.
	 */
	public Collection<MethodMetaData> matchChildren(String path, int start) {
		Collection<MethodMetaData> result = new ArrayList<MethodMetaData>();
		String simpleSegment = null;
		// At the end of the path the segment is the empty string, so an entry keyed by "" matches
		// the bare root.
		if (start == path.length()) {
			simpleSegment = "";
		} else {
			// The segment runs from start to the next slash: for "orders/5" at 0 it is "orders";
			// with no later slash it runs to the end.
			int endOfSegmentIndex = path.indexOf('/', start);
			if (endOfSegmentIndex > -1) {
				simpleSegment = path.substring(start, endOfSegmentIndex);
			} else
				simpleSegment = path.substring(start);
		}
		boolean found = false;

		// An exact hit returns at once with only its own result; if its matchSimple throws
		// Failure, matching falls through to the patterns.
		SimpleMetaData segment = simpleMetaData.get(simpleSegment);
		if (segment != null) {
			try {
				return segment.matchSimple(path, start);
			} catch (Failure e) {
			}
		}
		if (pathParamMetaData != null) {
			// Every pattern is tried, not just the first that succeeds, and each match adds its
			// methods to result; a Failure from one pattern is skipped.
			for (PathParamMetaData pathParamSegment : pathParamMetaData) {
				try {
					result.addAll(pathParamSegment.matchPattern(path, start));
					found = true;
				} catch (Failure e) {
				}
			}
		}

		if (pathParamLocatorMetaData != null) {
			for (PathParamMetaData pathParamSegment : pathParamLocatorMetaData) {
				try {
					result.addAll(pathParamSegment.matchPattern(path, start));
					found = true;
				} catch (Failure e) {
				}
			}
		}


		// found stays false when no pattern matched, even if a simple segment existed but failed.
		if (!found) {
			throw new NotFoundException(
					"Could not find resource for relative : " + path
					+ " of full path: " );
		}
		return result;
	}
}
