/*
 * Lists the seven states a job can be in, from SCHEDULED to DISABLED.
 */
package net.jalnero.jmp.cmp.jobManager.service.dto.v1;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "jobState")
public enum JobStateChoice {
    SCHEDULED,
    QUEUED,
    STARTING,
    INPROGRESS,
    DONE,
    CANCELLING,
    DISABLED;
}
