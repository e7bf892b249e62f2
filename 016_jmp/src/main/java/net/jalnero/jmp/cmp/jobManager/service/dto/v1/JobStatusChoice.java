/*
 * Lists five job result statuses, UNDETERMINED through CANCELLED, separate from job state.
 */
package net.jalnero.jmp.cmp.jobManager.service.dto.v1;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "jobStatus")
public enum JobStatusChoice {
    UNDETERMINED,
    INCOMPLETE,
    FAILURE,
    SUCCESS,
    CANCELLED
}
