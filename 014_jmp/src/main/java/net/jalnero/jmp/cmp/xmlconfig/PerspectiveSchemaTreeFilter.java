/*
 * Decides whether a schema attribute is visible in a perspective by asking
 * DmiSchemaPerspectiveManager about the attribute's XPath. The generated "collection-of-" and
 * "union-of-" steps are first rewritten to plain element names. A union counts as visible as soon
 * as one of its choices is.
 */
package net.jalnero.jmp.cmp.xmlconfig;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.filter.SchemaTreeFilter;
import net.jalnero.jmp.cmp.schema.perspective.DmiSchemaPerspectiveManager;

public class PerspectiveSchemaTreeFilter implements SchemaTreeFilter, Serializable {

    private static final long serialVersionUID = 2019286389740409071L;

    private static String collPatternStr = new String("(?:collection-of-){1}(?:(.*?)/(?:\\*){1}|(.*?)$)");
    /**
     * Group 1 stops at the first "/" and group 2 lazily matches empty, so replaceAll("$2$3")
     * removes "union-of-x/". For example, "/configuration/union-of-x/choice/y" becomes
     * "/configuration/choice/y".
     */
    private static String unionPatternStr = new String("(?:union-of-){1}(.*?)/(.*?)((?:/)?)");
    /**
     * Handles a union step at the end of the path, which has no trailing "/": "/a/union-of-x"
     * becomes "/a/x".
     */
    private static String unionPatternTermStr = new String("(?:union-of-){1}(.*?)$");
    private static Pattern collPattern = Pattern.compile(collPatternStr);
    private static Pattern unionPattern = Pattern.compile(unionPatternStr);
    private static Pattern unionPatternTerm = Pattern.compile(unionPatternTermStr);
    private static Matcher matcher;

    private DmiSchemaPerspectiveManager perspectiveMgr;
    private String perspectiveId;

    public PerspectiveSchemaTreeFilter(DmiSchemaPerspectiveManager perspectiveMgr, String perspectiveId) {
        this.perspectiveMgr = perspectiveMgr;
        this.perspectiveId = perspectiveId;
    }

    @Override
    public boolean isNodeAllowed(Attribute attr) {
        // A union checks each choice's raw XPath, and the first included choice returns true. A
        // non-union checks the normalized path. If neither check succeeds, the last line checks
        // the attribute's raw XPath, so a union with no included choice can still pass.
        String xpath = normalizeXpath(attr.getPath().getPathAsXPathString().toString());

        // Check if it is a union
        if (attr.isUnion()) {
            Attribute[] choices = attr.getChildren();
            boolean childIncluded = false;
            if (choices != null && choices.length > 0) {
                for (Attribute choice : choices) {
                    childIncluded |= perspectiveMgr.isNodeIncluded(choice.getPath().getPathAsXPathString().toString(), perspectiveId);
                    if (childIncluded) {
                        // In case at least one of the children is included, then we consider the union is included.
                        return true;
                    }
                }
            }
        }
        else if (perspectiveMgr.isNodeIncluded(xpath, perspectiveId)) {
            return true;
        }

        return perspectiveMgr.isNodeIncluded(attr.getPath().getPathAsXPathString().toString(), perspectiveId);
    }

    /**
     * Returns null for a null or empty input. The three rewrites run in order: collection steps,
     * inner union steps, then a trailing union step. After that, everything before the first
     * "configuration" is cut off and "/" is put in front, e.g. "x/configuration/a" becomes
     * "/configuration/a".
     */
    private String normalizeXpath(String xpath) {
        String normalizedXpath = null;

        if (xpath != null && xpath.length() > 0) {
            normalizedXpath = new String(xpath);

            matcher = collPattern.matcher(normalizedXpath);
            normalizedXpath = matcher.replaceAll("$1$2");

            matcher = unionPattern.matcher(normalizedXpath);
            normalizedXpath = matcher.replaceAll("$2$3");

            matcher = unionPatternTerm.matcher(normalizedXpath);
            normalizedXpath = matcher.replaceAll("$1");

            int configNodeBegin = normalizedXpath.indexOf("configuration");
            if (configNodeBegin >= 0) {
                normalizedXpath = "/" + normalizedXpath.substring(configNodeBegin, normalizedXpath.length());
            }
        }

        return normalizedXpath;
    }
}
