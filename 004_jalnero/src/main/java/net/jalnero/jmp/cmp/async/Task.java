package net.jalnero.jmp.cmp.async;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Answer of a REST method that starts a job: the job id and, set by QueuePostProcessorInterceptor,
 * the link to the job.
 * <pre>
 * &lt;task&gt;&lt;id&gt;1&lt;/id&gt;&lt;link&gt;/api/space/job-management/jobs/1&lt;/link&gt;&lt;/task&gt;
 * </pre>
 * The correlation id and EJB name are kept for the queue notification of the job, not sent.
 */
@XmlRootElement(name = "task")
@XmlAccessorType(XmlAccessType.FIELD)
public class Task {

    /**
     * Always marshalled, as 0 until setId is called.
     */
    @XmlElement
    private int id;

    /**
     * Null until the interceptor fills it; JAXB leaves a null link out of the XML.
     */
    @XmlElement
    private String link;

    /**
     * XmlTransient keeps this and ejbName out of the marshalled task; they are only reachable
     * through the getters.
     */
    @XmlTransient
    private String correlationId;

    @XmlTransient
    private String ejbName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public String getEjbName() {
        return ejbName;
    }

    public void setEjbName(String ejbName) {
        this.ejbName = ejbName;
    }
}
