/*
 * Renders a rule variable's link text as the title of the XmlDataPath it is given.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import net.jalnero.jmp.cmp.rule.RuleVariableLinkTextRenderer;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPath;

@SuppressWarnings("restriction")
public class DSVLinkTextRenderer implements RuleVariableLinkTextRenderer {

    /** {@inheritDoc} */
    @Override
    public String renderLinkText(Object ctx) {
        // A context of any other type throws ClassCastException.
        XmlDataPath dataPath = (XmlDataPath)ctx;

        return dataPath.getTitle();
    }

}
