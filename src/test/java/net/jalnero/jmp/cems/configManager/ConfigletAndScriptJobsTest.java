/*
 * Runs the program's configlet, script, template deployment and rapid-deployment beans end to end
 * against one StandInHost and one StandInDevices set started on free ports. Class setup adds a
 * single reachable device through the device service and keeps its DeviceDO in a static field that
 * every test reads. Tests either call a scheduler bean's job body directly, passing a non-caller
 * InternalScheduleContext with a chosen job id, or start a job and poll the JobManager until it
 * ends. Results are checked three ways: through the beans' own lookups, through what the
 * StandInDevice recorded, and through database rows read over JDBC. Names carry a System.nanoTime
 * suffix so rows left by earlier runs in the shared database do not match.
 */
package net.jalnero.jmp.cems.configManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServletUtils;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.jmp.cems.configManager.clitemplate.ApplyCLIConfigletJobResultMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ApplyCLIConfigletJobResultMO.CliConfigletMgmtJobStatusEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliConfigurationTemplateMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliParamTypeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateAdvanceConfigMO;
import net.jalnero.jmp.cems.configManager.clitemplate.CliTemplateGUIMgmtMO;
import net.jalnero.jmp.cems.configManager.clitemplate.ConfigletParamScopeEnum;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplateSchedulerMgr;
import net.jalnero.jmp.cems.configManager.clitemplate.ejb.CliTemplaterManager;
import net.jalnero.jmp.cems.configManager.template.consolidatedConfig.TemplateCCUtilManager;
import net.jalnero.jmp.cems.configManager.template.deployment.ejb.TemplateDeployDataItf;
import net.jalnero.jmp.cems.configManager.template.deployment.ejb.TemplateDeploymentManager;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptDeviceAssociationMgr;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptMgmtScheduler;
import net.jalnero.jmp.cems.deviceScriptManager.ejb.ScriptRepository;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ExecuteScriptGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptDataGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtGUIMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtJobResultMO;
import net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMgmtMO;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptFormat;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.cems.manageActivation.ejb.ManageActivationManager;
import net.jalnero.jmp.cems.manageActivation.managedObject.DeviceInitManageActivationMO;
import net.jalnero.jmp.cems.rapiddeployment.ejb.ConnectionProfileManager;
import net.jalnero.jmp.cems.rapiddeployment.ejb.RapidDeploymentManager;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ConnectionProfileMOREST;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf.ConfigurationUpdateType;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf.ConnectionProfileType;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf.InstanceType;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.CliTemplateUIUtils;
import net.jalnero.jmp.cems.shared.configManager.clitemplate.action.ApplyCLIConfigletUIBaseBuilder;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf.DeviceConfigStatusEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManager;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO;
import net.jalnero.jmp.cmp.templateManager.deployAssociation.TemplateDeviceAssociationMO.DeployStatusEnum;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateInfo;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateManager;
import net.jalnero.jmp.exception.JMPException;

import org.jboss.standin.StandInHost;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.standin.device.StandInDevice;
import org.standin.device.StandInDevices;

/**
 * The configlet, script and template deployment jobs through the program's beans on the stand-in host, against a
 * stand-in device on 127.0.0.20 (or the setting standin.test.deviceAddress): each job body is called as the job manager dispatches it (with
 * the job's schedule context); the apply-configlet screen's parameter refresh; and the jobs that create modeled devices
 * (a rapid deployment, devices added to it) and the checks of a modeled device's activation request.
 */
public class ConfigletAndScriptJobsTest {

    /**
     * Read once when the class loads. The same value goes into the device list file, the device
     * connection and every devices.device lookup, so all three always agree.
     */
    private static final String ADDRESS = System.getProperty("standin.test.deviceAddress", "127.0.0.20");
    private static StandInHost host;
    private static StandInDevices devices;
    private static DeviceDO device;

