/*
 * Describes the progress of a task or job as a JAXB-mapped document with root element
 * progress-update. It carries identifiers, state, status, error text, the overall percentage,
 * child sub-task percentages and an optional recurrence schedule. Field access means JAXB reads
 * and writes the fields directly, so the getter and setter names do not shape the XML, and
 * propOrder fixes the element order by field name. The nested JobRecurrence holds a schedule's
 * start, end, interval and unit, and ScheduleUnitChoice converts that unit to a java.util.Calendar
 * field.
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

@XmlType(name = "progress-update", propOrder = { "type", "job", "taskId", "jobName", "state", "status", "error",
    "parentTaskPercentageComplete", "correlationid", "data", "childSubTasks", "recurrence" })
@XmlRootElement(name = "progress-update")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProgressUpdate {

  // Written as an attribute named type in the XML Schema instance namespace, that is xsi:type on
  // the root element.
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

  // Boxed, so the value can be absent, in which case no percentage element is written.
  @XmlElement(name = "percentage")
  private Double parentTaskPercentageComplete;

  @XmlElement(name = "correlation-Id")
  private String correlationid;

  @XmlElement
  private Integer taskId;

  @XmlElement(name = "job")
  private JobLink job;

  // Each list entry becomes its own subTask element; a null list writes none.
  @XmlElement(name = "subTask")
  private List<PercentageComplete> childSubTasks;

  // recurrence and jobName carry no annotation but are still mapped as elements under field
  // access, with their field names as element names.
  private JobRecurrence recurrence;

  private String jobName;

  // Unboxes the Integer, so calling this before a task id is set or unmarshalled throws
  // NullPointerException.
  public int getTaskId() {
    return this.taskId;
  }

  public void setTaskId(int taskId) {
    this.taskId = taskId;
  }

  public String getStatus() {
    return status;
  }

  public void setType (String type) {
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

  public List<PercentageComplete> getPercentComplete() {
    return childSubTasks;
  }

  public void setPercentComplete(List<PercentageComplete> childSubTasks) {
    this.childSubTasks = childSubTasks;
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

  // Unboxes the Double, so with no percentage set or read from XML this throws
  // NullPointerException.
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

  public enum ScheduleUnitChoice {
    MILLISECONDS, SECONDS, MINUTES, HOURS, DAYS, WEEKS, MONTHS, YEARS;

    /**
     * Maps each unit to the Calendar field constant that Calendar.add or set expects. For example,
     * WEEKS gives Calendar.WEEK_OF_YEAR and DAYS gives Calendar.DAY_OF_MONTH, so adding 1 to that
     * field moves one week or one day.
     */
    public int toCalendarUnit() {
      if (this == MILLISECONDS)
        return Calendar.MILLISECOND;
      else if (this == SECONDS)
        return Calendar.SECOND;
      else if (this == MINUTES)
        return Calendar.MINUTE;
      else if (this == HOURS)
        return Calendar.HOUR;
      else if (this == DAYS)
        return Calendar.DAY_OF_MONTH;
      else if (this == WEEKS)
        return Calendar.WEEK_OF_YEAR;
      else if (this == MONTHS)
        return Calendar.MONTH;
      else if (this == YEARS)
        return Calendar.YEAR;
      return -1;
    }
  }

  @XmlType(propOrder = { "startTime", "endTime", "repeatInterval", "unit" })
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
}
