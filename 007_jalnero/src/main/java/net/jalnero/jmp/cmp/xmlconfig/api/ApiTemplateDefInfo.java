/*
 * Template definition view for the API layer that adds nothing to its parent and is built from an
 * existing XmlConfigInfo.
 */
package net.jalnero.jmp.cmp.xmlconfig.api;

import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateDefInfo;

public class ApiTemplateDefInfo extends ConfigTemplateDefInfo {
    private static final long serialVersionUID = -1302931919470915812L;

    public ApiTemplateDefInfo(XmlConfigInfo xmlConfigInfo) {
        super(xmlConfigInfo);
        
    }


}
