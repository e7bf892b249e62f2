/*
 * JPA entity for a named external reference that carries a UniqueExternalID. It supports cloning
 * into a copy whose id is reset, so the copy is not bound to the original's row.
 */
package net.jalnero.jmp.provisioning.jpa.definition;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;
import net.jalnero.jmp.metadata.UniqueExternalID;

@Entity
@Table(name = "ExtReference")
public class ExtReferenceEntity extends OptimisticEntity implements Cloneable {
    @Basic
    @Column(name = "name", length = 45)
    private String name;
    /**
     * Has no mapping annotation, so it falls under the JPA default mapping for its type.
     */
    private UniqueExternalID extRefUUID;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UniqueExternalID getExtRefUUID() {
        return extRefUUID;
    }

    public void setExtRefUUID(UniqueExternalID extRefUUID) {
        this.extRefUUID = extRefUUID;
    }

    /**
     * Field values come from super.clone(), so the copy shares the same extRefUUID object as the
     * original. Only the id is changed.
     */
    @Override
    public Object clone() {
        try {
            ExtReferenceEntity newObj = (ExtReferenceEntity) super.clone();
            // Sets id to 0 so the copy does not carry the original row's identifier.
            newObj.setId(0);
            return newObj;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
