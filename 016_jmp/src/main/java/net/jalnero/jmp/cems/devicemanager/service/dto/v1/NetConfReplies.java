/*
 * Wraps a list of NetConfReply entries as the netConfReplies XML document, one netConfReply
 * element per entry; access type NONE binds only the annotated field, never the accessors.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "netConfReplies")
@XmlAccessorType(XmlAccessType.NONE)
public class NetConfReplies {

    @XmlElement(name="netConfReply")
    private List<NetConfReply> netConfReply;

    public List<NetConfReply> getNetConfReply() {
        return this.netConfReply;
    }

    public void setNetConfReply(
            List<NetConfReply> netConfReply) {
        this.netConfReply = netConfReply;
    }
    
}
