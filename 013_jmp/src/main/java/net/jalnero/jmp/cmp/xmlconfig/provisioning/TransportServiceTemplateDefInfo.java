/*
 * Adds no behaviour of its own to ServiceTemplateBase: it inherits the upper-cased device family
 * and the description truncation, and only adds the topic/CMPDatabaseChange notification
 * annotation.
 */
package net.jalnero.jmp.cmp.xmlconfig.provisioning;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;

/**
 * 
 * TransportServiceTemplateDefInfo
 * 
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class TransportServiceTemplateDefInfo extends ServiceTemplateBase {
    private static final long serialVersionUID = 6112823513205462211L;

    public TransportServiceTemplateDefInfo(XmlConfigInfo xmlConfigInfo) {
        super(xmlConfigInfo);
    }

}