    /**
     * Binding port 0 makes the operating system pick a free port. The socket is closed when the
     * try block ends, so the port number is free again for the host or device that is told to use
     * it.
     */
    private static int freePort() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    @BeforeClass
    public static void startHostAndDevice() throws Exception {
        // The ports go into system properties before the host and the devices are started. The SSH
        // port is also kept in a local variable, because the device connection built below must
        // use that same port.
        System.setProperty("standin.http.port", String.valueOf(freePort()));
        int sshPort = freePort();
        System.setProperty("standin.device.sshPort", String.valueOf(sshPort));
        System.setProperty("standin.device.snmpPort", String.valueOf(freePort()));
        // Writes a one-line device list, deleted when the JVM exits. The name cfg-test and the
        // admin/lab123 pair on this line must match the later getADeviceByName call and the
        // credential added to the connection, or discovery and login would not meet.
        File list = File.createTempFile("devices", ".txt");
        list.deleteOnExit();
        Files.write(list.toPath(), (ADDRESS + " cfg-test SB0000000020 mx-lab 15.1R1.9 admin lab123 public\n").getBytes(StandardCharsets.UTF_8));
        host = new StandInHost().start();
        devices = StandInDevices.start(list.getPath());

        // An ADD connection for the address, the SSH port chosen above and one credential.
        // DeviceCredential is an inner class, so it is created through conn.
        DeviceConnDO conn = new DeviceConnDO(DeviceConnDO.ActionType.ADD);
        conn.setIp(ADDRESS);
        conn.setSSHPort(sshPort);
        List<Object> credentials = new ArrayList<Object>();
        credentials.add(conn.new DeviceCredential("admin", "lab123"));
        conn.setCredentials(credentials);
        ((DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB")).AddDeviceReachable(conn);
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        // the jobs below start once the device's first import has ended, as a user's would
        for (int i = 0; i < 90 && (device == null || device.getConfigStatus() != DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC); i++) {
            // Polls once a second, at most 90 times. The device stays null until the lookup by
            // name finds it, and the loop ends early once it is found and in sync.
            Thread.sleep(1000);
            device = deviceManager.getADeviceByName("cfg-test");
        }
        // If the polling ran out, these two assertions say which condition was never met: the
        // device was never found, or it never reached the in-sync status.
        assertNotNull("the stand-in device was not discovered", device);
        assertEquals(DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC, device.getConfigStatus());
    }

    @AfterClass
    public static void stop() throws Exception {
        // Null checks are needed because a failure in setup can leave either field unassigned, and
        // @AfterClass still runs in that case. The devices are stopped before the host.
        if (devices != null) {
            devices.stop();
        }
        if (host != null) {
            host.stop();
        }
    }

    /**
     * Opens a new connection on each call, using the URL in standin.db.url or a built-in default.
     * Callers close it through try-with-resources.
     */
    private static Connection db() throws Exception {
        return DriverManager.getConnection(System.getProperty("standin.db.url", "jdbc:mariadb://127.0.0.1:3306/jmp?user=jmp&password=jmp"));
    }

    /** The device's change-log entries with the given commit comment. */
    private static int changeLogEntries(String commitComment) throws Exception {
        // Counts matching rows across the whole table, for every device. The nanoTime suffix in a
        // configlet's name keeps the comment unique to one run. count(*) always returns exactly
        // one row, so rs.next() needs no check.
        try (Connection db = db();
                PreparedStatement q = db.prepareStatement("select count(*) from DeviceConfigChangeLogEntity where commitComment = ?")) {
            q.setString(1, commitComment);
            try (ResultSet rs = q.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    /**
     * Builds the schedule context a dispatched job body receives: the given instance id, with the
     * caller flag off. The tests later fetch results by this same id.
     */
    private static InternalScheduleContext job(int jobId) {
        InternalScheduleContext ctx = new InternalScheduleContext();
        ctx.setJobInstanceId(jobId);
        ctx.setIsCaller(false);
        return ctx;
    }

    /** A configlet for the device's family setting the SNMP location from $LOC, with the given parameters, as stored. */
    private static CliConfigurationTemplateMO snmpLocationConfiglet(String name, ArrayList<CliTemplateAdvanceConfigMO> params)
            throws Exception {
        // The nanoTime suffix keeps names unique between runs. The family is copied from the
        // discovered device so the configlet applies to it. The returned MO, not the local one,
        // carries the stored id that the tests use.
        CliConfigurationTemplateMO configlet = new CliConfigurationTemplateMO();
        configlet.setName(name + "-" + System.nanoTime());
        configlet.setDeviceFamily(device.getDeviceFamily());
        // The configlet text holds $LOC. Once rendered with LOC set to rack 7, it becomes location
        // "rack 7"; inside the snmp block.
        configlet.setConfigPageDetails("snmp {\n  location \"$LOC\";\n}\n");
        configlet.setTemplateParams(params);
        return ((CliTemplaterManager) JxServiceLocator.lookup("CliTemplaterManagerBeanEJB")).createCliTemplate(configlet, null);
    }

    @Test
    public void configletAppliedToTheDeviceIsRecordedAsTheDeviceAnswered() throws Exception {
        // A single read-write parameter, LOC, that the configlet text refers to.
        CliTemplaterManager manager = (CliTemplaterManager) JxServiceLocator.lookup("CliTemplaterManagerBeanEJB");
        CliTemplateAdvanceConfigMO param = new CliTemplateAdvanceConfigMO();
        param.setVariable("LOC");
        param.setParamType(CliParamTypeEnum.READWRITE);
        ArrayList<CliTemplateAdvanceConfigMO> params = new ArrayList<CliTemplateAdvanceConfigMO>();
        params.add(param);
        CliConfigurationTemplateMO configlet = snmpLocationConfiglet("snmp-location", params);

        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("LOC", "rack 7");
        CliTemplateGUIMgmtMO apply = new CliTemplateGUIMgmtMO();
        apply.setDeviceId(device.getId());
        apply.setDeviceName(device.getName());
        apply.setTemplateId(configlet.getId());
        // Renders the text as read back from getCliTemplateFullMO, not the local literal, so the
        // job applies what was actually stored, with LOC filled from the values map.
        apply.setApplyConfigletString(CliTemplateUIUtils.parseTemplateWithMixin(configlet.getName(), configlet.getName(),
                manager.getCliTemplateFullMO(configlet.getId()).getConfigPageDetails(), values, null));
        ArrayList<CliTemplateGUIMgmtMO> applies = new ArrayList<CliTemplateGUIMgmtMO>();
        applies.add(apply);
        // The modulo keeps the id below 1,000,000,000, which fits in an int. For example, a
        // nanoTime of 12345678901234 gives the id 678901234. The results are fetched by this id
        // below, so it has to be distinct from the ids of earlier jobs.
        int jobId = (int) (System.nanoTime() % 1000000000L);
        ((CliTemplateSchedulerMgr) JxServiceLocator.lookup("CliTemplateSchedulerEJB"))
                .runExecuteCliTemplateForSelectedDeviceWithUser(applies, job(jobId), "super");

        // The job ran for one device, so it must leave exactly one result row.
        List<ApplyCLIConfigletJobResultMO> results = manager.getApplyCLIConfigletJobResults(jobId);
        assertEquals(1, results.size());
        ApplyCLIConfigletJobResultMO result = results.get(0);
        assertEquals(device.getId().intValue(), result.getDeviceId());
        // The failure message is the applied configuration itself, so a mismatch shows what was
        // actually sent.
        assertTrue(result.getAppliedConfiguration(), result.getAppliedConfiguration().contains("location \"rack 7\";"));
        StandInDevice standIn = devices.device(ADDRESS);
        // The device must have received a load-configuration RPC; a failure prints every RPC it
        // saw.
        assertTrue(standIn.rpcsSeen().toString(), standIn.rpcsSeen().contains("load-configuration"));
        assertEquals(result.getJobRemarks(), CliConfigletMgmtJobStatusEnum.SUCCESS, result.getCliConfigletMgmtJobStatus());
        // Checks the device's committed configuration, not just the job's record of what it
        // applied.
        assertTrue(standIn.committedXml(), standIn.committedXml().contains("<snmp><location>rack 7</location></snmp>"));
        // Exactly one change-log row carries this comment, built from the configlet name and the
        // user super that was passed to the job.
        assertEquals(1, changeLogEntries("CLI configlet " + configlet.getName() + " applied by super"));
    }

    /**
     * The apply-configlet screen refreshes its parameters after the user edited a global parameter that a device
     * parameter is computed from: the second pass this takes leaves the screen's selected devices as they were.
     */
    @Test
    public void parametersRefreshedAfterAnEditedGlobalParameterKeepTheSelectedDevices() throws Exception {
        // SITE is global and holds its own value. LOC is per device and is computed by the XPath
        // concat from $SITE, so SITE set to hq gives LOC the value hq-rack.
        ArrayList<CliTemplateAdvanceConfigMO> params = new ArrayList<CliTemplateAdvanceConfigMO>();
        for (String name : new String[] {"SITE", "LOC"}) {
            CliTemplateAdvanceConfigMO param = new CliTemplateAdvanceConfigMO();
            param.setVariable(name);
            param.setParamType(CliParamTypeEnum.READWRITE);
            param.setConfigletParamScope(name.equals("SITE") ? ConfigletParamScopeEnum.GLOBAL : ConfigletParamScopeEnum.DEVICE);
            param.setConfiguredValueXpath(name.equals("SITE") ? null : "concat($SITE, '-rack')");
            params.add(param);
        }
        CliConfigurationTemplateMO configlet = snmpLocationConfiglet("snmp-site", params);

        // the screen's cache, as the device selection and the parameter grid left it
        final JxWebCache cache = new JxWebCache("test");
        // The session proxy returns the cache for any getAttribute call, whatever name is asked
        // for, and null for every other method.
        final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpSession.class}, (p, m, a) -> m.getName().equals("getAttribute") ? cache : null);
        // The proxy request goes into JxAbstractServlet's per-thread holder. getSession returns
        // the proxy session, and getAttribute returns the cache only for
        // JxServletUtils.REQ_ATTR_LOCALCACHE.
        JxAbstractServlet.getPerTheadLocal().set((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> m.getName().equals("getSession") ? session
                        : m.getName().equals("getAttribute") && JxServletUtils.REQ_ATTR_LOCALCACHE.equals(a[0]) ? cache : null));
        // This exact list object is placed in the cache, so the assertion after getParamValues
        // sees any change the builder makes to the cached list in place.
        ArrayList<DeviceDO> selected = new ArrayList<DeviceDO>(Collections.singletonList(device));
        cache.setAttribute("DeviceDOs", selected);
        // The entries are keyed as the selection step and the parameter grid would leave them: id
        // to device, id to an empty prepopulated map, and an empty entity-name map.
        cache.setAttribute(ApplyCLIConfigletUIBaseBuilder.deviceIdNameMap, new HashMap<Integer, DeviceDO>(
                Collections.singletonMap(device.getId(), device)));
        cache.setAttribute("prepopulatedMap", new HashMap<Integer, Object>(Collections.singletonMap(device.getId(),
                new HashMap<String, Object>())));
        cache.setAttribute(ApplyCLIConfigletUIBaseBuilder.deviceNameEntityNamesMap, new HashMap<Integer, List<String>>());
        try {
            // An empty anonymous subclass gives a builder instance. The single row sent marks
            // SITE, a global parameter, as edited with the value hq.
            new ApplyCLIConfigletUIBaseBuilder() {
            }.getParamValues(configlet.getId(), 0, "[{paramValue: 'hq', variable: 'SITE', parameterScope: 'Global', deviceId: '0', "
                    + "paramId: 'SITE', paramTypeString: 'Text Field', edited: true}]", "No");
            assertEquals(Collections.singletonList(device), selected);
        } finally {
            // Clears the per-thread request even when the call fails, so no later code on this
            // thread sees the proxy.
            JxAbstractServlet.getPerTheadLocal().set(null);
        }
    }

    @Test
    public void scriptStagedAndExecutedOnTheDeviceHasItsResultInTheJob() throws Exception {
        // A SLAX op script whose only output is hello. The nanoTime in the file name keeps it
        // distinct from scripts added by earlier runs.
        File dir = Files.createTempDirectory("scripts").toFile();
        String name = "hello" + System.nanoTime() + ".slax";
        Files.write(new File(dir, name).toPath(), "version 1.0;\nmatch / { <op-script-results> { <output> \"hello\"; } }\n"
                .getBytes(StandardCharsets.UTF_8));
        ScriptRepository repository = (ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
        ScriptMO script = new ScriptMO();
        script.setScriptName(name);
        script.setType(ScriptType.TYPE_OP);
        script.setFormat(ScriptFormat.FORMAT_SLAX);
        // addScript reads the file from the given directory. Its returned MO replaces the local
        // one, because the pairing below needs the stored id.
        script = repository.addScript(script, dir.getPath(), null);

        ScriptMgmtMO onDevice = new ScriptMgmtMO();
        onDevice.setScriptId(script.getId());
        onDevice.setScriptMO(script);
        onDevice.setDeviceID(device.getId());
        onDevice.setScriptEnable(false);
        List<ScriptMgmtMO> pairs = new ArrayList<ScriptMgmtMO>();
        pairs.add(onDevice);
        ScriptMgmtScheduler scheduler = (ScriptMgmtScheduler) JxServiceLocator.doLookup("cems/ScriptMgmtSchedulerEJB/remote");
        // The staging and execution jobs get consecutive ids. For example, 678901234 for staging
        // and 678901235 for execution; the execution result is then found by the second id.
        int stageJob = (int) (System.nanoTime() % 1000000000L);
        scheduler.runDeployScriptsOnSelDevicesFromObjSelector(pairs, new ScriptMgmtGUIMO(), job(stageJob));
        // The script must arrive under the op scripts directory on the device; a failure prints
        // every file path the device holds.
        assertTrue(devices.device(ADDRESS).files().keySet().toString(),
                devices.device(ADDRESS).files().containsKey("/var/db/scripts/op/" + name));

        int executeJob = stageJob + 1;
        scheduler.runExecuteScriptsOnSelDevicesFromObjSelector(pairs, new ExecuteScriptGUIMO(), job(executeJob));
        ScriptDeviceAssociationMgr associations = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
        ScriptMgmtJobResultMO executed = null;
        // Lists every execution result and keeps the one whose job id matches. The loop does not
        // break, so if several match, the last one wins.
        for (ScriptMgmtJobResultMO result : associations.getScriptExecutionList(null)) {
            if (result.getJobInstanceId() == executeJob) {
                executed = result;
            }
        }
        assertNotNull("no execution result in job " + executeJob, executed);
        assertEquals(executed.getJobRemarks(), ScriptMgmtJobResultMO.ScriptMgmtJobStatusEnum.SUCCESS, executed.getScriptMgmtJobStatus());
        assertEquals(device.getId().intValue(), executed.getDeviceId());
        // The remarks carry the script's output, so they must contain the op-script-results
        // element that the script emits.
        assertTrue(executed.getJobRemarks(), executed.getJobRemarks().contains("<op-script-results>"));
    }

    @Test
    public void scriptStagedWithAnEarlierRevisionSelectedPutsThatRevisionOnTheDevice() throws Exception {
        File dir = Files.createTempDirectory("scripts").toFile();
        String name = "rev" + System.nanoTime() + ".slax";
        String first = "version 1.0;\nmatch / { <op-script-results> { <output> \"first\"; } }\n";
        Files.write(new File(dir, name).toPath(), first.getBytes(StandardCharsets.UTF_8));
        ScriptRepository repository = (ScriptRepository) JxServiceLocator.doLookup("cems/ScriptRepositoryEJB/remote");
        ScriptMO script = new ScriptMO();
        script.setScriptName(name);
        script.setType(ScriptType.TYPE_OP);
        script.setFormat(ScriptFormat.FORMAT_SLAX);
        script = repository.addScript(script, dir.getPath(), null);
        // Taken from the MO that addScript returned, before the edit below adds a later revision
        // with second in place of first.
        String firstRevision = script.getLastestRevision();
        ScriptDataGUIMO edit = new ScriptDataGUIMO();
        edit.setScriptName(name);
        edit.setType(ScriptType.TYPE_OP);
        edit.setScriptContents(first.replace("first", "second"));
        repository.editScript(edit, null);

        ScriptMgmtMO onDevice = new ScriptMgmtMO();
        onDevice.setScriptId(script.getId());
        onDevice.setScriptMO(script);
        onDevice.setDeviceID(device.getId());
        // Asks for the older revision, so staging has to pick that revision rather than the latest
        // one.
        onDevice.setScriptVersionSelected(firstRevision);
        ScriptMgmtScheduler scheduler = (ScriptMgmtScheduler) JxServiceLocator.doLookup("cems/ScriptMgmtSchedulerEJB/remote");
        scheduler.runDeployScriptsOnSelDevicesFromObjSelector(Collections.singletonList(onDevice), new ScriptMgmtGUIMO(),
                job((int) (System.nanoTime() % 1000000000L)));
        byte[] staged = devices.device(ADDRESS).files().get("/var/db/scripts/op/" + name);
        // A missing file becomes null, so the assertion reports the absence instead of throwing
        // while decoding.
        assertEquals(first, staged == null ? null : new String(staged, StandardCharsets.UTF_8));
        ScriptDeviceAssociationMgr associations = (ScriptDeviceAssociationMgr) JxServiceLocator.lookup("ScriptDeviceAssociationManagerEJB");
        // The association records the revision that was deployed, which must be the first one.
        assertEquals(firstRevision, associations.getAssociation(script.getId(), device.getId()).getDeployedVersion());
    }

    /** A configuration template as stored (nothing in the program creates one any more); its MOID. */
    private static String storeTemplate(String name, String xml) throws Exception {
        // Inserts the row directly with family junos, version 1, user super and update time 0.
        // configType is stored as the enum's ordinal, so it depends on the constant order in
        // XmlConfigEnum.
        try (Connection db = db(); PreparedStatement insert = db.prepareStatement("insert into XmlConfigEntity (name, configType,"
                + " deviceFamily, version, lastUpdatedBy, lastUpdateTime, configData) values (?, ?, 'junos', 1, 'super', 0, ?)",
                Statement.RETURN_GENERATED_KEYS)) {
            insert.setString(1, name);
            insert.setInt(2, XmlConfigEnum.CONFIG_TEMPLATE.ordinal());
            insert.setString(3, xml);
            insert.executeUpdate();
            try (ResultSet key = insert.getGeneratedKeys()) {
                key.next();
                // The MOID is the entity class name, a colon and the generated key; key 42, for
                // example, gives the MOID ending in XmlConfigEntity:42.
                return "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity:" + key.getInt(1);
            }
        }
    }

    /**
     * A template assigned to the device for deployment is deployed by the template deployment job, the beans called
     * as the first import of a modeled device calls them (ImportManagedSystemMDB.deployTemplate).
     */
    @Test
    public void assignedTemplateIsDeployedToTheDeviceByTheJob() throws Exception {
        // The unique contact string lets the committed configuration be matched to this run alone.
        String contact = "template-job-" + System.nanoTime();
        String moid = storeTemplate("Contact " + contact, "<configuration><snmp><contact>" + contact + "</contact></snmp></configuration>");
        ((TemplateCCUtilManager) JxServiceLocator.lookup("TemplateCCUtilManagerBeanEJB.local")).assignTemplateforModeledDevice(
                Collections.singletonList(moid), Collections.singletonList(device.getId()), null, false);

        CmpTemplateDeviceAssociationManager associations = (CmpTemplateDeviceAssociationManager) JxServiceLocator
                .lookup("cmp.templateManager.deployAssociation.CmpTemplateDeviceAssociationManagerEJB");
        // Right after assignment the template is in DEPLOYMENT_REQUESTED with job id 0, so the
        // entry is the bare MOID.
        assertEquals("[" + moid + "]", templatesOfDevice(associations, DeployStatusEnum.DEPLOYMENT_REQUESTED, moid).toString());
        ConfigTemplateInfo template = ((ConfigTemplateManager) JxServiceLocator.lookup("cmp.configTemplate.ConfigTemplateManagerEJB"))
                .getTemplateInfo(moid, null);
        List<DeviceDO> targets = new ArrayList<DeviceDO>(Collections.singletonList(device));
        // The schedule has an empty ScheduleTO and a name built from the template name;
        // setAppendIdToCustomName is set on it as well.
        InternalScheduleContext sctx = new InternalScheduleContext();
        sctx.setSchedule(new ScheduleTO());
        sctx.setName(template.getName() + " Deployment");
        sctx.setAppendIdToCustomName(true);
        JobInfoTO job = ((TemplateDeploymentManager) JxServiceLocator.lookup("TemplateDeploymentManagerEJB")).deployTemplate(
                ((TemplateDeployDataItf) JxServiceLocator.lookup("TemplateDeployDataEJB")).getTemplateDeployData(template, targets), sctx, targets);

        JobManager jobs = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        JobInfoTO done = jobs.getJobInstance(job.getId());
        // Polls once a second until the job reports SUCCESS or FAILURE, at most 90 times. The
        // assertion below shows the job's details if it stopped otherwise.
        for (int i = 0; i < 90 && done.getJobStatus() != JobStatus.SUCCESS && done.getJobStatus() != JobStatus.FAILURE; i++) {
            Thread.sleep(1000);
            done = jobs.getJobInstance(job.getId());
        }
        assertEquals(done.getDetails(), JobStatus.SUCCESS, done.getJobStatus());
        // The device's committed configuration must contain the template's contact element.
        assertTrue(devices.device(ADDRESS).committedXml(), devices.device(ADDRESS).committedXml().contains("<contact>" + contact + "</contact>"));
        // After deployment the association is DEPLOYED and carries the job's id, so the entry
        // gains a job suffix.
        assertEquals("[" + moid + " job " + job.getId() + "]", templatesOfDevice(associations, DeployStatusEnum.DEPLOYED, moid).toString());
    }

    /** The device's associations in the deploy status with the template (its MOID, and the job once deployed). */
    private static List<String> templatesOfDevice(CmpTemplateDeviceAssociationManager associations, DeployStatusEnum status, String moid) {
        // Keeps only associations for this MOID. A job id of 0 adds nothing, so 0 gives the bare
        // MOID, while 17 gives the MOID followed by job 17.
        List<String> found = new ArrayList<String>();
        for (TemplateDeviceAssociationMO a : associations.getTemplateToDeviceAssociationbyDeviceIDandDeployStatus(null, device.getId(), status)) {
            if (a.getTemplateMOID().equals(moid)) {
                found.add(moid + (a.getJobId() == 0 ? "" : " job " + a.getJobId()));
            }
        }
        return found;
    }

    /** A modeled instance of the junos-es family with a device for each suffix, as the rapid deployment screens give it. */
    private static DeployInstanceMO modeledInstance(String name, InstanceType type, int numDevices, String... suffixes) {
        // numDevices is set separately from the suffix count. The add-more tests give the new
        // total with only the new suffixes, for example 3 with one suffix.
        DeployInstanceMO instance = new DeployInstanceMO();
        instance.setName(name);
        instance.setInstanceType(type);
        instance.setDeploydeviceFamilyType(DeployInstanceMO.DeploymentDeviceFamily.JUNOS_ES);
        instance.setNumDevices(numDevices);
        instance.setConfigurationUpdateType(ConfigurationUpdateType.AUTOMATIC);
        instance.setConnectionProfileType(ConnectionProfileType.NONE);
        instance.setSshUserName("admin");
        instance.setSshPassword("lab123");
        instance.setTrapVersion("v2");
        instance.setSnmpCommunity("public");
        List<DeployDeviceUnitMO> units = new ArrayList<DeployDeviceUnitMO>();
        for (String suffix : suffixes) {
            DeployDeviceUnitMO unit = new DeployDeviceUnitMO();
            // Each unit is named as the instance name plus its suffix, so an empty suffix gives
            // the instance name itself. Only RAPIDDEPLOYMENTDEVICE units get an external id, the
            // upper-cased name; others get null.
            unit.setDeviceName(name + suffix);
            unit.setExternalID(type == InstanceType.RAPIDDEPLOYMENTDEVICE ? name.toUpperCase() : null);
            unit.setPlatform("SRX240H");
            unit.setOsVersion("12.1X44");
            unit.setDeployInstanceMO(instance);
            units.add(unit);
        }
        instance.setDeviceUnitsMOColl(units);
        return instance;
    }

    /**
     * Polls once a second until the job state is DONE, at most 90 times. It returns the last
     * reading even if the job is not done, leaving the status check to the caller.
     */
    private static JobInfoTO finished(JobInfoTO job) throws Exception {
        JobManager jobs = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        JobInfoTO run = jobs.getJobInstance(job.getId());
        for (int i = 0; i < 90 && run.getJobState() != JobState.DONE; i++) {
            Thread.sleep(1000);
            run = jobs.getJobInstance(job.getId());
        }
        return run;
    }

    /** The device that stands for a rapid deployment: its name, external id and the count of the deployment's devices. */
    private static String container(int deviceId) {
        // Joins three values into one string. The rapid test expects, for example, the instance
        // name, the upper-cased name and 2.
        DeviceConnDO c = ((DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB")).getModeledDeviceConnectionInfo(deviceId);
        return c.deviceName() + " " + c.externalID() + " " + c.getMaxBulkAdd();
    }

    @Test
    public void rapidDeploymentContainerCountsTheDevicesAddedToIt() throws Exception {
        String name = "rd-" + System.nanoTime();
        RapidDeploymentManager deployments = (RapidDeploymentManager) JxServiceLocator.lookup("RapidDeploymentManagerEJB");
        // Creates the deployment with the two devices -1 and -2, and numDevices 2.
        JobInfoTO created = finished(deployments.executeDeploymentInstanceCreationTasks(
                modeledInstance(name, InstanceType.RAPIDDEPLOYMENTDEVICE, 2, "-1", "-2"), new ScheduleContext()));
        assertEquals(created.getDetails(), JobStatus.SUCCESS, created.getJobStatus());
        DeployInstanceMO saved = null;
        // Scans every deployment instance, keeps the last one whose name matches, and reloads it
        // through findDeployInstance.
        for (DeployInstanceMO each : deployments.getDeploymentInstances(new PagingContext())) {
            saved = each.getName().equals(name) ? deployments.findDeployInstance(each.getId()) : saved;
        }
        assertEquals(name + " " + name.toUpperCase() + " 2", container(saved.getBulkdeviceId()));

        // Reuses the saved id and bulk device id so the job adds to the existing deployment.
        // numDevices 3 is the new total, and -3 is the only new device.
        DeployInstanceMO more = modeledInstance(name, InstanceType.RAPIDDEPLOYMENTDEVICE, 3, "-3");
        more.setId(saved.getId());
        more.setBulkdeviceId(saved.getBulkdeviceId());
        JobInfoTO added = finished(deployments.addMoreModeledDeviceInstance(more, new ScheduleContext()));
        assertEquals(added.getDetails(), JobStatus.SUCCESS, added.getJobStatus());
        // The container's count must follow the total, going from 2 to 3.
        assertEquals(name + " " + name.toUpperCase() + " 3", container(saved.getBulkdeviceId()));
    }

    /**
     * The device-initiated activation of a modeled device with a static address: refused for an address of another IP
     * version than its connection profile's, done by the activation job for one of the same version.
     */
    @Test
    public void modeledDeviceIsActivatedWithAStaticAddressOfItsProfilesIpVersion() throws Exception {
        String name = "md-" + System.nanoTime();
        // Creates a one-device modeled instance. The empty suffix names the device exactly name,
        // which the lookup below relies on.
        finished(((RapidDeploymentManager) JxServiceLocator.lookup("RapidDeploymentManagerEJB")).executeDeploymentInstanceCreationTasks(
                modeledInstance(name, InstanceType.MODELEDDEVICE, 1, ""), new ScheduleContext()));
        int deviceId = ((DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB")).getADeviceByName(name).getId();
        ConnectionProfileManager profiles = (ConnectionProfileManager) JxServiceLocator.lookup("ConnectionProfileManagerEJB");
        ManageActivationManager activation = (ManageActivationManager) JxServiceLocator.lookup("ManageActivationManagerEJB");
        // IPv6 comes first, then IPv4. Each pass creates a Static profile on ge-0/0/0 with that IP
        // type and requests activation with the same IPv4 address.
        for (String ipType : Arrays.asList("IPv6", "IPv4")) {
            ConnectionProfileMO profile = new ConnectionProfileMO();
            profile.setConnectionProfileName(name + ipType);
            profile.setType("Static");
            profile.setIpType(ipType);
            profile.setInterfaceName("ge-0/0/0");
            profiles.createConnectionProfile(profile, null);
            DeviceInitManageActivationMO request = new DeviceInitManageActivationMO();
            ConnectionProfileMOREST ref = new ConnectionProfileMOREST();
            ref.setId(profiles.findConnectionProfile(name + ipType).getId());
            request.setConnectionProfileREST(ref);
            request.setIpAddress("127.0.0.52");
            request.setSshUserName("admin");
            request.setSshPassword("lab123");
            request.setConfigUpdateType(ConfigurationUpdateType.AUTOMATIC);
            try {
                // For IPv4 the job must succeed. Joining the IP type with the status makes an
                // unexpected IPv6 success fail as well.
                JobInfoTO activated = finished(activation.activateManagedDeviceDeviceInitRest(deviceId, request, new ScheduleContext()));
                assertEquals("IPv4 " + JobStatus.SUCCESS, ipType + " " + activated.getJobStatus());
            } catch (JMPException e) {
                // The rejection is reached by the IPv6 pass; any other exception message, or a
                // throw during the IPv4 pass, fails here.
                assertEquals("Static IP address 127.0.0.52 is not an IPv6 address as the connection profile requires.", e.getMessage());
            }
        }
    }

    /** A PPPoE connection profile's passwords are kept encrypted in its row and read back as given. */
    @Test
    public void connectionProfilePasswordsAreStoredEncrypted() throws Exception {
        String name = "cp-" + System.nanoTime();
        ConnectionProfileManager profiles = (ConnectionProfileManager) JxServiceLocator.lookup("ConnectionProfileManagerEJB");
        ConnectionProfileMO profile = new ConnectionProfileMO();
        profile.setConnectionProfileName(name);
        profile.setType("PPPoE");
        profile.setPassword("ppp-secret");
        profile.setAccessProfilePassword("ap-secret");
        profiles.createConnectionProfile(profile, null);
        ConnectionProfileMO read = profiles.findConnectionProfile(name);
        // Read through the manager, both passwords come back as they were set.
        assertEquals("ppp-secret ap-secret", read.getPassword() + " " + read.getAccessProfilePassword());
        try (Connection db = db();
                PreparedStatement q = db.prepareStatement("select password, accessProfilePassword from DeployDeviceConnectionProfile where name = ?")) {
            q.setString(1, name);
            try (ResultSet rs = q.executeQuery()) {
                assertTrue(rs.next());
                // The raw column values must both start with {AES; the failure message prints
                // them.
                assertTrue(rs.getString(1) + " " + rs.getString(2), rs.getString(1).startsWith("{AES") && rs.getString(2).startsWith("{AES"));
            }
        }
    }

    /** An instance whose devices use SNMPv3 with the given privacy type. */
    private static DeployInstanceMO v3Instance(String name, InstanceType type, int numDevices, String privacyType, String... suffixes) {
        // Starts from the plain modeled instance, then switches traps to v3 with user lab, SHA1
        // authentication and the given privacy type.
        DeployInstanceMO instance = modeledInstance(name, type, numDevices, suffixes);
        instance.setTrapVersion("v3");
        instance.setSnmpV3UserName("lab");
        instance.setSnmpv3AuthType("SHA1");
        instance.setSnmpV3Authpass("labauth123");
        instance.setSnmpV3PrivacyType(privacyType);
        instance.setSnmpV3PrivacyPass("labpriv123");
        return instance;
    }

    /** The stored SNMP setting (XML) of the named device, or null. */
    private static String snmpOf(String deviceName) throws Exception {
        // Finds the device by name, then decodes its stored SNMP bytes as UTF-8. A null result
        // from getSnmp stays null.
        int id = ((DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB")).getADeviceByName(deviceName).getId();
        byte[] snmp = ((DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB")).getSnmp(id);
        return snmp == null ? null : new String(snmp, StandardCharsets.UTF_8);
    }

    /** The saved instance of the given name, as the add-more job is given it. */
    private static DeployInstanceMO savedInstance(String name) throws Exception {
        // The same last-match scan by name as in the rapid deployment test, reloading the match in
        // full.
        RapidDeploymentManager deployments = (RapidDeploymentManager) JxServiceLocator.lookup("RapidDeploymentManagerEJB");
        DeployInstanceMO saved = null;
        for (DeployInstanceMO each : deployments.getDeploymentInstances(new PagingContext())) {
            saved = each.getName().equals(name) ? deployments.findDeployInstance(each.getId()) : saved;
        }
        return saved;
    }

    /** Devices added in two jobs to a v3 instance with no stored SNMP setting do not share one SNMPv3 password. */
    @Test
    public void devicesAddedToAnSnmpV3InstanceWithoutStoredSettingGetTheirOwnPasswords() throws Exception {
        String name = "v3-" + System.nanoTime();
        RapidDeploymentManager deployments = (RapidDeploymentManager) JxServiceLocator.lookup("RapidDeploymentManagerEJB");
        // The first device, -1, comes from creating the instance. The loop then adds -2 and -3 in
        // two separate add-more jobs, looking up the saved id again before each one.
        finished(deployments.executeDeploymentInstanceCreationTasks(v3Instance(name, InstanceType.MODELEDDEVICE, 1, "AES128", "-1"), new ScheduleContext()));
        List<String> settings = new ArrayList<String>();
        for (String suffix : Arrays.asList("-2", "-3")) {
            DeployInstanceMO more = v3Instance(name, InstanceType.MODELEDDEVICE, 1, "AES128", suffix);
            more.setId(savedInstance(name).getId());
            JobInfoTO added = finished(deployments.addMoreModeledDeviceInstance(more, new ScheduleContext()));
            assertEquals(added.getDetails(), JobStatus.SUCCESS, added.getJobStatus());
            // The greedy (?s) regex keeps only the text of the last authenticationPassword
            // element. For example, one whose text is x1 reduces to x1. If no such element is
            // present, the whole setting is kept.
            settings.add(snmpOf(name + suffix).replaceAll("(?s).*<authenticationPassword>(.*)</authenticationPassword>.*", "$1"));
        }
        // The two added devices must not end up with the same authentication password.
        assertTrue(settings.toString(), !settings.get(0).equals(settings.get(1)));
    }

    /** Devices are added to a rapid deployment whose stored SNMPv3 setting has no privacy. */
    @Test
    public void devicesAreAddedToAnSnmpV3InstanceWithoutPrivacy() throws Exception {
        String name = "np-" + System.nanoTime();
        RapidDeploymentManager deployments = (RapidDeploymentManager) JxServiceLocator.lookup("RapidDeploymentManagerEJB");
        // The deployment is created with privacy type NONE and one device, -1.
        finished(deployments.executeDeploymentInstanceCreationTasks(v3Instance(name, InstanceType.RAPIDDEPLOYMENTDEVICE, 1, "NONE", "-1"), new ScheduleContext()));
        DeployInstanceMO saved = savedInstance(name);
        // numDevices 2 is the new total, with -2 as the only added device. The id and bulk device
        // id tie the job to the saved deployment.
        DeployInstanceMO more = v3Instance(name, InstanceType.RAPIDDEPLOYMENTDEVICE, 2, "NONE", "-2");
        more.setId(saved.getId());
        more.setBulkdeviceId(saved.getBulkdeviceId());
        JobInfoTO added = finished(deployments.addMoreModeledDeviceInstance(more, new ScheduleContext()));
        assertEquals(added.getDetails(), JobStatus.SUCCESS, added.getJobStatus());
        // String.valueOf turns a missing setting into the text null, so the check fails with a
        // message instead of throwing.
        assertTrue(String.valueOf(snmpOf(name + "-2")), String.valueOf(snmpOf(name + "-2")).contains("<privacyType>NONE</privacyType>"));
    }
}
