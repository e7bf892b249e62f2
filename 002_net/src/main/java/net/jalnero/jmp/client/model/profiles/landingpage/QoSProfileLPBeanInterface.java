/*
 * Describes one profile entry in a list view, adding name, id, image, domain, code-point type,
 * profile type, MOID and level2Desc to IModelCapabilities, which brings toXml mapping.
 */
package net.jalnero.jmp.client.model.profiles.landingpage;

import java.util.Collection;

import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.client.model.shared.IModelCapabilities;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * An interface used to represent list of qos policer profiles
 *
 */
public interface QoSProfileLPBeanInterface extends IModelCapabilities{

    String getImageName();

    void setImageName(String imageName);

    int getId();

    public void setId(int id);

    String getName();

    public void setName(String name);


    void setCodePointType(String codePointType);

    String getCodePointType();


    void setDomain(String domain);

    String getDomain();

    public void setProfileType(String profileType);
    public String getProfileType();

    public void setMOID(String moid);
    public String getMOID();

    /**
     * setUUID takes one UniqueExternalID while getMappedEntityID returns a collection, and no
     * getter of the setter's shape is declared.
     */
    public void setUUID(UniqueExternalID uuid);
    public Collection<UniqueExternalID> getMappedEntityID();
    public ManagedObjectType getManagedObjectType();


    public String getLevel2Desc();
    public void setLevel2Desc(String level2Desc);


}
