package net.jalnero.jmp.cmp.info;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jboss.resteasy.spi.NotFoundException;
import org.jboss.resteasy.util.PathHelper;

/**
 * A path segment with path parameters ({id} or {id:regex}); a {name} without regex matches one
 * segment. Its methods match when the pattern takes the rest of the path, its children when the
 * pattern ends at a slash.
 */
public class PathParamMetaData extends RootMetaData {

	private static final long serialVersionUID = 1L;
	private String pathExpression;
	private Pattern pattern;

	/**
	 * Builds one regex from the expression. For example, "devices/{id}/x" becomes
	 * quote("devices/") + "([^/]+)" + quote("/x"). Literal text is quoted, and each parameter
	 * becomes one capturing group, in order.
	 */
	public PathParamMetaData(String pathExpression) {
		this.pathExpression = pathExpression;
		// Nested braces inside a parameter's regex are hidden first, so that URI_PARAM_PATTERN
		// matches only the outer {...}.
		String replaced = PathHelper.replaceEnclosedCurlyBraces(pathExpression);
		Matcher param = PathHelper.URI_PARAM_PATTERN.matcher(replaced);
		StringBuilder regex = new StringBuilder();
		int last = 0;
		while (param.find()) {
			regex.append(Pattern.quote(replaced.substring(last, param.start())));
			// The regex part of {name:regex}; it is null for a plain {name}.
			String expr = param.group(3);
			// A plain {name} takes one segment of one or more characters, never a slash. A custom
			// regex is used as written after its braces are restored, so it may span slashes.
			regex.append('(').append(expr == null ? "[^/]+" : PathHelper.recoverEnclosedCurlyBraces(expr.trim())).append(')');
			last = param.end();
		}
		// The literal text after the last parameter, or the whole expression if there are no
		// parameters.
		regex.append(Pattern.quote(replaced.substring(last)));
		pattern = Pattern.compile(regex.toString());
	}

	public String getPathExpression() {
		return pathExpression;
	}

	/**
	 * Matches from start to the end of path. A full match selects this node's methods. A match
	 * that stops exactly at a slash passes the rest, after the slash, to the children. Anything
	 * else is a NotFoundException.
	 */
	public Collection<MethodMetaData> matchPattern(String path, int start) {
		Matcher matcher = pattern.matcher(path);
		// The region keeps the pattern from matching before start, so matches() and lookingAt()
		// apply only to the unconsumed part.
		matcher.region(start, path.length());
		if (matcher.matches()) {
			return methodMetaData;
		}
		// The slash check rejects a prefix that ends mid-segment, e.g. "devices/5" against
		// "devices/55/x".
		if (matcher.lookingAt() && matcher.end() < path.length() && path.charAt(matcher.end()) == '/') {
			return matchChildren(path, matcher.end() + 1);
		}
		throw new NotFoundException("Could not find resource for relative : " + path);
	}
}
