/*
 * Describes a chosen scheduler: its id, name, image name and type. It also holds port and SVlan
 * shaping, each as a String value plus an int ratio, and the list of queues it schedules. Unlike
 * the scheduler interfaces, which model shaping as booleans, this bean keeps the shaping values as
 * strings. All fields are independent, and the queue list is stored by reference.
 */
package net.jalnero.jmp.client.model.profiles.create;

import java.io.Serializable;

public class QoSProfileSchedulerDetailBean implements Serializable
{
    private int id;
    private String name;
    private String imageName;
    private String schedulerType;
    /**
     * Shaping values here are Strings, while the ratios are ints that default to 0.
     */
    private String portShaping;
    private int portShapingRatio;
    private String sVlanShaping;
    private int sVlanShapingRatio;
    
    /**
     * The list is typed to QoSProfileQueuesBean, so no cast is needed when reading it. It is null
     * until setQueues is called.
     */
    private java.util.List<QoSProfileQueuesBean> queues;
    
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }
    
    public String getImageName()
    {
        return imageName;
    }

    public void setImageName(String imageName)
    {
        this.imageName = imageName;
    }
    
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getSchedulerType()
    {
        return schedulerType;
    }

    public void setSchedulerType(String schedulerType)
    {
        this.schedulerType = schedulerType;
    }
    
    public String getPortShaping()
    {
        return portShaping;
    }

    public void setPortShaping(String portShaping)
    {
        this.portShaping = portShaping;
    }
    
    public int getPortShapingRatio()
    {
        return portShapingRatio;
    }

    public void setPortShapingRatio(int portShapingRatio)
    {
        this.portShapingRatio = portShapingRatio;
    }
    
    public int getSVlanShapingRatio()
    {
        return sVlanShapingRatio;
    }

    public void setSVlanShapingRatio(int sVlanShapingRatio)
    {
        this.sVlanShapingRatio = sVlanShapingRatio;
    }
    
    public String getSVlanShaping()
    {
        return sVlanShaping;
    }

    public void setSVlanShaping(String sVlanShaping)
    {
        this.sVlanShaping = sVlanShaping;
    }
    
    public java.util.List<QoSProfileQueuesBean> getQueues()
    {
        return queues;
    }

    /**
     * Keeps the caller's list itself, so adding or removing queues through that list changes this
     * bean.
     */
    public void setQueues(java.util.List<QoSProfileQueuesBean> queues)
    {
        this.queues = queues;
    } 
}
