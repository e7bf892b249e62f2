/*
 * Holds one reply as a status string plus its reply message data, bound to a netConfReply element;
 * with access type NONE, JAXB maps just these two annotated fields and ignores the getters and
 * setters.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "netConfReply")
@XmlAccessorType(XmlAccessType.NONE)
public class NetConfReply {

    @XmlElement(name="status")
    private String status;

    @XmlElement(name="replyMsgData")
    private String replyMsgData;

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReplyMsgData() {
        return this.replyMsgData;
    }

    public void setReplyMsgData(String replyMsgData) {
        this.replyMsgData = replyMsgData;
    }
    
}
