/*
 * Describes one tag with an id, name and title, plus a list of external ids attached to it, mapped
 * to XML field by field. The list is created on first add, addUUID refuses an id already present
 * through contains, and removeUUID drops one when found. Separately, a single uuid and a MOID
 * string identify the tag itself to other code through getMappedEntityID and getMOID.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

@XmlRootElement (name = "JmpTag")
@XmlAccessorType(XmlAccessType.FIELD)
public class JmpTag extends AbstractManagedObject implements Serializable {
    private int id;
    private String name;
    private String title;
    // Holds the ids attached to the tag, apart from the single uuid returned by getMappedEntityID.
    private Collection<UniqueExternalID> uuids;
    private String moid=null;
    private UniqueExternalID uuid;


    public int getId() {
        return this.id;
    }

    public void setId(int val) {
        this.id=val;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String val) {
        this.name=val;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String val) {
        this.title=val;
    }
    
    public Collection<UniqueExternalID> getUuids() {
        return uuids;
    }

    public void setUuids(Collection<UniqueExternalID> val) {
        this.uuids=val;
    }

    // Creates the list on first use; the contains check keeps each id at most once, as judged by
    // UniqueExternalID equality.
    public void addUUID(UniqueExternalID uuid) {
        if (uuids==null) {
            uuids=new ArrayList<UniqueExternalID>();
        }
        if (!contains(uuid)) {
            uuids.add(uuid);
        }
    }

    // Does nothing when the list is absent or lacks the id.
    public void removeUUID(UniqueExternalID uuid) {
        if (uuids!=null && uuids.contains(uuid)) {
            uuids.remove(uuid);
        }
    }
        
    // Returns false rather than failing when no id has been added yet.
    public boolean contains(UniqueExternalID uuid) {
        if (uuids!=null) {
            return uuids.contains(uuid);
        } else {
            return false;
        }
    }
    
    public void setMOID(String val){
      this.moid=val;
    }
    
    public String getMOID(){
      return this.moid;
    }
    
    public void setUUID(UniqueExternalID val) {
        this.uuid = val;
    }

    // Returns a new one-element list holding uuid, which is null until setUUID is called.
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }
}
