package net.jalnero.jmp.cmp.jobManager.operation;

import java.util.Collection;
import java.util.Map;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;

/**
 * Implement this interface in classes where there is data associated
 * with an Operation row, kept per Operation sequence.
 * 
 */
public interface OperationRowInterface
{

  // Generic interface for dealing with individual sequence entry of This Row
  // data

  /**
   * Persist map of entries associated with a specified Operation Sequence in DB
   * 
   * @param sequence
   * @param data
   */
  public void setData(int sequence, Map<String, String> data);

  /**
   * Get map of entries associated with a specified Operation Sequence in DB
   * 
   * @param sequence
   * @return
   */
  public Map<String, String> getData(int sequence);

  /**
   * Delete map of entries associated with a specified Operation Sequence in DB
   * 
   * @param sequence
   */
  public void deleteData(int sequence);

  // Bulk data manipulation

  /**
   * Create/map data to specified Operation sequences for a row.
   * 
   * @param sequences
   * @param data
   */
  public void setAllData(Collection<Integer> sequences, Collection<Map<String, String>> data);

  /**
   * Get data of specified Operation sequences for a row.
   * 
   * @param sequences
   * @return
   */
  public Map<Integer, Map<String, String>> getAllData(Collection<Integer> sequences);

  /**
   * Delete the data for a row for specified sequences.
   * 
   * @param sequences - Collection<Integer>
   */
  public void deleteAllData(Collection<Integer> sequences);

  // Run the row that this data belongs to, as part of a sub-job in an
  // operation.
  
  public JobInfoTO runOperationSubjob(OperationJobSequenceMO jobSequenceMO, ScheduleContext scheduleContext);

}
