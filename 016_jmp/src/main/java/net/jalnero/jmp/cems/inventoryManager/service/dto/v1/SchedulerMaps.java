/*
 * Lists scheduler maps as XML through JAXB, each map holding its forwarding class scheduler
 * entries inside a wrapper element. The outer class uses NONE access, so only its annotated fields
 * are bound, while the nested map uses FIELD access and binds every field. Callers set the size
 * attribute; it is not derived from the list.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * Represents a collection of JunoScript 'scheduler-map' elements.
 * 
 * @see Scheduler
 */
@XmlRootElement(name = "schedulerMaps")
@XmlAccessorType(XmlAccessType.NONE)
public class SchedulerMaps implements Serializable {

    /**
     * Represents a JunoScript 'scheduler-map' element.
     * 
     * @see JSForwardingClassSchedulerMap
     */
    @XmlRootElement(name = "schedulerMap")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class SchedulerMap extends JSCommonResourceInfo {

        /**
         * Typed as ArrayList, not Collection, so callers must hand the setter that concrete list;
         * a null list leaves out the forwardingClassSchedulers wrapper.
         */
        @XmlElementWrapper(name = "forwardingClassSchedulers")
        @XmlElement(name = "forwardingClassScheduler", required = false)
        private ArrayList<JSForwardingClassSchedulerMap> forwardingClassSchedulerMap;

        /**
         * No-argument constructor for JAXB; the list starts null.
         */
        public SchedulerMap() {
        };

        public ArrayList<JSForwardingClassSchedulerMap> getForwardingClassSchedulerMap() {
            return forwardingClassSchedulerMap;
        }

        public void setForwardingClassSchedulerMap(
                ArrayList<JSForwardingClassSchedulerMap> forwardingClassSchedulerMap) {
            this.forwardingClassSchedulerMap = forwardingClassSchedulerMap;
        }
    }

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    /**
     * An Integer, so null leaves out the attribute; nothing keeps it in step with
     * schedulerMapList, so whoever fills the list must set it too.
     */
    @XmlAttribute(name = "size")
    private Integer size;

    /**
     * No wrapper, so each map is written directly under schedulerMaps as a schedulerMap element;
     * under NONE access this annotation is what gets the field bound at all, and an unannotated
     * field added here would not be written.
     */
    @XmlElement(name = "schedulerMap", required = false)
    private Collection<SchedulerMap> schedulerMapList;

    public SchedulerMaps() {

    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public Integer getSize() {
        return this.size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Collection<SchedulerMap> getSchedulerMapList() {
        return schedulerMapList;
    }

    public void setSchedulerMapList(Collection<SchedulerMap> schedulerMapList) {
        this.schedulerMapList = schedulerMapList;
    }

}
