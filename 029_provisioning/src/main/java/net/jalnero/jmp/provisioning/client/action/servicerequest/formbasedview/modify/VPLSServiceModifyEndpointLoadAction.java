package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SODeviceMHGChooserLoadAction;

/**
 * This class is responsible for providing data to be displayed in the grid for
 * the device selection page.
 * 
 */
public class VPLSServiceModifyEndpointLoadAction extends SODeviceMHGChooserLoadAction {
	
	/**
	 * Uses the same label as the device chooser load action, so both grids share one page
	 * definition.
	 */
	public String getLabelName() {
		return "EmbeddedPELandingPageModify";
	}
	

}
