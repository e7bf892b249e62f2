/*
 * Declares the operations for syslog match patterns and subscriptions: loading default patterns
 * from a file path with a date format, looking patterns up by device family, saving subscriptions
 * and removing them by application name, and starting jobs that configure syslog on devices.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.util.Collection;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.systemService.syslog.SyslogSubscription;

public interface SyslogSubscriptionMgr extends JobManagerCallerInterface3 {

  void loadDefaultMatchPatterns(String pathToSyslogMsgLevelFile, String dateFormat);

  String getMatchPatternsByDeviceFamily(String deviceFamily);

  void saveSyslogSubscription(SyslogSubscription syslog);

  void removeSyslogSubscriptionByApp(String appName);

  boolean isMatchPatternsExistingByApp(String appName);

  JobInfoTO subscribeSyslogMatchPatterns(SyslogSubscription syslogSub, ScheduleContext context);

  JobInfoTO unsubscribeSyslogMatchPatterns(String appName, ScheduleContext context);

  /**
   * One of two configDeviceSyslog overloads: this one takes device ids and a ScheduleContext and
   * returns a JobInfoTO, while the other takes a single DeviceDO and returns nothing.
   */
  JobInfoTO configDeviceSyslog(Collection<Integer> deviceIds, ScheduleContext context);

  JobInfoTO postExecuteSyslogSubscription(Collection<Integer> successDeviceIds, ScheduleContext context);

  void subscribeSyslog(SyslogSubscription subscription);

  /**
   * Runs Syslog configuration on the given device.
   * 
   * @param device
   *            The device on which to configure syslog
   */
  void configDeviceSyslog(DeviceDO device);

  /**
   * Migrates data from 13.3R1 to 13.3R2.
   * 
   */
  void migration13Dot3R2From13Dot3R1();

}
