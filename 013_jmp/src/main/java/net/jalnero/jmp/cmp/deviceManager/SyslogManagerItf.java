/*
 * Declares what a syslog manager offers: adding and removing syslog message subscriptions through
 * a client filter or an id, starting and stopping syslog jobs, and saving or removing subscription
 * details for devices. It extends JobManagerCallerInterface3, so every implementation also serves
 * as a job manager caller.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.util.List;
import java.util.Map;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.netconf.syslog.SyslogClientFilter;
import net.jalnero.jmp.cmp.systemService.syslog.SyslogDeviceTO;
import net.jalnero.jmp.cmp.systemService.syslog.SyslogSubscription;
import net.jalnero.jmp.exception.JMPException;

public interface SyslogManagerItf extends JobManagerCallerInterface3 {

    public void subscribeSyslogMessages(SyslogClientFilter filter) throws JMPException;
    
    public void unsubscribeSyslogMessages(String id) throws JMPException;
    
    public void initSyslogMessages(int deviceID) throws JMPException;
    
    /**
     * Builds a syslog job for the subscription under the given schedule context and returns its
     * job info; unlike the other operations it declares no JMPException.
     */
    public JobInfoTO initiateSyslogJob(SyslogSubscription subscr, ScheduleContext context);
    
    public boolean startSyslog(SyslogSubscription subscription) throws JMPException;
    
    public boolean stopSyslogJob(int jobId) throws JMPException;
    
    public boolean isInvalidDevicePresent(List<String> deviceNames) throws JMPException;
    
    public SyslogSubscription saveSyslogInformation(SyslogSubscription subscription, boolean isUpdate) throws JMPException;
    
    public void removeSyslogInformation(int deviceId) throws JMPException;
    
    public Map<String, List<String>> addSubscriptionDetailsToDB(SyslogSubscription subscription, boolean validate) throws JMPException;
    
    public Map<String, List<String>> removeSubscriptionDetailsFromDB(String subscriptionId) throws JMPException;
    
    /**
     * Looks up a job's subscriptions by job id, returning string keys mapped to SyslogDeviceTO
     * entries.
     */
    public Map<String, SyslogDeviceTO> getSyslogSubscriptions(int jobId);
}
