/*
 * Names a community and lists its member strings, bound to XML with the name written before the
 * members.
 */
package net.jalnero.jmp.provisioning.serviceelement.dto.l3vpn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "communityType", propOrder = {
    "name",
    "members"
})
public class CommunityType implements Serializable {

    // required = true marks the name as mandatory in the schema, but the setter still accepts
    // null.
    @XmlElement(required = true)
    protected String name;
    protected List<String> members;

   
    public String getName() {
        return name;
    }


    public void setName(String value) {
        this.name = value;
    }

 
    // Returns the live list, creating an empty one on the first call. There is no setter, so
    // members are added by changing this list.
    public List<String> getMembers() {
        if (members == null) {
            members = new ArrayList<String>();
        }
        return this.members;
    }

}
