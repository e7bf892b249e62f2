/*
 * Carries a list of command strings as the rpcCommands XML document, one rpcCommand element per
 * entry; required=true only marks the element as required in a generated schema, it is not checked
 * on unmarshal.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "rpcCommands")
@XmlAccessorType(XmlAccessType.NONE)
public class RpcCommands 
{
    @XmlElement(name="rpcCommand", required=true)
    private List<String> rpcCommand;

    public List<String> getRpcCommand() {
       return this.rpcCommand;
    }

    public void setRpcCommand(
            List<String> rpcCommand) {
        this.rpcCommand = rpcCommand;
    }
}
