/*
 * A list of jobs for XML: the jobs element has uri and size attributes and one job child per
 * entry. Job carries a key attribute for its id, href and uri attributes, and name, state, status
 * and recurring elements, with state and status drawn from the two enums. Id, name, state and
 * status are marked sortable and filterable under names that differ from the Java properties, such
 * as taskName for name.
 */
package net.jalnero.jmp.cmp.jobManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;
import net.jalnero.jmp.parsers.annotations.Filterable;
import net.jalnero.jmp.parsers.annotations.Sortable;

@XmlRootElement(name = "jobs")
@XmlAccessorType(XmlAccessType.FIELD)
public class Jobs {

    @XmlAttribute(name = "uri", required = true)
    @HATEOAS(uri = "")
    private String uri;

    /**
     * Set by the caller rather than derived from the jobs collection, and omitted from the XML
     * when null.
     */
    @XmlAttribute(name = "size")
    private Integer totalSize;

    @XmlElement(name = "job")
    private Collection<Job> jobs;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Marks the collection with /{id} uri and href templates in URI context.
     */
    @HATEOAS(uri = "/{id}", href = "/{id}", context = HATEOAS.LinkTypeEnum.URI)
    public Collection<Job> getJobs() {
        return jobs;
    }

    public void setJobs(Collection<Job> jobs) {
        this.jobs = jobs;
    }





    @XmlRootElement(name = "job")
    @XmlType(propOrder = {"link", "uri", "id", "name", "state", "status", "recurring"})
    public static class Job {

        private String link;
        private String uri;
        private Integer id;
        private String name;
        // This is a primitive, so an unset job reports false and the recurring element is always
        // written.
        private boolean recurring;

        private JobStatusChoice status;
        private JobStateChoice state;


        @Sortable(moAttrName = "jobStatus")
        @Filterable(moAttrName = "jobStatus")
        @XmlElement(required = true)
        public JobStatusChoice getStatus() {
            return status;
        }

        public void setStatus(JobStatusChoice status) {
            this.status = status;
        }

        // The id is written as the attribute key, not as an element named id.
        @XmlAttribute(name = "key", required = true)
        @Sortable(moAttrName = "id")
        @Filterable(moAttrName = "id")
        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        // name is exposed to sorting and filtering as taskName.
        @Sortable(moAttrName = "taskName")
        @Filterable(moAttrName = "taskName")
        @XmlElement(required = true)
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @XmlAttribute(name = "href", required = true)
        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        @XmlAttribute(name = "uri", required = true)
        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        @Sortable(moAttrName = "jobState")
        @Filterable(moAttrName = "jobState")
        @XmlElement(required = true)
        public JobStateChoice getState() {
            return state;
        }

        public void setState(JobStateChoice state) {
            this.state = state;
        }

        @XmlElement(required = true)
        public boolean isRecurring() {
            return recurring;
        }

        public void setRecurring(boolean recurring) {
            this.recurring = recurring;
        }
    }
}
