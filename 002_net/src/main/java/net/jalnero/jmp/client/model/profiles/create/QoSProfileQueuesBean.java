/*
 * Holds one queue's settings. These are an id, name and cos plus string-valued rates, priority,
 * buffer and excess settings, a forwarding class name and a drop profile list. Besides plain
 * accessors, two methods copy the settings part of another queue into this one. Both leave
 * identity fields (id, name and cos) untouched.
 */
package net.jalnero.jmp.client.model.profiles.create;

import java.io.Serializable;

public class QoSProfileQueuesBean implements Serializable
{
    private int id;
    private String name;
    private String cos;
    private String transmitRate;
    private String transmitRateType;
    private String priority;
    private String bufferSize;
    private String bufferType;
    private String excessPriority;
    private String excessRate;
    private String forwardingClassName;
    /**
     * Typed as List<Object>, so elements must be cast. This is the only field that replace copies
     * but copyWithoutDropProfiles skips.
     */
    private java.util.List<Object> dropProfiles;
    
    public QoSProfileQueuesBean() {
      super();
    }
    
    /**
     * Fills seven fields. It leaves transmitRateType, bufferSize, excessPriority,
     * forwardingClassName and dropProfiles null.
     */
    public QoSProfileQueuesBean(int id, String name, String cos, String transmitRate
        , String priority, String bufferType, String excessRate) {
      super();
      this.id = id;
      this.name = name;
      this.cos = cos;
      this.transmitRate = transmitRate;
      this.priority = priority;
      this.bufferType = bufferType;
      this.excessRate = excessRate;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }
     
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
      
    public String getCos()
    {
        return cos;
    }

    public void setCos(String cos)
    {
        this.cos = cos;
    }
    
    public String getTransmitRate()
    {
        return transmitRate;
    }

    public void setTransmitRate(String transmitRate)
    {
        this.transmitRate = transmitRate;
    }
    
    public String getTransmitRateType()
    {
        return transmitRateType;
    }

    public void setTransmitRateType(String transmitRateType)
    {
        this.transmitRateType = transmitRateType;
    }
    
    /**
     * Exposes the priority field as the QPriority property, so bean tooling sees QPriority rather
     * than priority.
     */
    public String getQPriority()
    {
        return priority;
    }

    public void setQPriority(String priority)
    {
        this.priority = priority;
    }
     
    public String getBufferSize()
    {
        return bufferSize;
    }

    public void setBufferSize(String bufferSize)
    {
        this.bufferSize = bufferSize;
    }
    
    public String getBufferType()
    {
        return bufferType;
    }

    public void setBufferType(String bufferType)
    {
        this.bufferType = bufferType;
    }

    public String getExcessPriority()
    {
        return excessPriority;
    }

    public void setExcessPriority(String excessPriority)
    {
        this.excessPriority = excessPriority;
    }
            
    public String getExcessRate()
    {
        return excessRate;
    }

    public void setExcessRate(String excessRate)
    {
        this.excessRate = excessRate;
    }
            
    public String getForwardingClassName()
    {
        return forwardingClassName;
    }

    public void setForwardingClassName(String forwardingClassName)
    {
        this.forwardingClassName = forwardingClassName;
    }
            
    public java.util.List<Object> getDropProfiles()
    {
        return dropProfiles;
    }

    public void setDropProfiles(java.util.List<Object> dropProfiles)
    {
        this.dropProfiles = dropProfiles;
    } 
    
    /**
     * Overwrites this queue's eight settings fields and its dropProfiles reference with those of
     * bean. Id, name and cos are kept. For example, if queue id 3 named "q0" is replaced from a
     * queue id 7, it stays id 3 and "q0" but takes id 7's rates and priority. The drop profile
     * list is shared, not copied, so later edits through either bean affect both. A null bean
     * throws NullPointerException on the first field read.
     */
    public void replace(QoSProfileQueuesBean bean){
      transmitRate = bean.transmitRate;
      transmitRateType = bean.transmitRateType;
      priority = bean.priority;
      bufferSize = bean.bufferSize;
      bufferType = bean.bufferType;
      excessPriority = bean.excessPriority;
      excessRate = bean.excessRate;
      forwardingClassName = bean.forwardingClassName;
      dropProfiles = bean.dropProfiles;
    }
    
    /**
     * Does the same copy as replace, except that this queue's dropProfiles are left as they were.
     * A null bean throws NullPointerException.
     */
    public void copyWithoutDropProfiles(QoSProfileQueuesBean bean){
      transmitRate = bean.transmitRate;
      transmitRateType = bean.transmitRateType;
      priority = bean.priority;
      bufferSize = bean.bufferSize;
      bufferType = bean.bufferType;
      excessPriority = bean.excessPriority;
      excessRate = bean.excessRate;
      forwardingClassName = bean.forwardingClassName;
    }
}
