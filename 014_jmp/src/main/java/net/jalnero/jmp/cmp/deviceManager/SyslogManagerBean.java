/*
 * Polls each device's whole log and delivers only the lines logged since the last poll, for two
 * kinds of reader. newLines keeps a line count per reader and device in READ and returns only the
 * lines past that count. initSyslogMessages sets that count for a device, adds the device to
 * SUBSCRIBED and starts, once, a single daemon thread that runs pollSubscribed after a fixed
 * delay. A syslog job runs its own loop in the job's thread, with its own reader key, until
 * stopSyslogJob turns its JOBS flag false. The maps are static, so every bean instance shares
 * them.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.netconf.DMICmd;
import net.jalnero.jmp.cmp.netconf.DMICmdStat;
import net.jalnero.jmp.cmp.netconf.DMIParams;
import net.jalnero.jmp.cmp.netconf.NetconfReply;
import net.jalnero.jmp.cmp.netconf.StatusCodeType;
import net.jalnero.jmp.cmp.netconf.syslog.SyslogClientFilter;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.notification.QSyslogPostMessage;
import net.jalnero.jmp.cmp.resourceDistributionManager.databaseManager.ArchiveInfoMO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.syslog.SyslogDeviceFamily;
import net.jalnero.jmp.cmp.systemService.syslog.SyslogDeviceTO;
import net.jalnero.jmp.cmp.systemService.syslog.SyslogSubscription;
import net.jalnero.jmp.common.configuration.ServerConfiguration;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * The devices' system log. A device's log is read through DMICmdEJB.startSysLog (the get-syslog-events RPC on its
 * NETCONF session); the lines a device has logged since the last read are its new events.
 * <ul>
 * <li>initSyslogMessages(deviceId), on each connection of a device: its events go from then on, as DeviceSysLog
 * (session 0), to topic/syslogEventTopic, where ImportOnSyslogMDB hands them to the SyslogProcessor.</li>
 * <li>initiateSyslogJob(subscription, ctx): a job that forwards the events of the subscription's devices (by name,
 * or by family) that contain one of its text patterns to the subscriber's queue, until stopSyslogJob(jobId).</li>
 * </ul>
 * The devices are read every "syslog-poll-seconds" (server configuration, 5).
 */
@Stateless(name = "SyslogManagerBeanEJB")
@Local(SyslogManagerItfLocal.class)
@Remote(SyslogManagerItf.class)
public class SyslogManagerBean extends JobWorker implements SyslogManagerItfLocal {

    private static final Logger logger = Logger.getLogger(SyslogManagerBean.class);
    static final String SYSLOG_RPC = "<get-syslog-events><stream>default-log-messages</stream></get-syslog-events>";
    private static final String SYSLOG_TOPIC = "topic/syslogEventTopic";
    private static final String JOB_NAME = "Syslog Events";
    /**
     * (?s) lets a message span several lines, and the lazy .*? keeps each <message> element
     * separate.
     */
    private static final Pattern MESSAGE = Pattern.compile("(?s)<message>(.*?)</message>");

    /** Lines of each device's log already read, per reader ("device" for the inventory, else the job). */
    private static final Map<String, Integer> READ = new ConcurrentHashMap<String, Integer>();
    /** Devices whose events go to topic/syslogEventTopic. */
    private static final Map<Integer, Boolean> SUBSCRIBED = new ConcurrentHashMap<Integer, Boolean>();
    /** Running syslog jobs; a job ends once its entry turns false. */
    private static final Map<Integer, Boolean> JOBS = new ConcurrentHashMap<Integer, Boolean>();
    /**
     * Created on the first subscription by startPoller, and reused after that.
     */
    private static ScheduledExecutorService poller;

    /**
     * Read again on each call and 5 when the setting is not there. The poller reads it only once,
     * when it starts, while a job reads it before every sleep.
     */
    static int pollSeconds() {
        return ServerConfiguration.getUntypedAsInt("syslog-poll-seconds", 5, null);
    }

