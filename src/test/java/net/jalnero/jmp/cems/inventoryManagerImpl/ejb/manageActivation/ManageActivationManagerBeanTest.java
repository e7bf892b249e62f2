/*
 * Drives ManageActivationManagerBean's activation paths with recording handlers. The private bean
 * helper gives each named bean a handler that appends each method name except
 * updateJobInstanceProgress to a shared call list, adding the job status for setJobInstanceResult,
 * and answers one chosen method with a given object. The first test runs a manual activation for a
 * device whose family has no schema and asserts from the list that the job ends FAILURE and
 * updateModeledDevice is never called; the second checks that a REST activation without a
 * connection profile still reaches activateManagedDevice.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.manageActivation;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.DomainContext;
import net.jalnero.jmp.cems.configManager.consolidatedConfig.ConsolidatedConfigManager;
import net.jalnero.jmp.cems.manageActivation.ejb.ManageActivationManager;
import net.jalnero.jmp.cems.manageActivation.managedObject.DeviceInitManageActivationMO;
import net.jalnero.jmp.cems.rapiddeployment.ejb.ConnectionProfileManager;
import net.jalnero.jmp.cems.rapiddeployment.ejb.RapidDeploymentManager;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.systemService.param.GlobalParamManager;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

/** Device-initiated activation of a modeled device, against stand-in beans. */
public class ManageActivationManagerBeanTest extends RestServiceTestSupport {

    /** Each call to the bean is recorded as "name" (with the job status for job results); the answer is given or none. */
    private static void bean(String name, Class<?> view, final List<String> calls, final Object answer, final String answered) throws Exception {
        // Progress updates are left out so the list holds only calls the tests look for; for
        // setJobInstanceResult a[2] is the status, giving entries like "setJobInstanceResult
        // FAILURE".
        bean(name, view, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if (m.getName().equals("setJobInstanceResult")) {
                    calls.add(m.getName() + " " + a[2]);
                } else if (!m.getName().equals("updateJobInstanceProgress")) {
                    calls.add(m.getName());
                }
                // With answered null no method name equals it, so every call falls through to the
                // default answer.
                if (m.getName().equals(answered)) {
                    return answer;
                }
                // Boolean methods get false because a proxy returning null for a primitive return
                // type throws NullPointerException; all others get null.
                return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
    }

    @BeforeClass
    public static void startServices() throws Exception {
        // start runs once for the class; each test then gives its own set of bean handlers.
        start();
    }

    @Test
    public void manualActivationWhoseConfigurationCannotBeMergedFailsWithoutPushingTheConfiglet() throws Exception {
        List<String> calls = new ArrayList<String>();
        // Job results go into the same calls list, which is how the FAILURE and SUCCESS outcomes
        // are seen.
        bean("cmp.JobManagerEJB.remote", JobManager.class, calls, null, null);
        bean("cmp.GlobalParamManagerEJB", GlobalParamManager.class, calls, null, null);
        bean("ManageActivationManagerEJB", ManageActivationManager.class, calls, null, null);
        bean("ConnectionProfileManagerEJB", ConnectionProfileManager.class, calls, null, null);
        bean("DeviceServiceEJB", DeviceServiceItf.class, calls, null, null);
        // updateModeledDevice answers an OK status, so had the bean pushed the configlet the call
        // would have succeeded and shown in the list.
        DeviceSvcInf.DeviceSvcReturn ok = new DeviceSvcInf.DeviceSvcReturn();
        ok.status = DeviceSvcInf.DeviceSvcStatus.OK;
        bean("DeviceSvcEJB", DeviceSvcInf.class, calls, ok, "updateModeledDevice");
        // a device of a family with no schema here, so merging its configuration throws
        DeviceDO device = new DeviceDO();
        device.setDeviceFamily("no-such-family");
        device.setSoftwareRelease("1.0");
        // getADeviceById returns this device whatever id is asked for.
        bean("DeviceManagerEJB.remote", DeviceManagerItf.class, calls, device, "getADeviceById");
        bean("ConsolidatedConfigManagerEJB", ConsolidatedConfigManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // The pushing delta asked as XML gets a configuration setting host-name r0; every
                // other method gets the CLI line setting host-name r1.
                return m.getName().equals("getPushingDeltaConfigXml")
                        ? "<configuration><system><host-name>r0</host-name></system></configuration>"
                        : "set system host-name r1";
            }
        });
        // Every RapidDeploymentManager call returns this unit, whose XML and CLI configlets both
        // set host-name r1.
        final DeployDeviceUnitMO unit = new DeployDeviceUnitMO();
        unit.setDeployInstanceMO(new DeployInstanceMO());
        unit.setXmlConfigletData(("<configlet><data><configuration><system><host-name>r1</host-name></system>"
                + "</configuration></data></configlet>").getBytes());
        unit.setCliConfigletData("set system host-name r1".getBytes());
        bean("RapidDeploymentManagerEJB.remote", RapidDeploymentManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                return unit;
            }
        });

        DeviceInitManageActivationMO request = new DeviceInitManageActivationMO();
        request.setDeviceId(7);
        request.setSshUserName("admin");
        request.setSshPassword("Secret12!");
        request.setConnectionProfileName("default");
        // MANUAL is the update type this test covers; the REST test below uses AUTOMATIC.
        request.setConfigUpdateType(ModeledInstanceStateInf.ConfigurationUpdateType.MANUAL);
        InternalScheduleContext job = InternalScheduleContext.getSchedule(41);
        job.setDomainCtx(new DomainContext());
        new ManageActivationManagerBean().activateManagedDevice(request, job);

        // the job fails and no configlet without the configuration is handed to the device
        assertEquals(false, calls.contains("updateModeledDevice"));
        assertEquals(true, calls.contains("setJobInstanceResult FAILURE"));
        assertEquals(false, calls.contains("setJobInstanceResult SUCCESS"));
    }

    @Test
    public void restActivationWithoutAConnectionProfileSkipsTheProfileChecks() throws Exception {
        List<String> calls = new ArrayList<String>();
        // Only these two managers and the device manager get handlers in this test, and the
        // schedule context passed below is null.
        bean("ManageActivationManagerEJB", ManageActivationManager.class, calls, null, null);
        bean("ConnectionProfileManagerEJB", ConnectionProfileManager.class, calls, null, null);
        DeviceDO device = new DeviceDO();
        // getADeviceById answers a device in the DEVICE_STATE_MODELED config state.
        device.setConfigStatus(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_MODELED);
        bean("DeviceManagerEJB.remote", DeviceManagerItf.class, calls, device, "getADeviceById");

        DeviceInitManageActivationMO request = new DeviceInitManageActivationMO();
        request.setSshUserName("admin");
        request.setSshPassword("Secret12!");
        request.setConfigUpdateType(ModeledInstanceStateInf.ConfigurationUpdateType.AUTOMATIC);
        // No connection profile name is set on the request, which is the case the test name
        // covers.
        new ManageActivationManagerBean().activateManagedDeviceDeviceInitRest(7, request, null);

        // The entry is appended by the recording handlers, so it shows the REST call went on to
        // activateManagedDevice.
        assertEquals(true, calls.contains("activateManagedDevice"));
    }
}
