/*
 * Contract for a serializable multihomed group bean. It combines descriptive properties (name,
 * description, devices string, level-2 description, image name, integer id) with a list of
 * PEInterface entries and managed-object identity accessors. It also extends IModelCapabilities.
 */
package net.jalnero.jmp.provisioning.client.model.multihoming;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.client.model.shared.model.IModelCapabilities;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;

public interface MultihomedGroupBeanInterface extends IModelCapabilities, Serializable {

    public String getName();
    public void setName(String Name);

    public String getDescription();
    public void setDescription(String description);

    public String getDevices();
    public void setDevices(String s);

    public String getLevel2Desc();

    public void setLevel2Desc(String s);

	@Override
	public void setMOID(String moid);

	@Override
	public String getMOID();

	public void setUUID(UniqueExternalID uuid);

	public Collection<UniqueExternalID> getMappedEntityID();

	public ManagedObjectType getManagedObjectType();

    public String getImageName();

    public void setImageName(String s);

    public int getId();
    public void setId(int s);

	/**
	 * Implementations hold the interface list for the group's devices.
	 */
	public List<PEInterface> getDeviceInterfaceList();
	public void setDeviceInterfaceList(List<PEInterface>list);
  
}
