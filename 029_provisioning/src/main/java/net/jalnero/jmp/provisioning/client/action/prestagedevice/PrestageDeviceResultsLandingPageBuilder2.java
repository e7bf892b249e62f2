/*
 * Starts a prestage discovery job unconditionally and returns the "Charts" multiview panel with
 * the discovery status panel added. It is the target of the Continue button on the results-exist
 * confirm dialog. Unlike the landing page builder, it checks neither for running jobs nor for
 * existing results and records no audit entry.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;

public class PrestageDeviceResultsLandingPageBuilder2 extends PreStageDeviceResultChartBuilder {

    @Override
    protected JxUIModel constructUIModel() throws JxException {
        
        startJob();
                        
        JxPanelUIModel panelUIModel =
            new JxPanelUIModel("PrestageDeviceResultsLandingPage2", "Charts");
        panelUIModel.putBooleanProperty("multiview", true);
        createDiscoveryStatusPanel(panelUIModel);
        
        return panelUIModel;
    }

    protected void startJob() {
        PreStageDeviceManager mgr =
            (PreStageDeviceManager) JxServiceLocator
                .lookup("PreStageDeviceManagerEJB");
        if (mgr == null) {
            System.out.println("Failed to get PreStageDeviceManager");
            return;
        }

        // The returned job info is discarded. If the manager lookup failed, no job starts but the
        // panel is still returned.
        mgr.executePreStageDeviceJob(null, null, null, null);
    }
    
    @Override
    protected String getUIModelDefRootName() {

        return "RoleDiscoveryLaunch";
    }
    @Override
    protected JxUIModelDef getUIModelDef() {
        
        return super.getUIModelDef(getUIModelDefRootName(), true, false);
    }
}
