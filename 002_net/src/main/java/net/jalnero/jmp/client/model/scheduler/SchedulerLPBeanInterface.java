/*
 * Describes one scheduler in a list view: id, name, MOID, UUID and domain, scheduler type, port
 * and interface shaping with their int ratios, and its queues. It is Serializable and, through
 * IModelCapabilities, can be mapped to XML.
 */
package net.jalnero.jmp.client.model.scheduler;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.client.model.shared.IModelCapabilities;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * An interface used to represent list of schedulers
 *
 */
public interface SchedulerLPBeanInterface extends IModelCapabilities, Serializable {

    String getImageName();

    void setImageName(String imageName);

    int getId();

    public void setId(int id);

    String getName();

    public void setName(String name);

    public void setSchedulerType(String schedulerType);

    public String getSchedulerType();

    public String getDomain();
    public void setDomain(String domain);

    public void setMOID(String moid);
    public String getMOID();

    /**
     * setUUID takes one UniqueExternalID while getMappedEntityID returns a collection.
     */
    public void setUUID(UniqueExternalID uuid);
    public Collection<UniqueExternalID> getMappedEntityID();
    public ManagedObjectType getManagedObjectType();

    public void setPortShaping(String portShaping);
    public String getPortShaping();

    /**
     * Each shaping setting pairs a String with an int ratio, stored through separate setters.
     */
    public void setPortShapingRatio(int portShapingRatio);
    public int getPortShapingRatio();

    public String getInterfaceShaping();
    public void setInterfaceShaping(String string);
    public int getInterfaceShapingRatio();
    public void setInterfaceShapingRatio(int interfaceShapingRatio);

    /**
     * The queues use the same QueuesBeanInterface rows as EgressSchedulerBeanInterface.
     */
    public List<QueuesBeanInterface> getQueues();
    public void setQueues(List<QueuesBeanInterface> queues);


    public String getLevel2Desc();
    public void setLevel2Desc(String level2Desc);



}
