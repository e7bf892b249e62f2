package net.jalnero.jmp.cmp.notification;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The job a progress update is about, written as a job element whose href is the job's REST URI.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JobLink {

  /**
   * Job id 42 gives href "/api/space/job-management/jobs/42".
   */
  private static final String JOB_URI = "/api/space/job-management/jobs/";

  @XmlAttribute
  private String href;

  /**
   * No-argument constructor for JAXB, which sets href through the field.
   */
  public JobLink() {
  }

  public JobLink(int jobId) {
    this.href = JOB_URI + jobId;
  }

  public String getHref() {
    return href;
  }

  public void setHref(String href) {
    this.href = href;
  }
}
