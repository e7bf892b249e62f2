/*
 * Builds CDCMTemplateVariableMO instances from a name, a value and a base template name. The int
 * and boolean overloads first turn the value into decimal text or "true"/"false".
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.util;

import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;

public class TemplateVariableUtils {

    /**
     * Each call returns a new object, so callers never share a variable instance.
     */
    public static final CDCMTemplateVariableMO createSubVariable(String name,
            String value, String base) {
        CDCMTemplateVariableMO subMO=new CDCMTemplateVariableMO();
        subMO.setName(name);
        subMO.setValue(value);
        subMO.setBaseTemplate(base);
        return subMO;
    }

    public static final CDCMTemplateVariableMO createSubVariable(String name,
            int value, String base) {
        CDCMTemplateVariableMO subMO=new CDCMTemplateVariableMO();
        subMO.setName(name);
        // Integer.toString gives plain decimal text, for example 161 becomes "161" and -1 becomes
        // "-1".
        subMO.setValue(Integer.toString(value));
        subMO.setBaseTemplate(base);
        return subMO;
    }

    public static final CDCMTemplateVariableMO createSubVariable(String name,
            boolean value, String base) {
        CDCMTemplateVariableMO subMO=new CDCMTemplateVariableMO();
        subMO.setName(name);
        subMO.setValue(Boolean.toString(value));
        subMO.setBaseTemplate(base);
        return subMO;
    }

}
