/*
 * Represents a named access criterion that groups ManagedObjectInfo entries into a selected list
 * (objInfos) and an available list (availableObjInfos), bound to XML through JAXB field access.
 * Each list can be handled as a collection or as a colon-separated string. The string getters join
 * each element's toString with ':'. The string setters parse "rowId,objectName" entries into new
 * ManagedObjectInfo objects and append them. Both lists stay null until they are set or first
 * added to.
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

@XmlRootElement(name = "AccessCriteria")
@XmlAccessorType(XmlAccessType.FIELD)
public class AccessCriteria extends AbstractManagedObject implements
        Serializable
{
    /**
     * Starts at 0 until setId runs; like the other fields it is serialized by JAXB because access
     * is by field.
     */
    private int id = 0;
    private String moid = null;
    private UniqueExternalID uuid;
    private String name;
    private String description;
    private boolean sharable;
    private String moString;


    /**
     * Package-private and null until assigned; JAXB field access binds them along with the private
     * fields.
     */
    Collection<ManagedObjectInfo> objInfos;
    Collection<ManagedObjectInfo> availableObjInfos;

    public int getId()
    {
        return id;
    }

    public void setId(int aid)
    {
        this.id = aid;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Collection<ManagedObjectInfo> getManagedObjectInfos()
    {
        return objInfos;
    }

    public void setManagedObjectInfos(Collection<ManagedObjectInfo> objInfos)
    {
        this.objInfos = objInfos;
    }
    
    public Collection<ManagedObjectInfo> getAvailableObjInfos()
    {
        return availableObjInfos;
    }

    public void setAvailableObjInfos(Collection<ManagedObjectInfo> availableObjInfos)
    {
        this.availableObjInfos = availableObjInfos;
    }



    /**
     * Creates the list on first use, and adds the entry only when contains does not already report
     * it, so repeated calls with the same entry add it once.
     */
    public void addManagedObjectInfo(ManagedObjectInfo oid)
    {
        if (objInfos == null)
        {
            objInfos = new ArrayList<ManagedObjectInfo>();
        }

        if (!objInfos.contains(oid))
            objInfos.add(oid);
    }

    /**
     * Does nothing when the list was never created or the entry is absent.
     */
    public void removeManagedObjectInfo(ManagedObjectInfo oid)
    {
        if (objInfos != null && objInfos.contains(oid))
        {
            objInfos.remove(oid);
        }
    }

    @Override
    public void setMOID(String moid)
    {
        this.moid = moid;
    }


    @Override
    public String getMOID()
    {
        return moid;
    }

    public void setUUID(UniqueExternalID uuid)
    {
        this.uuid = uuid;
    }

    @Override
    public Collection<UniqueExternalID> getMappedEntityID()
    {
        // Builds a new single-element list each time; the element is null if setUUID was never
        // called.
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }

    public boolean isSharable()
    {
        return sharable;
    }

    public void setSharable(boolean sharable)
    {
        this.sharable = sharable;
    }
    
    
    public String getAvailMoString() {
        StringBuffer sb = new StringBuffer();
        if(availableObjInfos != null && availableObjInfos.size() != 0) {
            for(ManagedObjectInfo choice : availableObjInfos ) {
                sb.append(choice.toString());
                sb.append(":");
            }
            // Drops the trailing ':' left by the loop. The size check above guarantees at least
            // one ':' was appended, so the buffer is never empty here.
            sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }
    
    public String getMoString() {
        StringBuffer sb = new StringBuffer();
        if(objInfos != null && objInfos.size() != 0) {
            for(ManagedObjectInfo selCap : objInfos ) {
                sb.append(selCap.toString());
                sb.append(":");
            }
            sb.deleteCharAt(sb.length()-1);
        }
        // Caches the joined value in the moString field, which JAXB field access then includes
        // when the object is marshalled.
        moString = sb.toString();
        return sb.toString();
    }
    
    
    public void setAvailMoString(String moString) {
        // An empty string leaves the list untouched; a null argument fails here with
        // NullPointerException.
        if (moString.length() == 0) return;
        String[] list = moString.split(":");
        for(String cs : list) {
            String vals[] = cs.split(",");
            // Each entry must be "number,name". For example, "3,hostA:7,hostB" yields two entries
            // with rowIds 3 and 7 named hostA and hostB. A non-numeric first part throws
            // NumberFormatException, and an entry with no comma throws
            // ArrayIndexOutOfBoundsException on vals[1].
            int index = new Integer(vals[0]);

            ManagedObjectInfo mo = new ManagedObjectInfo();
            mo.setRowId(index);
            mo.setObjectName(vals[1]);
            if(availableObjInfos == null) {
                availableObjInfos = new ArrayList<ManagedObjectInfo>();
            }                
            // Appends without clearing the list or checking for duplicates, so calling this setter
            // twice with the same string doubles the entries.
            availableObjInfos.add(mo);
        }
    }
    

    public void setMoString(String moString) {
        if (moString.length() == 0) return;
        String[] list = moString.split(":");
        for(String cs : list) {
            String vals[] = cs.split(",");
            // Parsed exactly as in setAvailMoString: "3,hostA" gives rowId 3 and name hostA, with
            // the same exceptions on malformed entries.
            int index = new Integer(vals[0]);

            ManagedObjectInfo mo = new ManagedObjectInfo();
            mo.setRowId(index);
            mo.setObjectName(vals[1]);
            if(objInfos == null) {
                objInfos = new ArrayList<ManagedObjectInfo>();
            }                
            // Unlike addManagedObjectInfo, no contains check is made, so repeated entries are all
            // kept.
            objInfos.add(mo);
        }
    }
}