    /**
     * &amp; is replaced last, so "&amp;lt;" becomes the literal text "&lt;" and not "<".
     */
    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    /** The device's log lines as the device answers get-syslog-events; null when it cannot be read. */
    static List<String> readSyslog(int deviceId) {
        DMICmd dmi = (DMICmd) JxServiceLocator.lookup("DMICmdEJB");
        DMIParams params = new DMIParams();
        params.devId = deviceId;
        params.rpcCommand = SYSLOG_RPC;
        DMICmdStat stat = dmi.startSysLog(params);
        // A missing status, a status other than Success, or no reply data gives null, which
        // callers read as "could not be read" rather than as an empty log.
        if (stat == null || stat.getStatus() != StatusCodeType.Success || stat.getReplyData() == null) {
            return null;
        }
        List<String> lines = new ArrayList<String>();
        // A reply may hold several NetconfReply objects. Every message element of each one is
        // added in order, and the whole log is returned on every call.
        for (Object r : stat.getReplyData()) {
            Matcher m = MESSAGE.matcher(((NetconfReply) r).getRpcData());
            while (m.find()) {
                lines.add(unescape(m.group(1)));
            }
        }
        return lines;
    }

    /** The lines logged since the reader's last read; the first read only marks where the reader stands. */
    static List<String> newLines(String reader, int deviceId) {
        // A failed read leaves the reader's mark unchanged and returns no lines.
        List<String> lines = readSyslog(deviceId);
        if (lines == null) {
            return Collections.emptyList();
        }
        String key = reader + ":" + deviceId;
        Integer seen = READ.put(key, lines.size());
        // Example: the first read finds 10 lines, stores 10 and returns nothing. A later read of
        // 13 lines stores 13 and returns the last 3. If the log has shrunk, say to 4 lines after
        // 10 were seen, all 4 are returned as new and 4 is stored.
        if (seen == null || seen > lines.size()) {
            return seen == null ? Collections.<String>emptyList() : lines;
        }
        return lines.subList(seen, lines.size());
    }

