/*
 * Bean for one PE interface that implements ManagedObject. It stores a name, VLAN profile,
 * physical encapsulation and image name. The name also serves as its id, and it keeps a MOID and
 * one external UUID.
 */
package net.jalnero.jmp.provisioning.client.model.prestagedevice;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.ManagedObject;
import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.metadata.UniqueExternalID;

public class PEInterfaceBean implements ManagedObject {

    private String name;
    private String vlanProfile;
    private String phyEncap;
    private String image;

    public String getName()
    {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVlanProfile() {
        return vlanProfile;
    }

    public void setVlanProfile(String vlanProfile) {
        this.vlanProfile = vlanProfile;
    }

    public String getPhyEncap() {
        return phyEncap;
    }

    public void setPhyEncap(String phyEncap) {
        this.phyEncap = phyEncap;
    }
    public String getImageName() {
        return image;
    }

    public void setImageName(String image) {
        this.image = image;
    }

	/**
	 * Stays null until setMOID is called.
	 */
	private String moid = null;
	private UniqueExternalID uuid;

	@Override
	public void setMOID(String moid) {
		this.moid = moid;

	}

	@Override
	public String getMOID() {
		return moid;
	}

	// The interface name doubles as its id.
	public void setId(String moid)
	{
	    this.name = moid;
	}
	
	public String getId()
	{
	    return this.name;
	}
	
	public void setUUID(UniqueExternalID uuid) {
		this.uuid = uuid;
	}

	/**
	 * Builds a new one-element list on each call; if setUUID was never called, that element is
	 * null.
	 */
	public Collection<UniqueExternalID> getMappedEntityID() {
		Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
		us.add(this.uuid);
		return us;
	}

	/**
	 * Builds the type from PEDeviceBean's class name.
	 */
	public ManagedObjectType getManagedObjectType() {
		return new ManagedObjectType(PEDeviceBean.class.getName());
	}

	/**
	 * Always returns null.
	 */
	public String getDefaultImageName() {
		return null;
	}
}
