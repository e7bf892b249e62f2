/*
 * Stores, for one device running configuration, a large text of data names per xpath id. The
 * static helpers bypass the entity mapping with native SQL, so they depend on the physical table
 * RunningConfigDataName, its runningConfig_id foreign key column and the name column of
 * DeviceRunningConfig. One helper reads rows for sets of devices and xpath ids into a nested map;
 * the other inserts a single row.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Query;
import javax.persistence.Table;

@Entity
@Table(name="RunningConfigDataName")
public class RunningConfigDataNameEntity implements Serializable {

  private static final long serialVersionUID = 1L;
  
  @Id
  @GeneratedValue(strategy=GenerationType.AUTO)
  private int id;
  
  @Basic
  private int xpathId;  //XPATH Object id
  
  @Lob
  @Column(length=1000000)
  private String dataNames;
  
  /**
   * By JPA default naming, the join column for this relation is runningConfig_id, the column both
   * native statements use by name.
   */
  @ManyToOne
  private DeviceRunningConfig runningConfig;
  
  public RunningConfigDataNameEntity() {
  }

  /**
   * Device ids are matched as strings against DeviceRunningConfig.name and parsed back to Integer
   * from each row. Example: deviceIds {42} and xpathIds {7} bind "42", and a row ("42", 7, "a,b")
   * lands at retval[42][7] = "a,b". A later row with the same device and xpath overwrites it, and
   * devices with no rows are absent from the map.
   */
  @SuppressWarnings("unchecked")
  public static  Map<Integer,  Map<Integer, String>> queryRunningConfigDataNames(Collection<Integer> deviceIds, Collection<Integer> xpathIds, EntityManager manager) {
    Map<Integer,  Map<Integer, String>> retval = new HashMap<Integer,  Map<Integer, String>> ();
    String qstr = "select c.name, dn.xpathId, dn.dataNames from RunningConfigDataName dn left join DeviceRunningConfig c on dn.runningConfig_id = c.id where c.name in (:deviceIds) and dn.xpathId in (:xpathIds)";
    Query query = manager.createNativeQuery(qstr);
    Collection<String> idStrs = new ArrayList<String>();
    for (Integer deviceId : deviceIds) {
      idStrs.add(deviceId.toString());
    }
    query.setParameter("deviceIds", idStrs);
    query.setParameter("xpathIds", xpathIds);
    List<Object[]> rs = query.getResultList();
    if (rs != null) {
      for (Object[] rec : rs) {
        Integer deviceId = Integer.parseInt((String)rec[0]);
        Integer xpathId = (Integer) rec[1];
        String dataNames = (String)rec[2];
        Map<Integer, String> xpathDataNames = retval.get(deviceId);
        if (xpathDataNames == null) {
          xpathDataNames = new HashMap<Integer, String>();
          retval.put(deviceId, xpathDataNames);
        }
        xpathDataNames.put(xpathId, dataNames);
      }
    }
    return retval;
  }
  
  /**
   * Writes the row directly without a managed entity, so executeUpdate needs an active transaction
   * and the persistence context does not see the new row.
   */
  public static void insertConfigDataNames(Integer xpathId, String dataNames, Integer runningConfigId,  EntityManager em) {
    String qstr = "insert into RunningConfigDataName (xpathId, dataNames, runningConfig_id) values (:xpathId, :dataNames, :rcId)";
    Query query = em.createNativeQuery(qstr);
    query.setParameter("xpathId", xpathId);
    query.setParameter("dataNames", dataNames);
    query.setParameter("rcId", runningConfigId);
    query.executeUpdate();
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getXpathId() {
    return xpathId;
  }

  public void setXpathId(int xpathId) {
    this.xpathId = xpathId;
  }

  public String getDataNames() {
    return dataNames;
  }

  public void setDataNames(String dataNames) {
    this.dataNames = dataNames;
  }

  public DeviceRunningConfig getRunningConfig() {
    return runningConfig;
  }

  public void setRunningConfig(DeviceRunningConfig runningConfig) {
    this.runningConfig = runningConfig;
  }

}
