/*
 * Launches a domain discovery job and returns the "Charts" panel with the discovery status panel,
 * without checking for running jobs or existing results. It is the target of the Continue button
 * in the other landing page's confirmation dialog, and it uses its own UI definition root,
 * "DomainDiscoveryLaunch".
 */
package net.jalnero.jmp.client.action.prestaging.discovery;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.space.qos.interfaces.QosPrestagingJobManager;

public class DomainDiscoveryResultsLandingPageBuilder2 extends
		DomainDiscoveryChartBuilder {


	/**
	 * Schedules the job first, then builds the same multiview status panel as the other builder
	 * under a different panel name.
	 */
	@Override
	protected JxUIModel constructUIModel() throws JxException {
		startJob();


		JxPanelUIModel panelUIModel = new JxPanelUIModel("DomainDiscoveryResultsLandingPage2", "Charts");
		panelUIModel.putBooleanProperty("multiview", true);

		createDiscoveryStatusPanel(panelUIModel);

		return panelUIModel;
	}

	//refactor to reuse code in ::DomainDiscoveryResultsLandingPageBuilder
	protected void startJob() {
		// Unlike the other builder, it writes no audit log entry for the scheduled job.
		QosPrestagingJobManager mgr = (QosPrestagingJobManager)JxServiceLocator
				.lookup("QoSPrestagingJobManagerEJB");
		// A failed lookup only prints a message; the panel is still built and returned by
		// constructUIModel.
		if ( mgr == null ) {
			System.out.println("Failed to get QosPrestagingJobManager");
			return;
		}

		mgr.executeQoSDomainDiscovery(null);
	}
	
	/**
	 * This root differs from the other builder's, so the two builders resolve separate UI
	 * definitions.
	 */
	@Override
	protected String getUIModelDefRootName() {
		return "DomainDiscoveryLaunch";
	}

	@Override
	protected JxUIModelDef getUIModelDef() {
		return super.getUIModelDef(getUIModelDefRootName(), true, false);
	}
}
