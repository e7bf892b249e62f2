/*
 * Resolves a rule variant's type name from the data type of the XmlDataPath it is given.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import net.jalnero.jmp.cmp.rule.VariantTypeResolver;
import net.jalnero.jmp.cmp.xmlconfig.XmlDataPath;

@SuppressWarnings("restriction")
public class DSVTypeResolver implements VariantTypeResolver {

    /** {@inheritDoc} */
    @Override
    public String resolve(Object ctx) {
        // A context of any other type throws ClassCastException.
        XmlDataPath dataPath = (XmlDataPath)ctx;

        return dataPath.getDataType().toString();
    }

}
