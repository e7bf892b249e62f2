/*
 * Declares the operations on discovery profiles as one contract that extends MOACInf. The six add
 * methods differ only in the rule subtype they accept, and every method returning a JobInfoTO
 * takes a ScheduleContext, while single-profile reads, clone and delete take an ApiContext.
 * Listings are paged through PagingContext and PagingResult.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.systemService.security.MOACInf;

/**
 * Device discovery profiles: adds them by target kind (each add starts the discovery job), reads,
 * updates, clones, runs and deletes them, and gives their job results.
 */
public interface DeviceDiscoveryManager extends MOACInf
{
    public JobInfoTO addDeviceDiscoveryRuleByIP(DeviceDiscoveryRuleByIp deviceDiscoveryRuleByIp, ScheduleContext scheduleContext) throws Exception;

    public JobInfoTO addDeviceDiscoveryRuleByHostName(DeviceDiscoveryRuleByHostName deviceDiscoveryRuleByHostName, ScheduleContext scheduleContext) throws Exception;

    public JobInfoTO addDeviceDiscoveryRuleByIPRange(DeviceDiscoveryRuleByIPRange deviceDiscoveryRuleByIPRange, ScheduleContext scheduleContext) throws Exception;

    public JobInfoTO addDeviceDiscoveryRuleByIPSubnet(DeviceDiscoveryRuleByIPSubnet deviceDiscoveryRuleByIPSubnet, ScheduleContext scheduleContext) throws Exception;

    public JobInfoTO addDeviceDiscoveryRuleByIPHostname(DeviceDiscoveryRuleByIPHostname deviceDiscoveryRuleByIpHostname, ScheduleContext scheduleContext) throws Exception;

    public JobInfoTO addDeviceDiscoveryRuleByCSV(DeviceDiscoveryRuleByCSV deviceDiscoveryRuleByCSV, ScheduleContext scheduleContext) throws Exception;

    public PagingResult<DeviceDiscoveryRule> getDeviceDiscoveryRules(PagingContext pagingContext);

    /**
     * Takes only the PagingContext; there is no user argument.
     */
    public PagingResult<DeviceDiscoveryRule> getDeviceDiscoveryRulesByUser(PagingContext pagingContext);

    public DeviceDiscoveryRule getDeviceDiscoveryRule(int id, ApiContext apiContext) throws Exception;

    /**
     * Same id and ApiContext as getDeviceDiscoveryRule, but returns the DeviceDiscoveryRuleUIMO
     * form.
     */
    public DeviceDiscoveryRuleUIMO getDeviceDiscoveryRuleUI(int id, ApiContext apiContext) throws Exception;

    public String deleteDeviceDiscoveryRules(List<DeviceDiscoveryRule> deviceTargetRules, ApiContext apiContext) throws Exception;

    public JobInfoTO updateDeviceDiscoveryRule(int id, DeviceDiscoveryRule deviceDiscoveryRule, ScheduleContext scheduleContext) throws Exception;

    public DeviceDiscoveryRule cloneDeviceDiscoveryRule(int id, DeviceDiscoveryRule deviceDiscoveryRule, ApiContext apiContext) throws Exception;

    /**
     * Results are keyed by job id, not profile id; getJobIdByDiscoveryProfileId maps one to the
     * other.
     */
    public PagingResult<SystemDiscoveryResult> getDiscoveryJobResults(PagingContext ctx, int jobId) throws Exception;

    public JobInfoTO executeDeviceDiscoveryRule(DeviceDiscoveryRule deviceDiscoveryRule, ScheduleContext scheduleContext) throws Exception;

    /**
     * List form of executeDeviceDiscoveryRule, returning a single JobInfoTO for all listed rules.
     */
    public JobInfoTO executeDeviceDiscoveryRules(List<DeviceDiscoveryRule> deviceTargetRules, ScheduleContext scheduleContext) throws Exception;

    public DeviceDiscoveryRule findProfileInstance(String profileName);

    /**
     * Checks a name, whereas findProfileInstance returns the rule for a name.
     */
    public boolean isProfileNameUnique(String profileName, ApiContext apiContext);

    public List<DeviceDiscoveryRule> getAllDeviceDiscoveryRules(List<Integer> ids, ApiContext context);

    public Boolean isObjectExistbyIDandMOType(String moType, int id);

    public boolean validateSshPrivateKey(String key);

    public void migration16dot1R1forEncryptSnmpDetail();

    public int getJobIdByDiscoveryProfileId(int profileId);

    /**
     * Takes the same rule list and ScheduleContext as executeDeviceDiscoveryRules, but returns
     * nothing.
     */
    public void updateDiscoveryProfileJobId(List<DeviceDiscoveryRule> deviceTargetRules, ScheduleContext scheduleContext);

    public boolean deleteDiscoveryProfilesByUsername(String profileOwner);

    /**
     * Decides by job id rather than by profile id.
     */
    public boolean doesUserCanModifyProfile(String userName, int jobId);
}
