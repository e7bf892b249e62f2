/*
 * Stores a named device family and the CDCMDeviceModelLoader it came from, with the name serving
 * as its JAXB XML ID.
 */
package net.jalnero.jmp.cdcm.templateManager.jpa;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlID;

import net.jalnero.jmp.metadata.OptimisticEntity;

@Entity
@Table(name = "CDCMDeviceFamily")
public class CDCMDeviceFamily extends OptimisticEntity {

    @XmlID
    private String name;

    /**
     * Owning side of the loader's deviceFamilies list, so only this field decides the stored link.
     */
    @ManyToOne
    private CDCMDeviceModelLoader familyloader;

    @Override
    public String getName() {
        return name;
    }

    public void setDeviceFamilyName(String deviceFamilyName) {
        this.name = deviceFamilyName;
    }

    public CDCMDeviceModelLoader getFamilyLoader() {
        return familyloader;
    }

    public void setFamilyLoader(CDCMDeviceModelLoader familyloader) {
        this.familyloader = familyloader;
    }
}