    private static String join(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            // Puts a newline between lines and none after the last, so a single line is sent
            // unchanged.
            sb.append(sb.length() == 0 ? "" : "\n").append(line);
        }
        return sb.toString();
    }

    /**
     * Sends the event on the syslog topic. A failure is only logged, and the JMS resources are
     * released in finally either way.
     */
    static void publish(DeviceSysLog syslog) {
        NotificationUtils utils = new NotificationUtils();
        try {
            utils.sendJMS(utils.createJMS(null, SYSLOG_TOPIC, NotificationUtils.CONNECTION_TYPE_TOPIC)
                    .createObjectMessage(syslog));
        } catch (Exception e) {
            logger.error("Could not publish the syslog of device " + syslog.getDeviceID(), e);
        } finally {
            utils.cleanupJMS();
        }
    }

    /** One round over the subscribed devices (a deleted one is dropped): their new lines go to the topic. */
    static void pollSubscribed() {
        DeviceManagerItf devices = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        // The loop goes over a copy of the keys, so subscriptions can be added or removed while it
        // runs.
        for (Integer deviceId : new ArrayList<Integer>(SUBSCRIBED.keySet())) {
            try {
                // A device that no longer exists loses its subscription and its mark.
                if (devices.getADeviceById(deviceId) == null) {
                    SUBSCRIBED.remove(deviceId);
                    READ.remove("device:" + deviceId);
                    continue;
                }
                List<String> lines = newLines("device", deviceId);
                if (!lines.isEmpty()) {
                    DeviceSysLog syslog = new DeviceSysLog();
                    syslog.setDeviceID(deviceId);
                    syslog.setSysLog(join(lines));
                    publish(syslog);
                }
            } catch (Exception e) {
                logger.debug("Syslog of device " + deviceId + " not read: " + e.getMessage());
            }
        }
    }

    private static synchronized void startPoller() {
        // The method is synchronized and checks for null, so concurrent first subscriptions create
        // only one poller. Its daemon thread does not keep the JVM running.
        if (poller == null) {
            poller = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "SyslogPoller");
                    t.setDaemon(true);
                    return t;
                }
            });
            // With a fixed delay, each round starts pollSeconds after the previous one ends, so
            // slow rounds never overlap.
            poller.scheduleWithFixedDelay(new Runnable() {
                public void run() {
                    try {
                        pollSubscribed();
                    } catch (RuntimeException e) {
                        logger.debug("Syslog round not done: " + e.getMessage());
                    }
                }
            }, pollSeconds(), pollSeconds(), TimeUnit.SECONDS);
        }
    }

    /** Subscribes the device (the callers pass the device id) to the inventory's processing of its events. */
    public void initSyslogMessages(int deviceId) throws JMPException {
        DeviceManagerItf devices = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        // An unknown device id throws JMPException, and nothing is subscribed.
        if (devices.getADeviceById(deviceId) == null) {
            throw new JMPException("No device " + deviceId);
        }
        // The mark is cleared and then set to the log's current end, so a device that connects
        // again does not replay lines it logged earlier. It is set before the device enters
        // SUBSCRIBED, so the poller always finds a mark for it.
        READ.remove("device:" + deviceId);
        newLines("device", deviceId);
        SUBSCRIBED.put(deviceId, Boolean.TRUE);
        // Calls after the first one leave the running poller unchanged.
        startPoller();
        logger.info("Syslog events of device " + deviceId + " go to " + SYSLOG_TOPIC);
    }

    /** The subscription's devices with the text patterns that select their lines (none: every line). */
    private static Map<DeviceDO, List<String>> devicesOf(SyslogSubscription subscription) {
        DeviceManagerItf devices = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        // A subscription with no pattern info gets an empty pattern list, which selects every
        // line.
        List<String> patterns = subscription.getPatternInfo() == null
                || subscription.getPatternInfo().getTextpatterns() == null ? new ArrayList<String>()
                : subscription.getPatternInfo().getTextpatterns();
        Map<DeviceDO, List<String>> result = new LinkedHashMap<DeviceDO, List<String>>();
        if (subscription.getDevicesInfo() != null && subscription.getDevicesInfo().getDevices() != null) {
            for (SyslogDeviceTO to : subscription.getDevicesInfo().getDevices()) {
                DeviceDO device = devices.getADeviceByName(to.getDeviceName());
                // Names that match no device are skipped without notice.
                if (device != null) {
                    result.put(device, patterns);
                }
            }
        }
        if (subscription.getFamilyList() != null && subscription.getFamilyList().getDeviceFamily() != null) {
            for (SyslogDeviceFamily family : subscription.getFamilyList().getDeviceFamily()) {
                List<String> familyPatterns = new ArrayList<String>(patterns);
                if (family.getTextPattern() != null) {
                    familyPatterns.add(family.getTextPattern());
                }
                for (DeviceDO device : devices.getAllDevices()) {
                    // Families are compared to every device, ignoring case. A family's list is the
                    // subscription's patterns plus the family's own pattern. It replaces the list
                    // of a device that was already selected by name or by an earlier family.
                    if (family.getName() != null && family.getName().equalsIgnoreCase(device.getDeviceFamily())) {
                        result.put(device, familyPatterns);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Matches by plain, case-sensitive substring. A line is selected when any pattern occurs in
     * it, and an empty list selects every line.
     */
    private static boolean matches(String line, List<String> patterns) {
        if (patterns.isEmpty()) {
            return true;
        }
        for (String p : patterns) {
            if (line.contains(p)) {
                return true;
            }
        }
        return false;
    }

    @JobData(name = JOB_NAME, iconFileName = "")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    public JobInfoTO initiateSyslogJob(SyslogSubscription subscription, ScheduleContext context) {
        // Only an internal schedule context carries the job instance id, so any other context
        // returns null without starting the loop.
        if (!(context instanceof InternalScheduleContext)) {
            return null;
        }
        int jobId = ((InternalScheduleContext) context).getJobInstanceId();
        Map<DeviceDO, List<String>> devices = devicesOf(subscription);
        // Its own reader key keeps this job's marks apart from the inventory's and from other
        // jobs'.
        String reader = "job" + jobId;
        JOBS.put(jobId, Boolean.TRUE);
        int forwarded = 0;
        StringBuilder details = new StringBuilder();
        try {
            // Sets the marks first, so only lines logged after the job started are forwarded.
            for (DeviceDO device : devices.keySet()) {
                newLines(reader, device.getId());
            }
            Map<String, String> queues = new HashMap<String, String>();
            // Without a queue URL, matching lines are still counted and added to the details but
            // not posted.
            if (subscription.getQueueUrl() != null) {
                queues.put(Integer.toString(jobId), subscription.getQueueUrl());
            }
            // The flag is checked before each sleep. After stopSyslogJob, the job may still do one
            // more sleep and one more round before it ends. NOT_SUPPORTED means no transaction
            // stays open for the life of this loop.
            while (JOBS.get(jobId)) {
                // An interrupt during the sleep ends the loop through the catch below.
                Thread.sleep(pollSeconds() * 1000L);
                for (Map.Entry<DeviceDO, List<String>> e : devices.entrySet()) {
                    for (String line : newLines(reader, e.getKey().getId())) {
                        if (!matches(line, e.getValue())) {
                            continue;
                        }
                        DeviceSysLog syslog = new DeviceSysLog();
                        syslog.setDeviceID(e.getKey().getId());
                        syslog.setSysLog(line);
                        if (!queues.isEmpty()) {
                            new QSyslogPostMessage().postAsyncMessageToQueues(syslog, queues);
                        }
                        // Each forwarded line adds "name: line" to the text that becomes the job's
                        // result details.
                        details.append(e.getKey().getName()).append(": ").append(line).append("\n");
                        forwarded++;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, and the result below is still recorded.
            logger.error("Syslog job " + jobId + " ended", e);
        } finally {
            // Removes the job's flag and its marks, whether the job was stopped or failed.
            JOBS.remove(jobId);
            for (DeviceDO device : devices.keySet()) {
                READ.remove(reader + ":" + device.getId());
            }
        }
        JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        // Records the details and a summary such as "3 syslog events of 2 devices" as a SUCCESS
        // result. The method itself returns null.
        jobMgr.setJobInstanceResult(jobId, details.toString(), JobStatus.SUCCESS,
                forwarded + " syslog events of " + devices.size() + " devices", null);
        return null;
    }

    /** Ends the syslog job; false when no such job is running. */
    public boolean stopSyslogJob(int jobId) throws JMPException {
        // replace only changes an existing key, so an unknown or finished job id gives false and
        // adds no entry. A running job notices the change at its next check.
        return JOBS.replace(jobId, Boolean.FALSE) != null;
    }

    public void subscribeSyslogMessages(SyslogClientFilter simpleClient) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public void unsubscribeSyslogMessages(String subId) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public boolean startSyslog(SyslogSubscription subscription) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public boolean isInvalidDevicePresent(List<String> invalidDeviceNames) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public SyslogSubscription saveSyslogInformation(SyslogSubscription syslogSubscription, boolean retainArchive)
            throws JMPException {
        throw new UnsupportedOperationException();
    }

    public void removeSyslogInformation(int subscriptionClientId) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public List<Integer> removeSyslogInformation(List<Integer> subscriptionClientIds) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public Map<String, List<String>> addSubscriptionDetailsToDB(SyslogSubscription subscription, boolean retainArchive)
            throws JMPException {
        throw new UnsupportedOperationException();
    }

    public Map<String, List<String>> removeSubscriptionDetailsFromDB(String subId) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public Map<String, SyslogDeviceTO> getSyslogSubscriptions(int clientId) {
        throw new UnsupportedOperationException();
    }

    public List<Integer> cleanUpJobInstanceRefInSyslogJob(List<Integer> jobInstanceIds, ArchiveInfoMO archiveInfoMO) {
        throw new UnsupportedOperationException();
    }

    public SyslogSubscription getSyslogSubscriptionByClientID(int clientId) {
        throw new UnsupportedOperationException();
    }
}
