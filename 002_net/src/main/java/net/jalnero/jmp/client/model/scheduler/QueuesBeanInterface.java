/*
 * Describes one queue of a scheduler: its class of service, rates, priorities, buffer settings and
 * drop profiles, with most values as Strings and id as an int. Because it is Serializable and an
 * IModelCapabilities, each queue can be serialized and mapped to XML with toXml.
 */
package net.jalnero.jmp.client.model.scheduler;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDropProfileBean;
import net.jalnero.jmp.client.model.shared.IModelCapabilities;

public interface QueuesBeanInterface extends IModelCapabilities, Serializable   {

    public String getCos();
    public void setCos(String cos);

    public String getTransmitRate();
    public void setTransmitRate(String transmitRate);

    /**
     * The transmit rate value and its type are separate Strings.
     */
    public String getTransmitRateType();
    public void setTransmitRateType(String transmitRateType);

    public String getQPriority();
    public void setQPriority(String qPriority);

    public String getBufferSize();
    public void setBufferSize(String bufferSize);

    public String getBufferType();
    public void setBufferType(String bufferType);

    public String getExcessPriority();
    public void setExcessPriority(String excessPriority);

    public String getExcessRate();
    public void setExcessRate(String excessRate);

    public int getId();
    public void setId(int id);

    public String getName();
    public void setName(String name);

    public List<QoSDomainDropProfileBean> getDropProfiles();
    public void setDropProfiles(List<QoSDomainDropProfileBean> dropProfiles);

    /**
     * The two boolean flags sit beside the String settings, and dpEnable is set independently of
     * whether dropProfiles holds entries.
     */
    public boolean getRowSelected();
    public void setRowSelected(boolean rowSelected);

    public boolean getDpEnable();
    public void setDpEnable(boolean dpEnable);

}
