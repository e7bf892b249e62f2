/*
 * Submits the satellite deploy page with one device chosen by CSV and the
 * use-already-downloaded-image option set, and records which device ids reach the deploy
 * scheduler. deployCsvDevice gives handlers for the device manager, scheduler, image repository,
 * label and staging beans, fakes a request whose session and local cache are one shared
 * JxWebCache, builds the page's UI model, then posts a JSON form built from that model's own
 * schema paths. The staging handler stamps the requested staged status on the device it is handed,
 * so the two tests differ only in that status: unstaged must deploy nothing, staged must deploy
 * device 7.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServletUtils;
import net.jalnero.common.client.server.JxWebCache;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cems.deviceImageManager.DeployImageSchedulerRemote;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageDeployMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.ejb.DeviceImageAssociationMgr;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.managelabel.ELabelItf;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

/** Deploying an image on satellite devices chosen by CSV, with the already downloaded image. */
public class DeploySatelliteDeviceImagePageTest extends RestServiceTestSupport {

    @BeforeClass
    public static void host() throws Exception {
        // start runs once for the whole class, before either test calls deployCsvDevice.
        start();
    }

    /** The devices the deploy job was asked for, when the CSV names device 7 staged as given. */
    private List<String> deployCsvDevice(final DeviceDO.StagedStatusEnum staged) throws Exception {
        // The device manager gets an empty answer map, so none of its methods has a scripted
        // answer.
        bean("DeviceManagerEJB", DeviceManagerItf.class, new HashMap<String, Answer>());
        final List<String> deployed = new ArrayList<String>();
        Map<String, Answer> scheduler = new HashMap<String, Answer>();
        // a[0] is the collection of DeviceImageDeployMO the page asks to deploy; each one's device
        // MO id is collected in call order, and that list is what the tests compare.
        scheduler.put("runDeployImageOnSelDevicesAdvFromObjSelector", a -> {
            for (Object mo : (Collection<?>) a[0])
                deployed.add(((DeviceImageDeployMO) mo).getDeviceMOId());
            return null;
        });
        bean("DeployImageSchedulerEJB.remote", DeployImageSchedulerRemote.class, scheduler);
        Map<String, Answer> repository = new HashMap<String, Answer>();
        // Marks the passed device VAILD and returns that same device, so the checksum answer is
        // identical in both tests and only the staged status differs.
        repository.put("getValidationResultByDeviceIdAndImageId", a -> {
            ((DeviceDO) a[0]).setChecksumStatus(DeviceDO.ChecksumStatusEnum.VAILD);
            return a[0];
        });
        bean("DeviceImageRepositoryBeanEJB", DeviceImageRepository.class, repository);
        Map<String, Answer> labels = new HashMap<String, Answer>();
        labels.put("getELabelMOByPromotedColumnIndex", a -> null);
        bean("cmp.sm.ELabelEJB", ELabelItf.class, labels);
        Map<String, Answer> staging = new HashMap<String, Answer>();
        // The one answer that changes between the tests: the device handed in gets the staged
        // status passed to deployCsvDevice.
        staging.put("getDeviceStageStatus", a -> {
            ((DeviceDO) a[0]).setStagedStatus(staged);
            return a[0];
        });
        bean("DeviceImageAssociationManagerEJB", DeviceImageAssociationMgr.class, staging);
        final JxWebCache cache = new JxWebCache("test");
        // The session answers getAttribute with this cache whatever the attribute name; its other
        // methods return null.
        final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpSession.class}, (p, m, a) -> m.getName().equals("getAttribute") ? cache : null);
        // The request gives the session, the same cache for the local-cache attribute and the CMP
        // servlet path as URL prefix; any other attribute or method returns null.
        JxAbstractServlet.getPerTheadLocal().set((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> m.getName().equals("getSession") ? session
                        : !m.getName().equals("getAttribute") ? null
                        : JxServletUtils.REQ_ATTR_LOCALCACHE.equals(a[0]) ? cache
                        : JxServletUtils.REQ_ATTR_URLPREFIX.equals(a[0]) ? "/cems/CMPServlet?" : null));
        try {
            // the device ids of the uploaded CSV, as the CSV servlet caches them
            cache.setAttribute("selectByCSVDeviceId", new ArrayList<Integer>(Arrays.asList(7)));
            // The model is built first so the submitted JSON uses the real schema paths of the
            // MOID, CSV selector and install option fields.
            final JxUIModelDef def = new DeploySatelliteDeviceImagePage().constructUIModel().getUIModelDef();
            JxUIModelDef options = def.getChild("InstallOptions");
            // A second page instance does the submit, overridden to return the already built
            // definition so the schema paths in the JSON match the model flowSubmit works on.
            new DeploySatelliteDeviceImagePage() {
                @Override
                protected JxUIModelDef getUIModelDef() {
                    return def;
                }
            }.flowSubmit("{" + def.getChild("MOID").getSchemaPath() + ": 'DeviceImage:5', "
                    + def.getChild("ObjectSelectorWidgetCSV").getSchemaPath() + ": ['selectByCSV'], " + options.getSchemaPath()
                    + ": {" + options.getChild("UseAlreadyDownloadedImage").getSchemaPath() + ": true}}");
        } finally {
            // Cleared in finally so a failed submit does not leave this fake request on the thread
            // for the next test.
            JxAbstractServlet.getPerTheadLocal().set(null);
        }
        return deployed;
    }

    @Test
    public void unstagedDeviceChosenByCsvIsNotDeployedWithTheDownloadedImage() throws Exception {
        // An empty list means the scheduler was never called, or was called with no device.
        assertEquals(Collections.emptyList(), deployCsvDevice(DeviceDO.StagedStatusEnum.NOTSTAGED));
    }

    @Test
    public void stagedDeviceChosenByCsvIsDeployed() throws Exception {
        // The integer 7 cached as the CSV selection comes back as the device MO id string "7".
        assertEquals(Collections.singletonList("7"), deployCsvDevice(DeviceDO.StagedStatusEnum.STAGED));
    }
}
