/*
 * Maps a roles XML document whose size attribute and repeated role children, each holding an id,
 * are bound straight from the fields.
 */
package net.jalnero.jmp.cmp.systemService.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "roles")
@XmlAccessorType(XmlAccessType.FIELD)
public class User_Roles {
    
    /**
     * Boxed, so a null count omits the size attribute; nothing ties it to the collection's actual
     * size, so callers must set both.
     */
    @XmlAttribute(name = "size")
    private Integer totalSize;
    
    /**
     * No wrapper element: each User_Role appears as a role element directly under roles.
     */
    @XmlElement(name = "role")
    private Collection<User_Role> userRoles;
    
    public Integer getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    public Collection<User_Role> getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(Collection<User_Role> userRoles) {
        this.userRoles = userRoles;
    }

    @XmlType(propOrder = "id")
    public static class User_Role {

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
