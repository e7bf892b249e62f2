/*
 * Describes one egress scheduler table row, where rates, priorities and buffer settings are
 * Strings, id is an int and drop profiles are a list of QoSDomainDropProfileBean. Its columns
 * largely parallel QueuesBeanInterface, where cosName appears as cos, but this row adds scheduler
 * name, forwarding class and shaping rate and has no row-selection or drop-profile-enable flag.
 */
package net.jalnero.jmp.client.model.profiles.details;

import java.util.List;

import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDropProfileBean;

public interface EgressSchedulerRowBean {

    String getCosName();

    void setCosName(String cosName);

    String getSchedulerName();
    void setSchedulerName(String schedulerName);

    /**
     * The transmit rate and its type are separate Strings, so a caller must read both to use the
     * rate.
     */
    String getTransmitRate();
    void setTransmitRate(String transmitRate);

    String getTransmitRateType();
    void setTransmitRateType(String transmitRateType);

    String getQPriority();
    void setQPriority(String qPriority);

    String getBufferSize();
    void setBufferSize(String bufferSize);

    String getBufferType();
    void setBufferType(String bufferType);

    String getExcessPriority();
    void setExcessPriority(String excessPriority);

    String getExcessRate();
    void setExcessRate(String excessRate);

    public void setForwardingClassName(String forwardingClassName);
    public String getForwardingClassName();

    public void setShapingRate(String shapingRate);
    public String getShapingRate();

    public int getId();
    public void setId(int id);

    public String getName();
    public void setName(String name);

    public List<QoSDomainDropProfileBean> getDropProfiles();
    public void setDropProfiles(List<QoSDomainDropProfileBean> dropProfiles);

}
