/*
 * Carries one progress notification for a job task as a JAXB-bound XML document rooted at
 * progress-update. Field access means JAXB reads and writes the fields directly, so the getters
 * and setters serve Java callers only and their names never affect the XML. The propOrder list
 * fixes the order of the bound properties. The nested JobRecurrence describes a repeat schedule
 * whose unit converts to a java.util.Calendar field through ScheduleUnitChoice.
 */
package net.jalnero.jmp.cmp.notification;

import java.util.Calendar;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "progress-update", propOrder = {
        "type",
        "job",
        "taskId",
        "jobName",
        "state",
        "status",
        "error",
        "parentTaskPercentageComplete",
        "correlationid",        
        "data",        
        "childSubTasks",
        "recurrence" })
@XmlRootElement(name = "progress-update")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProgressUpdate {

    // Written as an attribute named type in the XML Schema instance namespace, not as a child
    // element.
    @XmlAttribute(name = "type", namespace = "http://www.w3.org/2001/XMLSchema-instance")
    private String type;

    @XmlElement
    String error;
    @XmlElement
    String state;
    @XmlElement
    String status;    
    @XmlElement
    String data;
    // Primitive, so it starts at 0.0 and is always written as the percentage element, even when
    // never set.
    @XmlElement(name = "percentage")
    private double parentTaskPercentageComplete;
    @XmlElement(name = "correlation-Id")
    private String correlationid;
    @XmlElement
    private int taskId;
    @XmlElement(name = "job")
    private JobLink job;
    // Each list entry becomes its own subTask element directly under the root, with no wrapper; a
    // null list writes none.
    @XmlElement(name = "subTask")
    private List<PercentageComplete> childSubTasks;
    // This field and jobName are unannotated, yet FIELD access still binds them as elements named
    // recurrence and jobName, placed where propOrder puts them.
    private JobRecurrence recurrence;
    private String jobName;

    
    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
    
    public String getStatus() {
        return status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getError() {
        return error;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setError(String error) {
        this.error = error;
    }

    // Exposes childSubTasks under another name; the XML uses subTask regardless, since only fields
    // are bound.
    public List<PercentageComplete> getPercentComplete() {
        return childSubTasks;
    }

    public void setPercentComplete(List<PercentageComplete> percentComplete) {
        this.childSubTasks = percentComplete;
    }
    
    public void setData(String data) {
        this.data = data;
    }


    public String getData() {
        return data;
    }
        
    public void setCorrelationid(String correlationid) {
        this.correlationid = correlationid;
    }

    public void setParentTaskPercentageComplete(double parentTaskPercentageComplete) {
        this.parentTaskPercentageComplete = parentTaskPercentageComplete;
    }
    
    public double getParentTaskPercentageComplete() {
        return parentTaskPercentageComplete;
    }

    public String getCorrelationid() {
        return correlationid;
    }
    
    public String getType() {
        return type;
    }

    public JobLink getJob() {
        return job;
    }

    public void setJob(JobLink job) {
        this.job = job;
    }

    public JobRecurrence getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(JobRecurrence recurrence) {
        this.recurrence = recurrence;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }
    
    // Repeat schedule for a recurring job, nested inside progress-update as the recurrence
    // element; start and end times stay plain strings and only the unit is typed.
    @XmlType(propOrder = {
            "startTime",
            "endTime",
            "repeatInterval",
            "unit" })
    public static class JobRecurrence {

        String startTime = null;
        String endTime = null;
        String repeatInterval;
        private ScheduleUnitChoice unit;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getRepeatInterval() {
            return repeatInterval;
        }

        public void setRepeatInterval(String repeatInterval) {
            this.repeatInterval = repeatInterval;
        }

        public ScheduleUnitChoice getUnit() {
            return unit;
        }

        public void setUnit(ScheduleUnitChoice unit) {
            this.unit = unit;
        }
    }
    
    public static enum ScheduleUnitChoice {

        MILLISECONDS,
        SECONDS,
        MINUTES,
        HOURS,
        DAYS,
        WEEKS,
        MONTHS,
        YEARS;

        /**
         * Returns the java.util.Calendar field constant for this unit, for use with Calendar.add;
         * DAYS maps to DAY_OF_MONTH, so adding 3 days to day 30 of a 31-day month lands on day 2
         * of the next month. All eight constants have a branch, so none of them returns the final
         * -1.
         */
        public int toCalendarUnit() {
            if (this == MILLISECONDS) {
                return Calendar.MILLISECOND;
            } else if (this == SECONDS) {
                return Calendar.SECOND;
            } else if (this == MINUTES) {
                return Calendar.MINUTE;
            } else if (this == HOURS) {
                // HOUR is the 12-hour field, but Calendar.add with it still moves by whole hours
                // and carries past noon and midnight.
                return Calendar.HOUR;
            } else if (this == DAYS) {
                return Calendar.DAY_OF_MONTH;
            } else if (this == WEEKS) {
                return Calendar.WEEK_OF_YEAR;
            } else if (this == MONTHS) {
                return Calendar.MONTH;
            } else if (this == YEARS) {
                return Calendar.YEAR;
            } else {
                return -1;
            }
        }
    }
}
