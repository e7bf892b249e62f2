package net.jalnero.jmp.provisioning.servicerequest.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schedule of a request. It holds an optional single run (Once) and a list of recurring windows,
 * each switched on by its boolean flag.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scheduler-type", propOrder = {
    "id",
    "enableOnce",
    "enableRecurrent",
    "once",
    "recurrents"
})
public class SchedulerType
        implements Serializable {

    @XmlElement(name = "ID", required = true)
    protected String id;
    // The schema default is true, but a new Java object starts with false until it is set or read
    // from XML.
    @XmlElement(name = "EnableOnce", defaultValue = "true")
    protected boolean enableOnce;
    @XmlElement(name = "EnableRecurrent", defaultValue = "false")
    protected boolean enableRecurrent;
    @XmlElement(name = "Once", required = true)
    protected StartEndType once;
    // Wrapper element; the Recurrent entries sit inside it as repeated children.
    @XmlElement(name = "Recurrents", required = true)
    protected Recurrents recurrents;

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getID() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setID(String value) {
        this.id = value;
    }


    /**
     * Gets the value of the enableOnce property.
     *
     */
    public boolean isEnableOnce() {
        return enableOnce;
    }

    /**
     * Sets the value of the enableOnce property.
     *
     */
    public void setEnableOnce(boolean value) {
        this.enableOnce = value;
    }

    /**
     * Gets the value of the enableRecurrent property.
     *
     */
    public boolean isEnableRecurrent() {
        return enableRecurrent;
    }

    /**
     * Sets the value of the enableRecurrent property.
     *
     */
    public void setEnableRecurrent(boolean value) {
        this.enableRecurrent = value;
    }

    /**
     * Gets the value of the once property.
     *
     * @return possible object is {@link StartEndType }
     *
     */
    public StartEndType getOnce() {
        return once;
    }

    /**
     * Sets the value of the once property.
     *
     * @param value allowed object is {@link StartEndType }
     *
     */
    public void setOnce(StartEndType value) {
        this.once = value;
    }

    /**
     * Gets the value of the recurrents property.
     *
     * @return possible object is {@link Recurrents }
     *
     */
    public Recurrents getRecurrents() {
        return recurrents;
    }

    /**
     * Sets the value of the recurrents property.
     *
     * @param value allowed object is {@link Recurrents }
     *
     */
    public void setRecurrents(Recurrents value) {
        this.recurrents = value;
    }

    // Wrapper type with no schema name, so it exists only inside SchedulerType.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "recurrent"
    })
    public static class Recurrents
            implements Serializable {

        @XmlElement(name = "Recurrent", required = true)
        protected List<RecurrentType> recurrent;

        /**
         * Gets the value of the recurrent property.
         *
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the recurrent property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRecurrent().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link RecurrentType }
         *
         *
         */
        public List<RecurrentType> getRecurrent() {
            // Created on first access, so callers never get null. Reading the list on a new object
            // is enough to make an empty Recurrents wrapper.
            if (recurrent == null) {
                recurrent = new ArrayList<RecurrentType>();
            }
            return this.recurrent;
        }

    }

}
